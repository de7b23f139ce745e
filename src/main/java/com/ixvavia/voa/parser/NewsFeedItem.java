package com.ixvavia.voa.parser;

import java.io.Serializable;

/**
 * One headline of the feed. It travels to NewsItemDetailActivity as an intent extra, so it is
 * Serializable. The category is the group the feed files it under.
 */
public class NewsFeedItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String group;
	private String summary;
	private String url;
	private String updatedOn;
	private String id;
	private String thumbnail;

	public NewsFeedItem(String title, String category) {
		this.title = title;
		this.group = category;
	}

	public String getTitle() {
		return title;
	}

	public String getGroup() {
		return group;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
