/*
 * Holds a description and a mutable list of Ofensa entries, which callers fill and mark through
 * the list that getOfensas returns.
 */
package br.com.nortavex.dominio.entities;

import java.util.ArrayList;
import java.util.List;

public class Mandamento {

	private List<Ofensa> ofensas = new ArrayList<Ofensa>();

	private String descricao;
	
	public Mandamento(String mandamento) {
		this.descricao = mandamento;
	}

	public String getDescricao() {
		return descricao;
	}

	public List<Ofensa> getOfensas() {
		return ofensas;
	}
}
