/*
 * Stand-in for the novoda image loader's loader, which no registry here serves: it downloads and
 * decodes the image named by an ImageView's ImageTag off the main thread and shows it.
 */
package com.novoda.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.novoda.imageloader.core.model.ImageTag;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Loader {

	private final LoaderSettings settings;

	private final Handler mainThread = new Handler(Looper.getMainLooper());

	Loader(LoaderSettings settings) {
		this.settings = settings;
	}

	/**
	 * Shows the cached image at once, or the placeholder until the download ends. The result is set
	 * only if the view still carries a tag for the same url, since list rows are recycled; a failed
	 * download shows the error image.
	 */
	public void load(final ImageView view) {
		final ImageTag tag = (ImageTag) view.getTag();
		Bitmap cached = settings.cache.get(tag.getUrl());
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(tag.getPlaceholderId());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(tag.getUrl());
				if (bitmap != null) {
					settings.cache.put(tag.getUrl(), bitmap);
				}
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						Object current = view.getTag();
						if (current instanceof ImageTag && ((ImageTag) current).getUrl().equals(tag.getUrl())) {
							if (bitmap != null) {
								view.setImageBitmap(bitmap);
							} else {
								view.setImageResource(tag.getErrorImageId());
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Null when the download fails or the data is no image.
	 */
	private Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(settings.connectionTimeout);
			connection.setReadTimeout(settings.readTimeout);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null && settings.disconnectOnEveryCall) {
				connection.disconnect();
			}
		}
	}
}
