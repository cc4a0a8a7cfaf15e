/*
 * Launches the app from its splash screen against the test server and waits until the home
 * screen's banners, new flash cards and shop products have arrived. It then prints their titles
 * and prices with the basket count and saves a PNG of the drawn window. The splash activity must
 * be idled before follow can find the activity it starts.
 */
package com.pelvevio.ravanamooz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvevio.ravanamooz.baseclass.BANNER;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.PRODUCT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the replacement server and the app from its launcher under Robolectric.
 * Prints what the home screen shows and writes target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		// Advances the main looper's clock five seconds so the splash screen's delayed start of
		// the next activity has run before follow looks for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Activity home = follow(splash);
		// The three static lists are filled from separate server replies, so all must be non-empty
		// before any is read.
		waitUntil(() -> !MainActivity.banners.isEmpty() && !MainActivity.newFlashCards.isEmpty()
				&& !MainActivity.shopProducts.isEmpty());
		StringBuilder out = new StringBuilder("\n== Home screen (").append(server.baseUrl()).append(")\nBanners:\n");
		for (BANNER b : MainActivity.banners) out.append("  ").append(b.Title).append('\n');
		out.append("New flash cards:\n");
		for (FLASHCARD f : MainActivity.newFlashCards) out.append("  ").append(f.Title).append(" - ").append(f.Price).append('\n');
		out.append("Shop products:\n");
		for (PRODUCT p : MainActivity.shopProducts) out.append("  ").append(p.Title).append(" - ").append(p.Price).append('\n');
		out.append("Basket: ").append(((TextView) home.findViewById(R.id.txtHeaderShopping)).getText()).append('\n');

		View root = home.getWindow().getDecorView().getRootView();
		// Math.max keeps each side at least 1 pixel, since Bitmap.createBitmap rejects a zero
		// width or height, which a window not yet laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws.
		try (FileOutputStream png = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println(out.append("Screen: target/home.png\n"));
	}
}
