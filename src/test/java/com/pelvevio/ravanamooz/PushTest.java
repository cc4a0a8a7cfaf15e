/*
 * Tests the app's GCM push handling and its start-up registration under Robolectric. A push is a
 * RECEIVE intent carrying id, title, subtitle, text, link, image and type extras. It goes to a
 * newly created GCMIntentService, and the test then polls the shadow NotificationManager until the
 * notification appears. Opening a notification replays the intent saved in its PendingIntent into
 * NotificationView. The registration tests start MainActivity and feed every service it starts
 * back through the same delivery path. They then compare the server's devices table with
 * GCMRegistrar's state. With no active network, no service is started.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message shown as a notification and read, and the device's registration at start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	/** The host's part: hands the intent to the app's GCMIntentService and waits until it is handled. */
	private static void deliver(Intent intent, java.util.function.BooleanSupplier handled) {
		// create() runs only the service's onCreate, so onStartCommand is called by hand to pass
		// the intent in, with start id 1.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
		service.onStartCommand(intent, 0, 1);
		// Handling may finish after onStartCommand returns, so the caller's condition is polled
		// rather than checked once.
		waitUntil(handled);
	}

	/**
	 * The id extra is also the notification id the tests read back with
	 * getNotification(Integer.parseInt(id)). Only id, link and image vary; title, subtitle and
	 * text are fixed for every push.
	 */
	private static Intent push(String id, String link, String image) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("id", id).putExtra("title", "کلاس جدید")
				.putExtra("subtitle", "از فردا").putExtra("text", "متن کامل پیام").putExtra("link", link)
				.putExtra("image", image).putExtra("type", "1");
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Opens the notification as the user does: its content intent. */
	private static NotificationView open(Notification n) {
		// The shadow gives back the intent wrapped by the content PendingIntent. setup() takes the
		// activity through create, start and resume, so its views are filled before they are read.
		Intent content = shadowOf(n.contentIntent).getSavedIntent();
		return Robolectric.buildActivity(NotificationView.class, content).setup().get();
	}

	private static String text(NotificationView view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void aPushShowsANotificationThatOpensTheMessageAndItsLink() {
		String image = server.baseUrl() + "/files/fc1.png";
		// The image is served by the test server, so the picture can load and its view is expected
		// to be visible.
		deliver(push("7", "http://www.company.example/news", image), () -> shadowOf(notifications()).size() == 1);
		Notification n = shadowOf(notifications()).getNotification(7);
		assertEquals("کلاس جدید", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("از فردا", n.extras.getString(Notification.EXTRA_TEXT));
		// The defaults must equal exactly sound plus vibrate; any extra default flag, such as
		// lights, fails this check.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		// Auto-cancel is required so that tapping the notification also removes it.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		NotificationView view = open(n);
		assertEquals("کلاس جدید", text(view, R.id.title));
		assertEquals("از فردا", text(view, R.id.subtitle));
		assertEquals("متن کامل پیام", text(view, R.id.text));
		assertEquals(View.VISIBLE, view.findViewById(R.id.img).getVisibility());
		// The link button must start an ACTION_VIEW activity for the pushed URL;
		// getNextStartedActivity takes the recorded intent off the shadow's queue.
		view.findViewById(R.id.btn_url).performClick();
		Intent link = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("http://www.company.example/news"), link.getData());
	}

	/** A push without a link ("" or "#") or image hides the link button and the picture. */
	@Test
	public void withoutLinkOrImageTheirViewsAreHidden() {
		// Both "" and "#" count as no link. Each run uses its own notification id (8 for "", 9 for
		// "#"), so the second wait cannot be satisfied by the first run's notification.
		for (String link : new String[] { "", "#" }) {
			String id = link.isEmpty() ? "8" : "9";
			deliver(push(id, link, ""), () -> shadowOf(notifications()).getNotification(Integer.parseInt(id)) != null);
			NotificationView view = open(shadowOf(notifications()).getNotification(Integer.parseInt(id)));
			assertEquals("متن کامل پیام", text(view, R.id.text));
			assertEquals(View.GONE, view.findViewById(R.id.btn_url).getVisibility());
			assertEquals(View.GONE, view.findViewById(R.id.img).getVisibility());
		}
	}

	@Test
	public void atStartTheDeviceIsRegisteredOnTheServer() {
		Application app = RuntimeEnvironment.getApplication();
		start(MainActivity.class);
		// The first service MainActivity starts must be the GCM registration request.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		// Every queued service is delivered in turn, starting with the registration, until the
		// shadow's queue returns null.
		for (; registration != null; registration = shadowOf(app).getNextStartedService())
			deliver(registration, () -> GCMRegistrar.isRegisteredOnServer(app));
		// The devices row may arrive after the registrar flag is set, so the test waits for it
		// separately.
		waitUntil(() -> server.table("devices").size() > 0);
		JsonArray devices = server.table("devices");
		assertEquals(1, devices.size());
		// The stored Regid must be the same id GCMRegistrar kept locally.
		assertEquals(GCMRegistrar.getRegistrationId(app), devices.get(0).getAsJsonObject().get("Regid").getAsString());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void offlineTheDeviceIsNotRegistered() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the active NetworkInfo to null is how the test simulates having no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(MainActivity.class);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
