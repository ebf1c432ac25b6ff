/*
 * Pages through the fourteen stations in a ViewPager. Each page shows a numbered title, a
 * meditation text and a station image, all chosen by position. Pages are inflated once and kept in
 * views, so instantiateItem reattaches a cached page and destroyItem only detaches it from the
 * pager. The meditation font size is read from shared preferences once, in the constructor.
 */
package br.com.nortavex.infrastructure.adapter;

import static br.com.nortavex.application.ConstantesGlobais.DEFAULT_FONT_SIZE;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nortavex.R;

public class ViaCrucisPageAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private int fontSize;

	/**
	 * Cache of built pages keyed by position. Entries are never removed, so up to 14 pages stay in
	 * memory for the adapter's lifetime.
	 */
	private SparseArray<View> views = new SparseArray<View>();

	public ViaCrucisPageAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Falls back to DEFAULT_FONT_SIZE when no fontsize value is stored; a value saved later is
		// not picked up by this adapter.
		fontSize = context.getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE)
				.getInt("fontsize", DEFAULT_FONT_SIZE);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// Fixed at 14, so the viacrucisTitulo and viacrucisEstacao arrays and getImageEstacao must
		// cover positions 0 to 13.
		return 14;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		View page = views.get(position);

		if (page == null) {
			page = layoutInflater.inflate(R.layout.viacrusis_estacao, null);

			TextView textView = (TextView) page
					.findViewById(R.id.vcEstacaoTextViewTitulo);

			String primeiraLinha = new StringBuilder(
					String.valueOf(position + 1)).append(" ")
					.append(context.getString(R.string.viacrucis_estacaoOrdinal))
					.toString();
			String segundaLinha = context.getResources().getStringArray(
					R.array.viacrucisTitulo)[position];

			// For position 2, this builds "3 " plus the ordinal string, then " - " and the third
			// title.
			String titulo = new StringBuilder(String.valueOf(primeiraLinha))
					.append(" - ").append(segundaLinha).toString();

			textView.setText(titulo);
			
			TextView meditacao = (TextView) page.findViewById(R.id.vcEstacaoTextViewMeditacao);

			meditacao.setText(context.getResources().getStringArray(
					R.array.viacrucisEstacao)[position]);

			meditacao.setTextSize(fontSize);

			ImageView imageView = (ImageView) page
					.findViewById(R.id.vcEstacaoImageView);
			imageView.setImageResource(getImageEstacao(position));

			views.put(position, page);
		}

		((ViewPager) container).addView(page);
		return page;
	}

	/**
	 * Maps positions 0 to 13 onto estacao1 to estacao14; any other position returns 0.
	 */
	public int getImageEstacao(int position) {
		int idImage = 0;

		switch (position) {
		case 0:
			idImage = R.drawable.estacao1;
			break;
		case 1:
			idImage = R.drawable.estacao2;
			break;
		case 2:
			idImage = R.drawable.estacao3;
			break;
		case 3:
			idImage = R.drawable.estacao4;
			break;
		case 4:
			idImage = R.drawable.estacao5;
			break;
		case 5:
			idImage = R.drawable.estacao6;
			break;
		case 6:
			idImage = R.drawable.estacao7;
			break;
		case 7:
			idImage = R.drawable.estacao8;
			break;
		case 8:
			idImage = R.drawable.estacao9;
			break;
		case 9:
			idImage = R.drawable.estacao10;
			break;
		case 10:
			idImage = R.drawable.estacao11;
			break;
		case 11:
			idImage = R.drawable.estacao12;
			break;
		case 12:
			idImage = R.drawable.estacao13;
			break;
		case 13:
			idImage = R.drawable.estacao14;
			break;
		default:
			break;
		}

		return idImage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so plain equality matches them.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
