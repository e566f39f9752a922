// Stand-in for the android-wheel library (kankan.wheel.widget): told when an item is tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
