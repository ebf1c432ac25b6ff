/*
 * Supplies the prayer list, built on the first call and kept in a public static field. Each Oracao
 * holds a name read from strings at build time, plus the id of the string holding the prayer text,
 * which the caller resolves. After sorting, every later call returns the same list object, so
 * changes made through it are seen by all callers.
 */
package br.com.nortavex.dominio.factory;

import android.content.Context;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Oracao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OracoesFactory {

	
	/**
	 * Public and non-final, so other code can replace it or set it to null; null makes the next
	 * getOracoes call rebuild the list.
	 */
	public static List<Oracao> oracoes;
	
	/**
	 * Names are resolved in the locale active at the first call. Later locale changes don't reach
	 * the cached names until the field is set back to null.
	 */
	public static List<Oracao> getOracoes(Context c) {
		if (oracoes == null) {
			oracoes = new ArrayList<Oracao>();
			oracoes.add(new Oracao(c.getString(R.string.oracao_reginacoeli_name), R.string.oracao_reginacoeli));
			oracoes.add(new Oracao(c.getString(R.string.oracao_angelus_name), R.string.oracao_angelus));
			oracoes.add(new Oracao(c.getString(R.string.oracao_almadecristo_name), R.string.oracao_almadecristo));
			oracoes.add(new Oracao(c.getString(R.string.oracao_ato_contricao_name), R.string.oracao_ato_contricao));
			oracoes.add(new Oracao(c.getString(R.string.oracao_avemaria_name), R.string.oracao_avemaria));
			oracoes.add(new Oracao(c.getString(R.string.oracao_cantico_criaturas_name), R.string.oracao_cantico_criaturas));
			oracoes.add(new Oracao(c.getString(R.string.oracao_credo_name), R.string.oracao_credo));
			oracoes.add(new Oracao(c.getString(R.string.oracao_credoNiceia_name), R.string.oracao_credoNiceia));
			oracoes.add(new Oracao(c.getString(R.string.oracao_espirito_santo_name), R.string.oracao_espirito_santo));
			oracoes.add(new Oracao(c.getString(R.string.oracao_gloriaPai_name), R.string.oracao_gloriaPai));
			oracoes.add(new Oracao(c.getString(R.string.oracao_meninojesusdepraga_name), R.string.oracao_meninojesusdepraga));
			oracoes.add(new Oracao(c.getString(R.string.oracao_painosso_name), R.string.oracao_painosso));
			oracoes.add(new Oracao(c.getString(R.string.oracao_salveRainha_name), R.string.oracao_salveRainha));
			oracoes.add(new Oracao(c.getString(R.string.oracao_saofrancisco_name), R.string.oracao_saofrancisco));
			oracoes.add(new Oracao(c.getString(R.string.oracao_saojorge_name), R.string.oracao_saojorge));
			oracoes.add(new Oracao(c.getString(R.string.oracao_saomiguel_name), R.string.oracao_saomiguel));
			oracoes.add(new Oracao(c.getString(R.string.oracao_santoexpedito_name), R.string.oracao_santoexpedito));
			oracoes.add(new Oracao(c.getString(R.string.oracao_padrePio_name), R.string.oracao_padrePio));
			oracoes.add(new Oracao(c.getString(R.string.oracao_lembraivos_name), R.string.oracao_lembraivos));
			oracoes.add(new Oracao(c.getString(R.string.oracao_cincoChagas_name), R.string.oracao_cincoChagas));
			oracoes.add(new Oracao(c.getString(R.string.oracao_magnificat_name), R.string.oracao_magnificat));
			oracoes.add(new Oracao(c.getString(R.string.oracao_santoAnjo_name), R.string.oracao_santoAnjo));
			oracoes.add(new Oracao(c.getString(R.string.oracao_ladainhaNossaSenhora_name), R.string.oracao_ladainhaNossaSenhora));
			oracoes.add(new Oracao(c.getString(R.string.oracao_saobento_name), R.string.oracao_saobento));
			
			// Sorting uses Oracao.compareTo, which compares names with String.compareTo, character
			// code by character code. The insertion order above therefore doesn't matter, and for
			// example "Z" sorts before "a".
			Collections.sort(oracoes);
		}
		return oracoes;
	}

	
	
}
