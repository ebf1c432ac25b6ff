/*
 * Robolectric tests of the list, detail and settings screens. Each test starts a screen through
 * its full lifecycle and reads what a user would see from views and adapters. Taps are followed by
 * catching the intent a screen starts and launching DetalheActivity with it. The settings tests
 * check that ConfigActivity writes preferences only on OK and that later screens read them back.
 * The expected texts are the English resources.
 */
package br.com.nortavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.nortavex.application.AbstractOpcaoActivity;
import br.com.nortavex.application.ConfigActivity;
import br.com.nortavex.application.DetalheActivity;
import br.com.nortavex.application.DezMandamentosActivity;
import br.com.nortavex.application.DonsEspirtoSantoActivity;
import br.com.nortavex.application.MandamentosIgrejaActivity;
import br.com.nortavex.application.OracoesActivity;
import br.com.nortavex.application.SacramentosActivity;
import br.com.nortavex.dominio.service.LocaleConfigService;
import br.com.nortavex.dominio.service.LocaleConfigService.APP_LOCALE;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

	private static <T extends Activity> T start(Class<T> type) {
		// setup() runs create, start, post-create, resume and visible, so the returned activity
		// already has its views and adapters.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> rows(AbstractOpcaoActivity activity) {
		// Rows come from the adapter's items through toString rather than from drawn views, so the
		// list need not be laid out.
		ListAdapter adapter = activity.getListView().getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textViewActionBar)).getText().toString();
	}

	/** Taps row i and opens the detail screen it asks for. */
	private static DetalheActivity openRow(AbstractOpcaoActivity activity, int i) {
		// The click reaches the list's item listener. getNextStartedActivity then returns the
		// intent it started, or null, and a null fails on the next line.
		activity.getListView().performItemClick(null, i, i);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetalheActivity.class.getName(), intent.getComponent().getClassName());
		// The caught intent is replayed into a new DetalheActivity, so its extras are read exactly
		// as the real screen reads them.
		return start(DetalheActivity.class, intent);
	}

	private static String text(DetalheActivity detail) {
		return detail.getTextView().getText().toString();
	}

	@Test
	public void prayersAreSortedAndOpenTheTappedPrayer() {
		OracoesActivity activity = start(OracoesActivity.class);
		List<String> names = rows(activity);
		// Collections.sort orders by char values, so this also requires upper-case initials to
		// come before lower-case ones.
		assertEquals(24, names.size());
		List<String> sorted = new ArrayList<String>(names);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, names);

		// The row is found by name, so the test does not depend on where the sort places it.
		int hailMary = names.indexOf("Hail Mary");
		DetalheActivity detail = openRow(activity, hailMary);
		assertEquals("Hail Mary", title(detail));
		assertEquals(activity.getString(R.string.oracao_avemaria), text(detail));
	}

	@Test
	public void giftsAndSacramentsOpenTheirOwnDescriptions() {
		// Description resources are listed in the screens' row order: row i must open
		// descriptions[i].
		int[] gifts = { R.string.fortaleza_descricao, R.string.sabedoria_descricao, R.string.ciencia_descricao,
				R.string.conselho_descricao, R.string.entendimento_descricao, R.string.piedade_descricao,
				R.string.temor_descricao };
		int[] sacraments = { R.string.batismo_descricao, R.string.crisma_descricao, R.string.eucaristia_descricao,
				R.string.confissao_descricao, R.string.uncaodosenfermos_descricao, R.string.ordem_descricao,
				R.string.matrimonio_descricao };
		checkDescriptions(start(DonsEspirtoSantoActivity.class), "Gifts of the Holy Spirit", gifts);
		checkDescriptions(start(SacramentosActivity.class), "Sacraments", sacraments);
	}

	private void checkDescriptions(AbstractOpcaoActivity activity, String screenTitle, int[] descriptions) {
		assertEquals(screenTitle, title(activity));
		List<String> items = rows(activity);
		assertEquals(descriptions.length, items.size());
		// getNextStartedActivity removes the intent it returns, so each pass finds the one started
		// by its own click.
		for (int i = 0; i < items.size(); i++) {
			DetalheActivity detail = openRow(activity, i);
			assertEquals(items.get(i), title(detail));
			assertEquals(activity.getString(descriptions[i]), text(detail));
		}
	}

	@Test
	public void commandmentListsShowTheirItems() {
		DezMandamentosActivity ten = start(DezMandamentosActivity.class);
		assertEquals("Ten Commandments", title(ten));
		// The rows must equal the string array in content and order, so the adapter neither adds
		// nor reorders items.
		assertEquals(Arrays.asList(ten.getResources().getStringArray(R.array.dezMandamentos)), rows(ten));
		assertEquals(10, rows(ten).size());

		MandamentosIgrejaActivity church = start(MandamentosIgrejaActivity.class);
		assertEquals("Commandments of the Church", title(church));
		// Five rows show that onCreate loaded the array from the subclass's getItens override.
		assertEquals(5, rows(church).size());
	}

	@Test
	public void homeImageClosesTheScreen() {
		DezMandamentosActivity activity = start(DezMandamentosActivity.class);
		assertFalse(activity.isFinishing());
		// isFinishing turns true as soon as finish() is called, before the activity is destroyed.
		activity.findViewById(R.id.imageViewActionBar).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsAreSavedOnOkAndUsedByTheNextScreens() {
		ConfigActivity config = start(ConfigActivity.class);
		ToggleButton vibrate = (ToggleButton) config.findViewById(R.id.tglButtonVibrarTerco);
		Spinner translations = (Spinner) config.findViewById(R.id.comboTranslations);
		SeekBar fontSize = (SeekBar) config.findViewById(R.id.seekBarFontSize);
		// These are the defaults with empty preferences. The selected position is compared with
		// EN's ordinal, so the spinner order follows APP_LOCALE's declaration order.
		assertTrue(vibrate.isChecked());
		assertEquals(APP_LOCALE.EN.ordinal(), translations.getSelectedItemPosition());
		assertEquals(20, fontSize.getProgress());
		assertEquals("English", translations.getItemAtPosition(0));
		assertEquals("Español", translations.getItemAtPosition(2));

		vibrate.setChecked(false);
		translations.setSelection(2);
		fontSize.setProgress(12);
		assertEquals("12", ((TextView) config.findViewById(R.id.txtFontsize)).getText().toString());
		SharedPreferences preferences = config.getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE);
		// Changing the controls writes nothing; the preferences stay empty until OK.
		assertTrue(preferences.getAll().isEmpty());

		config.findViewById(R.id.btnConfigOk).performClick();
		assertTrue(config.isFinishing());
		// Each saved value is read with a default unlike the expected value, so a missing key
		// fails instead of passing by chance.
		assertFalse(preferences.getBoolean("vibrateOnRosary", true));
		assertEquals("es", preferences.getString("locale", null));
		assertEquals(12, preferences.getInt("fontsize", 0));

		// a later start: the base class applies the saved translation, the detail its font size
		RuntimeEnvironment.setQualifiers("en");
		// The qualifiers were just set to English, so the Spanish locale asserted below can only
		// come from the saved preference.
		DetalheActivity detail = start(DetalheActivity.class, new Intent().putExtra("tituloJanela", "T")
				.putExtra("detalhe", "<b>bold</b>").putExtra("conteudoHTML", true));
		assertEquals(APP_LOCALE.ES, LocaleConfigService.getLocale(detail));
		// getTextSize is in pixels; it equals the saved 12 because the default test display scales
		// sp by 1.
		assertEquals(12f, detail.getTextView().getTextSize(), 0.01f);
		// Html.fromHtml removes the tags, leaving only the characters of the bold text.
		assertEquals("bold", text(detail));
	}

	@Test
	public void changelogButtonShowsTheChangelog() {
		ConfigActivity config = start(ConfigActivity.class);
		config.findViewById(R.id.btnConfigMostrarChangelog).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String first = config.getResources().getStringArray(R.array.changelog)[0];
		// Only the first entry's format is checked: a " - " prefix and a newline after it.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(" - " + first + "\n"));
	}

	@Test
	public void filesButtonDeletesCheckedFilesButNeverOffersGaClientId() throws Exception {
		ConfigActivity config = start(ConfigActivity.class);
		config.findViewById(R.id.btnConfigArquivosConfissao).performClick();
		// Before any file exists, the button shows this toast instead of a dialog.
		assertEquals(config.getString(R.string.excluirArquivoInexistente), ShadowToast.getTextOfLatestToast());

		for (String name : new String[] { "gaClientId", "exam1", "exam2" }) {
			config.openFileOutput(name, Context.MODE_PRIVATE).close();
		}
		config.findViewById(R.id.btnConfigArquivosConfissao).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		List<String> offered = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			offered.add(list.getItemAtPosition(i).toString());
		}
		java.util.Collections.sort(offered);
		// gaClientId exists on disk but is not offered; sorting makes the check independent of the
		// list's order.
		assertEquals(Arrays.asList("exam1", "exam2"), offered);

		// Checks exam1, confirms, then idles the looper so any work the confirmation posted runs
		// before the directory is read.
		list.performItemClick(list, indexOf(list, "exam1"), 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		String[] left = config.fileList();
		Arrays.sort(left);
		assertArrayEquals(new String[] { "exam2", "gaClientId" }, left);
		assertFalse(new File(config.getFilesDir(), "exam1").exists());
	}

	private static int indexOf(ListView list, String item) {
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).toString().equals(item)) {
				return i;
			}
		}
		return -1;
	}
}
