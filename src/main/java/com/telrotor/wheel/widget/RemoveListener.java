package com.telrotor.wheel.widget;

/**
 * Told which row of SlideCutListView was swiped away, and in which direction.
 */
public interface RemoveListener {
	void onRemove(SlideDirection direction, int position);
}
