/*
 * Base for list-style option screens: it installs the opcao layout with its list and banner ad,
 * and exposes the list so subclasses can set an adapter and click handler after calling
 * super.onCreate.
 */
package br.com.nortavex.application;

import android.os.Bundle;
import android.widget.ListView;

import br.com.nortavex.R;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public abstract class AbstractOpcaoActivity extends AbstractBaseActivity {
	
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the base
		// class's onCreate runs.
		setContentView(R.layout.opcao);
		
		super.onCreate(savedInstanceState);

		listView = (ListView) findViewById(R.id.listViewOpcao);
		
		listView.setScrollingCacheEnabled(false);

		AdView ad = (AdView) this.findViewById(R.id.adView);
		ad.loadAd(new AdRequest());
	}

	public ListView getListView() {
		return listView;
	}

}
