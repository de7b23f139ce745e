/*
 * Tests NewsItemDetailActivity, each opening the first item of the first tab from a started feed.
 * The tests cover the options menu (copying the link, sharing, rating, help and home), a failed
 * detail download, leaving by the back button or a sideways fling, and the swipe hint and rate-us
 * dialog driven by the stored view count.
 */
package com.ixvavia.voa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.ListView;

import com.ixvavia.voa.AppTest;
import com.ixvavia.voa.urdu.lite.R;
import com.ixvavia.voa.util.CustomDialog;
import com.ixvavia.voa.util.UserPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class NewsItemDetailActivityTest extends AppTest {

	/**
	 * The stub server's link for pakistan-1, the first item of the first tab.
	 */
	private static final String LINK = "https://news.example.org/urdu/pakistan-1.html";

	@Test
	public void theMenuCopiesTheUrlSharesRatesOpensHelpAndGoesHome() {
		NewsItemDetailActivity detail = openFirstItem(startFeed());
		clickMenu(detail, "Copy News URL");
		assertEquals(LINK, ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("News URL copied to the clipboard.", ShadowToast.getTextOfLatestToast());

		for (String target : new String[] { "com.example.mail", "com.facebook.katana" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new android.content.pm.ActivityInfo();
			info.activityInfo.packageName = target;
			// Registers two ACTION_SEND text/plain handlers, so the share chooser has targets to
			// build intents for.
			shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		clickMenu(detail, "Share This News");
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", mail.getPackage());
		// Mail receives the link, a blank line, the title and a blank line.
		assertEquals(LINK + "\n\n" + detail.getFeedItem().getTitle() + "\n\n", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Facebook gets the link alone.
		Intent facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals(LINK, facebook.getStringExtra(Intent.EXTRA_TEXT));

		clickMenu(detail, "Rate Us");
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		clickMenu(detail, "Help");
		assertEquals(HelpActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The up button in the action bar finishes the detail.
		shadowOf(detail).clickMenuItem(android.R.id.home);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aFailedDetailDownloadShowsTheError() {
		NewsFeedActivity activity = startFeed();
		ListView list = list(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The server stops after the tap but before the detail starts. The cache was emptied
		// before the test, so the detail must download and fail.
		stopServer();
		start(NewsItemDetailActivity.class, shadowOf(activity).getNextStartedActivity());
		dialogSaying("Data download failed!");
	}

	@Test
	public void theBackButtonAndASidewaysFlingGoBack() {
		NewsFeedActivity activity = startFeed();
		NewsItemDetailActivity detail = openFirstItem(activity);
		detail.findViewById(R.id.goBackButton).performClick();
		assertTrue(detail.isFinishing());
		NewsItemDetailActivity again = openFirstItem(activity);
		// A leftward fling over the scroll view leaves the detail, just as the back button does.
		fling(again.findViewById(R.id.newsDetailScroller), -300);
		assertTrue(again.isFinishing());
	}

	@Test
	public void theFirstDetailShowsTheSwipeHintAndThirtyViewsTheRateUsDialog() {
		NewsItemDetailActivity detail = openFirstItem(startFeed());
		// Advances looper time past the swipe hint's delay so its flag gets set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(UserPreferences.isSwipeMessageShown(detail));
		// A single view is not enough to ask for a rating.
		assertFalse(UserPreferences.shouldShowRateUsDialog(detail));

		for (int i = 0; i < 28; i++) {
			UserPreferences.incrementNewsDetailViewCount(detail);
		}
		ShadowDialog.reset();
		clickMenu(detail, "refresh");
		// Waits until the refresh has raised the stored view count to 31. The idle that follows
		// lets the rate-us dialog appear.
		waitUntil(() -> UserPreferences.getNewsDetailViewCount(detail) == 31);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// "No" starts the count again.
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
		// Tapping No resets the stored view count to zero.
		assertEquals(0, UserPreferences.getNewsDetailViewCount(detail));

		rateUs(detail, R.id.ok);
		assertTrue(UserPreferences.isRatingDoneByUser(detail));
		// OK records the rating and opens a view intent toward the store.
		assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
		rateUs(detail, R.id.NoNever);
		assertTrue(UserPreferences.isUserNotWillingToRateUsEver(detail));
	}

	private static void rateUs(NewsItemDetailActivity detail, int button) {
		// Shows the rate-us dialog directly instead of reaching the view count again. The helper
		// then checks that the tapped button dismisses it.
		new CustomDialog(detail).showDialog(CustomDialog.DIALOG_RATE_US);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}
}
