/*
 * Checks the Via Crucis screen under Robolectric: it stores a font size of 15 in the app's
 * preferences, starts ViaCrusisActivity, and checks the action bar title and that the pager holds
 * 14 pages starting at the first. It then moves the pager to each station in turn. For each one it
 * finds the shown page by its expected title and compares the meditation text, its size and its
 * picture with the resource arrays and PICTURES. The page helper is needed because the pager's
 * children are looked up by title, not by position.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.nortavex.application.ViaCrusisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViaCrucisTest {

	/**
	 * Entry i is the drawable expected on station i + 1's page, so the order must match the
	 * pager's.
	 */
	private static final int[] PICTURES = { R.drawable.estacao1, R.drawable.estacao2, R.drawable.estacao3,
			R.drawable.estacao4, R.drawable.estacao5, R.drawable.estacao6, R.drawable.estacao7, R.drawable.estacao8,
			R.drawable.estacao9, R.drawable.estacao10, R.drawable.estacao11, R.drawable.estacao12,
			R.drawable.estacao13, R.drawable.estacao14 };

	@Test
	public void swipesThroughTheFourteenStationsInOrder() {
		// Written before the activity is built so that setup already reads it; commit writes
		// synchronously, so the value is in place in time.
		RuntimeEnvironment.getApplication().getSharedPreferences("NortaVexPreference", Context.MODE_PRIVATE).edit()
				.putInt("fontsize", 15).commit();
		ViaCrusisActivity activity = Robolectric.buildActivity(ViaCrusisActivity.class).setup().get();
		assertEquals("Via Crucis", ((TextView) activity.findViewById(R.id.textViewActionBar)).getText().toString());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viaCrucisViewPager);
		assertEquals(14, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		String[] titles = activity.getResources().getStringArray(R.array.viacrucisTitulo);
		String[] meditations = activity.getResources().getStringArray(R.array.viacrucisEstacao);
		String ordinal = activity.getString(R.string.viacrucis_estacaoOrdinal);
		for (int station = 0; station < 14; station++) {
			pager.setCurrentItem(station);
			// Runs the pending main-thread work so the pager has laid out the page for the new
			// position before it is searched.
			ShadowLooper.idleMainLooper();
			// For station 0 the title searched is "1 " + ordinal + " - " + titles[0].
			View page = page(pager, (station + 1) + " " + ordinal + " - " + titles[station]);
			TextView meditation = (TextView) page.findViewById(R.id.vcEstacaoTextViewMeditacao);
			assertEquals(meditations[station], meditation.getText().toString());
			assertEquals(15f, meditation.getTextSize(), 0.01f);
			ImageView picture = (ImageView) page.findViewById(R.id.vcEstacaoImageView);
			// The shadow reports the resource id the drawable was created from, which is compared
			// with the expected picture.
			assertEquals(PICTURES[station], shadowOf(picture.getDrawable()).getCreatedFromResId());
		}
	}

	/** The pager's page whose title is the given one. */
	private static View page(ViewPager pager, String title) {
		// Only the pages the pager currently holds are children, and their child order need not
		// follow page position, so each child's title is checked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView titleView = (TextView) pager.getChildAt(i).findViewById(R.id.vcEstacaoTextViewTitulo);
			if (titleView.getText().toString().equals(title)) {
				return pager.getChildAt(i);
			}
		}
		// Fails the test when no held page carries the title.
		throw new AssertionError("no page titled " + title);
	}
}
