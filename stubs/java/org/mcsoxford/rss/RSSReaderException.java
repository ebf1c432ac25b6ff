// Stand-in for android-rss (org.mcsoxford.rss), which no registry here serves: any failure to load
// or parse a feed.
package org.mcsoxford.rss;

public class RSSReaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public RSSReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}
