// Stand-in for android-rss (org.mcsoxford.rss), which no registry here serves: the parser's
// settings; the code uses only the defaults.
package org.mcsoxford.rss;

public class RSSConfig {
}
