package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the basket, checkout and payment tests: reaching an item's detail screen from home. */
public abstract class ShopTestSupport extends AppTestSupport {
	protected MainActivity home;

	/** The shop state lives in statics for the life of the process; each test starts with none. */
	@Before
	public void resetShop() {
		MainActivity.clearUserData();
		MainActivity.canAddToBasket = true;
		MainActivity.extraCost = 0;
		OrderPayActivity.hasOffer = false;
	}

	/** Opens the home screen and waits for its rows. */
	protected MainActivity home() {
		home = start(MainActivity.class);
		waitUntil(() -> !MainActivity.newFlashCards.isEmpty() && !MainActivity.shopProducts.isEmpty()
				&& !MainActivity.cities.isEmpty() && !MainActivity.subCities.isEmpty()
				&& (!MainActivity.isLoggedIn() || !MainActivity.profile.Name.isEmpty()));
		return home;
	}

	/** Logged in, these products in the basket, then "continue" to the buyer details form. */
	protected OrderProfileProductActivity productOrderForm(int... ids) {
		logIn("demo@example.com");
		home();
		OrderBasketActivity basket = basketWithProducts(ids);
		basket.findViewById(R.id.btnKeepOrder).performClick();
		return (OrderProfileProductActivity) follow(basket);
	}

	/** Adds these products from their detail screens (an id twice: two of it), then "continue buying". */
	protected OrderBasketActivity basketWithProducts(int... ids) {
		DetailBookActivity detail = null;
		for (int id : ids) {
			detail = openProduct(id);
			detail.findViewById(R.id.btnPlusBasket_P).performClick();
		}
		press(DialogInterface.BUTTON_POSITIVE);
		return (OrderBasketActivity) follow(detail);
	}

	/** Adds this paid flash card from its detail screen, then "continue buying". */
	protected OrderBasketActivity basketWithFlashcard(int id) {
		DetailBookActivity detail = openFlashcard(id);
		detail.findViewById(R.id.btnPlusBasket).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		return (OrderBasketActivity) follow(detail);
	}

	/** Taps the flash card with this id in the home screen's new row and waits for its full record. */
	protected DetailBookActivity openFlashcard(int id) {
		int pos = 0;
		while (MainActivity.newFlashCards.get(pos).ID != id) pos++;
		click(home.findViewById(R.id.ListViewNewProduct), pos);
		FLASHCARD listed = MainActivity.selectedFlashCard;
		DetailBookActivity detail = (DetailBookActivity) follow(home);
		waitUntil(() -> MainActivity.selectedFlashCard != listed);
		return detail;
	}

	/** Taps the product with this id in the home screen's shop row. */
	protected DetailBookActivity openProduct(int id) {
		int pos = 0;
		while (MainActivity.shopProducts.get(pos).ID != id) pos++;
		click(home.findViewById(R.id.ListViewShopProduct), pos);
		return (DetailBookActivity) follow(home);
	}

	protected static void click(View list, int position) {
		assertTrue(((AdapterView<?>) list).performItemClick(null, position, 0));
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Presses a button of the dialog shown last. */
	protected static void press(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The server's newest order, or null while it holds only the seed's RV100001. */
	protected JsonObject lastOrder() {
		JsonArray orders = server.table("orders");
		return orders.size() == 1 ? null : orders.get(orders.size() - 1).getAsJsonObject();
	}
}
