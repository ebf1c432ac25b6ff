/*
 * Feeds a list or grid with the chapter numbers 1 through quantidadeCapitulos, building one
 * centred TextView per position. The item, the id and the label all use the same 1-based number.
 */
package br.com.nortavex.infrastructure.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CapitulosAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * Number of cells that getCount reports; a value of zero gives an empty view.
	 */
	private int quantidadeCapitulos;

	public CapitulosAdapter(Context context, int quantidadeCapitulos)
	{
		super();
		this.context = context;
		this.quantidadeCapitulos = quantidadeCapitulos;
	}

	@Override
	public int getCount()
	{
		return quantidadeCapitulos;
	}

	@Override
	public Object getItem(int position)
	{
		// Items are 1-based: position 0 yields 1, so with quantidadeCapitulos 50 the last item is 50.
		return position + 1;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids match getItem, so position 4 has id 5.
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView tv = new TextView(context);
		tv.setText(String.valueOf(position + 1));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(25);
		return tv;
	}

}
