package com.pelvevio.ravanamooz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvevio.ravanamooz.baseclass.CARD;
import com.pelvevio.ravanamooz.baseclass.CHAPTER;
import com.pelvevio.ravanamooz.baseclass.FLASHCARD;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.data.CardStore;
import com.pelvevio.ravanamooz.data.ChapterStore;
import com.pelvevio.ravanamooz.data.FlashcardDao;
import com.pelvevio.ravanamooz.data.ReviewDao;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** Shared steps of the library and study tests: a fresh SQLite copy, the screens on the user's path. */
abstract class StudySupport extends AppTestSupport {
	static final String DEMO = "demo@example.com";

	@Before
	public void freshDatabase() {
		new File(new FlashcardDao(app()).getDatabasePath()).delete();
		// the first-run tutorial offer is another test's (HomeTest)
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("ishelpviewed", 1).commit();
		MainActivity.uploadChecked = true; // the daily upload runs only where ReviewUploadTest asks for it
		CardMainActivity.userSetting = null;
		CardMainActivity.chapterId = 0;
		CardMainActivity.flashcardStatus = null;
		ReviewActivity.showingSample = false;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static android.net.NetworkInfo network;

	/** No active network, as ConnectionChecker sees it; online() gives it back. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void online() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	/** Rows of an SQLite table that match the condition. */
	static int rows(String table, String where) {
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				new FlashcardDao(app()).getDatabasePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
		try (android.database.Cursor c = db.rawQuery("select count(*) from [" + table + "] where " + where, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs the main looper until it and the app's background tasks have nothing left to do. */
	static void settle() {
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Today as the app writes review dates: y-M-d, not padded. */
	static String today(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, plusDays);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	/** The library, opened from the home screen's toolbar (offline, home opens it by itself). */
	static LibraryActivity library() {
		MainActivity home = start(MainActivity.class);
		if (MainActivity.networkStatus.isConnected()) home.findViewById(R.id.btnToolbarMyLibrary).performClick();
		return (LibraryActivity) follow(home);
	}

	/** The screen of the first package the user bought, opened from the library's bought list. */
	static CardMainActivity boughtPackage() {
		LibraryActivity library = library();
		waitUntil(() -> !LibraryActivity.purchasedFlashcards.isEmpty());
		((android.widget.AdapterView<?>) library.findViewById(R.id.ListViewBuyProduct)).performItemClick(null, 0, 0);
		return (CardMainActivity) follow(library);
	}

	/** A stored package's screen, opened from the library's row of downloaded packages. */
	static CardMainActivity storedPackage(LibraryActivity library, int row) {
		android.widget.AdapterView<?> list = library.findViewById(R.id.ListViewPlayProduct);
		list.getAdapter().getView(row, null, list).findViewById(R.id.btn_review).performClick();
		return (CardMainActivity) follow(library);
	}

	/** A package's screen for the package as the server describes it to the user (the detail screen's selection). */
	static CardMainActivity openFromServer(int id) {
		start(MainActivity.class);
		MainActivity.selectedFlashCard = serverList(FLASHCARD.class, "flashcard&id=" + id).get(0);
		MainActivity.flashCardMode = true;
		return start(CardMainActivity.class);
	}

	/** Stores a bought package in SQLite as a finished download leaves it, from the server's own answers. */
	static void storePackage(int id, boolean withReviews) {
		new FlashcardDao(app()).insertAll(serverList(FLASHCARD.class, "flashcard&id=" + id));
		new CardStore(app()).insertCards(serverList(CARD.class, "cardlistdownload&valid=1&id=" + id));
		new ChapterStore(app()).insertChapters(serverList(CHAPTER.class, "chapterlist&id=" + id));
		if (withReviews) new ReviewDao(app()).insertAll(serverList(REVIEW.class, "reviewlist&id=" + id));
	}

	static <T> List<T> serverList(Class<T> type, String query) {
		String url = app().getString(R.string.service_url) + "&username=" + DEMO + "&key=" + query;
		try (InputStream in = new URL(url).openStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8),
					TypeToken.getParameterized(List.class, type).getType());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static android.app.AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(latestDialog()).getMessage().toString();
	}

	/** A button of the latest dialog: its listener runs from the main looper. */
	static void press(int button) {
		latestDialog().getButton(button).performClick();
		idle(0);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	static void logOut() {
		new baseclass.UserSession(app()).logout();
	}

	static REVIEW review(int id, int card, String first, String last, float interval, int repetitions, String ef) {
		REVIEW r = new REVIEW();
		r.ID = id; r.Cardid = card; r.Flashcardid = 1; r._Datetime = first; r.Reviewdate = last;
		r.Reviewstatus = true; r.Status = true; r.Interval = interval; r.Repeatation = repetitions; r.Ef = ef;
		return r;
	}
}
