/*
 * Pairs a display name with an int resource id. Ordering compares names only, so two prayers with
 * equal names compare as 0 whatever their ids.
 */
package br.com.nortavex.dominio.entities;

public class Oracao implements Comparable<Oracao> {

	private String nome;
	private int recurso;

	public Oracao(String nome, int recurso) {
		this.nome = nome;
		this.recurso = recurso;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}


	/**
	 * @return the recurso
	 */
	public int getRecurso() {
		return recurso;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Oracao outro) {
		return this.getNome().compareTo(outro.getNome());
	}
	
}
