/*
 * Sets up process-wide state when the app starts: it stores the application context in a static
 * field, builds one shared image loader with an LRU bitmap cache and fixed timeouts, and starts a
 * background sweep of old cache files. The same sweep runs again on low memory, together with
 * clearing the cached detail reader. Other classes reach the context and the image manager through
 * static members, which hold values only after onCreate has run.
 */
package com.ixvavia.voa;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvavia.voa.reader.CachingNewsFeedItemDetailReader;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.LoaderSettings;
import com.novoda.imageloader.core.cache.LruBitmapCache;

import java.io.File;

public class Application extends android.app.Application {
	public static final boolean OFFLINE = false;

	public static final String DEFAULT_FONT_ASSET_NAME = "nassim.ttf";

	private static final String TAG = Application.class.getName();
	
	/**
	 * Milliseconds in one day: 1000 * 60 * 60 * 24 = 86,400,000.
	 */
	private static long ONE_DAY = 1000L * 60L * 60L * 24L;

	public static Context appContext;

	private static ImageManager imageManager;

	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		// Runs on a background thread, so startup does not wait for file deletion.
		new ClearCacheTask().execute();
		
		LoaderSettings settings = new LoaderSettings.SettingsBuilder()
										.withDisconnectOnEveryCall(true)
										.withCacheManager(new LruBitmapCache(this))
										.withConnectionTimeout(20000)
										.withReadTimeout(30000)
										.build(this);
		imageManager = new ImageManager(this, settings);
	}
	
    /**
     * Deletes every file directly in the cache directory whose last change is at least ten days
     * old; any exception ends the sweep quietly.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... unused) {
            try {
            	File [] files = getCacheDir().listFiles();
            	for(File file : files) {
            		// 10 * ONE_DAY is 864,000,000 ms, so a file last changed exactly ten days ago
            		// is deleted.
            		if(file.lastModified() + 10*ONE_DAY <= System.currentTimeMillis()) {
            			file.delete();
            		}
            	}
            } catch (Exception e) {
                // doesn't matter
            }

            return (null);
        }
    }

	/**
	 * Returns null until onCreate has built the manager.
	 */
	public static final ImageManager getImageManager() {
		return imageManager;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		new ClearCacheTask().execute();
		
		// Frees the in-memory detail cache in addition to the file sweep.
		CachingNewsFeedItemDetailReader.getInstance().clear();
	}
    
    @Override
    public void onTerminate() {
    	Log.i(TAG, "Cleaning up on application termination...");
    	super.onTerminate();
    }
}
