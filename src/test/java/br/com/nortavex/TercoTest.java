/*
 * Robolectric tests of the rosary screen: the offering dialog that picks a mystery set, tapping
 * beads, turning the Hail Mary wheel with drag gestures, the mystery picture dialog and the
 * vibration setting. Each test calls pray() first. It builds the activity, checks the set
 * preselected for today, confirms the chosen set and loads that set's mystery names into
 * mysteries, which later assertions index by decade. The wheel is moved only through turn(), which
 * sends raw touch events.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.nortavex.application.terco.TercoActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TercoTest {

	/** Mystery set of each day, Sunday first. */
	private static final int[] DAY_SET = { 3, 0, 2, 3, 1, 2, 0 };

	private TercoActivity activity;
	/**
	 * Mystery names of the chosen set, one per decade; index 4 is the fifth decade.
	 */
	private String[] mysteries;

	/**
	 * Example: on a Monday DAY_OF_WEEK is 2, so DAY_SET[1] = 0 must be preselected. set indexes
	 * misterios_gozoso, misterios_luminosos, misterios_dolorosos and misterios_gloriosos, in that
	 * order.
	 */
	private void pray(int set) {
		activity = Robolectric.buildActivity(TercoActivity.class).setup().get();
		Dialog offering = ShadowDialog.getLatestDialog();
		Spinner sets = (Spinner) offering.findViewById(R.id.terco_comboMisterios);
		assertEquals(DAY_SET[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], sets.getSelectedItemPosition());
		sets.setSelection(set);
		offering.findViewById(R.id.tercoBtnDialogOk).performClick();
		mysteries = activity.getResources().getStringArray(new int[] { R.array.misterios_gozoso,
				R.array.misterios_luminosos, R.array.misterios_dolorosos, R.array.misterios_gloriosos }[set]);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String prayer() {
		return text(R.id.tercoConteudoOracao);
	}

	private String s(int id) {
		return activity.getString(id);
	}

	/** Drags the wheel by one item's height, steps times; negative steps turn it back. */
	private void turn(int steps) {
		View wheel = activity.findViewById(R.id.tercoContasAveMarias);
		// One item is taken as a third of the wheel's height, so each drag of that length moves
		// the wheel by exactly one step.
		float item = wheel.getHeight() / 3f;
		for (int i = 0; i < Math.abs(steps); i++) {
			long now = SystemClock.uptimeMillis();
			// Dragging upward, to a smaller y, advances; dragging downward goes back.
			float to = steps > 0 ? 100 - item : 100 + item;
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, to, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, to, 0));
		}
	}

	@Test
	public void beadsShowTheirPrayersAndScrollTheirRowToTheTop() {
		pray(0);
		// Before any bead, the header shows the first mystery with the ordinal suffix and no Hail
		// Mary count.
		assertEquals("1" + s(R.string.terco_misterioOrdinal) + ": " + mysteries[0], text(R.id.contaRezada));
		activity.findViewById(R.id.tercoCruxifixoToggleButton).performClick();
		assertEquals(s(R.string.oracao_credo), prayer());
		View ourFather = activity.findViewById(R.id.tercoPaiNosso1ToggleButton);
		ourFather.performClick();
		assertEquals(s(R.string.oracao_painosso), prayer());
		// Tapping a bead scrolls the bead list so that the bead's row sits at the top.
		assertEquals(((View) ourFather.getParent()).getTop(),
				((ScrollView) activity.findViewById(R.id.tercoContasScroll)).getScrollY());
		activity.findViewById(R.id.tercoAveMaria2ToggleButton).performClick();
		assertEquals(s(R.string.oracao_avemaria), prayer());
		activity.findViewById(R.id.tercoPaiNosso2ToggleButton).performClick();
		// The second Our Father bead shows four texts joined by blank lines: Glory Be, the
		// terco_jaculatoria text, the Our Father, and the contemplation line naming mysteries[0].
		assertEquals(s(R.string.oracao_gloriaPai) + "\n\n" + s(R.string.terco_jaculatoria) + "\n\n"
				+ s(R.string.oracao_painosso) + "\n\n" + s(R.string.terco_contemplacao) + " " + mysteries[0], prayer());
		activity.findViewById(R.id.tercoMedalhaToggleButton).performClick();
		assertEquals(s(R.string.terco_agradecimento) + "\n\n" + s(R.string.oracao_salveRainha), prayer());
	}

	@Test
	public void wheelCountsHailMarysAndDecadesAndStopsAtTheEnds() {
		pray(1);
		String ordinal = s(R.string.terco_misterioOrdinal);
		// Wheel positions: 0 is the start, 1 to 10 are the Hail Marys of decade 1, 11 starts
		// decade 2, and so on. Turning back from 0 stays at 0. Three steps reach "3 - 1", and
		// eight more reach 11, where the prayer starts with Glory Be and ends with mysteries[1].
		turn(-1);
		assertEquals("1" + ordinal + ": " + mysteries[0], text(R.id.contaRezada));
		turn(3);
		assertEquals("3 - 1" + ordinal + ": " + mysteries[0], text(R.id.contaRezada));
		assertEquals(s(R.string.oracao_avemaria), prayer());
		turn(8);
		assertEquals("2" + ordinal + ": " + mysteries[1], text(R.id.contaRezada));
		assertTrue(prayer().startsWith(s(R.string.oracao_gloriaPai)));
		assertTrue(prayer().endsWith(mysteries[1]));
		// Going back one step from 11 lands on the tenth Hail Mary of decade 1; ten more steps
		// return to 0, and the extra step is ignored.
		turn(-1);
		assertEquals("10 - 1" + ordinal + ": " + mysteries[0], text(R.id.contaRezada));
		turn(-10);
		turn(-1);
		assertEquals("1" + ordinal + ": " + mysteries[0], text(R.id.contaRezada));

		// 54 steps are four 11-step decades plus 10, which is the last Hail Mary of decade 5; one
		// more step changes nothing.
		turn(11 * 4 + 10);
		assertEquals("10 - 5" + ordinal + ": " + mysteries[4], text(R.id.contaRezada));
		turn(1);
		assertEquals("10 - 5" + ordinal + ": " + mysteries[4], text(R.id.contaRezada));
	}

	@Test
	public void mysteryTextOpensThePictureOfTheCurrentDecade() {
		pray(2);
		// Eleven steps open decade 2, so the dialog shows mysteries[1] with the picture doloroso2.
		turn(11);
		activity.findViewById(R.id.contaRezada).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(mysteries[1], ((TextView) dialog.findViewById(R.id.textViewMisterio)).getText().toString());
		ImageView picture = (ImageView) dialog.findViewById(R.id.imageViewDialogMisterio);
		assertEquals(R.drawable.doloroso2, shadowOf(picture.getDrawable()).getCreatedFromResId());
		dialog.findViewById(R.id.btnFecharDialogMisterio).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void stepsVibrateOnlyWhenSettingsAllowIt() {
		// The preference file and key the screen reads; with false, neither a bead tap nor a wheel
		// step may vibrate.
		RuntimeEnvironment.getApplication().getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE).edit()
				.putBoolean("vibrateOnRosary", false).commit();
		pray(3);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.findViewById(R.id.tercoCruxifixoToggleButton).performClick();
		turn(1);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		RuntimeEnvironment.getApplication().getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE).edit()
				.putBoolean("vibrateOnRosary", true).commit();
		pray(3);
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		activity.findViewById(R.id.tercoCruxifixoToggleButton).performClick();
		// With true, the crucifix tap alone vibrates for 100 ms.
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}
}
