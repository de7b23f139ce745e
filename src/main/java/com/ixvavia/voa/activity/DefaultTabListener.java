/*
 * Links one action bar tab to one list fragment. The fragment is created on the first selection,
 * given the tab's tag as its feed group, and put into the table container; later selections
 * reattach it and unselections detach it. Reselecting a tab scrolls its list to the top. The first
 * time the user leaves a tab, a tip about swiping between tabs appears after half a second.
 */
package com.ixvavia.voa.activity;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.CustomDialog;
import com.ixvavia.voa.util.UserPreferences;

public class DefaultTabListener<T extends Fragment> implements ActionBar.TabListener {
	
	private final Activity activity;
	
	private final String tag;
	
	/**
	 * Null until the first selection, then kept for the listener's lifetime.
	 */
	private Fragment listFragment;
	
	private static final String TAG = DefaultTabListener.class.getName();
	
	private final Class<? extends Fragment> listFragmentClass;

	public DefaultTabListener(Activity activity, String tag, Class<? extends Fragment> listFragmentClass) {
		this.activity = activity;
		this.tag = tag;
		this.listFragmentClass = listFragmentClass;
	}
	
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (listFragment == null) {
			// Built by class name; the class has to extend BaseListFragment, or the cast below
			// throws ClassCastException.
			listFragment = Fragment.instantiate(activity, listFragmentClass.getName());
			tab.setTag(listFragment);
			((BaseListFragment) listFragment).setTag(tag);
			// Added under the tab's tag, so the fragment manager can find it by that name.
			ft.replace(R.id.tableContainer, listFragment, tag);
		} else {
			ft.attach(listFragment);
		}
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (tab.getTag() != null) {
			// Detaching keeps the fragment object but drops its view; a later attach rebuilds the
			// view, and onViewCreated reloads the data.
			ft.detach((Fragment) tab.getTag());
		}
		
		// Show messages on tab swipe gestures if it is not already shown.
		if(!UserPreferences.isTabSwipeMessageShown(activity)) {
			// Posted to the current thread's looper with a 500 ms delay, and the flag is stored
			// only when the runnable runs.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UserPreferences.setTabSwipeMessageShown(activity);
					new CustomDialog(activity).showDialog(CustomDialog.DIALOG_TAB_SWIPE);
				}
			}, 500);
		}
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		try {
			if(listFragment != null) {
				ListView lv = ((BaseListFragment)listFragment).getListView();
				// Jumps to the first row after any header; getListView can throw while the
				// fragment has no view, which the catch absorbs.
				lv.setSelectionAfterHeaderView();
			}
		} catch(Exception e) {
			// We don't care now when the exception is thrown if the lv is null.
		}
	}
}
