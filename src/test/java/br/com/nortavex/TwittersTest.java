package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nortavex.application.TwittersActivity;
import br.com.nortavex.receiver.TwitterNotificationBroadcastReceiver;

import com.ralmerio.android.lib.service.CacheService;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwittersTest {

	private static final String IMAGE = "http://pbs.twimg.example/profile.png";

	@Test
	public void listsStatusesFromTheServerWithCachedProfilePictures() {
		TestSupport.startServer();
		TwittersActivity activity = Robolectric.buildActivity(TwittersActivity.class).setup().get();
		assertEquals("Pope's Tweets", ((TextView) activity.findViewById(R.id.textViewActionBar)).getText().toString());
		final ListView list = activity.getListView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals(1001L, adapter.getItemId(0));

		final View row = adapter.getView(0, null, list);
		assertEquals("@Pontifex", text(row, R.id.twitterProfileName));
		assertTrue(text(row, R.id.twitterText).startsWith("Advent is a time of waiting"));
		Date created = new Date(java.time.Instant.parse("2026-12-15T09:30:00Z").toEpochMilli());
		assertEquals("Created at: " + DateFormat.getDateTimeInstance().format(created),
				text(row, R.id.twitterCreatedDate));
		TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.twitterProfileImage)).getDrawable() != null);
		File cached = new CacheService(activity).getCacheFileForUrl(IMAGE);
		assertTrue(cached.length() > 0);

		// afterwards the picture comes from the cache folder, with no server
		TestSupport.stopServer();
		View again = adapter.getView(1, null, list);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) again.findViewById(R.id.twitterProfileImage)).getDrawable();
		assertEquals(48, picture.getBitmap().getWidth());
	}

	@Test
	public void serverDownShowsTheErrorAndAnEmptyList() {
		TestSupport.stopServer();
		TwittersActivity activity = Robolectric.buildActivity(TwittersActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertNull(activity.getListView().getAdapter());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBarOpcaoDetalhe).getVisibility());
	}

	@Test
	public void receiverPostsTheNewTweetsNotification() {
		Context context = RuntimeEnvironment.getApplication();
		context.sendBroadcast(new Intent(context, TwitterNotificationBroadcastReceiver.class));
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertNotNull(notification);
		assertEquals("New tweets from the Pope", shadowOf(notification).getContentTitle().toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TwittersActivity.class.getName(), opened.getComponent().getClassName());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
