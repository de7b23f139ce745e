package com.ixvavia.voa.reader;

import com.ixvavia.voa.parser.JsonNewsFeedDetailParser;
import com.ixvavia.voa.parser.NewsFeedItemDetail;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads an item's detail JSON and keeps it by url, so a second open of the same item needs no
 * download. Application.onLowMemory empties it.
 */
public class CachingNewsFeedItemDetailReader {

	private static final CachingNewsFeedItemDetailReader instance = new CachingNewsFeedItemDetailReader();

	private final Map<String, NewsFeedItemDetail> details = new ConcurrentHashMap<String, NewsFeedItemDetail>();

	private CachingNewsFeedItemDetailReader() {
	}

	public static CachingNewsFeedItemDetailReader getInstance() {
		return instance;
	}

	/**
	 * Kept details answer unless refresh is true. A failed download or unreadable detail throws and
	 * keeps nothing.
	 */
	public NewsFeedItemDetail read(String url, boolean refresh) throws IOException {
		NewsFeedItemDetail detail = refresh ? null : details.get(url);
		if (detail == null) {
			String json = VoaNewsFeedReader.download(VoaNewsFeedReader.open(url));
			detail = new JsonNewsFeedDetailParser(json).getNewsFeedItemDetail();
			details.put(url, detail);
		}
		return detail;
	}

	public boolean containsKey(String url) {
		return details.containsKey(url);
	}

	public void clear() {
		details.clear();
	}
}
