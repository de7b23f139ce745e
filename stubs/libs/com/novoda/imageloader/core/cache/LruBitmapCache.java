/*
 * Stand-in for the novoda image loader's memory cache, which no registry here serves: decoded
 * images by url, the least recently used dropped first.
 */
package com.novoda.imageloader.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class LruBitmapCache {

	private final LruCache<String, Bitmap> bitmaps;

	/**
	 * Holds up to an eighth of the memory this process may use.
	 */
	public LruBitmapCache(Context context) {
		bitmaps = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String url, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public Bitmap get(String url) {
		return bitmaps.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}
}
