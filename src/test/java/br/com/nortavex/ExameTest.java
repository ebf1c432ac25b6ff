/*
 * Robolectric tests of the examination-of-conscience screens: marking questions in the exam tab's
 * expandable list, the confession tab listing the marked ones, the host's tabs and close actions,
 * and encrypted export and import through the host's menu. startAndMark builds the host and then
 * the exam tab as separate activities and checks question 1 of group 2. The confession tab is
 * built later and still sees that mark, so the tests rely on marks outliving any one activity
 * instance. Export writes through CypherService into the app's files folder, and the import test
 * reads that same file back, so export must run first within that test.
 */
package br.com.nortavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.nortavex.application.confession.ExameConscienciaActivity;
import br.com.nortavex.application.confession.TabConfissaoActivity;
import br.com.nortavex.application.confession.TabExameActivity;
import br.com.nortavex.dominio.service.CypherService;

import java.io.File;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExameTest {

	/**
	 * Set by each test or by startAndMark; menu clicks, resource lookups and the files folder all
	 * go through the host built most recently.
	 */
	private ExameConscienciaActivity host;

	/** The host screen, then the exam tab beside it, as the app starts them; marks question 1 of group 2. */
	private ExpandableListAdapter startAndMark() {
		host = Robolectric.buildActivity(ExameConscienciaActivity.class).setup().get();
		TabExameActivity exam = Robolectric.buildActivity(TabExameActivity.class).setup().get();
		// Group 2 holds the confissao_terceiroMandamento questions (the first test checks its
		// child count against that array), so the toggle below marks that array's item 1.
		ExpandableListAdapter adapter = exam.getExpandableListView().getExpandableListAdapter();
		((ToggleButton) adapter.getChildView(2, 1, false, null, null).findViewById(R.id.confissaoBotaoSimNao))
				.setChecked(true);
		return adapter;
	}

	/**
	 * Reads the yes/no toggle inside a freshly built child view, so it reports the mark the
	 * adapter holds now rather than the state of an older view.
	 */
	private static boolean marked(ExpandableListAdapter adapter, int group, int child) {
		return ((ToggleButton) adapter.getChildView(group, child, false, null, null)
				.findViewById(R.id.confissaoBotaoSimNao)).isChecked();
	}

	/**
	 * Collects each row's text in order and asserts every row is disabled; a single enabled row
	 * fails the calling test.
	 */
	private static List<String> confession(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			assertFalse(adapter.isEnabled(i));
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	@Test
	public void examMarksSinsAndTheConfessionListsThemInOrder() {
		ExpandableListAdapter exam = startAndMark();
		// Eight question groups; group 2's children must be exactly the third-commandment array,
		// in the same order.
		assertEquals(8, exam.getGroupCount());
		String[] third = host.getResources().getStringArray(R.array.confissao_terceiroMandamento);
		assertEquals(third.length, exam.getChildrenCount(2));
		TextView question = (TextView) exam.getChildView(2, 1, false, null, null).findViewById(R.id.textViewConfissaoItem);
		assertEquals(third[1], question.getText().toString());
		assertTrue(marked(exam, 2, 1));
		assertFalse(marked(exam, 2, 0));

		ActivityController<TabConfissaoActivity> controller = Robolectric.buildActivity(TabConfissaoActivity.class).setup();
		List<String> rows = confession(controller.get().getListView().getAdapter());
		// One mark gives three rows: the opening rite, the marked question's text, then the act of
		// contrition prefixed by its name and a colon.
		assertEquals(3, rows.size());
		assertEquals(host.getString(R.string.confissao_ritoInicial), rows.get(0));
		assertEquals(third[1], rows.get(1));
		assertTrue(rows.get(2).startsWith(host.getString(R.string.oracao_ato_contricao_name) + ": "));

		((ToggleButton) exam.getChildView(0, 0, false, null, null).findViewById(R.id.confissaoBotaoSimNao)).setChecked(true);
		// Pausing and resuming the confession tab rebuilds its list from the current marks. Group
		// 0 child 0 then comes before the earlier mark, so rows follow group order, not the order
		// of marking.
		controller.pause().resume();
		rows = confession(controller.get().getListView().getAdapter());
		assertEquals(host.getResources().getStringArray(R.array.confissao_primeiroMandamento)[0], rows.get(1));
		assertEquals(third[1], rows.get(2));
	}

	@Test
	public void hostShowsBothTabsAndItsHomeAndBackClose() {
		host = Robolectric.buildActivity(ExameConscienciaActivity.class).setup().get();
		// Robolectric's TabActivity keeps the tabs in its own TabHost, whose shadow records them
		ShadowTabHost tabs = shadowOf(host.getTabHost());
		assertEquals("Exam", shadowOf(tabs.getSpecByTag("exame")).getIndicatorLabel());
		assertEquals("Confession", shadowOf(tabs.getSpecByTag("confissao")).getIndicatorLabel());
		// The exam tab, index 0, is selected when the host opens.
		assertEquals(0, host.getTabHost().getCurrentTab());
		assertEquals("Examination of Conscience",
				((TextView) host.findViewById(R.id.textViewActionBar)).getText().toString());
		// The action-bar image acts as home, and clicking it finishes the host.
		host.findViewById(R.id.imageViewActionBar).performClick();
		assertTrue(host.isFinishing());

		// A second host is built because the image click has already finished the first one.
		host = Robolectric.buildActivity(ExameConscienciaActivity.class).setup().get();
		shadowOf(host).clickMenuItem(0);
		assertTrue(host.isFinishing());
	}

	private AlertDialog exportDialog() {
		// Menu item 2 opens the export dialog, which the shadow then returns as the latest dialog.
		shadowOf(host).clickMenuItem(2);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Types both fields and presses the positive button; the dialog stays open when validation
	 * fails.
	 */
	private static void fill(AlertDialog dialog, String fileName, String password) {
		((EditText) dialog.findViewById(R.id.edt_export_fileName)).setText(fileName);
		((EditText) dialog.findViewById(R.id.edt_export_password)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void exportValidatesItsFieldsAndWritesTheMarksEncrypted() throws Exception {
		startAndMark();
		AlertDialog dialog = exportDialog();
		// A name of only blanks and an empty password both fail: the dialog stays open and each
		// field carries an error.
		fill(dialog, " ", "");
		assertTrue(dialog.isShowing());
		assertNotNull(((EditText) dialog.findViewById(R.id.edt_export_fileName)).getError());
		assertNotNull(((EditText) dialog.findViewById(R.id.edt_export_password)).getError());

		dialog = exportDialog();
		fill(dialog, "exame1", "segredo");
		// Valid input closes the dialog, toasts success and writes a file named after the typed
		// name in the app's files folder.
		assertFalse(dialog.isShowing());
		assertEquals(host.getString(R.string.exportadoSucesso), ShadowToast.getTextOfLatestToast());
		byte[] data = Files.readAllBytes(new File(host.getFilesDir(), "exame1").toPath());
		// ISO-8859-1 maps every byte to one character, so this checks the raw bytes for the field
		// name in plain text. Decrypting with the same password must yield JSON that contains
		// "cometido":true for the marked question.
		assertFalse(new String(data, "ISO-8859-1").contains("cometido"));
		assertTrue(CypherService.decrypt("segredo", data).contains("\"cometido\":true"));
	}

	@Test
	public void importRestoresTheMarksOnlyWithTheRightPassword() throws Exception {
		host = Robolectric.buildActivity(ExameConscienciaActivity.class).setup().get();
		// Menu item 1 is import; with nothing exported yet, it only toasts the missing-file
		// message.
		shadowOf(host).clickMenuItem(1);
		assertEquals(host.getString(R.string.excluirArquivoInexistente), ShadowToast.getTextOfLatestToast());

		startAndMark();
		fill(exportDialog(), "exame1", "segredo");
		// An unrelated private file in the same folder. importFile requires the picker to list
		// exame1 alone, which proves such files are left out.
		host.openFileOutput("gaClientId", Context.MODE_PRIVATE).close();

		// A fresh host and exam tab; the mark is then cleared so that a restore becomes visible.
		ExpandableListAdapter exam = startAndMark();
		((ToggleButton) exam.getChildView(2, 1, false, null, null).findViewById(R.id.confissaoBotaoSimNao)).setChecked(false);
		assertFalse(marked(exam, 2, 1));
		// A wrong password toasts "Error" and leaves the cleared mark as it is.
		importFile("errada");
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertFalse(marked(exam, 2, 1));

		importFile("segredo");
		assertEquals(host.getString(R.string.importadoSucesso), ShadowToast.getTextOfLatestToast());
		// The right password restores the mark in the same adapter, and a newly built confession
		// tab again has three rows.
		assertTrue(marked(exam, 2, 1));
		TabConfissaoActivity confession = Robolectric.buildActivity(TabConfissaoActivity.class).setup().get();
		assertEquals(3, confession.getListView().getAdapter().getCount());
	}

	/**
	 * Walks the import flow: menu item 1 lists the files, tapping the only one opens the password
	 * dialog, and the positive button imports. The main looper is then idled so that any work the
	 * import posted runs before the caller reads the toast.
	 */
	private void importFile(String password) {
		shadowOf(host).clickMenuItem(1);
		AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "exame1" }, shadowOf(files).getItems());
		shadowOf(files).clickOnItem(0);
		AlertDialog passwordDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) passwordDialog.findViewById(R.id.edt_export_password)).setText(password);
		passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void cypherRoundTripsAndRefusesAWrongPassword() throws Exception {
		// The ç checks that non-ASCII text survives the round trip.
		byte[] data = CypherService.encrypt("senha", "[{\"descricao\":\"ç\"}]");
		assertEquals("[{\"descricao\":\"ç\"}]", CypherService.decrypt("senha", data));
		// Encrypting the same text twice with the same password gives different bytes, so the
		// output depends on more than password and text.
		assertFalse(java.util.Arrays.equals(data, CypherService.encrypt("senha", "[{\"descricao\":\"ç\"}]")));
		try {
			// Only a GeneralSecurityException passes; a normal return reaches the AssertionError,
			// which the catch below does not take.
			CypherService.decrypt("outra", data);
			throw new AssertionError("decrypted with a wrong password");
		} catch (GeneralSecurityException expected) {
			// the import shows "Error"
		}
	}
}
