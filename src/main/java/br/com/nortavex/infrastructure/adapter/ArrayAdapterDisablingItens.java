package br.com.nortavex.infrastructure.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are shown but not enabled, so they cannot be tapped.
 */
public class ArrayAdapterDisablingItens<T> extends ArrayAdapter<T> {

	public ArrayAdapterDisablingItens(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
