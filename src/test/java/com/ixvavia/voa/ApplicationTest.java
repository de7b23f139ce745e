/*
 * Checks Application.onLowMemory. Given one cache file just past ten days old and one at nine
 * days, only the older file is deleted. The detail cache is emptied as well.
 */
package com.ixvavia.voa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvavia.voa.reader.CachingNewsFeedItemDetailReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class ApplicationTest extends AppTest {

	@Test
	public void lowMemorySweepsCacheFilesOlderThanTenDaysAndEmptiesTheDetailCache() throws Exception {
		Application app = (Application) RuntimeEnvironment.getApplication();
		File old = new File(app.getCacheDir(), "old");
		File recent = new File(app.getCacheDir(), "recent");
		assertTrue(old.createNewFile() && recent.createNewFile());
		long day = 24L * 60 * 60 * 1000;
		// Ten days plus one minute against nine days places the two files on either side of the
		// ten-day limit.
		old.setLastModified(System.currentTimeMillis() - 10 * day - 60000);
		recent.setLastModified(System.currentTimeMillis() - 9 * day);
		// Builds the stub server's detail url for world-1 by replacing "/feed" in feed_url with
		// "/item/world-1".
		String url = app.getString(com.ixvavia.voa.urdu.lite.R.string.feed_url).replace("/feed", "/item/world-1");
		CachingNewsFeedItemDetailReader reader = CachingNewsFeedItemDetailReader.getInstance();
		// A real download that fills the cache, so the later containsKey check proves it was
		// emptied.
		reader.read(url, false);
		assertTrue(reader.containsKey(url));

		app.onLowMemory();
		// The test waits for the file to go instead of checking at once, which allows the sweep to
		// end after onLowMemory returns.
		waitUntil(() -> !old.exists());
		assertTrue(recent.exists());
		assertFalse(reader.containsKey(url));
	}
}
