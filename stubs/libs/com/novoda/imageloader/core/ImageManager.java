/*
 * Stand-in for the novoda image loader, which no registry here serves: a small working
 * replacement with just the members this app calls.
 */
package com.novoda.imageloader.core;

import android.content.Context;

public class ImageManager {

	private final Loader loader;

	public ImageManager(Context context, LoaderSettings settings) {
		loader = new Loader(settings);
	}

	public Loader getLoader() {
		return loader;
	}
}
