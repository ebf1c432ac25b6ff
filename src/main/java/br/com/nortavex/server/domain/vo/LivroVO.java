/*
 * Carries a book's numeric code, name and chapter count, fixed by the constructor and read only
 * through getters.
 */
package br.com.nortavex.server.domain.vo;

public class LivroVO {
	
	private long codigoLivro;
	private String nomeLivro;
	/**
	 * The constructor stores the count as given and does not check that it is positive.
	 */
	private int quantidadeCapitulos;
	
	public LivroVO(long codigoLivro, String nomeLivro, int quantidadeCapitulos) {
		this.codigoLivro = codigoLivro;
		this.nomeLivro = nomeLivro;
		this.quantidadeCapitulos = quantidadeCapitulos;
	}
	
	public long getCodigoLivro() {
		return codigoLivro;
	}
	public String getNomeLivro() {
		return nomeLivro;
	}
	public int getQuantidadeCapitulos() {
		return quantidadeCapitulos;
	}
}
