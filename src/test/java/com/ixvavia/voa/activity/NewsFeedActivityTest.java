/*
 * Runs NewsFeedActivity against the stub feed. The tests cover tab grouping and row appearance,
 * thumbnails, opening a detail and its cache, failed and offline starts, flings across tabs,
 * settings changes, menu items, the refresh after 45 minutes and the Play services dialog.
 * Expected titles, ids, dates and image sizes are those of the stub files under
 * stubs/feedserver/news.
 */
package com.ixvavia.voa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.AppTest;
import com.ixvavia.voa.adapter.NoDataArrayAdapter;
import com.ixvavia.voa.adapter.UrduTextViewArrayAdapter;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.UserPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

public class NewsFeedActivityTest extends AppTest {

	@Test
	public void startListsEachGroupInItsTabUnderTheFeedDate() {
		NewsFeedActivity activity = startFeed();
		ActionBar bar = activity.getSupportActionBar();
		// The subtitle shows the feed's own publish date, not the time of the download.
		assertEquals("Tuesday, 15 December 2026", bar.getSubtitle());
		assertEquals(3, bar.getTabCount());
		// Item ids are the last url segments, read through the AppTest helper.
		assertEquals(Arrays.asList("pakistan-1", "pakistan-2"), ids(activity));
		selectTab(activity, 1);
		assertEquals(Arrays.asList("world-1"), ids(activity));
		// Sports, like any other group, goes to the science tab.
		selectTab(activity, 2);
		assertEquals(Arrays.asList("sports-1", "science-1"), ids(activity));
	}

