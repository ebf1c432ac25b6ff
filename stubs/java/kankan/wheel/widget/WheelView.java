// Stand-in for android-wheel (kankan.wheel), which no registry here serves: a vertical wheel that
// shows the adapter's items around its current one. A vertical drag of one item's height moves the
// current item by one (upwards to the next item), wrapping at the ends only while cyclic.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends LinearLayout {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private NumericWheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean cyclic;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(NumericWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		showItems();
	}

	/**
	 * The wheel moves only in whole-item steps while the finger drags, with no fling, animation or
	 * settling after release, unlike android-wheel, whose wheel keeps scrolling after a fling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float itemHeight = Math.max(1, getHeight() / (float) visibleItems);
			while (Math.abs(lastY - event.getY()) >= itemHeight) {
				int step = lastY > event.getY() ? 1 : -1;
				lastY -= step * itemHeight;
				scrollBy(step);
			}
		}
		return true;
	}

	private void scrollBy(int step) {
		int count = adapter.getItemsCount();
		int next = currentItem + step;
		if (next < 0 || next >= count) {
			if (!cyclic) {
				return;
			}
			next = (next + count) % count;
		}
		int old = currentItem;
		currentItem = next;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, next);
		}
	}

	private void showItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
			int index = cyclic ? (i % count + count) % count : i;
			if (index >= 0 && index < count) {
				addView(adapter.getItem(index, null, this),
						new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
			}
		}
	}
}
