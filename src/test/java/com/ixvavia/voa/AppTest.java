/*
 * Base class for the Robolectric tests. Before each test it empties the shared detail cache and,
 * if no server is running, starts the stub FeedServer on the port of feed_url, serving files from
 * stubs/feedserver/news. The server lives in a static field across tests until a test calls
 * stopServer. Activities built through start are recorded so destroyActivities can destroy them
 * after each test. Feed and detail downloads end asynchronously, so waitUntil polls a condition
 * and drains the main looper between polls, giving up after ten seconds. The other helpers drive
 * the UI and read back list contents and shown dialogs.
 */
package com.ixvavia.voa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.activity.BaseListFragment;
import com.ixvavia.voa.activity.NewsFeedActivity;
import com.ixvavia.voa.activity.NewsItemDetailActivity;
import com.ixvavia.voa.parser.NewsFeedItem;
import com.ixvavia.voa.reader.CachingNewsFeedItemDetailReader;
import com.ixvavia.voa.urdu.lite.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/**
 * Runs the app's own activities under Robolectric against the stub feed server, which it starts
 * on the port of the app's feed_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static so the running server outlives each per-test instance. Null means stopped, which
	 * startServer checks.
	 */
	private static HttpServer server;

	private final List<ActivityController<?>> controllers = new ArrayList<>();

	protected ActivityController<NewsFeedActivity> feed;

	@Before
	public void startServer() throws IOException {
		// Without this, a detail cached by an earlier test would answer without a download. Tests
		// that expect a progress dialog or a failed detail download would then see neither.
		CachingNewsFeedItemDetailReader.getInstance().clear();
		// A running server is reused. After stopServer nulls the field, the next call starts a new
		// one, which is how a test brings the server back mid-test.
		if (server == null) {
			// The port is read from the app's own feed_url so the app's requests reach the stub.
			int port = Uri.parse(Application.appContext.getString(R.string.feed_url)).getPort();
			server = FeedServer.start(port, new File("stubs/feedserver/news"));
		}
	}

	protected static void stopServer() {
		server.stop(0);
		server = null;
	}

	@After
	public void destroyActivities() {
		for (ActivityController<?> controller : controllers) {
			controller.destroy();
		}
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume until it is visible. The
		// controller is kept so the @After method destroys it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/**
	 * The launcher activity once its first feed download has ended.
	 */
	protected NewsFeedActivity startFeed() {
		final NewsFeedActivity activity = start(NewsFeedActivity.class, null);
		// start has just appended this controller, so it is the last one in the list. The
		// unchecked cast holds because it was built for NewsFeedActivity.class.
		feed = (ActivityController<NewsFeedActivity>) controllers.get(controllers.size() - 1);
		// A non-null subtitle is taken as the sign that the first download has ended.
		waitUntil(() -> activity.getSupportActionBar().getSubtitle() != null);
		return activity;
	}

	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs tasks posted to the main thread, such as a finished background download
			// handing back its result. The sleep gives background threads time to progress.
			idle();
			SystemClock.sleep(10);
		}
		// One last drain, so tasks posted along with the change also run before the caller
		// asserts.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A quick horizontal swipe over the view, rightward for a positive distance.
	 */
	protected static void fling(View view, float distance) {
		long t = SystemClock.uptimeMillis();
		// The swipe always ends up within the first 10 pixels' region on its left side. For
		// example, -300 starts at x 310 and ends at x 10, while +300 runs from 10 to 310.
		float x = distance > 0 ? 10 : 10 - distance;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		// Five moves 10 ms apart, each adding a fifth of the distance. The ACTION_UP at t+50 then
		// covers the full distance, so 300 px take 50 ms.
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + distance * i / 5, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + distance, 100, 0));
		idle();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the first row of the selected tab and opens the detail it starts, once it shows.
	 */
	protected NewsItemDetailActivity openFirstItem(NewsFeedActivity activity) {
		ListView list = list(activity);
		// The click runs the list's item listener. Robolectric only records the activity it
		// starts, so the detail is built by hand from getNextStartedActivity.
		list.performItemClick(list.getChildAt(0), 0, 0);
		NewsItemDetailActivity detail = start(NewsItemDetailActivity.class, shadowOf(activity).getNextStartedActivity());
		// The detail text stays empty until the detail download has ended.
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.newsDetailTextView).length() > 0);
		return detail;
	}

	protected static BaseListFragment selectedList(NewsFeedActivity activity) {
		// Each tab carries its list fragment as its tag.
		return (BaseListFragment) activity.getSupportActionBar().getSelectedTab().getTag();
	}

	protected static ListView list(NewsFeedActivity activity) {
		return selectedList(activity).getListView();
	}

	/**
	 * The stub server's names of the items the selected tab lists.
	 */
	protected static List<String> ids(NewsFeedActivity activity) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < selectedList(activity).getListAdapter().getCount(); i++) {
			String url = ((NewsFeedItem) selectedList(activity).getListAdapter().getItem(i)).getUrl();
			// Keeps the last path segment of the url, so ".../item/world-1" gives "world-1". A url
			// without '/' is kept whole, since lastIndexOf returns -1.
			ids.add(url.substring(url.lastIndexOf('/') + 1));
		}
		return ids;
	}

	protected static void selectTab(NewsFeedActivity activity, int index) {
		ActionBar bar = activity.getSupportActionBar();
		bar.setSelectedNavigationItem(index);
		idle();
	}

	/**
	 * Selects the options menu item with this title, as a tap on it would.
	 */
	protected static void clickMenu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity fills the RoboMenu just as it would fill its options menu. Items are then
		// matched by title.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
				idle();
				return;
			}
		}
		// Reached only when no item carries this title.
		throw new AssertionError("no menu item " + title);
	}

	/**
	 * Waits for the shown alert whose message starts with these words.
	 */
	protected static AlertDialog dialogSaying(String start) {
		// The lambda cannot assign a local variable, so matches are collected in this list.
		// String.valueOf turns a null message into "null" rather than throwing.
		List<AlertDialog> found = new ArrayList<>();
		waitUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).startsWith(start)) {
					found.add((AlertDialog) dialog);
				}
			}
			return !found.isEmpty();
		});
		// If several matching alerts are shown, the first one listed wins.
		return found.get(0);
	}

	/**
	 * The first dialog of this type shown since the test or ShadowDialog.reset() began.
	 */
	protected static <T extends Dialog> T shownDialog(Class<T> type) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog)) {
				return type.cast(dialog);
			}
		}
		// Null when no dialog of this type has been shown, which tests use to assert that one
		// never appeared.
		return null;
	}
}
