package com.ixvavia.voa.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.ixvavia.voa.Application;
import com.ixvavia.voa.AppTest;
import com.ixvavia.voa.parser.JsonNewsFeedDetailParser;
import com.ixvavia.voa.parser.JsonNewsFeedParser;
import com.ixvavia.voa.parser.NewsFeedItemDetail;
import com.ixvavia.voa.urdu.lite.R;

import org.junit.Test;

import java.io.IOException;

public class ReaderTest extends AppTest {

	@Test
	public void aFeedOrDetailMissingAKeyOrNotJsonFailsWhole() {
		assertThrows(IllegalStateException.class, () -> new JsonNewsFeedParser(
				"{\"publishedOnDateAsString\":\"d\",\"entries\":[{\"title\":\"t\",\"group\":\"g\"}]}").getFeed());
		assertThrows(IllegalStateException.class, () -> new JsonNewsFeedParser("<html>").getFeed());
		assertThrows(IllegalStateException.class, () -> new JsonNewsFeedDetailParser("{\"title\":\"t\"}").getNewsFeedItemDetail());
	}

	@Test
	public void detailsAreKeptByUrlUntilARefreshAndAFailedReadThrowsAndKeepsNothing() throws Exception {
		String base = Application.appContext.getString(R.string.feed_url).replace("/feed", "");
		CachingNewsFeedItemDetailReader reader = CachingNewsFeedItemDetailReader.getInstance();
		NewsFeedItemDetail first = reader.read(base + "/item/sports-1", false);
		assertEquals("https://news.example.org/urdu/sports-1.html", first.getUrl());
		assertSame(first, reader.read(base + "/item/sports-1", false));
		assertNotSame(first, reader.read(base + "/item/sports-1", true));

		assertThrows(IOException.class, () -> reader.read(base + "/item/missing", false));
		assertFalse(reader.containsKey(base + "/item/missing"));
	}
}
