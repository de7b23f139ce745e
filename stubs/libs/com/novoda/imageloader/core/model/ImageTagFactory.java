/*
 * Stand-in for the novoda image loader's tag factory, which no registry here serves: builds the
 * ImageTag for a url with the placeholder and error images it was given.
 */
package com.novoda.imageloader.core.model;

import android.content.Context;

public class ImageTagFactory {

	private final int placeholderId;
	private int errorImageId;

	public ImageTagFactory(Context context, int placeholderId) {
		this.placeholderId = placeholderId;
		this.errorImageId = placeholderId;
	}

	public void setErrorImageId(int errorImageId) {
		this.errorImageId = errorImageId;
	}

	public ImageTag build(String url) {
		return new ImageTag(url, placeholderId, errorImageId);
	}
}
