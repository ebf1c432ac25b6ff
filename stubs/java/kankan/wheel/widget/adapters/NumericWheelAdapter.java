// Stand-in for android-wheel (kankan.wheel), which no registry here serves: the wheel's items are
// the numbers from min to max, each shown as a TextView unless a subclass draws it.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NumericWheelAdapter {

	protected Context context;
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView text = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		text.setText(String.valueOf(minValue + index));
		text.setGravity(Gravity.CENTER);
		return text;
	}
}
