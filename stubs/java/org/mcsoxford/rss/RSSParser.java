// Stand-in for android-rss (org.mcsoxford.rss), which no registry here serves: parses RSS 2.0 with
// the platform's SAX parser into an RSSFeed.
package org.mcsoxford.rss;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RSSParser {

	public RSSParser(RSSConfig config) {
	}

	/** Throws IllegalArgumentException when the stream is not a readable RSS document. */
	public RSSFeed parse(InputStream feed) {
		final RSSFeed result = new RSSFeed();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(feed, new DefaultHandler() {
				private RSSItem item;
				private final StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					text.setLength(0);
					if (qName.equals("item")) {
						item = new RSSItem();
						result.items.add(item);
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (item == null) {
						return;
					}
					String value = text.toString().trim();
					// Only title, description, content:encoded, category and pubDate are kept; the
					// item's link, which android-rss records, is dropped here.
					if (qName.equals("title")) {
						item.title = value;
					} else if (qName.equals("description")) {
						item.description = value;
					} else if (qName.equals("content:encoded")) {
						item.content = value;
					} else if (qName.equals("category")) {
						item.categories.add(value);
					} else if (qName.equals("pubDate")) {
						item.pubDate = parseDate(value);
					} else if (qName.equals("item")) {
						item = null;
					}
				}
			});
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid RSS feed: " + e.getMessage(), e);
		}
		return result;
	}

	private static java.util.Date parseDate(String rfc822) {
		try {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(rfc822);
		} catch (ParseException e) {
			return null;
		}
	}
}
