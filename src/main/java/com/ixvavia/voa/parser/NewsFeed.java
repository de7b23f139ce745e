package com.ixvavia.voa.parser;

import java.util.List;

/**
 * The parsed feed: its items in feed order and the date it was published on.
 */
public class NewsFeed {

	private List<NewsFeedItem> newsFeedItems;
	private String publishedOnDateAsString;

	public List<NewsFeedItem> getNewsFeedItems() {
		return newsFeedItems;
	}

	public void setNewsFeedItems(List<NewsFeedItem> newsFeedItems) {
		this.newsFeedItems = newsFeedItems;
	}

	public String getPublishedOnDateAsString() {
		return publishedOnDateAsString;
	}

	public void setPublishedOnDateAsString(String publishedOnDateAsString) {
		this.publishedOnDateAsString = publishedOnDateAsString;
	}
}
