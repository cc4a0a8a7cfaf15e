package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher opens the home screen, which fills its rows from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	@Test
	public void splashOpensHomeWithTheServersItems() {
		SplashActivity splash = start(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(splash.isFinishing());
		Activity home = follow(splash);
		assertTrue(home instanceof MainActivity);

		waitUntil(() -> !MainActivity.banners.isEmpty() && !MainActivity.newFlashCards.isEmpty()
				&& !MainActivity.shopProducts.isEmpty());
		// only the banners meant for the app and not expired
		assertEquals(2, MainActivity.banners.size());
		assertEquals(2, MainActivity.bannerPager.getAdapter().getCount());
		assertEquals("0", ((TextView) home.findViewById(R.id.txtHeaderShopping)).getText().toString());
	}
}
