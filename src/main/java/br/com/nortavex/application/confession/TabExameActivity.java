/*
 * Shows the exam as an expandable list backed by ExameAdapter, which is rebuilt on create and
 * again on every resume.
 */
package br.com.nortavex.application.confession;

import android.app.ExpandableListActivity;
import android.os.Bundle;

import br.com.nortavex.infrastructure.adapter.ExameAdapter;

public class TabExameActivity extends ExpandableListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drawUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on each resume makes the list reflect flags changed elsewhere, such as by
		// an import.
		drawUI();
	}
	
	public void drawUI() {
        getExpandableListView().setAdapter(new ExameAdapter(this));
        getExpandableListView().setScrollingCacheEnabled(false);

	}
	
}
