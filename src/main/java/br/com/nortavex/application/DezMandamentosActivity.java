/*
 * Lists a string array as plain rows under the screen title and reports the screen's start and
 * stop to EasyTracker. getItens picks the array, so a subclass such as MandamentosIgrejaActivity
 * lists other rows by overriding it and getTituloJanela.
 */
package br.com.nortavex.application;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import br.com.nortavex.R;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Lists the Ten Commandments.
 */
public class DezMandamentosActivity extends AbstractOpcaoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Resolved through getItens during onCreate, so an override changes the rows without
		// changing this method.
		String[] itens = getResources().getStringArray(getItens());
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

	/** The string array that the screen lists. */
	protected int getItens() {
		return R.array.dezMandamentos;
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.dezmandamentos);
	}
}
