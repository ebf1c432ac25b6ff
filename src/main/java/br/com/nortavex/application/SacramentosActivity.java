/*
 * Lists the sacramento names from the R.array.sacramentos resource and, on tap, opens
 * DetalheActivity with that name as the title and a matching description. abrirDetalhe pairs each
 * list position with a description string through a fixed switch. That pairing relies on the
 * array's order, so the array and the switch must be kept in the same order.
 */
package br.com.nortavex.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.nortavex.R;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Lista sobre os 7 sacramentos
 * 
 */
public class SacramentosActivity extends AbstractOpcaoActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Final because the click listener captures it; the adapter shows the names in array
		// order.
		final String[] sacramentos = getResources().getStringArray(
				R.array.sacramentos);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item, sacramentos);
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				abrirDetalhe(position);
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

	private void abrirDetalhe(int position) {
		String detalheSacramento = null;
		// Position 0 gets the batismo text, 1 crisma, and so on up to 6 matrimonio. Reordering
		// R.array.sacramentos without reordering these cases would pair names with the wrong
		// descriptions.
		switch (position) {
		case 0:
			detalheSacramento = getString(R.string.batismo_descricao);
			break;
		case 1:
			detalheSacramento = getString(R.string.crisma_descricao);
			break;
		case 2:
			detalheSacramento = getString(R.string.eucaristia_descricao);
			break;
		case 3:
			detalheSacramento = getString(R.string.confissao_descricao);
			break;
		case 4:
			detalheSacramento = getString(R.string.uncaodosenfermos_descricao);
			break;
		case 5:
			detalheSacramento = getString(R.string.ordem_descricao);
			break;
		case 6:
			detalheSacramento = getString(R.string.matrimonio_descricao);
			break;
		}
		Intent intentAbrirDetalhe = new Intent(this, DetalheActivity.class);
		// The title is re-read from the same array by position, so it stays paired with the
		// description chosen above.
		intentAbrirDetalhe.putExtra("tituloJanela",
				getResources().getStringArray(R.array.sacramentos)[position]);
		intentAbrirDetalhe.putExtra("detalhe", detalheSacramento);
		startActivity(intentAbrirDetalhe);
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.sacramentos);
	}
}
