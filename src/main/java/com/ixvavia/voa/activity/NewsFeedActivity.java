/*
 * Main screen that fetches a news feed in the background and shows it across three action-bar tabs
 * of list fragments, plus a banner ad. onCreate builds the tabs and registers each in the shared
 * FeedHolder singleton, then starts a FeedReaderTask. A successful read stores the feed in
 * FeedHolder and asks every tab's fragment to reload. Later reads come from the refresh menu item,
 * or from onStart once the last success is over 45 minutes old. Because FeedHolder outlives the
 * activity, onDestroy empties its tab list, feed map and visited links so the next onCreate starts
 * clean.
 */
package com.ixvavia.voa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixvavia.voa.adapter.NoDataArrayAdapter;
import com.ixvavia.voa.parser.NewsFeed;
import com.ixvavia.voa.reader.NewsFeedReader;
import com.ixvavia.voa.reader.VoaNewsFeedReader;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.NetworkUtils;
import com.ixvavia.voa.util.Util;

import java.util.Date;

public class NewsFeedActivity extends SherlockFragmentActivity implements
		OnSharedPreferenceChangeListener {
	public static final String TAG = NewsFeedActivity.class.getName();
	public static NewsFeedActivity self = null;
	/**
	 * Date text from the last successful read; it is also copied to FeedHolder.dateString and
	 * shown as the action-bar subtitle.
	 */
	public String feedDateString;
	private AdView mAdView;

	public static final String ADMOB_AD_ID = "YOUR_ADMOB_AD_ID";
	/**
	 * The menu titles double as the keys onOptionsItemSelected matches against, so changing one
	 * string changes both the label and the match.
	 */
	public static final String SETTINGS_MENU_ITEM = "Settings";
	public static final String RATE_US_MENU_ITEM = "Rate Us";
	public static final String HELP_MENU_ITEM = "Help";
	public static final String COPYRIGHT_MENU_ITEM = "Copyrights";

	/**
	 * Kept so onActivityResult can hide the Play services dialog shown in onResume.
	 */
	private Dialog errorDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setIcon(R.drawable.voa_logo_text);

		// The tabs must be in FeedHolder before the task starts, because onPreExecute runs inside
		// execute() and, when offline, calls onFeedReaderDone at once, which walks that tab list.
		createTabs(actionBar);
		self = this;
		// The first read uses the no-argument constructor, so no progress dialog appears; onStart
		// skips its own refresh because lastUpdated is still null.
		new FeedReaderTask().execute();
		setupAd();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		settings.registerOnSharedPreferenceChangeListener(this);
	}

	private void createTabs(ActionBar actionBar) {
		Tab tab;
		tab = actionBar.newTab().setIcon(R.drawable.pakistan)
				.setTabListener(new DefaultTabListener<BaseListFragment>(this,
						FeedHolder.LOCAL_PAKISTAN_TREEN_TITLE, BaseListFragment.class));

		actionBar.addTab(tab);
		FeedHolder.getInstance().getTabs().add(tab);

		tab = actionBar.newTab().setIcon(R.drawable.world_wide)
				.setTabListener(new DefaultTabListener<BaseListFragment>(this,
						FeedHolder.LOCAL_DUNYIAN_BHER_SEY_TITLE, BaseListFragment.class));

		actionBar.addTab(tab);
		FeedHolder.getInstance().getTabs().add(tab);

		tab = actionBar.newTab().setIcon(R.drawable.art_and_science)
				.setTabListener(new DefaultTabListener<BaseListFragment>(this,
						FeedHolder.LOCAL_SCIENCE_TITLE, BaseListFragment.class));

		actionBar.addTab(tab);
		FeedHolder.getInstance().getTabs().add(tab);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only the font-size and image-download settings trigger a reload; any other key is
		// ignored, and tabs whose tag is still null are skipped.
		if ("prefFontSize".equals(key) || "prefDownloadImages".equals(key)) {
			for (Tab tab : FeedHolder.getInstance().getTabs()) {
				BaseListFragment l = (BaseListFragment) tab.getTag();
				if (l != null) {
					l.reloadData();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Example: 46 minutes after the last success, the 2,760,000 ms elapsed exceed 2,700,000,
		// so a refresh with dialog starts; at 30 minutes nothing happens.
		boolean refresh = lastUpdated != null
				&& System.currentTimeMillis() > lastUpdated.getTime()
						+ FOURTY_FIVE_MINUTES;

		if (refresh) {
			refresh();
		}

	}

	/**
	 * One-shot AsyncTask, so each read needs a new instance. The refresh flag only decides whether
	 * a cancelable progress dialog appears, and failed separates a read error from a user cancel.
	 */
	private class FeedReaderTask extends
			AsyncTask<String, Void, NewsFeed> {

		NewsFeedReader reader;
		ProgressDialog pd = null;
		private boolean refresh;
		private boolean failed = false;

		public FeedReaderTask(boolean refresh) {
			this.refresh = refresh;
		}

		public FeedReaderTask() {
			this(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			Context ctx = NewsFeedActivity.this;

			// When offline, the task is cancelled before any background work and the failure path
			// runs right away; failed is still false, so onCancelled does not show the download
			// error as well.
			if (!NetworkUtils.isOnline(ctx)) {
				NetworkUtils.showNetworkErrorMessage(ctx);
				cancel(true);
				onFeedReaderDone(false);
				return;
			} else if (refresh) {
				// Cancelling the dialog cancels the task, which then ends in onCancelled instead
				// of onPostExecute.
				pd = ProgressDialog.show(ctx, null,
						"Refreshing news feed...", true, true,
						new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								FeedReaderTask.this.cancel(true);
							}

						});
			}
		}

		@Override
		protected NewsFeed doInBackground(String... params) {
			try {
				this.reader = new VoaNewsFeedReader();
				return reader.read();
			} catch (Exception e) {
				// Marks an error as opposed to a user cancel. A user cancel has already closed the
				// dialog, so onCancelled dismisses it and reports the error only after a failure.
				failed = true;
				try {
					cancel(true);
				} catch (Exception ex) {
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// reader is set only once doInBackground has begun, so a cancel before that point
			// skips this call.
			if (reader != null) {
				((VoaNewsFeedReader) reader).cancel();
			}

			if (failed) {
				dismissProgressDialog();
				NetworkUtils.showDownloadErrorMessage(NewsFeedActivity.this);
				onFeedReaderDone(false);
			}
		}

		@Override
		protected void onPostExecute(NewsFeed feed) {

			// Runs only when the task was not cancelled; the refresh dialog is dismissed first,
			// whatever the result.
			dismissProgressDialog();

			if (feed != null) {
				feedDateString = parseFeedDateString(feed
						.getPublishedOnDateAsString());
				FeedHolder.dateString = feedDateString;
				getSupportActionBar().setSubtitle(feedDateString);

				// The feed goes into FeedHolder before the reload loop, so the fragments reload
				// after the new feed is in place.
				FeedHolder.getInstance().storeFeed(feed);
				for (Tab tab : FeedHolder.getInstance().getTabs()) {
					BaseListFragment l = (BaseListFragment) tab.getTag();
					if (l != null) {
						l.reloadData();
					}
				}

				// Set only on success; onStart's 45-minute check counts from this moment.
				lastUpdated = new Date();
				onFeedReaderDone(true);
			} else {
				if (failed) {
					NetworkUtils.showDownloadErrorMessage(NewsFeedActivity.this);
					onFeedReaderDone(false);
				}
			}

		}

		/**
		 * Returns the text unchanged, so the subtitle shows the feed's date string as received.
		 */
		public String parseFeedDateString(String feedDate) {
			return feedDate;
		}

		private void dismissProgressDialog() {
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
		}

	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		int errorCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Any code other than 0 (success) shows Google Play services' own error dialog, with
		// request code -1, which onActivityResult checks.
		if (errorCode != 0) {
			errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
					this, -1);
			errorDialog.show();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == -1 && errorDialog != null) {
			errorDialog.hide();
		}
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// The singleton outlives this activity. Without this cleanup, the next onCreate would
		// append three more tabs to the old list and the loops would reach stale fragments.
		for (Tab tab : FeedHolder.getInstance().getTabs()) {
			tab.setTabListener(null);
			tab.setTag(null);
		}
		FeedHolder.getInstance().getTabs().clear();
		FeedHolder.getInstance().getFeedMap().clear();
		FeedHolder.VISITED_LINKS.clear();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		  // The items carry no ids; each is later recognised only by its title text.
		  MenuItem mitem = menu.add("refresh").setIcon(R.drawable.ic_menu_refresh);
		  mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		  
		  mitem = menu.add(RATE_US_MENU_ITEM).setIcon(
		  R.drawable.ic_menu_star);
		  mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		  mitem = menu.add(SETTINGS_MENU_ITEM).setIcon(
		  android.R.drawable.ic_menu_preferences);
		  mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		mitem = menu.add(COPYRIGHT_MENU_ITEM).setIcon(
				android.R.drawable.ic_menu_help);
		mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		mitem = menu.add(HELP_MENU_ITEM).setIcon(android.R.drawable.ic_menu_help);
		mitem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The literal "refresh" must match the title added in onCreateOptionsMenu; every branch
		// still falls through to super.
		if ("refresh".equals(item.getTitle())) {
			refresh();
		} else if (RATE_US_MENU_ITEM.equals(item.getTitle())) {
			startActivity(Util.getRateUsIntent());

		} else if (HELP_MENU_ITEM.equals(item.getTitle())) {
			startActivity(new Intent(this, HelpActivity.class));
			
		} else if (COPYRIGHT_MENU_ITEM.equals(item.getTitle())) {
			startActivity(new Intent(this, CopyrightActivity.class));
			
		} else if (SETTINGS_MENU_ITEM.equals(item.getTitle())) {
			startActivity(new Intent(this, SettingsActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}

	public void refresh() {
		// Uses the refresh constructor so that a cancelable progress dialog is shown.
		new FeedReaderTask(true).execute();
	}

	/**
	 * 45 × 60 × 1000 = 2,700,000 milliseconds.
	 */
	private static final int FOURTY_FIVE_MINUTES = 45 * 60 * 1000;

	/**
	 * Time of the last successful read; null until the first one.
	 */
	Date lastUpdated;

	private void onFeedReaderDone(boolean success) {
		// After a failure, each open list that shows no headlines gets the no-data row instead of
		// its empty view; a tap on that row starts a refresh.
		for (Tab tab : FeedHolder.getInstance().getTabs()) {
			BaseListFragment l = (BaseListFragment) tab.getTag();
			if (!success && l != null && l.getListAdapter() == null) {
				l.setListAdapter(new NoDataArrayAdapter(this));
			}
		}
	}

	private void setupAd() {
		// Looks up the banner in the layout set by setContentView, so this must run after that
		// call in onCreate.
		this.mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

}
