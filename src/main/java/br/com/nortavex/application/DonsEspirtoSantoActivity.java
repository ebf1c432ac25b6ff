/*
 * Lists the gifts from R.array.donsEspiritoSanto. A tapped row opens DetalheActivity with that
 * row's title and a matching description string, passed as the "tituloJanela" and "detalhe"
 * extras.
 */
package br.com.nortavex.application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import br.com.nortavex.R;

import com.google.analytics.tracking.android.EasyTracker;

public class DonsEspirtoSantoActivity extends AbstractOpcaoActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] donsEspiritoSanto = getResources().getStringArray(R.array.donsEspiritoSanto);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_item, donsEspiritoSanto);
		getListView().setAdapter(adapter);

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

	@Override
	public String getTituloJanela() {
		return getString(R.string.donsespiritosanto);
	}

	/**
	 * Abre a pagina de detalhe com o texto correto.
	 */
	private void abrirDetalhe(int posicao) {
		// preparando o texto
		String detalheDonEspiritoSanto = null;
		// Positions map by index to description strings, so this case order must match the order
		// of R.array.donsEspiritoSanto. Any position outside 0 to 6 leaves the detail null.
		switch (posicao) {
		case 0: {
			detalheDonEspiritoSanto = getString(R.string.fortaleza_descricao);
			break;
		}
		case 1: {
			detalheDonEspiritoSanto = getString(R.string.sabedoria_descricao);
			break;
		}
		case 2: {
			detalheDonEspiritoSanto = getString(R.string.ciencia_descricao);
			break;
		}
		case 3: {
			detalheDonEspiritoSanto = getString(R.string.conselho_descricao);
			break;
		}
		case 4: {
			detalheDonEspiritoSanto = getString(R.string.entendimento_descricao);
			break;
		}
		case 5: {
			detalheDonEspiritoSanto = getString(R.string.piedade_descricao);
			break;
		}
		case 6: {
			detalheDonEspiritoSanto = getString(R.string.temor_descricao);
			break;
		}
		}

		// abrindo a pagina
		Intent intentAbrirDetalhe = new Intent(this, DetalheActivity.class);
		// The title is read from the same array by the same position, so the title and the
		// description come from one row.
		intentAbrirDetalhe.putExtra("tituloJanela", getResources().getStringArray(R.array.donsEspiritoSanto)[posicao]);
		intentAbrirDetalhe.putExtra("detalhe", detalheDonEspiritoSanto);
		startActivity(intentAbrirDetalhe);
	}

}
