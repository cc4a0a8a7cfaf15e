/*
 * Tests CardMainActivity and ReviewActivity in two modes: online against the test server, and
 * offline from SQLite that storePackage fills from the server's own answers. The helpers read the
 * five counters, drive the settings dialog, answer cards (back first, then a grade), and confirm
 * the "nothing due" dialog to start a new review. Assertions read the statics MainActivity.cards
 * and CardMainActivity.flashcardStatus, which StudySupport resets before each test. Package 1 has
 * 12 cards, two of them with seeded reviews. Answer buttons choice2 to choice5 save codes 1, 2, 3
 * and 5; choice1 puts the card back at the end. The expected intervals follow SM-2, rounded to the
 * nearest day.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.baseclass.USERSETTING;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.UserSettingDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A package's screen, its settings, the review session, sample cards and reset. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest extends StudySupport {

	/** counters: all, new, review; today's list: new, due */
	static void assertCounts(CardMainActivity screen, String... counts) {
		// Comparing the five values as one list makes a failure show every counter at once.
		assertEquals(Arrays.asList(counts), Arrays.asList(text(screen, R.id.tv_all_card), text(screen, R.id.tv_new_card),
				text(screen, R.id.tv_review_card), text(screen, R.id.tv_current_all_card), text(screen, R.id.tv_current_red_card)));
	}

	/**
	 * Going offline first makes the home screen open the library by itself, and row 0 is the first
	 * stored package.
	 */
	static CardMainActivity offlinePackage() {
		offline();
		return storedPackage(library(), 0);
	}

	@Test
	public void onlineTheStatusAndTodaysCardsComeFromTheServer() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		// The card list loads from the server, so counts are read only once all 12 cards are in.
		waitUntil(() -> MainActivity.cards.size() == 12);
		// Worked: 12 cards, 10 never reviewed and 2 reviewed; today's list holds the 10 new cards
		// (under the default 20) and the 2 due ones.
		assertCounts(screen, "12", "10", "2", "10", "2");
		assertEquals("وضعیت امروز", text(screen, R.id.txtVwTitleCard));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_current_state).getVisibility());
		// Due cards come first, so index 0 is card 1, a review card.
		assertTrue(MainActivity.cards.get(0)._Isreview);
		assertEquals(1, MainActivity.cards.get(0).ID);

		// the state panel is for a bought package of a logged-in user
		assertEquals(View.GONE, openFromServer(4).findViewById(R.id.ll_current_state).getVisibility());
		// Logged out, even bought package 1 hides the panel.
		logOut();
		assertEquals(View.GONE, openFromServer(1).findViewById(R.id.ll_current_state).getVisibility());
	}

	@Test
	public void offlineTheStatusCountsSqliteAndTodaysReviewsByTheirStatus() {
		logIn(DEMO);
		storePackage(1, true);
		// Adds a row for card 3 first studied today, and a second row for card 1 from nine days
		// ago, so card 1 has two due rows.
		new ReviewDao(app()).insertAll(Arrays.asList(review(77, 3, today(0), today(0), 1, 1, "2.5"), review(78, 1, today(-9), today(-8), 1, 1, "2.5")));
		CardMainActivity screen = offlinePackage();
		// 3 cards reviewed; card 3 first studied today, so it is not listed again today; card 1, due by two rows, is listed once
		assertCounts(screen, "12", "9", "3", "9", "2");
		// With no stored setting, FL_Today_All is the default of 20; isTodayReview stays false
		// because today's list is not yet done.
		assertEquals(1, CardMainActivity.flashcardStatus.FL_Today_Green);
		assertEquals(0, CardMainActivity.flashcardStatus.FL_Today_Red);
		assertEquals(20, CardMainActivity.flashcardStatus.FL_Today_All);
		assertFalse(CardMainActivity.flashcardStatus.isTodayReview);
	}

	/** The settings dialog: count and chapter (spinner position, 0 = none), saved. */
	static AlertDialog saveSettings(CardMainActivity screen, String count, int chapterPosition) {
		click(screen, R.id.btnSettingReview);
		AlertDialog dialog = latestDialog();
		// The chapter spinner fills asynchronously, so the test waits until the wanted position
		// exists before selecting it.
		waitUntil(() -> ((Spinner) dialog.findViewById(R.id.spinnerChapter)).getCount() > chapterPosition);
		((Spinner) dialog.findViewById(R.id.spinnerChapter)).setSelection(chapterPosition);
		((EditText) dialog.findViewById(R.id.edFilterReviewCount)).setText(count);
		// The dialog is returned so callers can check whether saving closed it.
		dialog.findViewById(R.id.btnSave).performClick();
		return dialog;
	}

	@Test
	public void settingsAreStoredOnTheServerOrInSqlite() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		// Spinner position 2 is saved as Chapterid 2, because position 0 stands for no chapter.
		AlertDialog dialog = saveSettings(screen, "5", 2);
		assertFalse(dialog.isShowing());
		waitUntil(() -> "ثبت شد".equals(lastToast()));
		JsonObject saved = server.table("usersettings").get(0).getAsJsonObject();
		assertEquals("5", saved.get("Cardcount").getAsString());
		assertEquals(2, saved.get("Chapterid").getAsInt());
		assertEquals(1, saved.get("Flashcardid").getAsInt());

		// The same package is now stored in SQLite, and the rest of the test runs offline.
		storePackage(1, true);
		screen = offlinePackage();
		assertCounts(screen, "12", "10", "2", "10", "2"); // no setting stored offline: 20 cards, every chapter
		dialog = saveSettings(screen, "3", 3);
		assertFalse(dialog.isShowing());
		// Offline the setting is written to the SQLite usersetting table, with the count kept as
		// text.
		assertEquals(1, rows("usersetting", "flashcardid = 1 and cardcount = '3' and chapterid = 3"));
		assertCounts(screen, "12", "10", "2", "3", "2"); // 3 new cards of chapter 3 and the 2 due ones
		// Indexes 0 and 1 hold the two due cards, so index 2 is chapter 3's first new card, card
		// 9.
		assertEquals(9, MainActivity.cards.get(2).ID);

		// shown again with the stored values; a count that is no number means 20
		click(screen, R.id.btnSettingReview);
		assertEquals("3", ((TextView) latestDialog().findViewById(R.id.edFilterReviewCount)).getText().toString());
		// Four entries: "none" plus the package's three chapters.
		assertEquals(4, ((Spinner) latestDialog().findViewById(R.id.spinnerChapter)).getCount());
		assertEquals(3, ((Spinner) latestDialog().findViewById(R.id.spinnerChapter)).getSelectedItemPosition());
		latestDialog().dismiss();
		// "x" is stored as given and replaces the row, which stays one per package. Counted as 20,
		// it lets all 10 new cards into today's list.
		saveSettings(screen, "x", 0);
		assertEquals(1, rows("usersetting", "flashcardid = 1"));
		assertEquals(1, rows("usersetting", "cardcount = 'x' and chapterid = 0"));
		assertEquals("10", text(screen, R.id.tv_current_all_card));
	}

	@Test
	public void settingsRefuseAnEmptyCountAndWhenNotAllowed() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		// An empty count is refused with a toast and the dialog stays open.
		AlertDialog dialog = saveSettings(screen, "", 0);
		assertEquals("مقدار نمی تواند خالی باشد", lastToast());
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		offline();
		// Each refusal below shows only a toast; no new dialog opens, as the final latestDialog
		// check shows.
		click(screen, R.id.btnSettingReview);
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		online();
		logOut();
		click(screen, R.id.btnSettingReview);
		assertEquals("لطفا ابتدا وارد شوید", lastToast());
		logIn(DEMO);
		click(openFromServer(4), R.id.btnSettingReview);
		assertEquals("شما این بسته را خریداری نکرده اید", lastToast());
		assertEquals(dialog, latestDialog());
		// No refused save reached the server.
		assertEquals(0, server.table("usersettings").size());
	}

	static final String DONE = "تبریک، مرور امروز شما با موفقیت به اتمام رسید";

	/** Answers today's cards in order: the back is shown, then the answer button pressed. */
	static void answer(ReviewActivity review, int... choices) {
		// btnShowCard must come first so the back is shown before the grade button is pressed.
		for (int choice : choices) {
			click(review, R.id.btnShowCard);
			click(review, choice);
		}
	}

	@Test
	public void onlineStudySendsTheAnswersAndTheServerKeepsTheReviews() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		waitUntil(() -> MainActivity.cards.size() == 12);
		click(screen, R.id.btnStartReview);
		ReviewActivity review = (ReviewActivity) follow(screen);
		WebView page = review.findViewById(R.id.webViewCard);
		// Online, pages load from the server's content URL with the card id, the side and
		// where=review.
		assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=1&type=front&where=review&username=" + DEMO,
				shadowOf(page).getLastLoadedUrl());
		assertEquals("10", text(review, R.id.tv_all_card));
		assertEquals("2", text(review, R.id.tv_red_card));
		// card 1: 1 repetition, interval 3, ease 2.5: the buttons tell the next intervals
		assertEquals(Arrays.asList("خیلی سخت 1", "سخت 1", "خوب 7", "آسان 8"), Arrays.asList(text(review, R.id.layout_choice2_tv),
				text(review, R.id.layout_choice3_tv), text(review, R.id.layout_choice4_tv), text(review, R.id.layout_choice5_tv)));
		click(review, R.id.btnShowCard);
		assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=1&type=back&where=review&username=" + DEMO,
				shadowOf(page).getLastLoadedUrl());
		// Card 1 is graded good (code 3).
		click(review, R.id.layout_choice4);
		// Card 2 is very hard, card 3 easy, and card 4 "again".
		answer(review, R.id.layout_choice2, R.id.layout_choice5, R.id.layout_choice1);
		assertEquals(13, MainActivity.cards.size()); // "again" puts card 4 at the end
		// Cards 5 to 12 are each graded hard (code 2), leaving card 4 as the last entry.
		for (int i = 4; i < 12; i++) answer(review, R.id.layout_choice3);
		// Card 4's second pass, graded good.
		answer(review, R.id.layout_choice4);
		waitUntil(() -> latestDialog() != null && DONE.equals(message()));

		Map<Integer, JsonObject> saved = new HashMap<>();
		// Keyed by card id, so the size counts distinct cards.
		for (JsonElement e : server.reviews(DEMO)) saved.put(e.getAsJsonObject().get("Cardid").getAsInt(), e.getAsJsonObject());
		assertEquals(12, saved.size());
		// New cards get a first interval by grade: code 3 gives 3, code 5 gives 5, code 2 gives 1.
		// Card 4 keeps its last grade.
		int[][] expected = { { 1, 3, 7, 2 }, { 2, 1, 1, 2 }, { 3, 5, 5, 1 }, { 4, 3, 3, 1 }, { 12, 2, 1, 1 } }; // card, answer, interval, repetitions
		for (int[] x : expected) {
			JsonObject r = saved.get(x[0]);
			assertEquals(x[1], r.get("Reviewcode").getAsInt());
			assertEquals(x[2], r.get("Interval").getAsInt());
			assertEquals(x[3], r.get("Repeatation").getAsInt());
			assertEquals(today(0), r.get("Reviewdate").getAsString());
		}
		// Confirming the done dialog finishes the review and returns to CardMainActivity.
		press(BUTTON_POSITIVE);
		assertTrue(review.isFinishing());
		assertEquals(CardMainActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineStudyAppliesTheSm2RulesInSqlite() {
		logIn(DEMO);
		storePackage(1, true);
		ReviewDao dao = new ReviewDao(app());
		REVIEW first = dao.getByCardId(1), second = dao.getByCardId(2);
		// Reviewed 60 days ago with a 60-day interval, card 1 is due today.
		first.Interval = 60; first.Repeatation = 3; first.Reviewdate = today(-60); // due today, a long interval
		// A low ease on card 2 lets the very-hard grade reach the floor.
		second.Ef = "1.5";
		dao.updateReview(first);
		dao.updateReview(second);
		CardMainActivity screen = offlinePackage();
		click(screen, R.id.btnReview);
		ReviewActivity review = (ReviewActivity) follow(screen);
		WebView page = review.findViewById(R.id.webViewCard);
		// Offline the page is HTML data from SQLite, not a server URL.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>apple</p>"));
		// Worked: 60×2.36=141.6, rounded to 142; 60×2.6=156.
		assertEquals("خوب 142", text(review, R.id.layout_choice4_tv));
		assertEquals("آسان 156", text(review, R.id.layout_choice5_tv));
		click(review, R.id.btnShowCard);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>سیب</p>"));
		click(review, R.id.layout_choice5);
		click(review, R.id.btn_change_card); // card 2's example, then its front again
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>This book is interesting.</p>"));
		click(review, R.id.btn_change_card);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>book</p>"));
		// Card 2 very hard, card 3 good, card 4 again.
		answer(review, R.id.layout_choice2, R.id.layout_choice4, R.id.layout_choice1);
		for (int i = 4; i < 12; i++) answer(review, R.id.layout_choice3);
		// Card 4's second pass, graded easy.
		answer(review, R.id.layout_choice5);
		assertEquals(DONE, message());

		// ease +0.1 for "easy"; past 100 days the card leaves the reviews
		assertEquals(1, rows("review", "cardid = 1 and ef = '2.6' and interval = 156 and repeatation = 4 and reviewstatus = 0"));
		// "very hard": ease falls to its floor 1.3, interval 1
		assertEquals(1, rows("review", "cardid = 2 and ef = '1.3' and interval = 1 and repeatation = 2 and reviewstatus = 1"));
		// new cards: the first interval follows the answer
		String todays = "reviewdate = '" + today(0) + "' and datetime = '" + today(0) + "' and ef = '2.5' and repeatation = 1 and reviewstatus = 1";
		assertEquals(1, rows("review", "cardid = 3 and interval = 3 and reviewcode = 3 and " + todays));
		assertEquals(1, rows("review", "cardid = 4 and interval = 5 and reviewcode = 5 and " + todays));
		assertEquals(8, rows("review", "cardid > 4 and interval = 1 and reviewcode = 2 and " + todays));
		// One row per card: card 4's "again" pass did not add a second row.
		assertEquals(12, rows("review", "flashcardid = 1"));
	}

	@Test
	public void studyNeedsTheNetworkAndALoginAndCancelKeepsWhatWasSaved() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		waitUntil(() -> MainActivity.cards.size() == 12);
		offline();
		// Offline, starting an online review is refused and no activity opens; the check after
		// logging out confirms this.
		click(screen, R.id.btnStartReview);
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		online();
		logOut();
		click(screen, R.id.btnStartReview);
		assertEquals("لطفا ابتدا وارد شوید", lastToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		logIn(DEMO);
		click(screen, R.id.btnStartReview);
		ReviewActivity review = (ReviewActivity) follow(screen);
		answer(review, R.id.layout_choice4);
		// Card 1's good grade reached the server: interval 3 became 7.
		waitUntil(() -> server.reviews(DEMO).get(0).getAsJsonObject().get("Interval").getAsInt() == 7);
		// the server gone: the failed send of card 2 is reported
		server.stop();
		// Card 2's answer is sent to a stopped server and fails.
		answer(review, R.id.layout_choice4);
		waitUntil(() -> "با خطا مواجه شد".equals(lastToast()));
		click(review, R.id.btnCancelToolbar);
		assertEquals("انصراف از مرور", message());
		press(BUTTON_POSITIVE);
		assertTrue(review.isFinishing());
		assertEquals(2, server.reviews(DEMO).size());
		// The second server row still has yesterday's date, so card 2's failed answer changed
		// nothing, and cancelling did not undo card 1.
		assertEquals(today(-1), server.reviews(DEMO).get(1).getAsJsonObject().get("Reviewdate").getAsString());
	}

	static final String NOTHING_DUE = "مروری برای امروز تعریف نشده است یا مرور امروز خود را انجام داده اید";
	static final String TODAY_DONE = "شما مرور امروز خود را انجام داده اید";

	/**
	 * With nothing due, the button shows NOTHING_DUE; confirming it starts a new review beyond
	 * today's limit.
	 */
	static void newReview(CardMainActivity screen, int button) {
		click(screen, button);
		assertEquals(NOTHING_DUE, message());
		press(BUTTON_POSITIVE);
	}

	static USERSETTING setting(int flashcard, String count, int chapter) {
		// The setting's ID is set equal to the package id.
		USERSETTING s = new USERSETTING();
		s.ID = flashcard; s.Flashcardid = flashcard; s.Cardcount = count; s.Chapterid = chapter; s.Status = true;
		return s;
	}

	@Test
	public void aNewReviewGoesBeyondTodaysLimitOnlineAndOffline() {
		logIn(DEMO);
		// today's limit of one new card is used up (card 3)
		serverList(Object.class, "saveusersetting&cardcount=1&chapterid=0&flashcardid=1");
		serverList(Object.class, "savecardreviewlist&id=1&ids=3&choices=3");
		CardMainActivity screen = boughtPackage();
		waitUntil(() -> TODAY_DONE.equals(text(screen, R.id.txtVwTitleCard)));
		assertEquals(0, MainActivity.cards.size());
		newReview(screen, R.id.btnStartReview);
		// Worked: the new review lists 1 new card and the 2 due ones.
		waitUntil(() -> MainActivity.cards.size() == 3);
		assertEquals("1", text(screen, R.id.tv_current_all_card));
		assertEquals("2", text(screen, R.id.tv_current_red_card));

		storePackage(1, true); // with card 3 studied today
		// The same one-card limit stored offline.
		new UserSettingDao(app()).insertAll(new ArrayList<>(Arrays.asList(setting(1, "1", 0))));
		CardMainActivity stored = offlinePackage();
		assertEquals(TODAY_DONE, text(stored, R.id.txtVwTitleCard));
		assertEquals(TODAY_DONE, lastToast());
		assertTrue(CardMainActivity.flashcardStatus.isTodayReview);
		newReview(stored, R.id.btnReview);
		assertEquals("وضعیت امروز", text(stored, R.id.txtVwTitleCard));
		assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(MainActivity.cards.get(0).ID, MainActivity.cards.get(1).ID, MainActivity.cards.get(2).ID));
		click(stored, R.id.btnReview);
		// After the new review has been started, btnReview opens ReviewActivity directly.
		assertTrue(follow(stored) instanceof ReviewActivity);
	}

	@Test
	public void theListSaysWhenAChapterOrThePackageHasNoNewCardsLeft() {
		logIn(DEMO);
		storePackage(1, false);
		storePackage(2, false);
		List<REVIEW> done = new ArrayList<>();
		// Each review id equals its card id. Last reviewed yesterday with a 10-day interval, none
		// of these cards is due.
		for (int card : new int[] { 1, 2, 3, 4, 13, 14, 15, 16, 17, 18 }) done.add(review(card, card, today(-2), today(-1), 10, 1, "2.5"));
		done.get(0).Flashcardid = done.get(1).Flashcardid = done.get(2).Flashcardid = done.get(3).Flashcardid = 1;
		for (REVIEW r : done.subList(4, 10)) r.Flashcardid = 2;
		new ReviewDao(app()).insertAll(done);
		// Package 1 limit: 2 new cards from chapter 1, whose cards 1 to 4 are all reviewed, so
		// cards 5 and 6 are taken.
		new UserSettingDao(app()).insertAll(new ArrayList<>(Arrays.asList(setting(1, "2", 1))));
		offline();
		LibraryActivity library = library();
		// chapter 1 has no new cards left: the next chapter's are taken
		CardMainActivity first = storedPackage(library, 0);
		assertEquals("کارت های جدید فصل انتخاب شده تمام شده است، کارت ها از سایر فصل ها انتخاب می شود", lastToast());
		assertEquals(Arrays.asList(5, 6), Arrays.asList(MainActivity.cards.get(0).ID, MainActivity.cards.get(1).ID));
		// every card of package 2 is reviewed and none is due
		CardMainActivity second = storedPackage(library, 1);
		assertEquals("کل کارت های این بسته مرور شده اند", text(second, R.id.txtVwTitleCard));
		newReview(second, R.id.btnReview);
		assertEquals("کل کارت های این بسته مرور شده اند", lastToast());
		assertEquals(0, MainActivity.cards.size());
	}

	@Test
	public void aPackageNotBoughtShowsItsFirstFiveCardsAsPages() {
		logIn(DEMO);
		CardMainActivity screen = openFromServer(2);
		// For a package not bought, the review button carries a different label and opens the
		// sample list.
		assertEquals("نمونه فلش کارت", text(screen, R.id.btnReview));
		click(screen, R.id.btnReview);
		CardListActivity list = (CardListActivity) follow(screen);
		// The sample holds the package's first five cards, numbered 1 to 5.
		waitUntil(() -> CardListActivity.groupCards.size() == 5);
		ListView numbers = list.findViewById(R.id.listViewCardListGroup);
		assertEquals(5, numbers.getAdapter().getCount());
		assertEquals("5", ((TextView) numbers.getAdapter().getView(4, null, numbers).findViewById(R.id.txtVwCardListGroupNum)).getText());
		String page = "http://127.0.0.1:" + server.port() + "/home/content?cardid=13&type=front&where=list&username=" + DEMO;
		// Row 0 shows card 13's front loaded from the server.
		assertEquals(page, loaded(list, 0));

		// Tapping number 5 shows card 17's pages: front and back only.
		numbers.performItemClick(null, 4, 0);
		ListView pages = list.findViewById(R.id.listViewCardList);
		assertEquals(2, pages.getAdapter().getCount()); // card 17 has no example
		assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=17&type=front&where=list&username=" + DEMO, loaded(list, 0));
		assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=17&type=back&where=list&username=" + DEMO, loaded(list, 1));

		logOut();
		// Guests get a login toast and no sample.
		CardMainActivity guest = openFromServer(2);
		click(guest, R.id.btnReview);
		assertEquals("لطفا ابتدا وارد شوید", lastToast());
		assertNull(shadowOf(guest).getNextStartedActivity());
	}

	/** The URL the card-page list's row loaded into its WebView. */
	static String loaded(CardListActivity list, int row) {
		ListView pages = list.findViewById(R.id.listViewCardList);
		// The row view is built through the adapter, so its WebView has loaded before being read.
		WebView web = pages.getAdapter().getView(row, null, pages).findViewById(R.id.webViewCard);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void resettingProgressDeletesThePackagesReviewsOnlineAndOffline() {
		logIn(DEMO);
		CardMainActivity screen = boughtPackage();
		click(screen, R.id.btnDeleteReview);
		assertEquals("کل اطلاعات آفلاین و آنلاین مرور این فلش کارت حذف خواهد شد آیا موافقید؟", message());
		// The negative button leaves both server reviews in place.
		press(BUTTON_NEGATIVE);
		assertEquals(2, server.reviews(DEMO).size());
		click(screen, R.id.btnDeleteReview);
		press(BUTTON_POSITIVE);
		assertEquals("با موفقیت حذف شد", lastToast());
		// The server deletion finishes asynchronously, so the test polls until no reviews remain.
		waitUntil(() -> server.reviews(DEMO).size() == 0);

		storePackage(1, true);
		// A package 2 review checks that an offline reset touches only package 1.
		REVIEW other = review(90, 13, today(-1), today(-1), 1, 1, "2.5");
		other.Flashcardid = 2;
		new ReviewDao(app()).insertAll(Arrays.asList(other));
		CardMainActivity stored = offlinePackage();
		click(stored, R.id.btnDeleteReview);
		press(BUTTON_POSITIVE);
		assertEquals(0, rows("review", "flashcardid = 1"));
		assertEquals(1, rows("review", "flashcardid = 2"));
		// After the reset, all 12 cards are new and none is due.
		assertCounts(stored, "12", "12", "0", "12", "0");
	}
}
