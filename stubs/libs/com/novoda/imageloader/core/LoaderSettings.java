/*
 * Stand-in for the novoda image loader's settings, which no registry here serves: the connection
 * settings and the memory cache that Loader uses.
 */
package com.novoda.imageloader.core;

import android.content.Context;

import com.novoda.imageloader.core.cache.LruBitmapCache;

public class LoaderSettings {

	final boolean disconnectOnEveryCall;
	final LruBitmapCache cache;
	final int connectionTimeout;
	final int readTimeout;

	private LoaderSettings(SettingsBuilder builder, Context context) {
		disconnectOnEveryCall = builder.disconnectOnEveryCall;
		cache = builder.cache;
		connectionTimeout = builder.connectionTimeout;
		readTimeout = builder.readTimeout;
	}

	public static class SettingsBuilder {

		private boolean disconnectOnEveryCall;
		private LruBitmapCache cache;
		private int connectionTimeout;
		private int readTimeout;

		public SettingsBuilder withDisconnectOnEveryCall(boolean disconnectOnEveryCall) {
			this.disconnectOnEveryCall = disconnectOnEveryCall;
			return this;
		}

		public SettingsBuilder withCacheManager(LruBitmapCache cache) {
			this.cache = cache;
			return this;
		}

		/**
		 * Milliseconds; 0 waits without limit.
		 */
		public SettingsBuilder withConnectionTimeout(int connectionTimeout) {
			this.connectionTimeout = connectionTimeout;
			return this;
		}

		public SettingsBuilder withReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		public LoaderSettings build(Context context) {
			return new LoaderSettings(this, context);
		}
	}
}
