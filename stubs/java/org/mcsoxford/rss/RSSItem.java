// Stand-in for android-rss (org.mcsoxford.rss), which no registry here serves: one item of a feed.
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RSSItem {

	String title;
	String description;
	String content;
	Date pubDate;
	final List<String> categories = new ArrayList<String>();

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** The item's content:encoded element. */
	public String getContent() {
		return content;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public List<String> getCategories() {
		return categories;
	}
}
