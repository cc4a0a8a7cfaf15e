/*
 * Walks the order flow from the basket through buyer details and confirmation to OrderPayActivity.
 * It then checks discount codes, placing an order, the gateway intent, payment checks and the
 * transactions list. Orders are read back from the test server with lastOrder, and a payment is
 * simulated with server.markPaid. Server replies change prices, toasts and started activities only
 * after the click, so those are polled with waitUntil; nextStarted wraps this for started
 * activities.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A discount code, placing the order and opening the gateway, checking the payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ShopTestSupport {

	/** The pay screen for flash card 4 (40000), reached through basket, buyer details and confirm. */
	private OrderPayActivity payForFlashcard4() {
		// Logs in, adds flash card 4 to the basket, and presses through keep-order, buyer details
		// and start-pay, following each started screen.
		logIn("demo@example.com");
		home();
		OrderBasketActivity basket = basketWithFlashcard(4);
		basket.findViewById(R.id.btnKeepOrder).performClick();
		OrderProfileActivity profile = (OrderProfileActivity) follow(basket);
		profile.findViewById(R.id.btnShareTitle).performClick();
		OrderConfirmActivity confirm = (OrderConfirmActivity) follow(profile);
		confirm.findViewById(R.id.btnStartPay).performClick();
		return (OrderPayActivity) follow(confirm);
	}

	/**
	 * Types the code into the offer field and asks for the invoice, so a new price or a toast
	 * follows.
	 */
	private void showFactor(OrderPayActivity pay, String code) {
		((EditText) pay.findViewById(R.id.EditTextPayShopOffer)).setText(code);
		pay.findViewById(R.id.btnShowFactor).performClick();
	}

	/** The next activity the pay screen starts, once the server's reply has come. */
	private Intent nextStarted(OrderPayActivity pay) {
		// The one-slot array lets the lambda store the intent. getNextStartedActivity removes it
		// from the queue, so the intent fetched inside the condition is the one returned.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void discountCodesChangeTheShownPrice() {
		OrderPayActivity pay = payForFlashcard4();
		assertEquals("40000 ریال", text(pay, R.id.txtPayShopPriceDes));
		showFactor(pay, "RAVAN5000");
		// Without the discount checkbox ticked, even a valid code is refused with a toast.
		assertEquals("برای استفاده از تخفیف چک مربوط را فعال کنید", lastToast());

		pay.findViewById(R.id.payCheckBox).performClick();
		showFactor(pay, "");
		assertEquals("کد تخفیف را وارد کنید", lastToast());
		showFactor(pay, "NOSUCHCODE");
		waitUntil(() -> "کد تخفیف نا معتبر".equals(lastToast()));
		assertEquals("40000 ریال", text(pay, R.id.txtPayShopPriceDes));

		// The fixed code gives 40000 - 5000 = 35000. The percentage code then gives 40000 - 8000 =
		// 32000, taken from the base price and not from 35000.
		showFactor(pay, "RAVAN5000"); // 5000 off
		waitUntil(() -> text(pay, R.id.txtPayShopPriceDes).equals("35000 ریال"));
		showFactor(pay, "RAVAN20"); // 20 percent off
		waitUntil(() -> text(pay, R.id.txtPayShopPriceDes).equals("32000 ریال"));

		// Unticking restores 40000 and empties the code field.
		pay.findViewById(R.id.payCheckBox).performClick();
		assertEquals("40000 ریال", text(pay, R.id.txtPayShopPriceDes));
		assertEquals("", text(pay, R.id.EditTextPayShopOffer));
	}

	@Test
	public void placedOrderOpensTheGatewayAndPaymentIsCheckedUntilPaid() {
		OrderPayActivity pay = payForFlashcard4();
		// Placing the order opens the gateway at baseUrl/pay?ordercode=<code>. The order is saved
		// with status 0, amount 40000 and item 4, the flash card basket is emptied, and the header
		// counter shows "0".
		pay.findViewById(R.id.btnCheckorder).performClick();
		Intent gateway = nextStarted(pay);
		JsonObject order = lastOrder();
		String code = order.get("Ordercode").getAsString();
		assertEquals(Intent.ACTION_VIEW, gateway.getAction());
		assertEquals(server.baseUrl() + "/pay?ordercode=" + code, gateway.getDataString());
		assertEquals(0, order.get("Orderstatus").getAsInt());
		assertEquals(40000, order.get("Amount").getAsInt());
		assertEquals(4, order.getAsJsonArray("Items").get(0).getAsJsonObject().get("Pid").getAsInt());
		assertEquals("مریم", order.getAsJsonObject("Delivery").get("name").getAsString());
		assertEquals("با موفقیت ثبت شد. ", lastToast());
		assertEquals(0, MainActivity.flashCardBasket.size());
		assertEquals("0", text(pay, R.id.txtHeaderShopping));

		// not paid yet: the gateway page again
		pay.findViewById(R.id.btnShowOrder).performClick();
		assertEquals(gateway.getDataString(), nextStarted(pay).getDataString());
		assertFalse(pay.isFinishing());

		// After the server marks the code paid, a check shows the already-paid toast and finishes
		// the screen.
		assertTrue(server.markPaid(code));
		pay.findViewById(R.id.btnCheckorder).performClick();
		waitUntil(() -> "قبلا این پرداخت با موفقیت انجام شده".equals(lastToast()));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void productOrderCarriesTheOfferAndThePostage() {
		OrderProfileProductActivity profile = productOrderForm(1);
		((EditText) profile.findViewById(R.id.edtTxtOrderAddress)).setText("تهران، خیابان آزادی، پلاک ۱۲ & ۱۴");
		((EditText) profile.findViewById(R.id.edtTxtOrderDescription)).setText("واحد #3، زنگ در خراب است");
		profile.findViewById(R.id.btnShareTitle).performClick(); // express post, Tehran
		OrderConfirmActivity confirm = (OrderConfirmActivity) follow(profile);
		// The postage (25000) arrives from the server, so it is waited for. The total 145000 then
		// means items of 120000 plus that postage.
		waitUntil(() -> text(confirm, R.id.txtShoppingPostDes).equals("25000"));
		confirm.findViewById(R.id.btnStartPay).performClick();
		OrderPayActivity pay = (OrderPayActivity) follow(confirm);
		assertEquals("145000 ریال", text(pay, R.id.txtPayShopPriceDes));

		pay.findViewById(R.id.payCheckBox).performClick();
		showFactor(pay, "RAVAN20"); // 20 percent off the items, not the postage
		// 20% of 120000 is 24000, so 145000 - 24000 = 121000. The order stores Discount 24000, Fee
		// 25000 and _Price "121000".
		waitUntil(() -> text(pay, R.id.txtPayShopPriceDes).equals("121000 ریال"));
		pay.findViewById(R.id.btnShowOrder).performClick();
		nextStarted(pay);
		JsonObject order = lastOrder();
		assertEquals("RAVAN20", order.get("Offercode").getAsString());
		assertEquals(24000, order.get("Discount").getAsInt());
		assertEquals(25000, order.get("Fee").getAsInt());
		assertEquals("121000", order.get("_Price").getAsString());
		assertEquals("1", order.getAsJsonObject("Delivery").get("cityid").getAsString());
		assertEquals("2", order.getAsJsonObject("Delivery").get("gender").getAsString()); // the profile's Sex false
		// The address and the description keep their ampersand, hash sign and comma exactly as
		// typed.
		assertEquals("تهران، خیابان آزادی، پلاک ۱۲ & ۱۴", order.getAsJsonObject("Delivery").get("address").getAsString());
		assertEquals("واحد #3، زنگ در خراب است", order.get("Description").getAsString());
		// A placed product order empties the product basket.
		assertEquals(0, MainActivity.productBasket.size());
	}

	@Test
	public void noNetworkNoOrder() {
		OrderPayActivity pay = payForFlashcard4();
		offline();
		pay.findViewById(R.id.btnCheckorder).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		// Clearing toasts between the clicks means the second assert can only pass on a toast from
		// the show-order click.
		ShadowToast.reset();
		pay.findViewById(R.id.btnShowOrder).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Neither offline click placed an order on the server.
		assertNull(lastOrder());
	}

	/** ProfileActivity's transactions button, from the home screen. */
	private ListView transactions() {
		start(MainActivity.class);
		ProfileActivity profile = start(ProfileActivity.class);
		profile.findViewById(R.id.btnProfileTransaction).performClick();
		ProfileTransactionActivity list = (ProfileTransactionActivity) follow(profile);
		ListView rows = list.findViewById(R.id.listViewProfileTransaction);
		// Rows are read once the list has laid out at least one child.
		waitUntil(() -> rows.getChildCount() > 0);
		return rows;
	}

	@Test
	public void transactionsAreListed() {
		logIn("demo@example.com");
		ListView rows = transactions();
		assertEquals(1, rows.getChildCount());
		assertEquals("500001", text(rows.getChildAt(0), R.id.txtVwIdTransaction));
		assertEquals("25000", text(rows.getChildAt(0), R.id.txtVwPriceTransaction));
		assertEquals("موفق", text(rows.getChildAt(0), R.id.txtVwStateTransaction));
	}

	@Test
	public void noTransactionsShowsTheEmptyRow() {
		// A user with no transactions gets a single empty-state row.
		logIn("nobody@example.com");
		ListView rows = transactions();
		assertEquals(1, rows.getChildCount());
		assertEquals("موردی برای نمایش وجود ندارد", text(rows.getChildAt(0), R.id.txtTtile));
	}

	@Test
	public void transactionsNeedTheNetwork() {
		logIn("demo@example.com");
		start(MainActivity.class);
		ProfileActivity profile = start(ProfileActivity.class);
		// Offline is set after the screens open, so the transactions button itself must refuse.
		offline();
		profile.findViewById(R.id.btnProfileTransaction).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
