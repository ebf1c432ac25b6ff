/*
 * Shows the prayers from OracoesFactory as a list of names and opens DetalheActivity for the
 * tapped one. onCreate builds the names in the same order as the prayers, so a list position also
 * indexes the prayer list. onStart and onStop report the screen to analytics.
 */
package br.com.nortavex.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Oracao;
import br.com.nortavex.dominio.factory.OracoesFactory;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

/**
 * Lista todas as oracoes existentes em uma Activity
 * 
 */
public class OracoesActivity extends AbstractOpcaoActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Final because the click listener below captures it to map a tapped position back to its
		// prayer.
		final List<Oracao> oracoes = OracoesFactory.getOracoes(this);
		// Parallel to oracoes: nomeOracoes[i] is the name of oracoes.get(i), which is what lets
		// onItemClick use the position directly.
		String[] nomeOracoes = new String[oracoes.size()];

		for (int i = 0; i < oracoes.size(); i++) {
			Oracao oracao = oracoes.get(i);
			nomeOracoes[i] = oracao.getNome();
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item, nomeOracoes);
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Oracao oracao = oracoes.get(position);
				abrirOracao(oracao);
			}

		});
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	private void abrirOracao(Oracao oracao) {
		// getRecurso is a string resource id, resolved to the prayer text only when the prayer is
		// opened.
		String conteudo = getString(oracao.getRecurso());
		Intent intentAbrirOracao = new Intent(this, DetalheActivity.class);
		intentAbrirOracao.putExtra("tituloJanela", oracao.getNome());
		intentAbrirOracao.putExtra("detalhe", conteudo);
		startActivity(intentAbrirOracao);
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.oracoes);
	}
}
