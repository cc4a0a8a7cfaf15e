/*
 * Handles Google Cloud Messaging callbacks. Registration and unregistration IDs are forwarded to
 * GcmHelper. Each incoming message's extras are turned into a system notification that opens
 * NotificationView with those same extras. Deleted-message notices are only logged, onError does
 * nothing, and recoverable errors defer to the base class.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * The base class is given the sender ID that registration is made for.
	 */
	public GCMIntentService()   { super("YOUR_GCM_SENDER_ID"); 	}



	@Override
	protected void onRegistered(Context context, String registrationId)   {
		GcmHelper.register(context, "", "", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)  {
		GcmHelper.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(GCMIntentService.class.getSimpleName(), "Received message");
		// Bundle.getString returns null for any key the message payload lacks, so each of these
		// values may be null.
		String id = intent.getExtras().getString("id");
		String title = intent.getExtras().getString("title");
		String subtitle = intent.getExtras().getString("subtitle");
		String text = intent.getExtras().getString("text");
		String image = intent.getExtras().getString("image");
		String link = intent.getExtras().getString("link");
		String type = intent.getExtras().getString("type");
		
		showNotification(context, id, title,subtitle,text,link,image,type);
	}

	@Override
	protected void onDeletedMessages(Context context, int total)   {
		Log.i(GCMIntentService.class.getSimpleName(),  "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId)   {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)   {
		return super.onRecoverableError(context, errorId);
	}


	@SuppressLint("NewApi") 
	private static void showNotification(Context context, String id, String title, String subtitle, String text, String link, String image,String type) {
		// id must be a decimal integer string, or parseInt throws NumberFormatException. It serves
		// as both the request code and the notification ID, so a message with an already-used id
		// replaces that notification.
		int notificationId = Integer.parseInt(id);		

		Intent notificationIntent = new Intent(context,NotificationView.class);

		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("subtitle", subtitle);
		notificationIntent.putExtra("text", text);
		notificationIntent.putExtra("link", link);
		notificationIntent.putExtra("image", image);
		notificationIntent.putExtra("type", type);
		notificationIntent.putExtra("id", id);

		// FLAG_CANCEL_CURRENT cancels any pending intent with the same request code and builds a
		// new one, so a tap delivers the newest extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Resources res = context.getResources();
		Notification.Builder builder = new Notification.Builder(context);

		// The title is also used as the ticker, and subtitle is the visible body; text reaches the
		// user only through NotificationView's extras.
		builder.setContentTitle(title)
		.setContentIntent(contentIntent)
		.setSmallIcon(R.drawable.ic_launcher)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true)
		.setTicker(title)
		.setContentText(subtitle);

		Notification n;
		// getNotification is used below Jelly Bean, and build() is used from that level on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			n = builder.getNotification();
		} else {
			n = builder.build();
		}

		// Auto-cancel is also set on the flags, and the default sound and vibration are added to
		// whatever the builder set.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		n.defaults |= Notification.DEFAULT_SOUND;
		n.defaults |= Notification.DEFAULT_VIBRATE;

		nm.notify(notificationId, n);
	}
}
