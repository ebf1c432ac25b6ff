/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, so it follows whatever the manifest declares. After setup it reads each label from views
 * the grid's adapter builds. It then lets the main looper run pending work before drawing the
 * decor view into a bitmap.
 */
package br.com.nortavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the start command (start.sh) runs it to play the host's part. It creates and shows
 * the manifest's launcher activity, prints the main grid's labels and saves the screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName throws if the manifest names a class that is not on the classpath, and
		// asSubclass throws ClassCastException for a class that is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getName());

		GridView grid = (GridView) activity.findViewById(R.id.gridViewMain);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Views are built straight from the adapter with no convertView, so labels are read
			// even for cells the grid has not laid out.
			View item = grid.getAdapter().getView(i, null, grid);
			System.out.println("  " + ((TextView) item.findViewById(R.id.opcaoMain_nomeOpcao)).getText());
		}

		// Runs queued main-thread work so the window has its final size and content; a zero width
		// or height would make createBitmap throw.
		ShadowLooper.idleMainLooper();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getPath());
	}
}
