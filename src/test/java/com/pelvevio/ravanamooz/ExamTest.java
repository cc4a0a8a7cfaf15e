/*
 * Walks from the home screen to a package's exam list, through the current exam and on to its
 * result, checking the screens and the server's examresults table. openPackage finds the package's
 * place in the new row by id, waits for the detail screen to replace
 * MainActivity.selectedFlashCard, and opens the cards screen; other test classes call it as well.
 * The current exam lives in the static MainActivity.currentExam, which is cleared before each test
 * so that a wait cannot pass on an earlier test's exam. reseedWithout restarts the server from the
 * seed with one table emptied.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvevio.ravanamooz.baseclass.EXAMQUESTION;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubserver.StandInServer;

/** A package's exams, taking the current exam, and its result. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTestSupport {

	@Before
	public void noExamYet() {
		MainActivity.currentExam = null;
	}

	/** Opens a package as the user does: the home row of new packages, its detail screen, then its cards screen. */
	static CardMainActivity openPackage(int id) {
		MainActivity home = start(MainActivity.class);
		waitUntil(() -> !MainActivity.newFlashCards.isEmpty());
		int position = 0;
		while (MainActivity.newFlashCards.get(position).ID != id) position++;
		Object picked = MainActivity.newFlashCards.get(position);
		((AdapterView<?>) home.findViewById(R.id.ListViewNewProduct)).performItemClick(null, position, 0);
		Activity detail = follow(home);
		// Compares by reference with the picked item: the detail screen sets its own object, so a
		// different reference means its reply has arrived.
		waitUntil(() -> MainActivity.selectedFlashCard != picked); // the detail screen's own reply
		detail.findViewById(R.id.btnShowCard).performClick();
		return (CardMainActivity) follow(detail);
	}

	/** Restarts the server from the seed with one table emptied. */
	static StandInServer reseedWithout(StandInServer old, String table) throws Exception {
		// Reads the seed as UTF-8 and replaces only the named table with an empty array.
		JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
		seed.add(table, new JsonArray());
		Path file = Files.createTempFile("seed", ".json");
		Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
		// The old server stops before the new one starts on the temporary seed. The property and
		// the file are removed in finally even if the start fails, so later starts use the default
		// seed.
		old.stop();
		System.setProperty("seed", file.toString());
		try {
			return StandInServer.start();
		} finally {
			System.clearProperty("seed");
			Files.delete(file);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ExamMainDetailActivity openExams(int packageId) {
		CardMainActivity card = openPackage(packageId);
		card.findViewById(R.id.btnExam).performClick();
		ExamMainDetailActivity exams = (ExamMainDetailActivity) follow(card);
		// Both conditions are needed: the progress bar no longer visible, and the adapter of the
		// past-results list set.
		waitUntil(() -> ExamMainDetailActivity.examProgressBar.getVisibility() != View.VISIBLE
				&& ((ListView) exams.findViewById(R.id.listViewExamsPrevious)).getAdapter() != null);
		return exams;
	}

	@Test
	public void examsShowPastScoresAndTheCurrentExam() {
		logIn("demo@example.com");
		ExamMainDetailActivity exams = openExams(1);
		waitUntil(() -> MainActivity.currentExam != null);

		ListView past = exams.findViewById(R.id.listViewExamsPrevious);
		// The seed has one past result. Its row uses the Transaction view ids, which here show the
		// number, the date, the question count and the score as a float.
		assertEquals(1, past.getAdapter().getCount());
		View row = past.getAdapter().getView(0, null, past);
		assertEquals("1", text(row, R.id.txtVwIdTransaction));
		assertEquals("1402/12/30", text(row, R.id.txtVwPriceTransaction));
		assertEquals("4", text(row, R.id.txtVwDateTransaction));
		assertEquals("75.0", text(row, R.id.txtVwStateTransaction));
		assertEquals("۱۰ دقیقه", ((TextView) exams.findViewById(R.id.tv_duration)).getText().toString());
		assertEquals("4", ((TextView) exams.findViewById(R.id.tv_qcount)).getText().toString());
		assertEquals(View.VISIBLE, exams.findViewById(R.id.exam_status_section).getVisibility());
	}

	@Test
	public void takingTheExamSavesItsScoreAndShowsTheResult() {
		logIn("demo@example.com");
		ExamMainDetailActivity exams = openExams(1);
		waitUntil(() -> MainActivity.currentExam != null);
		exams.findViewById(R.id.btnShareTitle).performClick();
		ExamQuestionActivity exam = (ExamQuestionActivity) follow(exams);

		WebView question = exam.findViewById(R.id.webViewQuestion), answer = exam.findViewById(R.id.webViewAnswer);
		// Right for questions 1, 3 and 4 and wrong for question 2, so 3 right and 1 wrong.
		boolean[] pickRight = { true, false, true, true };
		for (int q = 0; q < 4; q++) {
			EXAMQUESTION current = MainActivity.currentExam.Questions.get(q);
			assertEquals("سوال شماره " + (q + 1), ((TextView) exam.findViewById(R.id.tv_Title_right)).getText().toString());
			// The question view loads the front of the question's card for the logged-in user.
			assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=" + current.Cardid
					+ "&type=front&where=review&username=demo@example.com", shadowOf(question).getLastLoadedUrl());
			assertEquals(4, current.Answers.size());
			exam.findViewById(R.id.btnShowExamAnswer).performClick();
			assertEquals(View.VISIBLE, exam.findViewById(R.id.panel_answer).getVisibility());
			assertEquals(View.GONE, exam.findViewById(R.id.panel_question).getVisibility());
			int right = 0;
			while (current.Answers.get(right).ID != current.Cardid) right++;
			int choice = pickRight[q] ? right : (right + 1) % 4;
			int[] choices = { R.id.layout_choice1, R.id.layout_choice2, R.id.layout_choice3, R.id.layout_choice4 };
			// Clicking a choice loads the back of the chosen answer's card.
			exam.findViewById(choices[choice]).performClick();
			assertEquals("http://127.0.0.1:" + server.port() + "/home/content?cardid=" + current.Answers.get(choice).ID
					+ "&type=back&where=review&username=demo@example.com", shadowOf(answer).getLastLoadedUrl());
			exam.findViewById(R.id.btnContinue).performClick();
		}
		assertEquals(3, MainActivity.currentExam._currect);
		assertEquals(1, MainActivity.currentExam._wrong);
		// The seed holds one result, so the new one is at index 1.
		waitUntil(() -> server.table("examresults").size() == 2);
		JsonObject saved = server.table("examresults").get(1).getAsJsonObject();
		assertEquals(1, saved.get("Examid").getAsInt());
		assertEquals(3, saved.get("Currect").getAsInt());
		assertEquals(1, saved.get("Wrong").getAsInt());

		// the finished dialog's "view result"
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		// Positive starts ResultActivity; idling lets the work the click posted run first.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity result = follow(exam);
		assertTrue(result instanceof ResultActivity);
		// All 4, red 1 (wrong), green 3 (right).
		assertEquals("4", ((TextView) result.findViewById(R.id.tv_all_card)).getText().toString());
		assertEquals("1", ((TextView) result.findViewById(R.id.tv_red_card)).getText().toString());
		assertEquals("3", ((TextView) result.findViewById(R.id.tv_green_card)).getText().toString());
		result.findViewById(R.id.btnBackMainPage).performClick();
		assertTrue(follow(result) instanceof CardMainActivity);
	}

	@Test
	public void leavingTheExamAsksFirst() {
		logIn("demo@example.com");
		ExamMainDetailActivity exams = openExams(1);
		waitUntil(() -> MainActivity.currentExam != null);
		exams.findViewById(R.id.btnShareTitle).performClick();
		ExamQuestionActivity exam = (ExamQuestionActivity) follow(exams);

		exam.findViewById(R.id.btnBackToExam).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("آیا مطمئنید", shadowOf(ask).getMessage().toString());
		// Negative closes the question without finishing the exam or starting anything.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(exam.isFinishing());
		assertNull(shadowOf(exam).getNextStartedActivity());

		exam.findViewById(R.id.btnBackToExam).performClick();
		// Positive finishes the exam and returns to the exam list. No result is posted, so the
		// count stays at the seed's 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exam.isFinishing());
		assertTrue(follow(exam) instanceof ExamMainDetailActivity);
		assertEquals(1, server.table("examresults").size());
	}

	@Test
	public void withoutExamsTheListIsEmptyAndNoExamStarts() throws Exception {
		// With the exams table empty, package 1 has no current exam.
		server = reseedWithout(server, "exams");
		logIn("demo@example.com");
		ExamMainDetailActivity exams = openExams(1);

		ListView past = exams.findViewById(R.id.listViewExamsPrevious);
		assertEquals(1, past.getAdapter().getCount());
		// The list shows the single empty row.
		assertEquals("موردی برای نمایش وجود ندارد", text(past.getAdapter().getView(0, null, past), R.id.txtTtile));
		// The status section hides once the exam load is done, so this wait marks its end.
		waitUntil(() -> exams.findViewById(R.id.exam_status_section).getVisibility() == View.GONE);
		assertNull(MainActivity.currentExam);
		exams.findViewById(R.id.btnShareTitle).performClick();
		assertEquals("آزمون فعالی تعریف نشده است", lastToast());
		assertNull(shadowOf(exams).getNextStartedActivity());
	}

	@Test
	public void examButtonNeedsALogInThePackageBoughtAndTheNetwork() {
		// Logged out.
		CardMainActivity card = openPackage(1);
		card.findViewById(R.id.btnExam).performClick();
		assertEquals("لطفا ابتدا وارد شوید", lastToast());
		assertNull(shadowOf(card).getNextStartedActivity());

		logIn("demo@example.com");
		// Logged in, but package 2 is not bought.
		card = openPackage(2);
		card.findViewById(R.id.btnExam).performClick();
		assertEquals("شما این بسته را خریداری نکرده اید", lastToast());
		assertNull(shadowOf(card).getNextStartedActivity());

		// A bought package, with the network taken away.
		card = openPackage(1);
		ConnectivityManager cm = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		card.findViewById(R.id.btnExam).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	/** An untouched question counts as its first choice; "back to exams" then lists the new score. */
	@Test
	public void unansweredQuestionsCountAsTheFirstChoiceAndTheNewScoreIsListed() {
		logIn("demo@example.com");
		ExamMainDetailActivity exams = openExams(1);
		waitUntil(() -> MainActivity.currentExam != null);
		exams.findViewById(R.id.btnShareTitle).performClick();
		ExamQuestionActivity exam = (ExamQuestionActivity) follow(exams);
		int right = 0;
		// Counts the questions whose first answer is the right one, since an untouched question is
		// scored as its first choice.
		for (EXAMQUESTION q : MainActivity.currentExam.Questions) if (q.Answers.get(0).ID == q.Cardid) right++;
		// Each pass opens the answer panel and leaves through the question button without a
		// choice. After four passes the exam is finished and scored.
		for (int q = 0; q < 4; q++) {
			exam.findViewById(R.id.btnShowExamAnswer).performClick();
			exam.findViewById(R.id.btnShowQuestion).performClick();
		}
		// Copied into an effectively final local so the lambdas below can use it.
		int expectRight = right;
		waitUntil(() -> server.table("examresults").size() == 2);
		JsonObject saved = server.table("examresults").get(1).getAsJsonObject();
		assertEquals(expectRight, saved.get("Currect").getAsInt());
		assertEquals(4 - expectRight, saved.get("Wrong").getAsInt());

		// back does not close the finished dialog: "continue" would score and send the exam again
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.onBackPressed();
		assertTrue(done.isShowing());
		// Negative goes back to the exam list.
		done.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExamMainDetailActivity again = (ExamMainDetailActivity) follow(exam);
		ListView past = again.findViewById(R.id.listViewExamsPrevious);
		// The new result is the second row, numbered 2. Its score is right × 100 / 4 formatted as
		// a float, so 3 right gives "75.0".
		waitUntil(() -> past.getAdapter() != null && past.getAdapter().getCount() == 2);
		View row = past.getAdapter().getView(1, null, past);
		assertEquals("2", text(row, R.id.txtVwIdTransaction));
		assertEquals(String.valueOf(expectRight * 100f / 4), text(row, R.id.txtVwStateTransaction));
	}
}
