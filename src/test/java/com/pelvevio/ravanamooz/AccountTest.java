/*
 * Robolectric tests that drive the account screens by clicks and check both the UI and the tables
 * of the test server held in the server field. A test opens a screen with start, turns a click
 * that launched another screen into that activity with follow, and uses waitUntil for replies that
 * come from Volley or from AsyncTasks, while lastToast reads the latest message. Helpers type into
 * fields, press dialog buttons and click drawer entries by group and child. settle waits on the
 * app's request queue so later steps don't race pending replies, and goOffline makes the screens'
 * network checks fail.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Set;

/** Log in, forgotten password, register, log out, the profile, the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/**
	 * The message shown when a local field check fails, before any request; the login and
	 * forgotten-password checks both use it.
	 */
	private static final String BAD_INPUT = "با خطا مواجه شد لطفا اطلاعات ورودی خود را بررسی کنید";

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String field(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/** The drawer's account entries as the drawer shows them. */
	private static String accountEntries(Activity a) {
		ExpandableListView drawer = a.findViewById(R.id.listview_drawer);
		StringBuilder s = new StringBuilder();
		// Group 1 holds the account entries, and each child's text ends in ';', so the logged-out
		// drawer reads as login then register.
		for (int c = 0; c < drawer.getExpandableListAdapter().getChildrenCount(1); c++)
			s.append(drawer.getExpandableListAdapter().getChild(1, c)).append(';');
		return s.toString();
	}

	private static void drawerClick(Activity a, int group, int child) {
		ExpandableListView drawer = a.findViewById(R.id.listview_drawer);
		// The child's packed position must be mapped to its flat row for performItemClick, and
		// that mapping only finds a row whose group is visible.
		int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		drawer.performItemClick(null, flat, 0);
	}

	/** A dialog button's listener runs through the dialog's handler. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the posted click, so code after press sees the listener's
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JsonObject user(String email) {
		// Scans the server's users table by Email; null when no row matches, which the register
		// tests use to show that no account was made.
		for (JsonElement e : server.table("users"))
			if (e.getAsJsonObject().get("Email").getAsString().equals(email)) return e.getAsJsonObject();
		return null;
	}

	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity checks report offline, so the
		// screens refuse before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private static LoginActivity loginScreen(MainActivity home) {
		home.findViewById(R.id.btnToolbarLogin).performClick();
		// The toolbar login button starts LoginActivity, and follow returns the launched screen.
		return (LoginActivity) follow(home);
	}

	private static void logInThrough(LoginActivity login, String email, String password) {
		type(login, R.id.edTxtEmail, email);
		type(login, R.id.edTxtPass, password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void logInSwitchesToolbarAndDrawerToLoggedIn() {
		MainActivity home = start(MainActivity.class);
		// While logged out, the drawer's account group lists login and register.
		assertEquals("ورود;ثبت نام;", accountEntries(home));
		LoginActivity login = loginScreen(home);
		logInThrough(login, "demo@example.com", "demo1234");
		// The reply comes asynchronously, and LoginResponseListener finishes the screen only on
		// success, so finishing marks a saved session.
		waitUntil(login::isFinishing);
		assertTrue(MainActivity.isLoggedIn());
		assertEquals("demo@example.com", MainActivity.getUserName());
		// The password must not appear in any request URI the server received.
		assertFalse(server.requestUris().toString().contains("demo1234"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnToolbarLogout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btnToolbarLogin).getVisibility());
		// updateToolbar and reloadDrawer have switched the toolbar buttons and the account entries
		// to profile and logout.
		assertEquals("پروفایل;خروج;", accountEntries(home));
		// A logged-in home then receives the viewed flash cards, which FlashCartResponseListener
		// puts in flashCartViewed and binds to the row.
		waitUntil(() -> !MainActivity.flashCartViewed.isEmpty());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ListViewFlashCartViewed).getVisibility());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefusedWithAMessage() {
		LoginActivity login = loginScreen(start(MainActivity.class));
		// An empty password is refused locally and at once, so no wait is needed.
		logInThrough(login, "demo@example.com", "");
		assertEquals(BAD_INPUT, lastToast());
		logInThrough(login, "demo@example.com", "wrong");
		// A wrong password reaches the server; the reply's message is shown and the screen stays
		// open.
		waitUntil(() -> "نام کاربری یا رمز عبور اشتباه است".equals(lastToast()));
		assertFalse(login.isFinishing());
		assertFalse(MainActivity.isLoggedIn());
	}

	@Test
	public void forgottenPasswordGetsANewOneFromTheServer() {
		LoginActivity login = loginScreen(start(MainActivity.class));
		// With an empty email field the check fails before any request.
		login.findViewById(R.id.btnForgot).performClick();
		assertEquals(BAD_INPUT, lastToast());
		type(login, R.id.edTxtEmail, "nobody@example.com");
		login.findViewById(R.id.btnForgot).performClick();
		// An unknown email gets the server's not-found message, shown by
		// PasswordResetResponseListener.
		waitUntil(() -> "کاربری با این ایمیل پیدا نشد".equals(lastToast()));
		type(login, R.id.edTxtEmail, "demo@example.com");
		login.findViewById(R.id.btnForgot).performClick();
		waitUntil(() -> "رمز عبور جدید برای شما فرستاده شد".equals(lastToast()));
		// The server has replaced the stored password, so the old one no longer matches.
		assertFalse("demo1234".equals(user("demo@example.com").get("Password").getAsString()));
	}

	private static void register(RegisterActivity screen, String email, String password, String repeat) {
		type(screen, R.id.edtTxtDisplayName, "Sara Karimi");
		type(screen, R.id.edTxtEmail, email);
		type(screen, R.id.edTxtPass, password);
		type(screen, R.id.edTxtRepeatPass, repeat);
		screen.findViewById(R.id.btnRegister).performClick();
	}

	@Test
	public void registerCreatesTheUserAndLogsIn() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnToolbarRegister).performClick();
		RegisterActivity screen = (RegisterActivity) follow(home);
		// The password contains a space, to check that it reaches the server unchanged.
		register(screen, "sara@example.com", "pass 123", "pass 123");
		// Waits for the result dialog and for RegisterActivity's static progress dialog to close,
		// so the request has fully finished.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !RegisterActivity.progressDialog.isShowing());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ثبت نام با موفقیت انجام شد", shadowOf(done).getMessage().toString());
		JsonObject sara = user("sara@example.com");
		assertEquals("pass 123", sara.get("Password").getAsString());
		assertEquals("Sara Karimi", sara.get("Name").getAsString());
		// The form is already cleared on success, before the dialog's button is pressed.
		assertEquals("", field(screen, R.id.edTxtEmail));
		// The positive button closes the register screen, and home then shows the new user as
		// logged in.
		press(done, DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals("sara@example.com", MainActivity.getUserName());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnToolbarLogout).getVisibility());
	}

	@Test
	public void registerRefusesEmptyFieldsBadEmailDifferentPasswordsAndNoNetwork() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.btnToolbarRegister).performClick();
		RegisterActivity screen = (RegisterActivity) follow(home);
		// Bad inputs are tried in turn: empty passwords, an email without '@', passwords that
		// differ (which clears both password fields), an email the server already has, and no
		// network.
		register(screen, "sara@example.com", "", "");
		assertEquals("موارد ایمیل یا رمز عبور یا تکرار رمز عبور خالی می باشد", lastToast());
		register(screen, "sara.example.com", "a", "a");
		assertEquals("قالب ایمیل برای نام کاربری صحیح نیست، لطفا ایمیل صحیح وارد کنید", lastToast());
		register(screen, "sara@example.com", "one", "two");
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("لطفا رمز عبور را دوباره وارد کنید.", shadowOf(again).getMessage().toString());
		assertEquals("", field(screen, R.id.edTxtPass));
		assertEquals("", field(screen, R.id.edTxtRepeatPass));
		// An email that is already registered passes the local checks, and the server's refusal
		// arrives in a dialog.
		register(screen, "demo@example.com", "other", "other");
		waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("این ایمیل قبلا ثبت شده است"));
		assertFalse(MainActivity.isLoggedIn());
		goOffline();
		register(screen, "sara@example.com", "one", "one");
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		// Offline, nothing reached the server, so no user row exists.
		assertNull(user("sara@example.com"));
	}

	@Test
	public void logOutClosesBothScreensAndClearsTheUsersData() {
		// logIn sets the session before home starts; the test waits for the profile and the viewed
		// flash cards so that logout has data to clear.
		logIn("demo@example.com");
		MainActivity home = start(MainActivity.class);
		waitUntil(() -> "demo@example.com".equals(MainActivity.profile.Email) && !MainActivity.flashCartViewed.isEmpty());
		home.findViewById(R.id.btnMainGroup).performClick();
		Activity groups = follow(home);
		groups.findViewById(R.id.btnToolbarLogout).performClick();
		// The negative button cancels the logout, so the session and the groups screen stay.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(MainActivity.isLoggedIn());
		assertFalse(groups.isFinishing());

		settle(); // the user's data the screens asked for has come
		groups.findViewById(R.id.btnToolbarLogout).performClick();
		// Confirming must close every open screen, not only the one where logout was pressed, and
		// clear the user data kept in MainActivity's static fields.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(MainActivity.isLoggedIn());
		assertTrue(groups.isFinishing());
		assertTrue(home.isFinishing());
		assertNull(MainActivity.profile.Email);
		assertTrue(MainActivity.flashCartViewed.isEmpty());
	}

	/** Waits until the app's request queue has delivered every reply. */
	private static void settle() {
		// Reflection reaches AppController's private requestQueue and Volley's internal
		// mCurrentRequests set; Volley removes a request from that set when the request finishes,
		// so an empty set means no reply is pending.
		try {
			Field queue = baseclass.AppController.class.getDeclaredField("requestQueue");
			queue.setAccessible(true);
			Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
			current.setAccessible(true);
			Set<?> pending = (Set<?>) current.get(queue.get(baseclass.AppController.getInstance()));
			// The set is read under its own lock, the same one Volley synchronizes on when it
			// changes the set.
			waitUntil(() -> { synchronized (pending) { return pending.isEmpty(); } });
		} catch (ReflectiveOperationException e) {
			// A renamed field makes the test fail instead of letting it pass unnoticed.
			throw new AssertionError(e);
		}
	}

	/** Logged in, from home's drawer to the profile screen. */
	private ProfileActivity profileScreen() {
		logIn("demo@example.com");
		MainActivity home = start(MainActivity.class);
		// Waiting for the loaded profile makes sure the user data is in before the drawer is used;
		// group 1, child 0 is then the profile entry.
		waitUntil(() -> "demo@example.com".equals(MainActivity.profile.Email));
		drawerClick(home, 1, 0);
		return (ProfileActivity) follow(home);
	}

	@Test
	public void profileEditIsSavedOnTheServer() {
		ProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnProfileInformation).performClick();
		ProfileInformationActivity edit = (ProfileInformationActivity) follow(profile);
		// The edit form is filled in from the server's profile row.
		assertEquals("مریم", field(edit, R.id.edtTxtProfileName));
		assertEquals("تهران، خیابان آزادی، پلاک ۱۲", field(edit, R.id.edtTxtProfileAddress));
		Spinner group = edit.findViewById(R.id.spinnerGroup);
		// The group spinner gets its adapter only after the group list reply has arrived.
		waitUntil(() -> group.getAdapter() != null);
		group.setSelection(1);
		type(edit, R.id.edtTxtProfileFamily, "رضایی");
		// The address contains '&', to check that it survives being put into the request.
		type(edit, R.id.edtTxtProfileAddress, "تهران، خیابان آزادی، پلاک ۱۲ & ۱۴");
		edit.findViewById(R.id.btnSaveChangeProfileInfo).performClick();
		waitUntil(() -> "ذخیره شد".equals(lastToast()));
		JsonObject saved = server.table("profiles").get(0).getAsJsonObject();
		assertEquals("رضایی", saved.get("Family").getAsString());
		assertEquals("تهران، خیابان آزادی، پلاک ۱۲ & ۱۴", saved.get("Address").getAsString());
		// With the server's group data, spinner position 1 is saved as Groupid 2.
		assertEquals(2, saved.get("Groupid").getAsInt());
	}

	@Test
	public void profileSavesWithoutTheGroupListAndALostReplyIsAFailure() throws Exception {
		ProfileActivity profile = profileScreen();
		settle();
		// With groups cleared and the server stopped, the group list request fails, so the spinner
		// never receives groups.
		MainActivity.groups.clear();
		server.stop();
		profile.findViewById(R.id.btnProfileInformation).performClick();
		ProfileInformationActivity edit = (ProfileInformationActivity) follow(profile);
		settle(); // the group list request has failed
		// A freshly started server brings the tables back; the save still succeeds and sends
		// Groupid 1 without the group list.
		server = stubserver.StandInServer.start();
		type(edit, R.id.edtTxtProfileFamily, "رضایی");
		edit.findViewById(R.id.btnSaveChangeProfileInfo).performClick();
		waitUntil(() -> "ذخیره شد".equals(lastToast()));
		JsonObject saved = server.table("profiles").get(0).getAsJsonObject();
		assertEquals("رضایی", saved.get("Family").getAsString());
		assertEquals(1, saved.get("Groupid").getAsInt());

		// With the server stopped again, ProfileSaveTask gets no reply, saveResult stays empty and
		// the failure message is shown.
		server.stop();
		edit.findViewById(R.id.btnSaveChangeProfileInfo).performClick();
		waitUntil(() -> "با خطا مواجه شد".equals(lastToast()));
	}

	@Test
	public void profileEditRefusesEmptyRequiredFieldsAndNoNetwork() {
		ProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnProfileInformation).performClick();
		ProfileInformationActivity edit = (ProfileInformationActivity) follow(profile);
		waitUntil(() -> ((Spinner) edit.findViewById(R.id.spinnerGroup)).getAdapter() != null);
		// A single space counts as empty for a required field and is refused before any request.
		type(edit, R.id.edtTxtProfileMobile, " ");
		edit.findViewById(R.id.btnSaveChangeProfileInfo).performClick();
		assertEquals("موارد  خالی می باشد", lastToast());
		goOffline();
		// The mobile field still holds the space, yet the offline message appears, so the network
		// check runs before the empty-field check.
		edit.findViewById(R.id.btnSaveChangeProfileInfo).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertEquals("09121234567", server.table("profiles").get(0).getAsJsonObject().get("Mobile").getAsString());
	}

	private static void changePassword(Activity screen, String old, String now, String repeat) {
		type(screen, R.id.edTxtOldPass, old);
		type(screen, R.id.edTxtNewPass, now);
		type(screen, R.id.edTxtRepeatNewPass, repeat);
		screen.findViewById(R.id.btnChangePassword).performClick();
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() {
		ProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnProfileChangepassword).performClick();
		Activity screen = follow(profile);
		// The current password is correct and the new ones match, so the server stores the new
		// password as typed, space included.
		changePassword(screen, "demo1234", "new pass", "new pass");
		waitUntil(() -> "با موفقیت تغییر یافت".equals(lastToast()));
		assertEquals("", field(screen, R.id.edTxtOldPass));
		assertEquals("new pass", user("demo@example.com").get("Password").getAsString());

		// A new LoginActivity logs in with the changed password, so the change reached the server.
		LoginActivity login = start(LoginActivity.class);
		logInThrough(login, "demo@example.com", "new pass");
		waitUntil(login::isFinishing);
	}

	@Test
	public void passwordChangeRefusesEmptyDifferentOrWrongPasswordsAndNoNetwork() {
		ProfileActivity profile = profileScreen();
		profile.findViewById(R.id.btnProfileChangepassword).performClick();
		Activity screen = follow(profile);
		changePassword(screen, "demo1234", "", "x");
		assertEquals("موارد رمز عبور فعلی یا رمز عبور جدید یا تکرار آن خالی می باشد", lastToast());
		changePassword(screen, "demo1234", "one", "two");
		assertEquals("لطفا رمز عبور را دوباره وارد کنید.", lastToast());
		assertEquals("", field(screen, R.id.edTxtNewPass));
		// The server refuses a wrong current password, and the stored password stays the same.
		changePassword(screen, "wrong", "one", "one");
		waitUntil(() -> "با خطا مواجه شد".equals(lastToast()));
		assertEquals("demo1234", user("demo@example.com").get("Password").getAsString());

		goOffline();
		// Offline, the profile screen refuses to open the password screen: it shows a message and
		// starts no activity.
		profile = start(ProfileActivity.class);
		profile.findViewById(R.id.btnProfileChangepassword).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
