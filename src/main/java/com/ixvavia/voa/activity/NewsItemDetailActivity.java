/*
 * Shows the full text of one news item and the actions around it. onCreate takes the item and
 * header date from the launching intent and reads the font and preference settings. onStart loads
 * the thumbnail, starts a background read through the caching detail reader, loads an ad and
 * styles the views. The inner AsyncTask then fills in the heading, group title and body on the UI
 * thread and may post the rate-us and swipe dialogs. The menu handlers, the task and the lifecycle
 * methods all share feedItem and newsItemDetailUrl.
 */
package com.ixvavia.voa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvavia.voa.Application;
import com.ixvavia.voa.parser.NewsFeedItem;
import com.ixvavia.voa.parser.NewsFeedItemDetail;
import com.ixvavia.voa.reader.CachingNewsFeedItemDetailReader;
import com.ixvavia.voa.reshaper.UrduReshaper;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.CustomDialog;
import com.ixvavia.voa.util.NetworkUtils;
import com.ixvavia.voa.util.UserPreferences;
import com.ixvavia.voa.util.Util;
import com.novoda.imageloader.core.model.ImageTag;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

public class NewsItemDetailActivity extends SherlockActivity {
	private static final String TAG = NewsItemDetailActivity.class.getName();
	private static final String FEED_ITEM_KEY = "feedItemUrl";
	private static final String SHARE_NEWS = "Share This News";
	private static final String COPY_URL = "Copy News URL";

	private AdView mAdView;

	private SharedPreferences sharedPrefs;
	/**
	 * Filled from the launching intent in onCreate only while still null, so a value already set
	 * through setFeedItem is kept.
	 */
	public NewsFeedItem feedItem;

	private Typeface font;
	private int fontSize;
	private boolean showImages;
	private String feedDate;
	/**
	 * Set only after a detail with non-null text loads, so copy and share pass null until then.
	 */
	private String newsItemDetailUrl;

	private TextView newsDetailTextView;
	/**
	 * Starts from the stored preference and is set to true inside the posted runnable, so later
	 * loads in this activity skip the swipe dialog.
	 */
	private boolean isSwipeMessageAlreadyShown;

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	private ImageTagFactory imageTagFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		font = Typeface.createFromAsset(getAssets(), "fonts/nassim.ttf");

		initializeListeners();

