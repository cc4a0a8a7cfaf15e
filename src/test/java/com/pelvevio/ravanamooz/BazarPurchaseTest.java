/*
 * Checks the app-store purchase path for flash card 3: its buy button opens BazarDialog and leaves
 * the basket empty. IabHelper.testSetPurchase decides what the store returns. Without a purchase
 * nothing is recorded; with one, the purchase token reaches the server's transactions and the card
 * becomes owned.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.billing.iab.util.IabHelper;
import com.app.billing.iab.util.Purchase;
import com.google.gson.JsonObject;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Flash card 3, which has an app-store id, is bought through BazarDialog, not the basket. */
@RunWith(RobolectricTestRunner.class)
public class BazarPurchaseTest extends ShopTestSupport {

	@After
	public void noPurchase() {
		IabHelper.testSetPurchase(null);
	}

	private BazarDialog openStore(DetailBookActivity detail) {
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals(0, MainActivity.flashCardBasket.size());
		return (BazarDialog) follow(detail);
	}

	@Test
	public void unpaidStoreGrantsNothing() {
		logIn("demo@example.com");
		home();
		BazarDialog store = openStore(openFlashcard(3));
		assertEquals("واژگان پایه عربی", text(store, R.id.txtBazarTitle));
		store.findViewById(R.id.btnBazarBuy).performClick();
		assertEquals("با خطا مواجه شد", lastToast());
		assertFalse(store.isFinishing());
		assertNull(lastOrder());
		assertFalse(MainActivity.orderFlashCard.Isorder);
	}

	@Test
	public void storePurchaseIsConsumedReportedAndOwned() {
		logIn("demo@example.com");
		home();
		DetailBookActivity detail = openFlashcard(3);
		FLASHCARD shown = MainActivity.selectedFlashCard;
		BazarDialog store = openStore(detail);
		// The third argument, the purchase token, is what the server stores as the transaction's
		// Refcode.
		IabHelper.testSetPurchase(new Purchase("ravanamooz_arabic_basic", "order-1", "token 1", ""));
		store.findViewById(R.id.btnBazarBuy).performClick();
		// Consuming and reporting the purchase finish on other threads, and the dialog finishing
		// marks the end of that work.
		waitUntil(store::isFinishing);

		JsonObject order = lastOrder();
		assertEquals(1, order.get("Orderstatus").getAsInt());
		assertEquals(3, order.getAsJsonArray("Items").get(0).getAsJsonObject().get("Pid").getAsInt());
		assertEquals("token 1", server.table("transactions").get(1).getAsJsonObject().get("Refcode").getAsString());
		assertEquals(View.GONE, detail.findViewById(R.id.btnPlusBasket).getVisibility());
		// The comparison is by identity: the reload puts a new FLASHCARD object into the static
		// field.
		waitUntil(() -> MainActivity.selectedFlashCard != shown); // the detail screen reloaded from the server
		assertTrue(MainActivity.selectedFlashCard.Isorder);
	}
}
