/*
 * Shows the Way of the Cross in a ViewPager whose pages come from ViaCrucisPageAdapter, and
 * reports the screen's start and stop to EasyTracker.
 */
package br.com.nortavex.application;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import br.com.nortavex.R;
import br.com.nortavex.infrastructure.adapter.ViaCrucisPageAdapter;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The Way of the Cross: one page per station, swiped in order.
 */
public class ViaCrusisActivity extends AbstractBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base class looks up the action
		// bar's views right away.
		setContentView(R.layout.viacrusis);
		super.onCreate(savedInstanceState);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viaCrucisViewPager);
		viewPager.setAdapter(new ViaCrucisPageAdapter(this));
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
		return getString(R.string.viacrucis);
	}
}
