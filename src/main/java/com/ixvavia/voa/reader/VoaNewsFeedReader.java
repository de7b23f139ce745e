package com.ixvavia.voa.reader;

import com.ixvavia.voa.Application;
import com.ixvavia.voa.parser.JsonNewsFeedParser;
import com.ixvavia.voa.parser.NewsFeed;
import com.ixvavia.voa.urdu.lite.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the feed named by the feed_url string resource and parses it with JsonNewsFeedParser.
 */
public class VoaNewsFeedReader implements NewsFeedReader {

	// Milliseconds, as for the images: 20 s to connect and 30 s to read.
	private static final int CONNECTION_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 30000;

	private volatile HttpURLConnection connection;

	@Override
	public NewsFeed read() throws IOException {
		connection = open(Application.appContext.getString(R.string.feed_url));
		return new JsonNewsFeedParser(download(connection)).getFeed();
	}

	/**
	 * Aborts a read in progress: closing the connection makes the reading thread throw.
	 */
	public void cancel() {
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(CONNECTION_TIMEOUT);
		c.setReadTimeout(READ_TIMEOUT);
		return c;
	}

	/**
	 * The body of a GET as UTF-8 text. Any answer but 200 OK throws.
	 */
	static String download(HttpURLConnection c) throws IOException {
		try {
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(c.getURL() + " answered " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
