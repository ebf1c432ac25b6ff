// Stand-in for android-rss (org.mcsoxford.rss), which no registry here serves: fetches a feed over
// HTTP and parses it with RSSParser.
package org.mcsoxford.rss;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RSSReader {

	private HttpURLConnection connection;

	public RSSFeed load(String uri) throws RSSReaderException {
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new RSSReaderException("HTTP " + connection.getResponseCode() + " for " + uri, null);
			}
			InputStream in = connection.getInputStream();
			try {
				return new RSSParser(new RSSConfig()).parse(in);
			} finally {
				in.close();
			}
		} catch (RSSReaderException e) {
			throw e;
		} catch (Exception e) {
			throw new RSSReaderException(e.getMessage(), e);
		}
	}

	public void close() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
