/*
 * Tests that MainActivity uploads reviews kept in SQLite to the server at start, and stamps each
 * package's row in the rv table through RvDao. appStart resets the static flags, starts
 * MainActivity, waits for uploadChecked when connected, and then advances the looper one second. A
 * failed upload leaves no rv row, so the next start tries again. A row stamped today blocks a
 * second upload. When offline nothing is sent and an existing stamp stays unchanged.
 */
package com.pelvevio.ravanamooz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvevio.ravanamooz.baseclass.RV;
import com.pelvevio.ravanamooz.baseclass.REVIEW;
import com.pelvevio.ravanamooz.data.ReviewDao;
import com.pelvevio.ravanamooz.data.RvDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** At start, once a day, the reviews made offline go to the server's SOAP saveReviewList. */
@RunWith(RobolectricTestRunner.class)
public class ReviewUploadTest extends StudySupport {

	/**
	 * Builds on StudySupport.review with a fixed ease of "2.36" and sets Reviewcode to the given
	 * answer.
	 */
	static REVIEW review(int id, int card, String first, String last, float interval, int repetitions, int answer) {
		REVIEW r = StudySupport.review(id, card, first, last, interval, repetitions, "2.36");
		r.Reviewcode = answer;
		return r;
	}

	/** The app started afresh: home screen, its start-up check, and the upload's one-second delay. */
	static void appStart() {
		// These statics outlive an activity. Clearing uploadChecked makes the following wait
		// observe this start's check rather than an earlier one.
		MainActivity.shopProducts.clear();
		MainActivity.uploadChecked = false;
		MainActivity.uploadStarted = false;
		start(MainActivity.class);
		// The check is awaited only when connected; offline, the test expects no upload to happen.
		if (MainActivity.networkStatus.isConnected()) waitUntil(() -> MainActivity.uploadChecked);
		idle(1);
	}

	/**
	 * Returns the first server review of the card for DEMO, or null when that card has none.
	 */
	JsonObject onServer(int card) {
		for (JsonElement e : server.reviews(DEMO))
			if (e.getAsJsonObject().get("Cardid").getAsInt() == card) return e.getAsJsonObject();
		return null;
	}

	@Test
	public void theFirstStartOfADayUploadsEachStoredPackagesReviews() {
		logIn(DEMO);
		storePackage(1, true);
		ReviewDao dao = new ReviewDao(app());
		REVIEW first = dao.getByCardId(1);
		// Card 1's local review is changed, so the server values asserted below (today, interval
		// 7, repetitions 2) can only have come from SQLite.
		first.Reviewdate = today(0); first.Interval = 7; first.Repeatation = 2; first.Reviewcode = 3;
		dao.updateReview(first);
		// Card 5 gets a new local review: first and last date today, interval 5, one repetition,
		// answer 5.
		dao.insertAll(Arrays.asList(review(50, 5, today(0), today(0), 5, 1, 5)));

		// the upload fails (nothing answers at the SOAP address): nothing is marked sent, so the next start sends
		MainActivity.uploadChecked = MainActivity.uploadStarted = false;
		start(MainActivity.class);
		waitUntil(() -> MainActivity.uploadChecked);
		// The address is changed after the check but before the one-second idle, so the delayed
		// upload goes to port 1. Setting it after idle(1) would let the upload succeed.
		MainActivity.wsUrl = "http://127.0.0.1:1/webs/ws.asmx";
		idle(1);
		// No rv row for package 1 after the failed attempt is what lets the next start upload
		// again.
		assertNull(new RvDao(app()).getById(1));

		appStart();
		JsonObject card1 = onServer(1), card5 = onServer(5);
		assertEquals(today(0), card1.get("Reviewdate").getAsString());
		assertEquals(7, card1.get("Interval").getAsInt());
		assertEquals(2, card1.get("Repeatation").getAsInt());
		assertEquals(5, card5.get("Interval").getAsInt());
		assertEquals(5, card5.get("Reviewcode").getAsInt());
		// Datetime carries the review's first date, which is today(0) here.
		assertEquals(today(0), card5.get("Datetime").getAsString());
		String stamp = new RvDao(app()).getById(1).Updtime;
		// The rv stamp is yyyyMMddHHmm, so its first eight characters must equal today's date.
		assertTrue(stamp, stamp.startsWith(new SimpleDateFormat("yyyyMMdd").format(new Date())));
	}

	@Test
	public void nothingIsSentTwiceADayNorOffline() {
		logIn(DEMO);
		storePackage(1, false);
		// Package 1's rv row is stamped now, so today's upload already counts as done and card 5
		// stays local.
		new RvDao(app()).insertRv(new RV(1, "", new SimpleDateFormat("yyyyMMddHHmm").format(new Date())));
		new ReviewDao(app()).insertAll(Arrays.asList(review(50, 5, today(0), today(0), 5, 1, 5)));
		appStart();
		assertNull(onServer(5));

		// Moving the stamp back to an old date removes the daily block. Going offline then is the
		// only thing that keeps card 5 unsent, and the stamp must stay as it was.
		new RvDao(app()).updateRv(new RV(1, "", "201001020000"));
		offline();
		appStart();
		assertNull(onServer(5));
		assertEquals("201001020000", new RvDao(app()).getById(1).Updtime);
	}
}
