package com.ixvavia.voa;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.activity.BaseListFragment;
import com.ixvavia.voa.activity.NewsFeedActivity;
import com.ixvavia.voa.parser.NewsFeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, as the README runs it: its own Application and NewsFeedActivity under
 * Robolectric, against the feed server that is already running. It prints the feed's date and
 * what each tab lists. Not one of the tests: run it by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		NewsFeedActivity activity = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		for (long end = System.currentTimeMillis() + 30000; bar.getSubtitle() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
		System.out.println("Subtitle: " + bar.getSubtitle());
		for (int i = 0; i < bar.getTabCount(); i++) {
			bar.setSelectedNavigationItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			BaseListFragment tab = (BaseListFragment) bar.getSelectedTab().getTag();
			System.out.println("Tab " + (i + 1) + ": " + tab.getTag());
			ListAdapter rows = tab.getListAdapter();
			for (int row = 0; rows != null && row < rows.getCount(); row++) {
				NewsFeedItem item = (NewsFeedItem) rows.getItem(row);
				System.out.println("  " + item.getTitle() + "  (" + item.getUpdatedOn() + ")");
			}
		}
	}
}
