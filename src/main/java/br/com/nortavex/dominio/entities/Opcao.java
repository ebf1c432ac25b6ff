package br.com.nortavex.dominio.entities;

import android.content.Intent;

public class Opcao {

	private boolean enabled;
	private int iconResource;
	private String descricao;
	private Intent intent;
	
	/**
	 * Opção do main menu
	 * @param iconResource
	 * 			Recurso de imagem da opção
	 * @param descricao
	 * 			descrição
	 * @param intent
	 * 			Intent que será executada
	 */
	public Opcao(int iconResource, String descricao, Intent intent) {
		enabled = true;
		this.iconResource = iconResource;
		this.descricao = descricao;
		this.intent = intent;
		// A null intent marks the option as disabled; the exit entry built in OpcoesFactory relies
		// on this.
		if (intent == null) {
			enabled = false;
		}
	}

	/**
	 * @return the iconResource
	 */
	public int getIconResource() {
		return iconResource;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return the intent
	 */
	public Intent getIntent() {
		return intent;
	}

	/**
	 * False only when the option was built without an intent.
	 */
	public boolean isEnabled() {
		return enabled;
	}
}
