package br.com.nortavex.application;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.nortavex.R;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Lists the commandments (precepts) of the Church.
 */
public class MandamentosIgrejaActivity extends AbstractOpcaoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] itens = getResources().getStringArray(R.array.mandamentosIgreja);
		getListView().setAdapter(new ArrayAdapter<String>(this, R.layout.list_item, itens));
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
		return getString(R.string.mandamentosIgreja);
	}
}
