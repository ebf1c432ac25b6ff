/*
 * Posts a notification about new tweets whenever the broadcast arrives. Tapping the notification
 * opens TwittersActivity and dismisses it.
 */
package br.com.nortavex.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.nortavex.R;
import br.com.nortavex.application.TwittersActivity;

public class TwitterNotificationBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("NortaVex", "Notificando novos twitters");
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.setSmallIcon(R.drawable.pontifex);
	    mBuilder.setContentTitle(context.getString(R.string.twitterNovos));
	    // No delay, then 500 ms of vibration.
	    mBuilder.setVibrate(new long[] {0, 500});
	    Intent resultIntent = new Intent(context, TwittersActivity.class);
	   

	    // Uses request code 0 and flags 0, so an existing matching PendingIntent is reused as it
	    // is.
	    PendingIntent resultPendingIntent =
	        PendingIntent.getActivity(
	        context,
	        0,
	        resultIntent,
	        0
	       );
	    mBuilder.setContentIntent(resultPendingIntent);	
		Notification notification = mBuilder.build();
		
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Set on the built Notification after build, so a tap clears it from the shade.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// Id 0 is fixed, so each new notification replaces the previous one still showing instead
		// of stacking.
		notificationManager.notify(0, notification);
	}

}
