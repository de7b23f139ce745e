package com.ixvavia.voa.reader;

import com.ixvavia.voa.parser.NewsFeed;

import java.io.IOException;

/**
 * Reads the whole news feed; NewsFeedActivity calls it off the main thread.
 */
public interface NewsFeedReader {

	/**
	 * A failed download or an unreadable feed throws.
	 */
	NewsFeed read() throws IOException;
}