	@Test
	public void rowsShowTitleAtTheFontSizeTimestampAndAlternateBackgrounds() {
		NewsFeedActivity activity = startFeed();
		ListView list = list(activity);
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.feedItemTextView);
		// 19 sp is the size rows get under default settings. The sp helper converts it to pixels,
		// the unit getTextSize returns.
		assertEquals(sp(activity, 19), title.getTextSize(), 0.01);
		assertEquals(Color.BLACK, title.getCurrentTextColor());
		// The row shows the update time as year-month-day and 24-hour hour:minute.
		assertEquals("2026-12-15 09:40", text(list.getChildAt(0), R.id.feedItemTimestamp));
		// Neighbouring rows must differ in background colour.
		assertNotEquals(color(list.getChildAt(0).getBackground()), color(list.getChildAt(1).getBackground()));
	}

	@Test
	public void thumbnailsComeFromTheServerAndARowWithoutAnImageHidesItsOwn() {
		NewsFeedActivity activity = startFeed();
		ListView list = list(activity);
		// The stub thumbnail is 12 pixels wide. width reads 0 until a bitmap is set, so the wait
		// covers the asynchronous image load.
		waitUntil(() -> width((ImageView) list.getChildAt(0).findViewById(R.id.feedItemThumbnail)) == 12);
		// The second row's item has no thumbnail, so its image view is hidden rather than left
		// empty.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.feedItemThumbnail).getVisibility());
		NewsItemDetailActivity detail = openFirstItem(activity);
		waitUntil(() -> width((ImageView) detail.findViewById(R.id.newsDetailImage)) == 12);
	}

	@Test
	public void aTappedRowOpensItsDetailTurnsGreyAndASecondOpenComesFromTheCache() {
		NewsFeedActivity activity = startFeed();
		ListView list = list(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The title turns to the read colour as soon as the row is tapped, before the detail
		// activity runs.
		assertEquals(UrduTextViewArrayAdapter.READ_ITEMS_COLOR,
				((TextView) list.getChildAt(0).findViewById(R.id.feedItemTextView)).getCurrentTextColor());

		NewsItemDetailActivity detail = start(NewsItemDetailActivity.class, intent);
		// A first open has nothing cached, so a progress dialog shows during the download.
		assertNotNull(shownDialog(ProgressDialog.class));
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.newsDetailTextView).length() > 0);
		assertEquals(detail.getFeedItem().getTitle(), text(detail.getWindow().getDecorView(), R.id.newsDetailHeading));
		assertEquals(FeedHolder.REMOTE_PAKISTAN_TITLE, text(detail.getWindow().getDecorView(), R.id.newsGroupTitle));
		// The body is expected to contain an Arabic full stop followed by a newline and a
		// right-to-left mark.
		assertTrue(text(detail.getWindow().getDecorView(), R.id.newsDetailTextView).contains("\u06d4\n\u200f"));
		assertEquals("Tuesday, 15 December 2026", detail.getSupportActionBar().getSubtitle());

		// Clears the record of shown dialogs, so shownDialog sees only what the second open shows.
		ShadowDialog.reset();
		NewsItemDetailActivity again = start(NewsItemDetailActivity.class, intent);
		waitUntil(() -> text(again.getWindow().getDecorView(), R.id.newsDetailTextView).length() > 0);
		// No progress dialog this time, because the detail for this url is already in
		// CachingNewsFeedItemDetailReader.
		assertNull(shownDialog(ProgressDialog.class));
	}

	@Test
	public void aFailedDownloadShowsTheNoDataRowAndATapOnItLoadsTheFeed() throws Exception {
		// The server is stopped before the activity starts, so the first feed download fails.
		stopServer();
		NewsFeedActivity activity = start(NewsFeedActivity.class, null);
		waitUntil(() -> selectedList(activity).getListAdapter() instanceof NoDataArrayAdapter);
		dialogSaying("Data download failed!");
		assertEquals(View.VISIBLE, list(activity).getChildAt(0).getVisibility());

		// stopServer nulled the field, so this starts a fresh server for the tap to reach.
		startServer();
		ListView list = list(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> selectedList(activity).getListAdapter() instanceof UrduTextViewArrayAdapter);
		assertEquals(Arrays.asList("pakistan-1", "pakistan-2"), ids(activity));
	}

	@Test
	public void offlineTheStartShowsTheNetworkErrorAndTheNoDataRow() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the activity reports no connection instead of trying the
		// download.
		shadowOf(network).setActiveNetworkInfo(null);
		NewsFeedActivity activity = start(NewsFeedActivity.class, null);
		dialogSaying("It seems that you do not have internet connection");
		assertTrue(selectedList(activity).getListAdapter() instanceof NoDataArrayAdapter);
		assertTrue(text(list(activity).getChildAt(0), R.id.feedItemTextView).length() > 0);
	}

	@Test
	public void flingsWrapAroundTheThreeTabsAndTheFirstSwitchShowsTheSwipeHint() {
		NewsFeedActivity activity = startFeed();
		ActionBar bar = activity.getSupportActionBar();
		// The short list's end is in view at once.
		assertTrue(UserPreferences.isTabReselectionMessageShown(activity));
		// A rightward fling on the first tab wraps to the last tab, index 2.
		fling(list(activity), 300);
		assertEquals(2, bar.getSelectedNavigationIndex());
		// The swipe hint counts as shown only after its delay has passed, so the flag is still
		// false here.
		assertFalse(UserPreferences.isTabSwipeMessageShown(activity));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(UserPreferences.isTabSwipeMessageShown(activity));
		// A leftward fling on the last tab wraps back to the first tab.
		fling(list(activity), -300);
		assertEquals(0, bar.getSelectedNavigationIndex());
	}

	@Test
	public void aSettingsChangeReachesTheOpenList() {
		NewsFeedActivity activity = startFeed();
		clickMenu(activity, NewsFeedActivity.SETTINGS_MENU_ITEM);
		// The menu only records the settings intent, so the activity is started by hand.
		SettingsActivity settings = start(SettingsActivity.class, shadowOf(activity).getNextStartedActivity());
		((ListPreference) settings.findPreference("prefFontSize")).setValue("25");
		((CheckBoxPreference) settings.findPreference("prefDownloadImages")).setChecked(false);
		// Lets the preference change listener reload the open list before the row is read.
		idle();
		View row = list(activity).getChildAt(0);
		assertEquals(sp(activity, 25), ((TextView) row.findViewById(R.id.feedItemTextView)).getTextSize(), 0.01);
		assertEquals(View.GONE, row.findViewById(R.id.feedItemThumbnail).getVisibility());
	}

	@Test
	public void theMenuRefreshesAndOpensItsScreensWhoseButtonsCloseThem() {
		NewsFeedActivity activity = startFeed();
		clickMenu(activity, "refresh");
		// The refresh started from the menu shows a progress dialog that the user can cancel.
		assertTrue(shadowOf(shownDialog(ProgressDialog.class)).isCancelable());

		clickMenu(activity, NewsFeedActivity.RATE_US_MENU_ITEM);
		// Rate Us opens the store page for the app's own package id.
		assertEquals("market://details?id=com.ixvavia.voa.urdu.lite",
				shadowOf(activity).getNextStartedActivity().getDataString());

		clickMenu(activity, NewsFeedActivity.COPYRIGHT_MENU_ITEM);
		CopyrightActivity copyright = start(CopyrightActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(text(copyright.getWindow().getDecorView(), R.id.copyrightText).length() > 100);
		copyright.findViewById(R.id.copyrightCloseButton).performClick();
		assertTrue(copyright.isFinishing());

		clickMenu(activity, NewsFeedActivity.HELP_MENU_ITEM);
		HelpActivity help = start(HelpActivity.class, shadowOf(activity).getNextStartedActivity());
		assertTrue(text(help.getWindow().getDecorView(), R.id.helpText).length() > 100);
		help.findViewById(R.id.helpCloseButton).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void comingBackMoreThan45MinutesAfterTheLastLoadRefreshes() {
		NewsFeedActivity activity = startFeed();
		assertNull(shownDialog(ProgressDialog.class));
		// A restart soon after the first load triggers no refresh, so no progress dialog appears.
		feed.pause().stop().restart().resume();
		assertNull(shownDialog(ProgressDialog.class));

		// Moves the last load 46 minutes back, past the 45-minute limit.
		activity.lastUpdated = new Date(System.currentTimeMillis() - 46 * 60 * 1000);
		feed.pause().stop().restart().resume();
		assertNotNull(shownDialog(ProgressDialog.class));
		// The refresh is done once lastUpdated is again within a minute of now.
		waitUntil(() -> System.currentTimeMillis() - activity.lastUpdated.getTime() < 60 * 1000);
	}

	@Test
	public void resumeShowsThePlayServicesDialogOnlyWhileTheyAreMissing() {
		NewsFeedActivity activity = startFeed();
		// Robolectric has no Play services package installed, so the resume after the first load
		// shows this alert.
		Dialog missing = dialogSaying("Google Play services are missing");
		activity.onActivityResult(-1, 0, null);
		assertFalse(missing.isShowing());

		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// With the package installed, a later resume shows no alert at all.
		shadowOf(activity.getPackageManager()).installPackage(gms);
		ShadowDialog.reset();
		feed.pause().resume();
		assertNull(shownDialog(AlertDialog.class));
	}

	/**
	 * Converts sp to pixels with the activity's display metrics, matching the unit of
	 * TextView.getTextSize.
	 */
	private static float sp(NewsFeedActivity activity, int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
	}

	private static int width(ImageView view) {
		// Gives 0 until a bitmap drawable is set, which keeps the callers' waits polling.
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static int color(Drawable background) {
		// getCurrent takes the drawable for the row's current state. The cast expects a plain
		// colour.
		return ((ColorDrawable) background.getCurrent()).getColor();
	}

}
