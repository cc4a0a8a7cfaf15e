/*
 * Drives DetailBookActivity's basket buttons and OrderBasketActivity under Robolectric. Results
 * are read from MainActivity's static basket lists, the header basket counter, toasts, dialogs and
 * the orders the server records. Each test logs in or stays logged out, then opens home and the
 * detail screen for a flash card or product by id. The base class empties the static lists before
 * each test, so counts start at zero.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding to the basket from the detail screen, a free flash card, the basket screen. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest extends ShopTestSupport {

	@Test
	public void paidFlashcardGoesIntoTheBasketOnceAndAnOwnedOneIsRefused() {
		logIn("demo@example.com");
		home();
		DetailBookActivity detail = openFlashcard(4);
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals(1, MainActivity.flashCardBasket.size());
		assertEquals(4, MainActivity.flashCardBasket.get(0).ID);
		// The header counter is updated both on the detail screen and on the home screen still
		// alive behind it.
		assertEquals("1", text(detail, R.id.txtHeaderShopping));
		assertEquals("1", text(home, R.id.txtHeaderShopping));

		// A second press on the same paid flash card keeps a single entry and only raises a toast.
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals(1, MainActivity.flashCardBasket.size());
		assertEquals(" این بسته در سبد خرید شما موجود است", lastToast());

		// flash card 1 is the seed user's: its buy button is hidden, and pressing it anyway is refused
		detail = openFlashcard(1);
		assertEquals(View.GONE, detail.findViewById(R.id.btnPlusBasket).getVisibility());
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals("قبلا این بسته خریداری شده است", lastToast());
		assertEquals(1, MainActivity.flashCardBasket.size());
	}

	@Test
	public void aBasketOfTheOtherKindIsEmptiedOnlyWhenTheUserAgrees() {
		logIn("demo@example.com");
		home();
		openProduct(2).findViewById(R.id.btnPlusBasket_P).performClick();
		DetailBookActivity detail = openFlashcard(4);

		// A flash card cannot join a basket that already holds a postal product, so the app asks
		// first; the negative button keeps the product and adds nothing.
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals("شما قبلا محصول پستی به سبد خرید اضافه کرده اید، محصولات قبلی از سبد پاک شود",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, MainActivity.productBasket.size());
		assertEquals(0, MainActivity.flashCardBasket.size());
		openProduct(2).findViewById(R.id.btnPlusBasket_P).performClick(); // the basket's own kind still goes in
		// Adding product 2 again raised its single row's _Count to 2 instead of adding a second
		// row.
		assertEquals(2, MainActivity.productBasket.get(0)._Count);

		detail = openFlashcard(4);

		detail.findViewById(R.id.btnPlusBasket).performClick();
		// Agreeing empties the product basket but does not add the flash card; the second press
		// below does that.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, MainActivity.productBasket.size());
		detail.findViewById(R.id.btnPlusBasket).performClick();
		assertEquals(1, MainActivity.flashCardBasket.size());
	}

	@Test
	public void notLoggedInNothingIsAdded() {
		home();
		openFlashcard(4).findViewById(R.id.btnPlusBasket).performClick();
		assertEquals("لطفا ابتدا وارد شوید", lastToast());
		assertEquals(0, MainActivity.flashCardBasket.size());
	}

	@Test
	public void freeFlashcardIsRecordedAndShownOwned() {
		logIn("demo@example.com");
		home();
		DetailBookActivity detail = openFlashcard(2);
		detail.findViewById(R.id.btnPlusBasket).performClick();
		// Flash card 2 is free, so the press records an order with the server at once instead of
		// filling the basket; the reply arrives on another thread, hence the wait for its toast.
		waitUntil(() -> "با موفقیت ثبت و تایید شد".equals(lastToast()));
		JsonObject order = lastOrder();
		assertEquals(1, order.get("Orderstatus").getAsInt());
		assertEquals(2, order.getAsJsonArray("Items").get(0).getAsJsonObject().get("Pid").getAsInt());
		assertEquals(View.GONE, detail.findViewById(R.id.btnPlusBasket).getVisibility());
	}

	@Test
	public void freeFlashcardWithoutAUserGivesTheError() {
		home();
		openFlashcard(2).findViewById(R.id.btnPlusBasket).performClick();
		waitUntil(() -> "با خطا مواجه شد".equals(lastToast()));
		// With no session the order request fails and no order is stored.
		assertEquals(null, lastOrder());
	}

	/** For products too, a repeat raises the row's count. */
	@Test
	public void basketShowsRowsAndTotalsAndRemovesARow() {
		logIn("demo@example.com");
		home();
		DetailBookActivity detail = openProduct(1);
		detail.findViewById(R.id.btnPlusBasket_P).performClick();
		detail.findViewById(R.id.btnPlusBasket_P).performClick();
		detail = openProduct(2);
		detail.findViewById(R.id.btnPlusBasket_P).performClick();
		// follow then builds the basket activity that the positive button started.
		press(DialogInterface.BUTTON_POSITIVE); // continue buying: the basket
		OrderBasketActivity basket = (OrderBasketActivity) follow(detail);

		ListView list = basket.findViewById(R.id.listViewOrderBasket);
		assertEquals(2, list.getChildCount());
		assertEquals("جعبه فلش کارت ۵۰۴ واژه", text(list.getChildAt(0), R.id.txtItemOrderTitle));
		// Row 0 is product 1, added twice: unit price 120000 and count 2, so the totals are 2 ×
		// 120000 + 35000 = 275000.
		assertEquals("120000 ریال   2 عدد", text(list.getChildAt(0), R.id.txtItemOrderPrice));
		assertEquals("275000", text(basket, R.id.txtShoppingPriceDes));
		assertEquals("275000", text(basket, R.id.txtShoppingPayDes));
		// Postage shows "-" for a product basket, while a flash-card basket below shows "0".
		assertEquals("-", text(basket, R.id.txtShoppingPostDes));

		list.getChildAt(0).findViewById(R.id.imgBtnDeletOrderBasket).performClick();
		// The list's rows are rebuilt only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getChildCount());
		assertEquals("دفترچه لغت", text(list.getChildAt(0), R.id.txtItemOrderTitle));
		// With product 1's row gone, 275000 − 240000 leaves product 2's 35000, and the header
		// counts one row.
		assertEquals("35000", text(basket, R.id.txtShoppingPayDes));
		assertEquals("1", text(basket, R.id.txtHeaderShopping));
	}

	@Test
	public void flashcardRowIsRemovedToo() {
		logIn("demo@example.com");
		home();
		OrderBasketActivity basket = basketWithFlashcard(4);
		ListView list = basket.findViewById(R.id.listViewOrderBasket);
		assertEquals("40000 ریال", text(list.getChildAt(0), R.id.txtItemOrderPrice));
		assertEquals("40000", text(basket, R.id.txtShoppingPayDes));
		assertEquals("0", text(basket, R.id.txtShoppingPostDes));
		list.getChildAt(0).findViewById(R.id.imgBtnDeletOrderBasket).performClick();
		assertEquals(0, MainActivity.flashCardBasket.size());
		assertEquals("0", text(basket, R.id.txtShoppingPayDes));
		assertEquals("0", text(basket, R.id.txtHeaderShopping));
	}
}
