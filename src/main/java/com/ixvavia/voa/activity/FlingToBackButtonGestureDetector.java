/*
 * Turns gestures into navigation for an activity: a fast horizontal fling in either direction acts
 * like the back button, and a long press opens the options menu. The fling has to move mostly
 * sideways; errors are logged or ignored, and the fling is never reported as consumed.
 */
package com.ixvavia.voa.activity;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvavia.voa.util.Util;

public class FlingToBackButtonGestureDetector extends GestureDetector.SimpleOnGestureListener {
	private static final String TAG = FlingToBackButtonGestureDetector.class.getName();

	/**
	 * Minimum horizontal travel in pixels.
	 */
	static final int SWIPE_MIN_DISTANCE = 150;

	/**
	 * Maximum vertical drift in pixels.
	 */
	static final int SWIPE_MAX_OFF_PATH = 100;

	/**
	 * Minimum horizontal speed in pixels per second.
	 */
	static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Activity activity;

	public FlingToBackButtonGestureDetector(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			if (e1 == null || e2 == null)
				return false;

			// For example, a fling from (400, 300) to (200, 350) has a drift of 50 and a diff of
			// 200, so it counts if velocityX is above 200.
			float diffAbs = Math.abs(e1.getY() - e2.getY());
			float diff = e1.getX() - e2.getX();

			// Ignore swipes that stray too far vertically.
			if (diffAbs > SWIPE_MAX_OFF_PATH)
				return false;
			// Both directions lead to the same back action.
			if (diff > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // To the left
				Util.tryPressingBackButton(activity);

			} else if (diff < -SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // from right
				Util.tryPressingBackButton(activity);
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		// Returning false leaves the event marked as not consumed.
		return false;
	}
	
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        try {
			// Any failure to open the menu is ignored.
			activity.openOptionsMenu();
		} catch (Exception e1) {
		}
    }
}
