/*
 * Robolectric tests of the main menu grid and its changelog dialog. The first test matches each
 * grid position by index with LABELS and, for the first thirteen positions, with the activity in
 * TARGETS. Positions 13 and 14 are checked separately because one opens an external view and the
 * other closes the menu. The second test starts the menu three times to show that the changelog
 * returns after a cancel and stays away once OK is pressed.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import br.com.nortavex.application.ConfigActivity;
import br.com.nortavex.application.DezMandamentosActivity;
import br.com.nortavex.application.DonsEspirtoSantoActivity;
import br.com.nortavex.application.LeituraDiariaActivity;
import br.com.nortavex.application.MainOpcoesActivity;
import br.com.nortavex.application.MandamentosIgrejaActivity;
import br.com.nortavex.application.OracoesActivity;
import br.com.nortavex.application.SacramentosActivity;
import br.com.nortavex.application.TwittersActivity;
import br.com.nortavex.application.VaticanNewsActivity;
import br.com.nortavex.application.ViaCrusisActivity;
import br.com.nortavex.application.bliblia.BibliaActivity;
import br.com.nortavex.application.confession.ExameConscienciaActivity;
import br.com.nortavex.application.terco.TercoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * Screens opened by grid positions 0 to 12, in order; LABELS has two more entries than this
	 * array.
	 */
	private static final Class<?>[] TARGETS = { BibliaActivity.class, LeituraDiariaActivity.class,
			OracoesActivity.class, TercoActivity.class, ExameConscienciaActivity.class, TwittersActivity.class,
			VaticanNewsActivity.class, ViaCrusisActivity.class, DezMandamentosActivity.class,
			MandamentosIgrejaActivity.class, DonsEspirtoSantoActivity.class, SacramentosActivity.class,
			ConfigActivity.class };

	/**
	 * Grid labels under the default English resources; the last two are the rating entry and the
	 * exit entry.
	 */
	private static final String[] LABELS = { "Holy Bible", "Daily Reading", "Prayers", "Rosary",
			"Examination of Conscience", "Pope's Tweets", "Vatican News", "Via Crucis", "Ten Commandments",
			"Commandments of the Church", "Gifts of the Holy Spirit", "Sacraments", "Settings", "Rate this app",
			"Exit" };

	@Test
	public void gridShowsOptionsInOrderAndOpensTheirScreens() {
		MainOpcoesActivity activity = Robolectric.buildActivity(MainOpcoesActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewMain);
		assertEquals(LABELS.length, grid.getAdapter().getCount());
		assertEquals("v. 1.0", ((TextView) activity.findViewById(R.id.txtVersao)).getText().toString());
		for (int i = 0; i < LABELS.length; i++) {
			TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.opcaoMain_nomeOpcao);
			assertEquals(LABELS[i], label.getText().toString());
			// Every label is enabled except the last one, Exit.
			assertEquals(i != LABELS.length - 1, label.isEnabled());
		}
		for (int i = 0; i < TARGETS.length; i++) {
			// Position and id both equal the index, and each click must start exactly the matching
			// target.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(TARGETS[i].getName(), started.getComponent().getClassName());
		}
		// Position 13 starts a view intent on the app's store page instead of an activity of the
		// app.
		grid.performItemClick(null, 13, 13);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=br.com.nortavex&feature", rate.getDataString());

		assertFalse(activity.isFinishing());
		// Position 14 starts nothing and finishes the menu.
		grid.performItemClick(null, 14, 14);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changelogShownPerVersionUntilOkPressed() {
		Robolectric.buildActivity(MainOpcoesActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(" - "));
		// Cancelling does not count as read, so the next start shows the dialog again.
		dialog.cancel();

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainOpcoesActivity.class).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the looper so that anything the OK button posted runs before the third start.
		ShadowLooper.idleMainLooper();

		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainOpcoesActivity.class).setup();
		// After OK, a new start shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
