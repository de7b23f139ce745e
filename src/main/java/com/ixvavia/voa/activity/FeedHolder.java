/*
 * Keeps the parsed feed in one shared object for the whole app. storeFeed drops the previous
 * content and sorts the feed's items into lists keyed by local group title, and each list fragment
 * reads its list by its tab tag. The same object also collects the action bar tabs, and static
 * fields hold the visited link set and the date string that screens pass to the detail view.
 */
package com.ixvavia.voa.activity;

import com.actionbarsherlock.app.ActionBar;
import com.ixvavia.voa.parser.NewsFeed;
import com.ixvavia.voa.parser.NewsFeedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple singleton container to hold the parsed feeds. This also keeps trace of which feeds have been read.
 */
public class FeedHolder {
	
	private static final String TAG = FeedHolder.class.getName();
	
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static FeedHolder instance = null;
	
	public static Set<String> VISITED_LINKS = new HashSet<String>();
	
	/**
	 * Sent as the headerDate extra when a list row opens the detail screen.
	 */
	public static String dateString;

	// Remote feed titles.
	public static final String REMOTE_INTERNATIONAL_TITLE = "\u062f\u0646\u06cc\u0627 \u0628\u06be\u0631 \u0633\u06d2";
	public static final String REMOTE_PAKISTAN_TITLE = "\u067e\u0627\u06a9\u0633\u062a\u0627\u0646";
	public static final String REMOTE_SCIENCE_TITLE = "\u0622\u0631\u0679 \u0627\u0648\u0631 \u0633\u0627\u0626\u0646\u0633";
	public static final String REMOTE_SPORTS_TITLE = "sports";

	/**
	 * The local titles are the same strings as the remote ones, so map keys equal the remote group
	 * titles.
	 */
	public static final String LOCAL_DUNYIAN_BHER_SEY_TITLE = REMOTE_INTERNATIONAL_TITLE;
	public static final String LOCAL_PAKISTAN_TREEN_TITLE = REMOTE_PAKISTAN_TITLE;
	public static final String LOCAL_SCIENCE_TITLE = REMOTE_SCIENCE_TITLE;
	
	/**
	 * Group title mapped to that group's items, in the order they appear in the feed.
	 */
	private final HashMap<String, List<NewsFeedItem>> feedMap;
	
	private final List<ActionBar.Tab> tabs;
	
	private FeedHolder() {
		feedMap = new HashMap<String, List<NewsFeedItem>>();
		tabs = new ArrayList<ActionBar.Tab>();
	}
	
	public static FeedHolder getInstance() {
		if(instance == null) {
			instance = new FeedHolder();
		}
		return instance;
	}
	
	public void addTab(ActionBar.Tab tab) {
		this.tabs.add(tab);
	}
	
	public List<ActionBar.Tab> getTabs() {
		return tabs;
	}
	
	public HashMap<String, List<NewsFeedItem>> getFeedMap() {
		return this.feedMap;
	}

	/**
	 * A null feed leaves the map unchanged; otherwise the map is cleared first, so any group
	 * missing from the new feed disappears, and adapters holding the old lists keep showing them
	 * until reloadData runs.
	 */
	public void storeFeed(NewsFeed newsFeed) {
		if(newsFeed != null) {
			List<NewsFeedItem> items = newsFeed.getNewsFeedItems();
			feedMap.clear();
			for(NewsFeedItem item : items) {
				String key = remoteToLocalGroup(item.getGroup());
				List<NewsFeedItem> feedList = feedMap.get(key);
				if(feedList == null) {
					feedList = new ArrayList<NewsFeedItem>();
					feedMap.put(key, feedList);
				}
				
				feedList.add(item);
			}
		}
	}
	
	/**
	 * Only the two exact titles keep their key; any other group, including REMOTE_SPORTS_TITLE, is
	 * stored under the science title.
	 */
	private static String remoteToLocalGroup(String remoteGroupTitle) {
		return remoteGroupTitle.equals(REMOTE_INTERNATIONAL_TITLE) ? LOCAL_DUNYIAN_BHER_SEY_TITLE : 
			(remoteGroupTitle.equals(REMOTE_PAKISTAN_TITLE) ? LOCAL_PAKISTAN_TREEN_TITLE : LOCAL_SCIENCE_TITLE);
	}
}
