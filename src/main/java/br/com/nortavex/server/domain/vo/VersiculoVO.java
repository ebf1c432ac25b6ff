/*
 * Pairs a verse number with its text, set once in the constructor and read only through getters.
 */
package br.com.nortavex.server.domain.vo;

public class VersiculoVO {
	private int numeroVersiculo;
	private String conteudo;
	
	public VersiculoVO(int numeroVersiculo, String conteudo) {
		this.numeroVersiculo = numeroVersiculo;
		this.conteudo = conteudo;
	}
	public int getNumeroVersiculo() {
		return numeroVersiculo;
	}
	public String getConteudo() {
		return conteudo;
	}
	
}
