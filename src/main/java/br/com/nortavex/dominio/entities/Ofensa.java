package br.com.nortavex.dominio.entities;

public class Ofensa {

	/**
	 * Starts false and becomes true only through setPecadoCometido, for example when restoring
	 * answers from JSON.
	 */
	private boolean pecadoCometido;
	private String pecado;
	
	public Ofensa(String pergunta) {
		this.pecado = pergunta;
	}

	/**
	 * @return the pecadoCometido
	 */
	public boolean isPecadoCometido() {
		return pecadoCometido;
	}

	/**
	 * @param pecadoCometido
	 *            the pecadoCometido to set
	 */
	public void setPecadoCometido(boolean pecadoCometido) {
		this.pecadoCometido = pecadoCometido;
	}

	/**
	 * @return the pecado
	 */
	public String getDescricaoOfensaCometida() {
		return pecado;
	}
	
	
}
