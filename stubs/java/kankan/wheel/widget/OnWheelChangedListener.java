// Stand-in for android-wheel (kankan.wheel), which no registry here serves: told of every change
// of the wheel's current item.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
