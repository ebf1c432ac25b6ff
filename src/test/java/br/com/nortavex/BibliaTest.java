/*
 * Drives BibliaActivity against a server that TestSupport.startServer starts before each test;
 * some tests stop it to check offline behaviour. Chapters and book lists arrive asynchronously, so
 * checks wait through TestSupport.waitFor for a header, toast or dialog instead of asserting at
 * once. Preferences and cached files left by one open are read by the next, which is how resuming
 * and offline reading are tested.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.nortavex.application.bliblia.BibliaActivity;
import br.com.nortavex.dominio.service.CacheService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BibliaTest {

	/**
	 * Replaced by each open; the helpers read views from the latest screen.
	 */
	private BibliaActivity activity;

	@Before
	public void server() {
		TestSupport.startServer();
	}

	/** Starts the screen and, when the translation dialog comes, picks the given translation. */
	private void open(Integer translation) {
		activity = Robolectric.buildActivity(BibliaActivity.class).setup().get();
		if (translation != null) {
			// The dialog is awaited because it need not exist yet when setup returns.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((Spinner) dialog.findViewById(R.id.bibliaTraducoes)).setSelection(translation);
			dialog.findViewById(R.id.bibliaBtnDialogOk).performClick();
		}
	}

	private void waitForHeader(final String header) {
		TestSupport.waitFor(() -> header().equals(header));
	}

	private String header() {
		return ((TextView) activity.findViewById(R.id.cabecalho_biblia_livros)).getText().toString();
	}

	private String verse(int number) {
		// Verse views use their verse number as their id inside the content view.
		return ((TextView) activity.findViewById(R.id.bibliaConteudo).findViewById(number)).getText().toString();
	}

	private void waitForToast(final int text) {
		TestSupport.waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartPreselectsTheDeviceLanguageAndShowsTheSavedChapter() {
		// The device language is Portuguese and no translation is saved, so the dialog must
		// preselect position 1, the Portuguese entry, over English at 0.
		RuntimeEnvironment.setQualifiers("pt");
		RuntimeEnvironment.getApplication().getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE).edit()
				.putInt("fontsize", 14).commit();
		// null here, because this test inspects the dialog before answering it.
		open(null);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Spinner translations = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.bibliaTraducoes);
		assertEquals(2, translations.getCount());
		assertEquals("English - King James Version", translations.getItemAtPosition(0).toString());
		assertEquals(1, translations.getSelectedItemPosition());
		ShadowDialog.getLatestDialog().findViewById(R.id.bibliaBtnDialogOk).performClick();

		waitForHeader("Gênesis - 1");
		assertEquals("1 No princípio criou Deus os céus e a terra.", verse(1));
		assertEquals("3 E disse Deus: Haja luz. E houve luz.", verse(3));
		// Verses use the saved size of 14, and the default test display scales sp by 1.
		assertEquals(14f, ((TextView) activity.findViewById(1)).getTextSize(), 0.01f);
	}

	@Test
	public void navigationCrossesBooksAndTestamentsAndStopsAtTheEnds() {
		open(0);
		waitForHeader("Genesis - 1");
		// Previous on the first chapter shows the start toast and keeps the chapter.
		activity.findViewById(R.id.btnBibliaPrevious).performClick();
		waitForToast(R.string.inicio);
		assertEquals("Genesis - 1", header());

		activity.findViewById(R.id.btnBibliaNext).performClick();
		waitForHeader("Genesis - 2");
		shadowOf(activity).clickMenuItem(1);
		waitForHeader("Exodus - 1");
		// A negative drag goes to the next page. Exodus has one chapter in the test data, so the
		// next page crosses into the New Testament at Matthew 1.
		swipe(-200);
		waitForHeader("Matthew - 1");
		assertTrue(verse(1).startsWith("1 The book of the generation of Jesus Christ"));
		activity.findViewById(R.id.btnBibliaPrevious).performClick();
		waitForHeader("Exodus - 1");
		// A positive drag goes back: before Exodus 1 comes the last chapter of Genesis, 2.
		swipe(200);
		waitForHeader("Genesis - 2");
		shadowOf(activity).clickMenuItem(2);
		waitForHeader("Genesis - 1");

		TestSupport.stopServer();
		ShadowToast.reset();
		// testamento and livro are zero-based indexes and capitulo is the chapter number, so 1, 1,
		// 1 resumes at the New Testament's second book, John, chapter 1.
		activity.getSharedPreferences(BibliaActivity.PREFS_ONDEPAROU, Context.MODE_PRIVATE).edit()
				.putInt("testamento", 1).putInt("livro", 1).putInt("capitulo", 1).commit();
		TestSupport.startServer();
		open(null);
		waitForHeader("John - 1");
		activity.findViewById(R.id.btnBibliaNext).performClick();
		// John 1 is the last chapter here, so Next shows the end toast. Previous then crosses back
		// to Matthew's last chapter, 2.
		waitForToast(R.string.fim);
		activity.findViewById(R.id.btnBibliaPrevious).performClick();
		waitForHeader("Matthew - 2");
	}

	@Test
	public void nextAndPreviousWhileTheBookListLoadsDoNothing() {
		open(0);
		// Taps made before the book list loads must be ignored; the saved chapter still appears
		// and the screen stays open.
		activity.findViewById(R.id.btnBibliaNext).performClick();
		activity.findViewById(R.id.btnBibliaPrevious).performClick();
		waitForHeader("Genesis - 1");
		assertFalse(activity.isFinishing());
	}

	private void swipe(float distance) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.bibliaViewPager);
		// Negative distances pull the content left, toward the next page.
		pager.beginFakeDrag();
		pager.fakeDragBy(distance);
		pager.endFakeDrag();
		// Robolectric draws no frames, so the pager's scroll animation is stepped by hand
		for (int i = 0; i < 100; i++) {
			// 100 steps of 20 ms give the settling scroll two seconds of clock time.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
	}

	@Test
	public void headerOpensTheBookListAndAChapterFromTheGrid() {
		open(0);
		waitForHeader("Genesis - 1");
		activity.findViewById(R.id.cabecalho_biblia_livros).performClick();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.viewFlipperBibliaLivros);
		// Tapping the header flips to the book list, the flipper's child 1.
		assertEquals(1, flipper.getDisplayedChild());
		ExpandableListView books = (ExpandableListView) activity.findViewById(R.id.expandBibliaLivros);
		assertEquals("Old Testament", books.getExpandableListAdapter().getGroup(0));
		assertEquals("New Testament", books.getExpandableListAdapter().getGroup(1));
		assertEquals(2, books.getExpandableListAdapter().getChildrenCount(1));

		books.expandGroup(1);
		ShadowLooper.idleMainLooper();
		// Clicks the flat position of Matthew, group 1 child 0, which exists only once the group
		// is expanded and the looper has run.
		books.performItemClick(null, books.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		GridView chapters = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.bibliaDialogGridView);
		assertEquals(2, chapters.getAdapter().getCount());
		// Grid position 1 is chapter 2: it loads Matthew 2 and flips back to the reading view.
		chapters.performItemClick(null, 1, chapters.getAdapter().getItemId(1));
		waitForHeader("Matthew - 2");
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void longPressSharesTheVerseWithBookAndChapter() {
		open(0);
		waitForHeader("Genesis - 1");
		// The shared text is the book, ':', the chapter, ',' and then the verse view's text with
		// its leading number.
		activity.findViewById(R.id.bibliaConteudo).findViewById(3).performLongClick();
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Genesis:1,3 And God said, Let there be light: and there was light.",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void translationHeaderSwitchesTranslationAndTheNextStartResumesFromTheCache() {
		open(0);
		waitForHeader("Genesis - 1");
		activity.findViewById(R.id.btnBibliaNext).performClick();
		waitForHeader("Genesis - 2");

		// The reset makes the wait below see only the dialog opened by the header.
		ShadowDialog.reset();
		activity.findViewById(R.id.cabecalho_biblia_traducao).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner translations = (Spinner) dialog.findViewById(R.id.bibliaTraducoes);
		// The dialog preselects the translation in use, English at 0.
		assertEquals(0, translations.getSelectedItemPosition());
		translations.setSelection(1);
		dialog.findViewById(R.id.bibliaBtnDialogOk).performClick();
		// Switching translation keeps the chapter: Genesis 2 becomes Gênesis 2.
		waitForHeader("Gênesis - 2");

		TestSupport.stopServer();
		ShadowDialog.reset();
		// With the server stopped, the chapter can only come from the cache. No dialog appears
		// because a translation is already saved.
		open(null);
		waitForHeader("Gênesis - 2");
		assertTrue(verse(1).startsWith("1 Assim foram acabados os céus e a terra"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedDownloadsShowAToastAndCloseTheScreen() {
		TestSupport.stopServer();
		// No server is reachable, so the toast carries the connection error's message and the
		// screen closes.
		open(null);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));

		TestSupport.startServer();
		ShadowToast.reset();
		// Chapter 9 is not in the test data, so the request fails with a 404 and the screen closes
		// with a toast.
		RuntimeEnvironment.getApplication().getSharedPreferences(BibliaActivity.PREFS_ONDEPAROU, Context.MODE_PRIVATE)
				.edit().putInt("capitulo", 9).commit();
		open(0);
		TestSupport.waitFor(() -> activity.isFinishing());
		assertTrue(ShadowToast.shownToastCount() > 0);

		// the 404 left the shared HTTP client usable
		RuntimeEnvironment.getApplication().getSharedPreferences(BibliaActivity.PREFS_ONDEPAROU, Context.MODE_PRIVATE)
				.edit().putInt("capitulo", 2).commit();
		open(null);
		waitForHeader("Genesis - 2");
	}

	@Test
	public void cacheServiceKeepsTextsAndAnswersNullForMissingFiles() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "texto.txt");
		// A missing file reads as null rather than throwing. The round trip checks that the
		// non-ASCII ê survives UTF-8 in both directions.
		assertNull(CacheService.obtemConteudoDoCache(file.getPath()));
		CacheService.armazenaConteduoNoCache(file.getPath(), "Gênesis");
		assertEquals("Gênesis", CacheService.obtemConteudoDoCache(file.getPath()));
	}
}
