// Stand-in for the app's web service, for running and testing on this machine: the study rules (SM-2 reviews, today's card list, status counts), ported from the app's own offline code.
package stubserver;

import static stubserver.Service.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.util.*;

final class Study {
	private Study() {}

	/** ReviewActivity.applySpacedRepetition: one SM-2 step for answer quality q. */
	static double[] sm2(double q, int repetition, double interval, double ef) {
		if (repetition == 0) {
			if (q == 1 || q == 2) interval = 1;
			else if (q == 3) interval = 3;
			else if (q == 4) interval = 4;
			else if (q == 5) interval = 5;
		} else {
			ef = ef + (0.1 - (5 - q) * (0.08 + (5 - q) * 0.02));
			if (ef < 1.3) ef = 1.3;
			interval = (q == 1 || q == 2) ? 1 : Math.round(interval * ef);
		}
		return new double[]{repetition + 1, interval, ef};
	}

	static JsonObject review(Service s, int uid, int cardid) {
		return s.first("reviews", r -> i(r, "Userid") == uid && i(r, "Cardid") == cardid);
	}

	static JsonObject setting(Service s, int uid, int fid) {
		return s.first("usersettings", x -> i(x, "Userid") == uid && i(x, "Flashcardid") == fid);
	}

	/** The REVIEW as sent: _Datetime and _Reviewdate mirror Datetime and Reviewdate; Ef never null. */
	static JsonObject reviewOut(JsonObject r) {
		return put(r.deepCopy(), "Ef", s(r, "Ef").isEmpty() ? "2.5" : s(r, "Ef"), "_Datetime", s(r, "Datetime"), "_Reviewdate", s(r, "Reviewdate"));
	}

	/** One answered card, as ReviewActivity.saveReviews does it offline; choices of 0 or less are ignored. */
	static boolean answer(Service s, JsonObject u, int cardid, int choice) {
		JsonObject card = s.byId("cards", cardid);
		if (card == null || choice <= 0) return false;
		String today = ymd(s.today());
		JsonObject r = review(s, i(u, "ID"), cardid);
		if (r == null) r = s.insert("reviews", "Status", true, "Userid", i(u, "ID"), "Datetime", today, "Ef", "2.5", "Interval", 1f, "Repeatation", 0);
		double ef = num(s(r, "Ef")) == 0 ? 2.5 : num(s(r, "Ef"));
		double[] a = sm2(choice, i(r, "Repeatation"), Double.parseDouble(String.valueOf((float) d(r, "Interval"))), ef);
		put(r, "Cardid", cardid, "Flashcardid", i(card, "Flashcardid"), "Reviewcode", choice, "Reviewdate", today, "Ef", String.valueOf(a[2]),
				"Interval", Float.parseFloat(String.valueOf(a[1])), "Repeatation", (int) a[0], "Reviewstatus", (float) a[1] <= 100);
		return true;
	}

	/** Reviews uploaded as the JSON of List<REVIEW> (SOAP saveReviewList, savecardreviewlistupd); the newer Reviewdate wins. -1 if obj is not such a list. */
	static int upload(Service s, JsonObject u, String obj) {
		JsonArray in;
		try { in = JsonParser.parseString(obj).getAsJsonArray(); } catch (Exception e) { return -1; }
		int n = 0;
		for (JsonElement e : in) {
			if (!e.isJsonObject()) continue;
			JsonObject x = e.getAsJsonObject();
			JsonObject card = s.byId("cards", i(x, "Cardid"));
			LocalDate when = day(s(x, "Reviewdate"));
			if (card == null || when == null) continue;
			JsonObject r = review(s, i(u, "ID"), i(card, "ID"));
			if (r != null && day(s(r, "Reviewdate")) != null && day(s(r, "Reviewdate")).isAfter(when)) continue;
			LocalDate first = day(s(x, "Datetime").isEmpty() ? s(x, "_Datetime") : s(x, "Datetime"));
			if (r == null) r = s.insert("reviews", "Status", true, "Userid", i(u, "ID"), "Datetime", ymd(first == null ? when : first));
			float interval = (float) d(x, "Interval");
			put(r, "Cardid", i(card, "ID"), "Flashcardid", i(card, "Flashcardid"), "Ef", num(s(x, "Ef")) > 0 ? s(x, "Ef").trim() : "2.5", "Interval", interval,
					"Repeatation", i(x, "Repeatation"), "Reviewcode", i(x, "Reviewcode"), "Reviewdate", ymd(when), "Reviewstatus", interval <= 100);
			n++;
		}
		return n;
	}

