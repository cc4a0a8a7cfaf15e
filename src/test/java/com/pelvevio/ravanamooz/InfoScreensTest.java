/*
 * Checks the screens reached from the third group (index 2) of the navigation drawer: the help
 * pager, the contact form, the about page and the website links. drawerClick turns a group/child
 * pair into the flat position the ExpandableListView uses and clicks it. In these tests children 0
 * to 3 lead to contact, website, help and about. Saved contact messages are read back from the
 * test server's contacts table. Offline is simulated by clearing the active network, after which
 * each action must start nothing or show a toast.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help screens, the contact form, the about page and the website links, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends AppTestSupport {

	/**
	 * The packed position is converted to a flat index because performItemClick works on positions
	 * in the flattened list of group and child rows.
	 */
	private static void drawerClick(Activity a, int group, int child) {
		ExpandableListView drawer = a.findViewById(R.id.listview_drawer);
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		drawer.performItemClick(null, flat, 0);
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Gives the drawable resource id of dot i, for comparing with slider_hover (the current page)
	 * or slider.
	 */
	private static int drawable(ViewGroup dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void helpShowsSixteenPagesWithDotsFollowingThePage() {
		MainActivity home = start(MainActivity.class);
		drawerClick(home, 2, 2);
		Activity help = follow(home);
		ViewPager pager = help.findViewById(R.id.pager);
		ViewGroup dots = help.findViewById(R.id.galleryCount);
		// There is one dot per page: 16 each. Moving to page 5 moves the highlight off dot 0 onto
		// dot 5.
		assertEquals(16, pager.getAdapter().getCount());
		assertEquals(16, dots.getChildCount());
		assertEquals(R.drawable.slider_hover, drawable(dots, 0));
		pager.setCurrentItem(5);
		assertEquals(R.drawable.slider, drawable(dots, 0));
		assertEquals(R.drawable.slider_hover, drawable(dots, 5));
		// Opening the help screen itself records ishelpviewed = 1, which stops the first-run offer
		// on home.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(help).getInt("ishelpviewed", 0));
	}

	/**
	 * Fills name and email with fixed values and the title and text with the given ones, then
	 * presses send. The validation test reuses it for each refused case.
	 */
	private static void fill(Activity contact, String title, String text) {
		((EditText) contact.findViewById(R.id.edtTxtName)).setText("Ali Rezaei");
		((EditText) contact.findViewById(R.id.edTxtEmail)).setText("ali@example.com");
		((EditText) contact.findViewById(R.id.edTxtTitle)).setText(title);
		((EditText) contact.findViewById(R.id.edTxtText)).setText(text);
		contact.findViewById(R.id.btnContact).performClick();
	}

	@Test
	public void contactFormIsSavedOnTheServer() {
		MainActivity home = start(MainActivity.class);
		drawerClick(home, 2, 0);
		Activity contact = follow(home);
		// The text includes an ampersand and a newline, so the server row proves that both survive
		// the send unchanged.
		fill(contact, "پیشنهاد", "بسته های بیشتر & آزمون\nلطفا");
		waitUntil(() -> "با موفقیت ذخیره شد".equals(lastToast()));
		JsonArray saved = server.table("contacts");
		assertEquals(1, saved.size());
		JsonObject row = saved.get(0).getAsJsonObject();
		assertEquals("پیشنهاد", row.get("Title").getAsString());
		assertEquals("بسته های بیشتر & آزمون\nلطفا", row.get("Text").getAsString());
		assertEquals("Ali Rezaei", row.get("Name").getAsString());
		// After a successful save the title field is cleared.
		assertEquals("", ((EditText) contact.findViewById(R.id.edTxtTitle)).getText().toString());

		server.stop(); // a second send whose reply is lost is not reported as saved
		fill(contact, "پیشنهاد", "دوباره");
		waitUntil(() -> "با خطا مواجه شد".equals(lastToast()));
		// After the failure toast the typed text is kept, so the user can resend it.
		assertEquals("دوباره", ((EditText) contact.findViewById(R.id.edTxtText)).getText().toString());
	}

	@Test
	public void contactFormRefusesAnEmptyTitleOrTextAndNoNetwork() {
		ContactActivity contact = start(ContactActivity.class);
		fill(contact, "", "text");
		assertEquals("موارد عنوان یا متن خالی می باشد", lastToast());
		// Text made only of a space is refused as empty, like a blank title.
		fill(contact, "title", " ");
		assertEquals("موارد عنوان یا متن خالی می باشد", lastToast());
		goOffline();
		fill(contact, "title", "text");
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		// None of the three refused sends reached the server.
		assertEquals(0, server.table("contacts").size());
	}

	@Test
	public void aboutPageLoadsFromTheSiteOnlyOnline() {
		MainActivity home = start(MainActivity.class);
		drawerClick(home, 2, 3);
		Activity about = follow(home);
		WebView page = about.findViewById(R.id.webViewContent);
		// The about page is a WebView loading baseUrl plus the content path, and baseUrl points at
		// the local test server's port.
		assertEquals(MainActivity.baseUrl + "/Home/ContentText?pagekey=about", shadowOf(page).getLastLoadedUrl());
		assertEquals("http://127.0.0.1:" + server.port(), MainActivity.baseUrl);

		goOffline();
		drawerClick(home, 2, 3);
		// Offline, the same drawer item starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void websiteLinksOpenTheBrowserOnlyOnline() {
		MainActivity home = start(MainActivity.class);
		// Child 1 and the second link view each start a VIEW intent for a site address.
		drawerClick(home, 2, 1);
		Intent site = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.sample-site.example", site.getDataString());
		home.findViewById(R.id.tv_pelvevio).performClick();
		assertEquals("http://www.company.example", shadowOf(home).getNextStartedActivity().getDataString());

		goOffline();
		drawerClick(home, 2, 1);
		home.findViewById(R.id.tv_pelvevio).performClick();
		// One null check covers both offline clicks, because an intent from either one would still
		// be waiting in the queue.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
