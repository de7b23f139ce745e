/*
 * Stand-in for the novoda image loader's image tag, which no registry here serves: what an
 * ImageView is to show, set as its tag.
 */
package com.novoda.imageloader.core.model;

public class ImageTag {

	private final String url;
	private final int placeholderId;
	private final int errorImageId;

	ImageTag(String url, int placeholderId, int errorImageId) {
		this.url = url;
		this.placeholderId = placeholderId;
		this.errorImageId = errorImageId;
	}

	public String getUrl() {
		return url;
	}

	public int getPlaceholderId() {
		return placeholderId;
	}

	public int getErrorImageId() {
		return errorImageId;
	}
}