	static int cardcount(JsonObject setting) {
		try { return Integer.parseInt(s(setting, "Cardcount").trim()); } catch (Exception e) { return 20; }
	}

	/** CardMainActivity.refreshStatus, offline branch. */
	static JsonObject status(Service s, JsonObject u, int fid) {
		int uid = u == null ? -1 : i(u, "ID");
		List<JsonObject> cards = s.cardsOf(fid);
		List<JsonObject> reviews = s.rows("reviews", r -> i(r, "Userid") == uid && i(r, "Flashcardid") == fid);
		LocalDate today = s.today();
		long reviewed = reviews.stream().mapToInt(r -> i(r, "Cardid")).distinct().count();
		List<JsonObject> todays = new ArrayList<>();
		for (JsonObject r : reviews) if (today.equals(day(s(r, "Reviewdate")))) todays.add(r);
		int limit = cardcount(setting(s, uid, fid));
		return put(new JsonObject(), "Userid", Math.max(uid, 0), "Flashcardid", fid, "FL_All_Card", cards.size(), "FL_New_Card", cards.size() - (int) reviewed,
				"FL_Review_Card", (int) reviewed, "FL_Today_All", limit, "FL_Today_Green", (int) todays.stream().filter(r -> b(r, "Reviewstatus")).count(),
				"FL_Today_Red", (int) todays.stream().filter(r -> !b(r, "Reviewstatus")).count(), "isTodayReview", todays.size() == limit);
	}

	/** CardMainActivity.loadReviewCards: due review cards first (flagged _Isreview), then new cards up to the daily limit. */
	static List<JsonObject> today(Service s, JsonObject u, int fid, boolean again) {
		int uid = i(u, "ID");
		JsonObject setting = setting(s, uid, fid);
		int cardcount = cardcount(setting), chapter = setting == null ? 0 : i(setting, "Chapterid");
		LocalDate today = s.today();
		List<JsonObject> reviews = s.rows("reviews", r -> i(r, "Userid") == uid && i(r, "Flashcardid") == fid);
		Set<Integer> due = new HashSet<>(), reviewedToday = new HashSet<>(), notNew = new HashSet<>();
		int todayCount = 0;
		for (JsonObject r : reviews) {
			LocalDate last = day(s(r, "Reviewdate"));
			LocalDate first = day(s(r, "Datetime").isEmpty() ? s(r, "Reviewdate") : s(r, "Datetime"));
			if (last == null) continue;
			if (!last.plusDays(Math.round((float) d(r, "Interval"))).isAfter(today)) due.add(i(r, "Cardid"));
			if (last.equals(today)) {
				if (today.equals(first)) todayCount++;
				reviewedToday.add(i(r, "Cardid"));
			}
			// CardStore.getDueCards: a card is no longer new once it has an active review first made before today.
			if (!today.equals(first) && b(r, "Reviewstatus")) notNew.add(i(r, "Cardid"));
		}
		if (!again && cardcount <= todayCount) return new ArrayList<>();
		List<JsonObject> cards = s.cardsOf(fid), picked = new ArrayList<>();
		Set<Integer> ids = new HashSet<>();
		for (JsonObject c : cards)
			if (due.contains(i(c, "ID"))) { picked.add(out(s, uid, c, true)); ids.add(i(c, "ID")); }
		List<JsonObject> fresh = new ArrayList<>();
		for (JsonObject c : cards) if (!notNew.contains(i(c, "ID")) && !ids.contains(i(c, "ID"))) fresh.add(c);
		int limit = Math.min(cardcount, fresh.size()), count = 0;
		for (JsonObject c : fresh) {
			if (chapter != 0 && i(c, "Chapterid") != chapter) continue;
			picked.add(out(s, uid, c, false));
			if (++count == limit) break;
		}
		if (chapter > 0 && count == 0)
			for (JsonObject c : fresh) { picked.add(out(s, uid, c, false)); if (++count == limit) break; }
		List<JsonObject> result = new ArrayList<>();
		if (todayCount > 0 && !again)
			for (JsonObject c : picked) if (!reviewedToday.contains(i(c, "ID"))) result.add(c);
		return result.isEmpty() ? picked : result;
	}

	private static JsonObject out(Service s, int uid, JsonObject card, boolean isReview) {
		JsonObject o = put(card.deepCopy(), "_Isreview", isReview), r = review(s, uid, i(card, "ID"));
		if (r != null) o.add("_Review", reviewOut(r));
		return o;
	}
}
