package com.telrotor.wheel.widget;

/**
 * The way a row of SlideCutListView was swiped.
 */
public enum SlideDirection {
	RIGHT, LEFT
}
