/*
 * Drives MainActivity under Robolectric and checks four things: its product rows, the banner pager
 * with its dot indicator, where clicks on rows and banners lead, and the first-run offer of the
 * help. Most tests go through home(), which starts the activity and then waits until the static
 * banners, newFlashCards and shopProducts lists on MainActivity are non-empty. Started activities
 * are read back with the shadow's getNextStartedActivity, which gives null when nothing was
 * started. The offline checks therefore assert null together with the last toast. goOffline clears
 * the active network on the application's connectivity shadow, so every later step in the same
 * test sees no network.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen's rows and what they open, and the first-run offer of the help. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

	/**
	 * Hands back the activity only after waitUntil has seen all three static lists filled, so
	 * callers can index newFlashCards and shopProducts directly.
	 */
	private MainActivity home() {
		MainActivity home = start(MainActivity.class);
		waitUntil(() -> !MainActivity.banners.isEmpty() && !MainActivity.newFlashCards.isEmpty()
				&& !MainActivity.shopProducts.isEmpty());
		return home;
	}

	/**
	 * Gives the resource id the image's drawable was built from, so a dot can be compared with
	 * R.drawable.slider_hover for the current page or R.drawable.slider for the others.
	 */
	private static int drawable(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Passes no view and an id of 0, so only the position reaches the row's item-click listener.
	 */
	private static void click(HorizontalListView row, int position) {
		row.performItemClick(null, position, 0);
	}

	@Test
	public void homeShowsRowsMyFlashCardsAndLoadsCities() {
		// Logging in first is what makes the bought-cards row, the user lists and the profile
		// load. The anonymous test below sees that row GONE.
		logIn("demo@example.com");
		MainActivity home = home();
		// These lists and the profile belong to the logged-in user and are filled separately from
		// the three rows home() waits for, so they get their own wait.
		waitUntil(() -> !MainActivity.flashCartViewed.isEmpty() && !MainActivity.cities.isEmpty()
				&& !MainActivity.subCities.isEmpty() && "demo@example.com".equals(MainActivity.profile.Email));

		assertEquals(4, ((HorizontalListView) home.findViewById(R.id.ListViewNewProduct)).getAdapter().getCount());
		assertEquals(3, ((HorizontalListView) home.findViewById(R.id.ListViewShopProduct)).getAdapter().getCount());
		HorizontalListView mine = home.findViewById(R.id.ListViewFlashCartViewed);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals(1, mine.getAdapter().getCount());
		assertEquals(1, MainActivity.flashCartViewed.get(0).ID);
		assertEquals(3, MainActivity.cities.size());
		assertEquals(7, MainActivity.subCities.size());
		// The basket counter in the header starts at zero.
		assertEquals("0", ((TextView) home.findViewById(R.id.txtHeaderShopping)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnToolbarLogout).getVisibility());

		// the dots follow the banner page
		android.view.ViewGroup dots = home.findViewById(R.id.galleryCount);
		// There is one dot per banner, and the first dot starts highlighted.
		assertEquals(2, dots.getChildCount());
		assertEquals(R.drawable.slider_hover, drawable((ImageView) dots.getChildAt(0)));
		// Moving the pager to page 1 moves the highlight: dot 0 falls back to slider and dot 1
		// becomes slider_hover.
		MainActivity.bannerPager.setCurrentItem(1);
		assertEquals(R.drawable.slider, drawable((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.slider_hover, drawable((ImageView) dots.getChildAt(1)));
	}

	@Test
	public void bannerWithALinkOpensItAndHashLinkDoesNothing() {
		MainActivity home = home();
		android.view.ViewGroup pager = MainActivity.bannerPager;
		int opened = 0;
		// Each banner image is clicked in turn. A banner whose click starts nothing gives null and
		// is skipped, so only a linked banner adds to opened.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.imageViewRV).performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			if (next == null) continue;
			opened++;
			assertEquals(Intent.ACTION_VIEW, next.getAction());
			assertEquals("http://www.company.example/offers", next.getDataString());
		}
		// Together with opened == 1, this shows that of the two banners exactly one opened a VIEW
		// intent and the other started nothing.
		assertEquals(2, pager.getChildCount());
		assertEquals(1, opened);
	}

	@Test
	public void rowItemsOpenTheirDetailAndShopRowNeedsNetwork() {
		MainActivity home = home();
		// Without logIn, the bought row stays hidden and the login button shows instead of logout.
		assertEquals(View.GONE, home.findViewById(R.id.ListViewFlashCartViewed).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnToolbarLogin).getVisibility());

		// A new-flash-card item sets flashCardMode and selectedFlashCard before DetailBookActivity
		// opens. A shop item clears the mode and sets selectedProduct instead.
		click(home.findViewById(R.id.ListViewNewProduct), 1);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailBookActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(MainActivity.flashCardMode);
		assertEquals(MainActivity.newFlashCards.get(1).ID, MainActivity.selectedFlashCard.ID);

		click(home.findViewById(R.id.ListViewShopProduct), 0);
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(DetailBookActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(MainActivity.flashCardMode);
		assertEquals(MainActivity.shopProducts.get(0).ID, MainActivity.selectedProduct.ID);

		// Offline, a shop click starts no activity and only shows the disconnection toast.
		goOffline();
		click(home.findViewById(R.id.ListViewShopProduct), 1);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("ارتباط اینترنتی قطع می باشد", lastToast());
	}

	@Test
	public void boughtFlashCardOpensItsPackageScreenOnlyOnline() {
		logIn("demo@example.com");
		MainActivity home = home();
		waitUntil(() -> !MainActivity.flashCartViewed.isEmpty());
		HorizontalListView mine = home.findViewById(R.id.ListViewFlashCartViewed);
		// A bought card opens CardMainActivity rather than the detail screen, and the selected
		// card carries Isorder set.
		click(mine, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(CardMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, MainActivity.selectedFlashCard.ID);
		assertTrue(MainActivity.selectedFlashCard.Isorder);

		goOffline();
		click(mine, 0);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("ارتباط اینترنتی قطع می باشد", lastToast());
	}

	@Test
	public void offlineStartOpensTheLibraryWithAMessage() {
		// Going offline before the start makes home redirect straight to LibraryActivity with an
		// offline-browsing toast.
		goOffline();
		MainActivity home = start(MainActivity.class);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LibraryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("دسترسی اینترنت وجود ندارد، نرم افزار به حالت مرور آفلاین می رود", lastToast());
	}

	@Test
	public void firstRunOffersTheHelpUntilDeclined() {
		MainActivity home = start(MainActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// OK closes the offer and starts HelpActivity. That activity is only recorded, never
		// created, so the preference stays unset and the next start shows the offer again.
		offer.findViewById(R.id.btnOkDownload).performClick();
		assertFalse(offer.isShowing());
		assertEquals(HelpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home = start(MainActivity.class);
		offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		// Cancel closes the offer without starting anything and stores ishelpviewed = 1.
		offer.findViewById(R.id.btnCancelDownload).performClick();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("ishelpviewed", 0));

		// Resetting the recorded dialog means the null below proves that the third start showed no
		// offer at all.
		ShadowAlertDialog.reset();
		start(MainActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is how each test here simulates having no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