		if (feedItem == null) {
			feedItem = (NewsFeedItem) getIntent().getSerializableExtra(NewsItemDetailActivity.class.getSimpleName());
			feedDate = (String) getIntent().getSerializableExtra("headerDate");
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle(feedDate);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(R.drawable.voa_logo_text);

		imageTagFactory = new ImageTagFactory(this, R.drawable.ic_image_placeholder);
		imageTagFactory.setErrorImageId(R.drawable.ic_image_placeholder);

		isSwipeMessageAlreadyShown = UserPreferences.isSwipeMessageShown(this);

		newsDetailTextView = (TextView) findViewById(R.id.newsDetailTextView);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		showImages = sharedPrefs.getBoolean("prefDownloadImages", true);

		// The stored value must parse as an integer or parseInt throws and onCreate fails; the
		// default "19" gives a 19 sp body and a 21 sp heading.
		String fontSizeStr = sharedPrefs.getString("prefFontSize", "19");
		fontSize = Integer.parseInt(fontSizeStr);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items carry no ids and are matched by title in onOptionsItemSelected, so a title changed
		// here must be changed there too.
		menu.add("refresh").setIcon(R.drawable.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(SHARE_NEWS).setIcon(R.drawable.ic_menu_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add("Rate Us").setIcon(R.drawable.ic_menu_star).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add("Help").setIcon(android.R.drawable.ic_menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(COPY_URL).setIcon(R.drawable.ic_menu_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		} else if ("refresh".equals(item.getTitle())) {
			refresh();
		} else if ("Rate Us".equals(item.getTitle())) {
			startActivity(Util.getRateUsIntent());
		} else if (COPY_URL.equals(item.getTitle())) {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// Stores null if no detail has loaded yet.
			clipboard.setText(newsItemDetailUrl);
			Toast.makeText(this, "News URL copied to the clipboard.", Toast.LENGTH_LONG).show();
		} else if (SHARE_NEWS.equals(item.getTitle())) {
			share();
		} else if ("Help".equals(item.getTitle())) {
			startActivity(new Intent(this, HelpActivity.class));
		}
		// Every branch still falls through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds one ACTION_SEND intent per activity that accepts text/plain, each pinned to its
	 * package. Facebook gets only the URL as text, while the others get the URL plus the title
	 * when hasArabicSupport holds. With three handlers, the first intent wraps the chooser and the
	 * other two go in EXTRA_INITIAL_INTENTS. If there is no handler, nothing is shown.
	 */
	private void share() {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo resolveInfo : resInfo) {
				String packageName = resolveInfo.activityInfo.packageName;
				Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");

				if (hasArabicSupport()) {
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, feedItem.getTitle());
				} else {
					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, newsItemDetailUrl);
				}

				if ("com.facebook.katana".equals(packageName)) {
					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, newsItemDetailUrl);
				} else {
					if (hasArabicSupport()) {
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, newsItemDetailUrl + "\n\n" + feedItem.getTitle() + "\n\n");
					} else {
						targetedShareIntent.putExtra(Intent.EXTRA_TEXT, newsItemDetailUrl + "\n\n");
					}

				}
				targetedShareIntent.setPackage(packageName);
				targetedShareIntents.add(targetedShareIntent);
			}
			// remove(0) cannot fail here, because the loop added one intent for each entry of the
			// non-empty resInfo list.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Using...");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);
		}
	}

	private boolean hasArabicSupport() {
		// Below API level 8 the title is left out and only the URL is shared.
		return android.os.Build.VERSION.SDK_INT >= 8;
	}

	private void refresh() {
		// The true flag makes the task show the progress dialog even for a cached item and passes
		// refresh on to the reader.
		new FeedItemDetailReaderTask(feedItem.getUrl(), true).execute();
	}

	@Override
	protected void onResume() {
		// mAdView stays null until onStart calls setupAd, so the resume, pause and destroy hooks
		// all guard against null.
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		ImageView imageView = (ImageView) findViewById(R.id.newsDetailImage);

		// The thumbnail is shown only when image download is enabled and the item has a thumbnail;
		// otherwise the view is set to GONE so it takes no space.
		if (showImages && !TextUtils.isEmpty(feedItem.getThumbnail())) {
			imageView.setVisibility(View.VISIBLE);

			ImageTag tag = imageTagFactory.build(feedItem.getThumbnail());
			imageView.setTag(tag);

			// The loader reads the ImageTag set just above to find the URL and the placeholder to
			// show.
			Application.getImageManager().getLoader().load(imageView);
		} else {
			imageView.setVisibility(View.GONE);
		}

		// This runs on every start, so coming back to the activity reads the detail again and
		// loads a new ad.
		startFeedDetailTask();
		setupAd();

		ScrollView sv = (ScrollView) findViewById(R.id.newsDetailScroller);
		// Touches on the scroller go to the gesture detector, so flings are handled by the
		// detector's callback object.
		sv.setOnTouchListener(gestureListener);
		// 4 sp is converted to pixels; at a scaled density of 2.0 that is 8 px, with 16 px on the
		// right side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4, getResources().getDisplayMetrics());
		newsDetailTextView.setPadding(padding, padding, padding * 2, padding);
		newsDetailTextView.setTypeface(font, Typeface.BOLD);
		newsDetailTextView.setTextSize(fontSize);

		TextView heading = (TextView) findViewById(R.id.newsDetailHeading);
		heading.setTypeface(font, Typeface.BOLD);
		heading.setTextSize(fontSize + 2);

		TextView grouptitle = (TextView) findViewById(R.id.newsGroupTitle);
		grouptitle.setTypeface(font, Typeface.BOLD);

		Button backButton = (Button) findViewById(R.id.goBackButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (feedItem != null) {
			outState.putSerializable(FEED_ITEM_KEY, feedItem);
		}
	}

	private void initializeListeners() {
		// Both listeners are created once and reused on later calls.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, new FlingToBackButtonGestureDetector(this));
		}

		if (gestureListener == null) {
			gestureListener = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		}
	}

	private void startFeedDetailTask() {
		// Without an item URL there is nothing to read, so only a toast is shown.
		if (feedItem != null && feedItem.getUrl() != null) {
			new FeedItemDetailReaderTask(feedItem.getUrl()).execute();
		} else {
			Toast.makeText(this, "FeedItem or its URL is null. Cannot show the view.", Toast.LENGTH_LONG).show();
		}
	}

	public void setFeedItem(NewsFeedItem feedItem) {
		this.feedItem = feedItem;
	}

	public NewsFeedItem getFeedItem() {
		return this.feedItem;
	}

	private void setupAd() {
		// This is looked up again on each onStart, and the lifecycle hooks use this reference.
		mAdView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * The URL comes from the constructor; execute() is called without parameters and params is
	 * never read.
	 */
	private class FeedItemDetailReaderTask extends AsyncTask<String, Void, NewsFeedItemDetail> {
		private String url;
		private boolean refresh = false;

		/**
		 * Stays null when the item is cached and no refresh is asked for, so cache hits show no
		 * dialog.
		 */
		ProgressDialog pd = null;
		private boolean failed = false;

		public FeedItemDetailReaderTask(String url, boolean refresh) {
			this.url = url;
			this.refresh = refresh;
		}

		public FeedItemDetailReaderTask(String url) {
			this(url, false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Activity context = NewsItemDetailActivity.this;
			// Cancelling here skips doInBackground. onCancelled then runs with failed still false,
			// so only the network message appears.
			if (!NetworkUtils.isOnline(context)) {
				NetworkUtils.showNetworkErrorMessage(context);
				this.cancel(true);
			} else if (!CachingNewsFeedItemDetailReader.getInstance().containsKey(url) || refresh) {
				pd = ProgressDialog.show(context, null, "Downloading news item...", true, true);
			}
		}

		@Override
		protected NewsFeedItemDetail doInBackground(String... params) {
			NewsFeedItemDetail result = null;
			try {
				// Any failure sets failed and cancels the task, so onCancelled runs instead of
				// onPostExecute, closing the dialog and showing the download error.
				result = CachingNewsFeedItemDetailReader.getInstance().read(url, refresh);
			} catch (Exception e) {
				failed = true;
				try {
					this.cancel(true);
				} catch (Exception ignore) {
				}
			}
			return result;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (failed) {
				dismissProgressDialog();
				NetworkUtils.showDownloadErrorMessage(NewsItemDetailActivity.this);
			}
		}

		@Override
		protected void onPostExecute(NewsFeedItemDetail result) {
			super.onPostExecute(result);
			// The dialog is closed first, whatever the result.
			dismissProgressDialog();
			// A null result without a failure leaves the screen unchanged and shows no message.
			if (result == null) {
				if (failed) {
					NetworkUtils.showDownloadErrorMessage(NewsItemDetailActivity.this);
				}
			} else {
				NewsFeedItem item = getFeedItem();
				final TextView tv = (TextView) findViewById(R.id.newsDetailTextView);
				TextView heading = (TextView) findViewById(R.id.newsDetailHeading);
				TextView grouptitle = (TextView) findViewById(R.id.newsGroupTitle);

				heading.setText(UrduReshaper.reshapeIfRequired(item.getTitle()));

				grouptitle.setText(UrduReshaper.reshapeIfRequired(item.getGroup()));

				// Heading and group title are set even when the body is missing, and then the
				// fallback text fills the body.
				if (result != null && result.getDetail() != null) {
					newsItemDetailUrl = result.getUrl();

					// Records this item's URL in the shared visited-links set held by FeedHolder.
					FeedHolder.VISITED_LINKS.add(feedItem.getUrl());
					tv.setGravity(UrduReshaper.getGravity());
					String detail = result.getDetail();
					// Reshaping runs first. Then each <br/> or <br> becomes a newline followed by
					// U+200F, a right-to-left mark, so "a<br/>b" becomes "a", newline, mark, "b".
					detail = UrduReshaper.reshapeIfRequired(detail).replaceAll("<br/>", "\n\u200F").replaceAll("<br>", "\n\u200F");
					detail += "\n\n";
					tv.setText(detail);

					// Both dialogs are posted 500 ms later on the text view; if both conditions
					// hold, both are shown.
					if (UserPreferences.shouldShowRateUsDialog(NewsItemDetailActivity.this)) {
						tv.postDelayed(new Runnable() {
							public void run() {
								new CustomDialog(NewsItemDetailActivity.this).showDialog(CustomDialog.DIALOG_RATE_US);
							}
						}, 500);
					}

					if (!isSwipeMessageAlreadyShown) {
						tv.postDelayed(new Runnable() {
							public void run() {
								isSwipeMessageAlreadyShown = true;
								new CustomDialog(NewsItemDetailActivity.this).showDialog(CustomDialog.DIALOG_SWIPE);
							}
						}, 500);
					}
					// Counted after the rate-us check, so that check sees the count from before
					// this view; refreshes count too.
					UserPreferences.incrementNewsDetailViewCount(NewsItemDetailActivity.this);
				} else {
					tv.setText("Sorry. We couldn't get the detail for the selected news item.");
				}
			}
		}

		/**
		 * Clearing pd makes later calls do nothing. The isShowing check covers a dialog the user
		 * has already cancelled.
		 */
		private void dismissProgressDialog() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
				pd = null;
			}
		}
	}

}
