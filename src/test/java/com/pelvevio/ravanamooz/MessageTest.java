/*
 * Opens ProfileMessageActivity from ProfileActivity and renders its list as text, one line per
 * row, to check the content and the order. openMessages reads either the empty-state title or each
 * message's title and date, so one expected string covers both cases.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's messages, opened from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestSupport {

	private static ProfileActivity account() {
		start(MainActivity.class);
		return start(ProfileActivity.class);
	}

	private static String openMessages(ProfileActivity account) {
		account.findViewById(R.id.btnProfileMessage).performClick();
		ProfileMessageActivity messages = (ProfileMessageActivity) follow(account);
		ListView list = messages.findViewById(R.id.listViewProfileMessage);
		// The list is read only once it has an adapter and the static progress bar is gone.
		waitUntil(() -> list.getAdapter() != null && ProfileMessageActivity.progressBar.getVisibility() == View.GONE);
		StringBuilder out = new StringBuilder();
		for (int n = 0; n < list.getAdapter().getCount(); n++) {
			View row = list.getAdapter().getView(n, null, list);
			// A row that has txtTtile is the empty-state row. Any other row is a message with a
			// title and a date.
			TextView empty = row.findViewById(R.id.txtTtile);
			out.append(empty != null ? empty.getText() : ((TextView) row.findViewById(R.id.txtVwMessageTitle)).getText()
					+ " " + ((TextView) row.findViewById(R.id.txtVwMessageDate)).getText()).append('\n');
		}
		return out.toString();
	}

	@Test
	public void myMessagesAndTheOnesForAllShowNewestFirst() {
		logIn("demo@example.com");
		// Two messages show, the newer date first.
		assertEquals("خرید بسته ۵۰۴ واژه تایید شد 1402/12/12\nبه روان آموز خوش آمدید 1402/10/20\n", openMessages(account()));
	}

	@Test
	public void withoutMessagesTheEmptyRowShows() throws Exception {
		// The server is replaced with one seeded without messages, so only the empty row appears.
		server = ExamTest.reseedWithout(server, "messages");
		logIn("demo@example.com");
		assertEquals("موردی برای نمایش وجود ندارد\n", openMessages(account()));
	}

	@Test
	public void messagesNeedTheNetwork() {
		logIn("demo@example.com");
		ProfileActivity account = account();
		// Offline is set after the account screen opens, so the messages button alone must refuse
		// with a toast and start nothing.
		shadowOf((ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		account.findViewById(R.id.btnProfileMessage).performClick();
		assertEquals("ارتباط اینترنتی وجود ندارد", lastToast());
		assertNull(shadowOf(account).getNextStartedActivity());
	}
}
