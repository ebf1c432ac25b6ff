/*
 * Builds the confession tab as a flat list of strings: the opening rite, then the
 * committed-offense description of every flagged Ofensa in mandamento order, then the act of
 * contrition. The list is rebuilt from ExameFactory on create and on each resume.
 */
package br.com.nortavex.application.confession;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListAdapter;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Mandamento;
import br.com.nortavex.dominio.entities.Ofensa;
import br.com.nortavex.dominio.factory.ExameFactory;
import br.com.nortavex.infrastructure.adapter.ArrayAdapterDisablingItens;

import java.util.ArrayList;
import java.util.List;

public class TabConfissaoActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on resume picks up flags changed in the exam tab or by an import when this tab
		// is selected again.
		drawUI();
	}
	
	public void drawUI() {
		getListView().setScrollingCacheEnabled(false);
		List<Mandamento> mandamentos = ExameFactory.getMandamentos(this);

		List<String> conteudo = new ArrayList<String>();
		conteudo.add(this.getString(R.string.confissao_ritoInicial));
		for (Mandamento mandamento : mandamentos) {
			for (Ofensa ofensa : mandamento.getOfensas()) {
				if (ofensa.isPecadoCometido()) {
					conteudo.add(ofensa.getDescricaoOfensaCometida());
				}
			}
		}

		conteudo.add(this.getString(R.string.oracao_ato_contricao_name) + ": "
				+ this.getString(R.string.oracao_ato_contricao));

		ListAdapter adapter = new ArrayAdapterDisablingItens<String>(this,
				R.layout.list_item, conteudo);
		
		getListView().setAdapter(adapter);
	}
}
