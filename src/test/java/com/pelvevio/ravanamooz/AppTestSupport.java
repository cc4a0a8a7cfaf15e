package com.pelvevio.ravanamooz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * Base of the app's tests: a fresh replacement server for each test, the app's static lists emptied
 * (they live for the life of the process), and waiting on the app's network replies.
 */
public abstract class AppTestSupport {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		for (Class<?> c : new Class<?>[] { MainActivity.class, CardMainActivity.class, LibraryActivity.class,
				ContentDownloader.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && Collection.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					Collection<?> value = (Collection<?>) f.get(null);
					if (value != null && !Modifier.isFinal(f.getModifiers())) value.clear();
				}
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: the app's requests answer on other threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs a user in as LoginActivity's reply does. */
	protected static void logIn(String email) {
		new baseclass.UserSession(RuntimeEnvironment.getApplication()).saveSession(email, email);
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The activity the given one started last, created and shown. */
	protected static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError("no activity started");
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
