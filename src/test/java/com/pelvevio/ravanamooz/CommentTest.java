/*
 * Drives the comment screens the way a user does and checks what they show and what reaches the
 * server's comments table. openComments goes from a package's cards screen to its comment list,
 * and awaitList blocks until that list has loaded. rows turns every adapter row into text, so one
 * assertion covers both order and content. The writing tests go from the list to the write screen,
 * then send, then wait for the static progress dialog to close before they read the last toast and
 * the server table. offline takes the network away so the app's connectivity checks fail.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvevio.ravanamooz.adapters.CommentAdapter;
import com.pelvevio.ravanamooz.baseclass.COMMENT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A package's comments and writing one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends AppTestSupport {

	/**
	 * Goes through ExamTest.openPackage, so the home row, the detail screen and the cards screen
	 * all load first; the click starts the list screen, which follow then picks up.
	 */
	private static CommentListActivity openComments(int packageId) {
		CardMainActivity card = ExamTest.openPackage(packageId);
		card.findViewById(R.id.btnShowComment).performClick();
		return awaitList((CommentListActivity) follow(card));
	}

	private static CommentListActivity awaitList(CommentListActivity list) {
		// Both conditions are needed: commentList exists once the view is built, but the rows
		// arrive only after the load. progressBar is a static field, so it reflects the most
		// recently created list screen.
		waitUntil(() -> list.commentList != null && CommentListActivity.progressBar.getVisibility() == View.GONE);
		return list;
	}

	/** The shown rows: name and text of each comment, or the empty row's text. */
	private static String rows(CommentListActivity list) {
		ListView view = list.commentList;
		StringBuilder out = new StringBuilder();
		// Calls getView with no convertView at each position, so every row is freshly inflated. A
		// row that has txtTtile counts as the empty row, and any other row as a comment row; two
		// comments give "name: text\nname: text\n".
		for (int n = 0; n < view.getAdapter().getCount(); n++) {
			View row = view.getAdapter().getView(n, null, view);
			TextView empty = row.findViewById(R.id.txtTtile);
			out.append(empty != null ? empty.getText() : ((TextView) row.findViewById(R.id.txtItemCommandTitle)).getText()
					+ ": " + ((TextView) row.findViewById(R.id.txtItemCommandDesc)).getText()).append('\n');
		}
		return out.toString();
	}

	/**
	 * The click reads the EditText at that moment, so the text must be set first; the same screen
	 * is returned so a call can be chained.
	 */
	private static CommentActivity send(CommentActivity write, String text) {
		((EditText) write.findViewById(R.id.edTxtComment)).setText(text);
		write.findViewById(R.id.btnSendComment).performClick();
		return write;
	}

	private static void offline(Activity activity) {
		// With no active network info, any connectivity check made after this call sees no
		// connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void commentsOfAPackageShowUnderItsHeader() {
		CommentListActivity list = openComments(1);
		assertEquals("۵۰۴ واژه ضروری انگلیسی", list.itemTitle.getText().toString());
		assertEquals("12 کارت", list.itemAuthor.getText().toString());
		assertEquals("زبان انگلیسی", list.itemGroup.getText().toString());
		// newest first; the comment not yet approved is not shown
		assertEquals("مریم احمدی: تصویرها به یادگیری کمک می کنند.\nسارا: بسته بسیار خوبی است.\n", rows(list));
	}

	@Test
	public void aPackageWithoutCommentsShowsTheEmptyRow() {
		// The whole list is the one marker row, so the empty-row text is the only line.
		assertEquals("موردی برای نمایش وجود ندارد\n", rows(openComments(2)));
	}

	/** The empty row, handed back by the list for a comment row, is not reused as one. */
	@Test
	public void anEmptyRowHandedBackBecomesACommentRow() {
		CommentListActivity list = openComments(1);
		COMMENT none = new COMMENT();
		none.ID = -1; // as CommentsResponseListener marks an empty list
		// A one-item adapter holding an ID of -1 builds the empty row. That view is then passed as
		// convertView to the real list's adapter at position 0. The real adapter must inflate a
		// comment row instead of reusing it, or the description lookup would find nothing.
		View empty = new CommentAdapter(list, new ArrayList<>(List.of(none))).getView(0, null, list.commentList);
		View row = list.commentList.getAdapter().getView(0, empty, list.commentList);
		assertEquals("تصویرها به یادگیری کمک می کنند.", ((TextView) row.findViewById(R.id.txtItemCommandDesc)).getText().toString());
	}

	@Test
	public void commentsNeedTheNetwork() {
		CardMainActivity card = ExamTest.openPackage(1);
		offline(card);
		card.findViewById(R.id.btnShowComment).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	@Test
	public void aWrittenCommentIsSavedAndListed() {
		// The log-in supplies the email that the saved comment carries.
		logIn("demo@example.com");
		CommentListActivity list = openComments(2);
		list.findViewById(R.id.btnWriteCommands).performClick();
		CommentActivity write = (CommentActivity) follow(list);
		write.ratingBar.setRating(4);
		// The spaces around the text check that it is trimmed before it is sent; the ampersand
		// checks that it arrives unchanged.
		send(write, "  ساده & مفید  ");
		waitUntil(() -> !CommentActivity.progressDialog.isShowing());
		assertEquals("با موفقیت ارسال شد.", lastToast());
		// A successful send clears the input box.
		assertEquals("", write.commentInput.getText().toString());

		// The seed holds three comments at indexes 0 to 2, so the new one is at index 3.
		JsonObject saved = server.table("comments").get(3).getAsJsonObject();
		assertEquals(2, saved.get("Itemid").getAsInt());
		assertEquals("ساده & مفید", saved.get("Text").getAsString());
		assertEquals("demo@example.com", saved.get("Email").getAsString());
		assertEquals(4, saved.get("Rate").getAsInt());

		write.findViewById(R.id.imgBtnToolbarBack).performClick();
		// Back returns to a fresh comment list; package 2 had no comments, so the new one is the
		// only row.
		assertEquals("مریم احمدی: ساده & مفید\n", rows(awaitList((CommentListActivity) follow(write))));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		CommentListActivity list = openComments(1);
		list.findViewById(R.id.btnWriteCommands).performClick();
		send((CommentActivity) follow(list), "   ");
		assertEquals("متن نظر خالی می باشد", lastToast());
		// Still three rows, so nothing was posted.
		assertEquals(3, server.table("comments").size());
	}

	/** Also after a comment went through: the offline send is not taken for a success. */
	@Test
	public void aCommentNeedsTheNetwork() {
		logIn("demo@example.com");
		CommentListActivity list = openComments(1);
		list.findViewById(R.id.btnWriteCommands).performClick();
		CommentActivity write = send((CommentActivity) follow(list), "اول");
		waitUntil(() -> !CommentActivity.progressDialog.isShowing());
		// The first send succeeds and raises the count from 3 to 4, so the screen has a successful
		// send behind it before it goes offline.
		assertEquals(4, server.table("comments").size());

		offline(write);
		send(write, "دوم");
		waitUntil(() -> !CommentActivity.progressDialog.isShowing());
		// Offline, two toasts appear: the connectivity warning is shown, then the failure message
		// becomes the last toast. The input keeps its text and the table stays at 4.
		assertTrue(ShadowToast.showedToast("ارتباط اینترنتی خود را چک کنید"));
		assertEquals("ارسال نا موفق دوباره امتحان کنید.", lastToast());
		assertEquals("دوم", write.commentInput.getText().toString());
		assertEquals(4, server.table("comments").size());
	}
}
