package br.com.nortavex.infrastructure.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Bible reader's three pages: 0 previous, 1 the current chapter, 2 next. The pages are the
 * ViewPager's own children from the layout, kept here from the first instantiateItem on.
 */
public class BibliaPageAdapter extends PagerAdapter {

	private View[] paginas;

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (paginas == null) {
			paginas = new View[getCount()];
			for (int i = 0; i < paginas.length; i++) {
				paginas[i] = container.getChildAt(i);
			}
		}
		if (paginas[position].getParent() == null) {
			container.addView(paginas[position]);
		}
		return paginas[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
