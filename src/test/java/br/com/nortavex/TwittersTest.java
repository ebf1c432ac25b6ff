/*
 * Robolectric tests of the tweet list, its profile-picture loading through CacheService, and the
 * alarm that raises a new-tweets notification. Statuses come from the local server that
 * TestSupport runs. Pictures load in the background, so the tests poll with waitFor for drawables,
 * cache file data or toasts. The second test runs its own socket server whose replies break off.
 * It checks that a reused row ends up with its latest status's picture and that a failed download
 * leaves no cache file.
 */
package br.com.nortavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.nortavex.application.MainOpcoesActivity;
import br.com.nortavex.application.TwittersActivity;
import br.com.nortavex.receiver.TwitterNotificationBroadcastReceiver;

import com.ralmerio.android.lib.service.CacheService;
import com.ralmerio.android.lib.twitter.TwitterAdapter;
import com.ralmerio.android.lib.twitter.TwitterStatus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TwittersTest {

	/**
	 * Picture URL of the served statuses; the first test finds its cached copy by this URL.
	 */
	private static final String IMAGE = "http://pbs.twimg.example/profile.png";

	@Test
	public void listsStatusesFromTheServerWithCachedProfilePictures() {
		TestSupport.startServer();
		TwittersActivity activity = Robolectric.buildActivity(TwittersActivity.class).setup().get();
		assertEquals("Pope's Tweets", ((TextView) activity.findViewById(R.id.textViewActionBar)).getText().toString());
		final ListView list = activity.getListView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// Three served statuses, and each row id is its status id.
		assertEquals(3, adapter.getCount());
		assertEquals(1001L, adapter.getItemId(0));

		final View row = adapter.getView(0, null, list);
		assertEquals("@Pontifex", text(row, R.id.twitterProfileName));
		assertTrue(text(row, R.id.twitterText).startsWith("Advent is a time of waiting"));
		Date created = new Date(java.time.Instant.parse("2026-12-15T09:30:00Z").toEpochMilli());
		// The date line uses the default locale's date-time format.
		assertEquals("Created at: " + DateFormat.getDateTimeInstance().format(created),
				text(row, R.id.twitterCreatedDate));
		TestSupport.waitFor(() -> ((ImageView) row.findViewById(R.id.twitterProfileImage)).getDrawable() != null);
		// each row fetched the picture and each fetch rewrites the file: wait for it to hold data
		File cached = new CacheService(activity).getCacheFileForUrl(IMAGE);
		TestSupport.waitFor(() -> cached.length() > 0);

		// afterwards the picture comes from the cache folder, with no server
		TestSupport.stopServer();
		View again = adapter.getView(1, null, list);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) again.findViewById(R.id.twitterProfileImage)).getDrawable();
		assertEquals(48, picture.getBitmap().getWidth());
	}

	@Test
	public void aRecycledRowKeepsItsOwnPictureAndACutOffPictureIsNotCached() throws Exception {
		TestSupport.startServer();
		Context context = RuntimeEnvironment.getApplication();
		CacheService cache = new CacheService(context);
		String cachedUrl = "http://pbs.twimg.example/cached.png";
		// Writes a 10x10 PNG at the cache path for cachedUrl, so that row needs no download.
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", cache.getCacheFileForUrl(cachedUrl));
		// a server whose answers stop partway
		final ServerSocket cutting = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					try (Socket s = cutting.accept()) {
						s.getInputStream().read(new byte[4096]);
						// A chunked reply with one 5-byte chunk and no final zero-length chunk;
						// closing the socket then cuts the body short.
						s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n"
								.getBytes(StandardCharsets.US_ASCII));
					}
				}
			} catch (IOException closed) {
			}
		}).start();
		// Port 0 let the system choose a free loopback port, so the URL is built from the socket's
		// actual port.
		String cutUrl = "http://" + cutting.getInetAddress().getHostAddress() + ":" + cutting.getLocalPort() + "/cut.png";
		TwitterAdapter adapter = new TwitterAdapter(context, Arrays.asList(status(IMAGE), status(cachedUrl), status(cutUrl)));
		ListView parent = new ListView(context);
		// The row built for position 0, IMAGE, is reused for position 1, cachedUrl. Whichever load
		// finishes last, the row must end up with the 10-pixel picture.
		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);
		// the downloads run one after the other, so the cut one's error comes last
		adapter.getView(2, null, parent);
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// Closing the socket makes accept throw, which ends the server thread.
		cutting.close();
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) row.findViewById(R.id.twitterProfileImage)).getDrawable();
		assertEquals(10, picture.getBitmap().getWidth());
		// The cut download leaves no file at its cache path.
		assertFalse(cache.getCacheFileForUrl(cutUrl).exists());
	}

	private static TwitterStatus status(String profileImageUrl) {
		// Every status has the same id and text; only the picture URL differs.
		return new TwitterStatus(1, "Pontifex", profileImageUrl, new Date(), "text");
	}

	@Test
	public void serverDownShowsTheErrorAndAnEmptyList() {
		// With the server down the connection is refused, which gives an error toast, no adapter
		// and a hidden progress bar.
		TestSupport.stopServer();
		TwittersActivity activity = Robolectric.buildActivity(TwittersActivity.class).setup().get();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("refused"));
		assertNull(activity.getListView().getAdapter());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBarOpcaoDetalhe).getVisibility());
	}

	@Test
	public void mainScreenSchedulesTheNewTweetsNotification() {
		Context context = RuntimeEnvironment.getApplication();
		// 180 minutes in milliseconds, which is 10,800,000.
		long interval = 180 * 60 * 1000L;
		long before = SystemClock.elapsedRealtime();
		Robolectric.buildActivity(MainOpcoesActivity.class).setup();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
		assertEquals(interval, alarm.getIntervalMs());
		// The first trigger falls one interval after the menu starts, measured on the
		// elapsed-realtime clock.
		assertTrue(alarm.getTriggerAtMs() >= before + interval);
		assertTrue(alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime() + interval);
		assertEquals(TwitterNotificationBroadcastReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// Firing the alarm delivers its broadcast, and idling the looper lets the receiver post
		// notification id 0.
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertNotNull(notification);
		assertEquals("New tweets from the Pope", shadowOf(notification).getContentTitle().toString());
		// The notification has auto-cancel set, and its content intent opens the tweet list.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TwittersActivity.class.getName(), opened.getComponent().getClassName());

		// a second start replaces the alarm instead of adding one
		Robolectric.buildActivity(MainOpcoesActivity.class).setup();
		assertEquals(1, alarms.getScheduledAlarms().size());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
