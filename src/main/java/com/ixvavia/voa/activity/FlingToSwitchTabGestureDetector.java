package com.ixvavia.voa.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.actionbarsherlock.app.ActionBar;

public class FlingToSwitchTabGestureDetector extends GestureDetector.SimpleOnGestureListener {
	
	private static final String TAG = FlingToSwitchTabGestureDetector.class.getName();

	static final int SWIPE_MIN_DISTANCE = 150;
	static final int SWIPE_MAX_OFF_PATH = 175;
	static final int SWIPE_THRESHOLD_VELOCITY = 50;
	/**
	 * Tab indices wrap at 3, so this must match the number of tabs added.
	 */
	static final int MAX_TABS = 3;

	
	private ActionBar actionBar;
	
	public FlingToSwitchTabGestureDetector(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// There is no null check; a null event lands in the catch and is logged.
			float diffAbs = Math.abs(e1.getY() - e2.getY());
			float diff = e1.getX() - e2.getX();
			int currentTab = actionBar.getSelectedNavigationIndex();
			int newTab = currentTab;

			if (diffAbs > SWIPE_MAX_OFF_PATH)
				return false;
			if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // To the left
				// Leftward from the last tab wraps to the first: 2 -> 0. Rightward from 0 goes to
				// 2.
				newTab = newTab + 1 >= MAX_TABS ? 0: newTab + 1;
				actionBar.setSelectedNavigationItem(newTab);
			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // from right
				newTab = newTab - 1 < 0 ? MAX_TABS-1 : newTab - 1;
				actionBar.setSelectedNavigationItem(newTab);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return false;
	}
}
