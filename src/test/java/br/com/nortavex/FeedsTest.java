/*
 * Robolectric tests of the daily reading and news screens against a local feed server that
 * TestSupport starts and stops as a bash process. Both screens download in the background, so
 * reading() and news() build the activity and poll through TestSupport.waitFor. That helper idles
 * the main looper until text, an adapter or a toast appears, or until 20 seconds pass. Downloaded
 * content can be stored in the cache folder under the name cache() builds, and the tests check
 * when that file appears and that a later start reads it with the server down.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.nortavex.application.ConfigActivity;
import br.com.nortavex.application.DetalheActivity;
import br.com.nortavex.application.LeituraDiariaActivity;
import br.com.nortavex.application.VaticanNewsActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mcsoxford.rss.RSSConfig;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSParser;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Today's date as yyyyMMdd, fixed when the class loads, so every cache name in a run uses the
	 * same stamp.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());

	private static String reading() {
		final LeituraDiariaActivity activity = Robolectric.buildActivity(LeituraDiariaActivity.class).setup().get();
		TestSupport.waitFor(() -> activity.getTextView().getText().length() > 0);
		return activity.getTextView().getText().toString();
	}

	/**
	 * Returns as soon as an adapter or any toast appears, so a failed download yields null. An
	 * older toast would end the wait early, which is why the settings test resets toasts first.
	 */
	private static ListAdapter news() {
		final VaticanNewsActivity activity = Robolectric.buildActivity(VaticanNewsActivity.class).setup().get();
		TestSupport.waitFor(() -> activity.getListView().getAdapter() != null || ShadowToast.shownToastCount() > 0);
		return activity.getListView().getAdapter();
	}

	/**
	 * The feed name, today's stamp and the current language joined by dashes, for example
	 * vaticannews-<yyyyMMdd>-en.txt.
	 */
	private static File cache(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "-" + TODAY + "-"
				+ Locale.getDefault().getLanguage() + ".txt");
	}

	@Test
	public void readingsComeFromEachTranslationsFieldAndPtFromItsCategory() {
		TestSupport.startServer();
		String en = reading();
		// The English reading starts with its book and chapter and has no markup left in the text.
		assertTrue(en, en.startsWith("Zephaniah 3"));
		assertFalse(en.contains("<"));
		// The served item is not dated today, so nothing is cached; the next test dates it today
		// to make the file appear.
		assertFalse(cache("leitura").exists());

		// Changing qualifiers switches the language, so the same screen then fetches the
		// Portuguese and the Spanish readings.
		RuntimeEnvironment.setQualifiers("pt");
		assertTrue(reading().contains("Ai da cidade rebelde"));

		RuntimeEnvironment.setQualifiers("es");
		assertTrue(reading().contains("Sofonías 3"));
	}

	@Test
	public void aReadingDatedTodayIsCachedForTheDay() throws Exception {
		// Replaces the fixed pubDate in the English reading file with the current time in RSS date
		// format and serves the copy from a temporary folder.
		String pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date());
		String feed = new String(Files.readAllBytes(new File("stubs/feeds/leitura_en.xml").toPath()),
				StandardCharsets.UTF_8).replace("Tue, 15 Dec 2026 06:00:00 +0000", pubDate);
		Files.write(folder.getRoot().toPath().resolve("leitura_en.xml"), feed.getBytes(StandardCharsets.UTF_8));
		TestSupport.startServer(folder.getRoot());
		String first = reading();
		assertTrue(cache("leitura").exists());

		// With the server stopped, an identical text can only come from the cache file.
		TestSupport.stopServer();
		assertEquals(first, reading());
	}

	@Test
	public void newsListsTitlesAndOpensTheDescriptionWithoutVideo() {
		TestSupport.startServer();
		final VaticanNewsActivity activity = Robolectric.buildActivity(VaticanNewsActivity.class).setup().get();
		TestSupport.waitFor(() -> activity.getListView().getAdapter() != null);
		ListAdapter titles = activity.getListView().getAdapter();
		// The served feed has two items, and the adapter's items are the parsed RSSItem objects.
		assertEquals(2, titles.getCount());
		assertEquals("General Audience: hope does not disappoint", ((RSSItem) titles.getItem(0)).getTitle());
		assertTrue(cache("vaticannews").exists());

		// Tapping row 0 starts the detail screen. Building that screen from the captured intent
		// shows the item's title and its description as plain text.
		activity.getListView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DetalheActivity detail = Robolectric.buildActivity(DetalheActivity.class, intent).setup().get();
		assertEquals("General Audience: hope does not disappoint", detail.getTituloJanela());
		assertEquals("Pope at the General Audience: hope is an anchor for the soul.",
				detail.getTextView().getText().toString().trim());
	}

	@Test
	public void newsSurviveAnUndatedItemAndAnAnswerThatIsNotAFeed() throws Exception {
		File feed = new File(folder.getRoot(), "rss_en.xml");
		// An item with no pubDate must still be listed and still open when tapped.
		Files.write(feed.toPath(), "<rss><channel><item><title>A</title><description>B</description></item></channel></rss>"
				.getBytes(StandardCharsets.UTF_8));
		TestSupport.startServer(folder.getRoot());
		VaticanNewsActivity activity = Robolectric.buildActivity(VaticanNewsActivity.class).setup().get();
		final ListView list = activity.getListView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// a tap asks the adapter for the row's id
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		assertEquals(DetalheActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Deleting today's cache forces a download, and the server now answers with HTML instead
		// of a feed.
		cache("vaticannews").delete();
		Files.write(feed.toPath(), "<html>Error".getBytes(StandardCharsets.UTF_8));
		activity = Robolectric.buildActivity(VaticanNewsActivity.class).setup().get();
		final View progress = activity.findViewById(R.id.progressBarOpcaoDetalhe);
		// The progress bar going away marks the end of the attempt; no adapter is set and nothing
		// is cached.
		TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
		assertNull(activity.getListView().getAdapter());
		assertFalse(cache("vaticannews").exists());
	}

	@Test
	public void failedNewsDownloadShowsTheErrorAndAnEmptyList() {
		// With no server the connection is refused; the toast carries that error and the list gets
		// no adapter.
		TestSupport.stopServer();
		assertNull(news());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
	}

	@Test
	public void settingsTranslationSwitchesBothFeeds() {
		TestSupport.startServer();
		ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		((Spinner) config.findViewById(R.id.comboTranslations)).setSelection(1);
		config.findViewById(R.id.btnConfigOk).performClick();
		// Clears toasts from the settings screen so that news() waits for the adapter instead of
		// returning on an old toast.
		ShadowToast.reset();

		assertEquals("Audiência Geral: a esperança não decepciona", ((RSSItem) news().getItem(0)).getTitle());
		assertTrue(reading().contains("Ai da cidade rebelde"));
	}

	@Test
	public void parserReadsItemsWithAndWithoutCategories() {
		String rss = "<rss version=\"2.0\"><channel><item><title>A</title><category>X</category>"
				+ "<pubDate>Tue, 15 Dec 2026 06:00:00 +0000</pubDate></item><item><title>B</title></item></channel></rss>";
		// Parses an in-memory feed with the RSS library directly, without the network.
		java.util.List<RSSItem> items = new RSSParser(new RSSConfig())
				.parse(new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8))).getItems();
		assertEquals(2, items.size());
		assertEquals(java.util.Arrays.asList("X"), items.get(0).getCategories());
		// The pubDate string is parsed into epoch milliseconds.
		assertEquals(1797314400000L, items.get(0).getPubDate().getTime());
		// A missing category gives an empty list, and a missing pubDate gives null.
		assertTrue(items.get(1).getCategories().isEmpty());
		assertNull(items.get(1).getPubDate());
	}
}
