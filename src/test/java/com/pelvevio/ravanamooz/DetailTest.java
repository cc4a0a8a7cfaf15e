/*
 * Opens items from the home screen's horizontal rows and checks the detail screen, both for flash
 * cards and for shop products. open starts MainActivity, waits until the static newFlashCards and
 * shopProducts lists have loaded, clicks a position in a row and follows to the detail screen.
 * similar reads MainActivity.flashCardMode to choose which static list on DetailBookActivity holds
 * the similar ids. Other tests inspect the chooser intent, the latest alert dialog, toasts or
 * server rows. The rating tests go from the detail screen to the package's cards screen and touch
 * its rating bar.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The detail screen of a flash card and of a product, similar items, share, rate, download. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTestSupport {

	/** From the home screen, the item at the given place of the given row. */
	private DetailBookActivity open(int row, int position) {
		MainActivity home = start(MainActivity.class);
		// Both lists must be non-empty before the click, since the rows show their items;
		// performItemClick with a null view needs only the position.
		waitUntil(() -> !MainActivity.newFlashCards.isEmpty() && !MainActivity.shopProducts.isEmpty());
		HorizontalListView list = home.findViewById(row);
		list.performItemClick(null, position, 0);
		return (DetailBookActivity) follow(home);
	}

	private static String text(DetailBookActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static List<Integer> similar(DetailBookActivity detail) {
		HorizontalListView list = detail.findViewById(R.id.ListViewSimilarProduct);
		// An adapter on the similar row means the similar items have arrived; the ids then come
		// from the list that matches the current mode.
		waitUntil(() -> list.getAdapter() != null);
		List<Integer> ids = new ArrayList<>();
		if (MainActivity.flashCardMode) DetailBookActivity.flashcards.forEach(f -> ids.add(f.ID));
		else DetailBookActivity.products.forEach(p -> ids.add(p.ID));
		return ids;
	}

	@Test
	public void flashCardDetailShowsTheItemAndItsSimilarOnes() {
		// the new row runs newest first: 4, 3, 2, 1
		DetailBookActivity detail = open(R.id.ListViewNewProduct, 3);
		assertEquals("۵۰۴ واژه ضروری انگلیسی", text(detail, R.id.item_title));
		assertEquals("زبان انگلیسی", text(detail, R.id.txt_pub));
		assertEquals("12 کارت", text(detail, R.id.item_cardcount));
		assertEquals("نویسنده: گروه آموزشی روان", text(detail, R.id.item_author));
		assertEquals("25000 ریال", text(detail, R.id.item_price));
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.item_rate)).getRating(), 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnPlusBasket).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.ll_product_main_button).getVisibility());
		// Package 1's similar items are 2 and 4, in that order.
		assertEquals(List.of(2, 4), similar(detail));
	}

	@Test
	public void boughtFlashCardHidesTheBuyButton() {
		logIn("demo@example.com");
		DetailBookActivity detail = open(R.id.ListViewNewProduct, 3);
		// For this user the selected flash card comes back marked as ordered, and that hides the
		// buy button.
		assertTrue(MainActivity.selectedFlashCard.Isorder);
		assertEquals(View.GONE, detail.findViewById(R.id.btnPlusBasket).getVisibility());
	}

	@Test
	public void productDetailShowsProductButtonsAndSimilarProducts() {
		DetailBookActivity detail = open(R.id.ListViewShopProduct, 0);
		assertEquals("جعبه فلش کارت ۵۰۴ واژه", text(detail, R.id.item_title));
		assertEquals("120000 ریال", text(detail, R.id.item_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_product_main_button).getVisibility());
		// In product mode the flash-card buttons and the author are hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_flashcard_main_button).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.item_author).getVisibility());
		assertEquals(List.of(2, 3), similar(detail));
	}

	@Test
	public void similarItemOpensInPlaceOfTheCurrentOne() {
		DetailBookActivity detail = open(R.id.ListViewNewProduct, 3);
		// Called only to wait until the similar row has loaded before it is clicked.
		similar(detail);
		((HorizontalListView) detail.findViewById(R.id.ListViewSimilarProduct)).performItemClick(null, 1, 0);
		// Position 1 of [2, 4] is package 4. The current screen finishes and a new detail screen
		// takes its place, and package 4's own similar list, [1, 2], leaves 4 out.
		assertTrue(detail.isFinishing());
		DetailBookActivity next = (DetailBookActivity) follow(detail);
		assertEquals("اصطلاحات رایج انگلیسی", text(next, R.id.item_title));
		assertEquals(List.of(1, 2), similar(next));

		detail = open(R.id.ListViewShopProduct, 0);
		similar(detail);
		((HorizontalListView) detail.findViewById(R.id.ListViewSimilarProduct)).performItemClick(null, 0, 0);
		next = (DetailBookActivity) follow(detail);
		assertEquals("دفترچه لغت", text(next, R.id.item_title));
		assertEquals(List.of(1, 3), similar(next));
	}

	@Test
	public void shareSendsTheItemsTextThroughAChooser() {
		DetailBookActivity detail = open(R.id.ListViewNewProduct, 3);
		detail.findViewById(R.id.btnSharing).performClick();
		String text = shared(detail);
		// Only the start of the shared text is checked: name, group, card count and price, each on
		// its own line.
		assertTrue(text, text.startsWith("نام فلش کارت: ۵۰۴ واژه ضروری انگلیسی\nگروه: زبان انگلیسی\nتعداد کارت: 12 کارت\nقیمت: 25000 ریال"));

		detail = open(R.id.ListViewShopProduct, 1);
		// Products use a separate share button.
		detail.findViewById(R.id.btnSharing_P).performClick();
		text = shared(detail);
		assertTrue(text, text.startsWith("نام محصول: دفترچه لغت\nقیمت: 35000 ریال\nتوضیحات: دفترچه جیبی"));
	}

	private static String shared(DetailBookActivity detail) {
		// The chooser wraps the ACTION_SEND intent, which is found under EXTRA_INTENT.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void downloadButtonOnlySaysDownloadIsNotEnabled() {
		DetailBookActivity detail = open(R.id.ListViewNewProduct, 3);
		detail.findViewById(R.id.btnDownload).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// OK only shows a toast, and cancel then dismisses the dialog.
		dialog.findViewById(R.id.btnOkDownload).performClick();
		assertEquals("امکان دانلود فعال نیست", lastToast());
		dialog.findViewById(R.id.btnCancelDownload).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Touches the package screen's rating bar at the given fifth of its width. */
	private static void touchRating(CardMainActivity card, int stars) {
		RatingBar bar = card.findViewById(R.id.item_rate);
		// Aims at the middle of the wanted star. With 3 stars on a 500-pixel bar, x = 500 × 2.5 /
		// 5 = 250.
		float x = bar.getWidth() * (stars - 0.5f) / 5;
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN is dispatched, and the tests below rely on it alone to set the
		// rating.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
	}

	private CardMainActivity packageScreen(int position) {
		// Position 2 of the newest-first row is package 2.
		DetailBookActivity detail = open(R.id.ListViewNewProduct, position);
		detail.findViewById(R.id.btnShowCard).performClick();
		return (CardMainActivity) follow(detail);
	}

	@Test
	public void ratingIsKeptByTheServerAndChangesTheAverage() {
		logIn("demo@example.com");
		CardMainActivity card = packageScreen(2);
		touchRating(card, 3);
		// The rating is sent asynchronously, so the test waits for the success toast.
		waitUntil(() -> "با موفقیت ارسال شد.".equals(lastToast()));
		// row returns the first match, so the first ratings row for package 2 must hold the score
		// just given.
		assertEquals(3, row("ratings", "Flashcardid", 2).get("Score").getAsInt());
		assertEquals(3.0, row("flashcards", "ID", 2).get("Rate").getAsDouble(), 0);
	}

	private JsonObject row(String table, String key, int value) {
		// Scans the whole table and compares the key as an int. It fails the test with the table,
		// key and value when no row matches.
		for (JsonElement e : server.table(table))
			if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
		throw new AssertionError("no " + table + " row with " + key + " " + value);
	}

	@Test
	public void ratingWhenLoggedOutOnlyAsksToLogIn() {
		CardMainActivity card = packageScreen(2);
		touchRating(card, 5);
		assertEquals("برای درج امتیاز باید وارد شوید", lastToast());
		// Idling the main looper lets any queued work run; the ratings table stays at its single
		// seeded row.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, server.table("ratings").size());
	}
}
