/*
 * Walks the checkout screens: OrderBasketActivity, then OrderProfileActivity for flash cards or
 * OrderProfileProductActivity for products, then OrderConfirmActivity and OrderPayActivity. Empty
 * buyer fields stop the move forward. The details entered are written into MainActivity's static
 * profile and deliveryType. For products the confirm screen fetches a postage quote in an
 * AsyncTask, which one test pauses through ShadowPausedAsyncTask to show that the pay button waits
 * for it.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Buyer details and the confirm screen with its postage quote. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestSupport {

	@After
	public void realExecutor() {
		// Restores the default AsyncTask executor after the postage test swapped in a paused one,
		// so the tasks of later tests run again.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void flashcardBuyerDetailsLeadToConfirm() {
		logIn("demo@example.com");
		home();
		OrderBasketActivity basket = basketWithFlashcard(4);
		basket.findViewById(R.id.btnKeepOrder).performClick();
		OrderProfileActivity profile = (OrderProfileActivity) follow(basket);
		EditText name = profile.findViewById(R.id.edtTxtOrderName);
		assertEquals("مریم", name.getText().toString()); // from the server's profile

		name.setText("");
		profile.findViewById(R.id.btnShareTitle).performClick();
		assertEquals("موارد خالی را تکمیل کنید", lastToast());
		// An empty field keeps the buyer on the form: a toast appears and no next activity starts.
		assertNull(shadowOf(profile).getNextStartedActivity());

		name.setText("سارا");
		profile.findViewById(R.id.btnShareTitle).performClick();
		OrderConfirmActivity confirm = (OrderConfirmActivity) follow(profile);
		assertEquals("سارا", text(confirm, R.id.tvProfileName));
		assertEquals("40000", text(confirm, R.id.txtShoppingPayDes));
		assertEquals(View.GONE, confirm.findViewById(R.id.layout_post).getVisibility());
		confirm.findViewById(R.id.btnStartPay).performClick(); // no postage for flash cards
		assertTrue(follow(confirm) instanceof OrderPayActivity);
	}

	@Test
	public void productBuyerDetailsTakeCityThenSubCity() {
		OrderProfileProductActivity profile = productOrderForm(1);
		Spinner city = profile.findViewById(R.id.spinnerOrderCity), subCity = profile.findViewById(R.id.spinnerOrdersubCity);
		assertEquals(3, subCity.getCount()); // the profile's city, Tehran
		city.setSelection(1);
		// Spinner selection callbacks are posted to the main looper, and idling lets the city
		// listener refill the sub-city spinner.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, subCity.getCount());
		subCity.setSelection(1);
		((Spinner) profile.findViewById(R.id.spinnerOrderDelivery)).setSelection(1);

		EditText postcode = profile.findViewById(R.id.edtTxtOrderPostcode);
		postcode.setText("");
		profile.findViewById(R.id.btnShareTitle).performClick();
		assertEquals("موارد خالی را تکمیل کنید", lastToast());
		assertNull(shadowOf(profile).getNextStartedActivity());

		postcode.setText("8135712345");
		profile.findViewById(R.id.btnShareTitle).performClick();
		assertTrue(follow(profile) instanceof OrderConfirmActivity);
		// Spinner rows map to ids: city row 1 gives Cityid 2, sub-city row 1 gives 5, and delivery
		// row 1 gives deliveryType 2.
		assertEquals(2, MainActivity.profile.Cityid);
		assertEquals(5, MainActivity.profile.Subcityid); // Kashan
		assertEquals(2, MainActivity.deliveryType);
		assertEquals("8135712345", MainActivity.profile.Postcode);
	}

	@Test
	public void aCityWithoutSubCitiesGoesOnWithNone() {
		OrderProfileProductActivity profile = productOrderForm(1);
		// Removing this city's entries from the static sub-city list makes its spinner come up
		// empty.
		MainActivity.subCities.removeIf(s -> s.Cityid == 3); // Shiraz, listed without sub-cities
		((Spinner) profile.findViewById(R.id.spinnerOrderCity)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((Spinner) profile.findViewById(R.id.spinnerOrdersubCity)).getCount());
		profile.findViewById(R.id.btnShareTitle).performClick();
		assertTrue(follow(profile) instanceof OrderConfirmActivity);
		assertEquals(3, MainActivity.profile.Cityid);
		// With no sub-city chosen, the profile keeps Subcityid 0 and the form still proceeds.
		assertEquals(0, MainActivity.profile.Subcityid);
	}

	@Test
	public void anEmptyBasketOrNoNetworkGoesNoFurther() {
		logIn("demo@example.com");
		home().findViewById(R.id.imgBtnToolbarCard).performClick();
		OrderBasketActivity basket = (OrderBasketActivity) follow(home);
		basket.findViewById(R.id.btnKeepOrder).performClick();
		assertEquals("سبد خرید خالی است", lastToast());
		assertNull(shadowOf(basket).getNextStartedActivity());

		basket = basketWithProducts(2);
		// Even a non-empty basket is held back while offline.
		offline();
		basket.findViewById(R.id.btnKeepOrder).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(basket).getNextStartedActivity());
	}

	@Test
	public void postageQuoteJoinsTheTotalAndPayWaitsForIt() {
		OrderProfileProductActivity profile = productOrderForm(1, 1, 2);
		((Spinner) profile.findViewById(R.id.spinnerOrderDelivery)).setSelection(1); // registered post
		profile.findViewById(R.id.btnShareTitle).performClick();

		PausedExecutorService quote = new PausedExecutorService();
		// The paused executor is installed before follow creates the confirm screen, so its
		// postage task is queued rather than run.
		ShadowPausedAsyncTask.overrideExecutor(quote);
		OrderConfirmActivity confirm = (OrderConfirmActivity) follow(profile);
		// While the quote is pending, postage shows "-" and pay is refused with a toast.
		assertEquals("-", text(confirm, R.id.txtShoppingPostDes));
		confirm.findViewById(R.id.btnStartPay).performClick();
		assertEquals("در حال محاسبه هزینه پستی لطفا چند لحظه منتظر بمانید", lastToast());
		assertNull(shadowOf(confirm).getNextStartedActivity());

		quote.runAll();
		// runAll runs the task's background work, and idling the main looper then delivers its
		// result to the screen.
		shadowOf(Looper.getMainLooper()).idle();
		// registered post: 15000 and 3000 for each further item; 2 x 120000 + 35000 for the items
		assertEquals("21000", text(confirm, R.id.txtShoppingPostDes));
		assertEquals("275000", text(confirm, R.id.txtShoppingPriceDes));
		assertEquals("296000", text(confirm, R.id.txtShoppingPayDes));
		confirm.findViewById(R.id.btnStartPay).performClick();
		OrderPayActivity pay = (OrderPayActivity) follow(confirm);
		assertEquals("296000 ریال", text(pay, R.id.txtPayShopPriceDes));
	}
}
