package com.telrotor.wheel.widget;

/**
 * Hears a WheelView's current item change from oldValue to newValue.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
