/*
 * Supplies wheel items as images instead of digits. The numeric wheel base is given the bounds 0
 * and 10, and getItem draws index 0 with one drawable and every other index with another.
 */
package br.com.nortavex.infrastructure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.nortavex.R;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class ContasAdapter extends NumericWheelAdapter
{

	public ContasAdapter(Context context)
	{
		super(context, 0, 10);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		ImageView v;
		if (cachedView != null)
		{
			v = (ImageView) cachedView;
		}
		v = new ImageView(context);

		if (index == 0)
		{
			v.setBackgroundResource(R.drawable.bolona);
		}
		else
		{
			v.setBackgroundResource(R.drawable.bolinha);
		}

		return v;
	}
}
