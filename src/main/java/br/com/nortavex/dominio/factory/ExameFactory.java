/*
 * Builds the examination checklist from string-array resources and keeps it in a static list
 * shared by every caller until zerarExame clears it. getMandamentos reads the top-level array, and
 * preenchePerguntas adds one Ofensa per question from the array chosen by each entry's position.
 * The same objects are returned on each call, so marks set on them persist until the reset.
 */
package br.com.nortavex.dominio.factory;

import android.content.Context;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Mandamento;
import br.com.nortavex.dominio.entities.Ofensa;

import java.util.ArrayList;
import java.util.List;

public class ExameFactory {

	private static List<Mandamento> mandamentos;
	
	private ExameFactory() {
		
	}
	
	
	/**
	 * Dropping the reference makes the next getMandamentos call rebuild everything, with every
	 * Ofensa unmarked.
	 */
	public static void zerarExame(){
		mandamentos = null;
	}
	
	
	public static List<Mandamento> getMandamentos(Context context) {
		if (mandamentos == null) {
			mandamentos = new ArrayList<Mandamento>();
			String[] itens = context.getResources().getStringArray(
					R.array.confissao_mandamentos);
			// The loop index picks the question array, so the first array's order must match the
			// switch below. A ninth entry reaches the default case and throws.
			for (int i = 0; i < itens.length; i++) {
				String item = itens[i];
				Mandamento m = new Mandamento(item);
				preenchePerguntas(context, m, i);
				mandamentos.add(m);
			}
		}
		return mandamentos;
	}
	
	private static void preenchePerguntas(Context context, Mandamento m, int index) {
		String[] perguntas = null;
		switch (index) {
		case 0:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_primeiroMandamento);
			break;
		case 1:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_segundoMandamento);
			break;
		case 2:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_terceiroMandamento);
			break;
		case 3:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_quartoMandamento);
			break;
		case 4:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_quintoMandamento);
			break;
		case 5:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_sextoEnonoMandamento);
			break;
		case 6:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_setimoEdecimoMandamento);
			break;
		case 7:
			perguntas = context.getResources().getStringArray(
					R.array.confissao_oitavoMandamento);
			break;
		default:
			throw new IllegalArgumentException("No Such Index " + index);
		}
		
		for (String item : perguntas) {
			m.getOfensas().add(new Ofensa(item));
		}

	}
	
	
}
