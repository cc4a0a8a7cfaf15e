// Stand-in for the app's web service, for running and testing on this machine: the stored state (from seed.json) and every JSON key of notes/server-api.md, used by StandInServer.
package stubserver;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** All state lives here; callers hold this object's lock around every call. */
final class Service {
	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final String[] CARDITEM_KEYS = {"text", "picture", "picture2", "video", "audio"};
	static final String[] PROFILE_EDIT = {"Name", "Family", "Mobile", "Telphone", "Address", "Postcode", "Mellicode"};
	/** String fields the app dereferences, set to "" at load where the seed leaves them out. */
	static final String[] NEEDED = {"flashcards:Title Text Price Fullprice Picture Bazarid Summary Weight Datetime _Datetime Filelink _Authorname _Authoruser",
			"products:Title Text Price Majorprice Baseprice Picture Summary Weight Datetime _Datetime", "banners:Title Picture Pictureth Link Expire Description Datetime",
			"groups:Title Picture", "cities:Title", "subcities:Title", "chapters:Title Row", "exams:Title Text _Duration Datetime", "comments:Name Text Email Datetime Datetimestr",
			"messages:Title Text Datetime _Datetime", "transactions:Price Refcode _Datetime _Transactionstatus _Ordercode", "cards:Title Datetime Picture"};
	static final String NO_USER = "ابتدا وارد حساب خود شوید";

	final String base;
	final Map<String, JsonArray> t = new HashMap<>();
	JsonObject pages = new JsonObject(), shipping = new JsonObject();
	LocalDate fixedToday;
	private final Random random = new Random();

	Service(Path seed, String base) throws Exception {
		this.base = base;
		Matcher m = Pattern.compile("\\{today(?:-(\\d+))?}").matcher(Files.readString(seed, StandardCharsets.UTF_8).replace("{base}", base));
		StringBuilder sb = new StringBuilder();
		while (m.find()) m.appendReplacement(sb, ymd(LocalDate.now().minusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
		JsonObject root = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
		root.entrySet().forEach(e -> { if (e.getValue().isJsonArray()) t.put(e.getKey(), e.getValue().getAsJsonArray()); });
		if (root.has("pages")) pages = root.getAsJsonObject("pages");
		if (root.has("shipping")) shipping = root.getAsJsonObject("shipping");
		for (String n : NEEDED)
			for (JsonObject o : rows(n.split(":")[0])) for (String k : n.split(":")[1].split(" ")) if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, "");
		for (JsonObject c : rows("cards")) {
			for (String k : new String[]{"Textfront", "Textback", "Textsample"}) c.addProperty(k, side(c.get(k)));
			if (!c.has("Status")) c.addProperty("Status", true);
		}
		for (JsonObject f : rows("flashcards")) recomputeRate(i(f, "ID"));
	}

	// ---------------------------------------------------------------- helpers

	JsonArray T(String name) { return t.computeIfAbsent(name, k -> none()); }

	List<JsonObject> rows(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : T(name)) l.add(e.getAsJsonObject());
		return l;
	}

	List<JsonObject> rows(String name, Predicate<JsonObject> p) { return rows(name).stream().filter(p).collect(Collectors.toList()); }

	JsonObject first(String name, Predicate<JsonObject> p) { return rows(name).stream().filter(p).findFirst().orElse(null); }

	JsonObject byId(String name, int id) { return first(name, o -> i(o, "ID") == id); }

	int nextId(String name) { return rows(name).stream().mapToInt(o -> i(o, "ID")).max().orElse(0) + 1; }

	/** Adds a new row with the next ID and the given key-value pairs. */
	JsonObject insert(String name, Object... kv) {
		JsonObject o = put(new JsonObject(), "ID", nextId(name));
		T(name).add(put(o, kv));
		return o;
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int n = 0; n < kv.length; n += 2) {
			String k = (String) kv[n];
			Object v = kv[n + 1];
			if (v instanceof JsonElement) o.add(k, (JsonElement) v);
			else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
			else if (v instanceof Number) o.addProperty(k, (Number) v);
			else o.addProperty(k, String.valueOf(v));
		}
		return o;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(JsonObject o, String k) { return num(s(o, k)); }

	static int i(JsonObject o, String k) { return (int) Math.round(d(o, k)); }

	static boolean b(JsonObject o, String k) { String v = s(o, k).trim(); return v.equalsIgnoreCase("true") || v.equals("1"); }

	static double num(String v) { try { return Double.parseDouble(v.trim()); } catch (Exception e) { return 0; } }

	static int pint(String v) { return (int) Math.round(num(v)); }

	static JsonArray arr(Collection<JsonObject> l) { JsonArray a = none(); l.forEach(a::add); return a; }

	static JsonArray none() { return new JsonArray(); }

	static JsonArray one(JsonObject o) { JsonArray a = none(); a.add(o); return a; }

	/** The status object every listener reads: result, result2, message, ordercode, Success, success. */
	static JsonObject st(boolean ok, String message) {
		String r = ok ? "True" : "False";
		return put(new JsonObject(), "result", r, "result2", r, "message", message, "ordercode", "", "Success", ok, "success", ok);
	}

	static JsonArray fail(String message) { return one(st(false, message)); }

	static JsonArray ok(String message, Object... extra) { return one(put(st(true, message), extra)); }

	/** A card side as the CARDITEM JSON text the app reads: all five keys, in this order, no spaces. */
	static String side(JsonElement e) {
		JsonObject in = new JsonObject(), out = new JsonObject();
		if (e != null && e.isJsonObject()) in = e.getAsJsonObject();
		else if (e != null && e.isJsonPrimitive() && !e.getAsString().isBlank())
			try { in = JsonParser.parseString(e.getAsString()).getAsJsonObject(); } catch (Exception x) { in.addProperty("text", e.getAsString()); }
		for (String k : CARDITEM_KEYS) out.addProperty(k, s(in, k));
		return G.toJson(out);
	}

	LocalDate today() { return fixedToday != null ? fixedToday : LocalDate.now(); }

	static String ymd(LocalDate d) { return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(); }

	static LocalDate day(String v) {
		Matcher m = Pattern.compile("(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})").matcher(v == null ? "" : v);
		try { return m.find() ? LocalDate.of(pint(m.group(1)), pint(m.group(2)), pint(m.group(3))) : null; } catch (Exception e) { return null; }
	}

	String stamp() { return now().substring(0, 16); }

	String now() { return today() + " " + LocalTime.now().withNano(0); }

	static List<String> list(String csv) {
		return Arrays.stream(csv.split(",")).map(String::trim).filter(x -> !x.isEmpty()).toList();
	}

	JsonObject user(String email) {
		String e = email == null ? "" : email.trim();
		return e.isEmpty() ? null : first("users", u -> s(u, "Email").equalsIgnoreCase(e));
	}

	JsonObject profile(JsonObject u) {
		JsonObject p = first("profiles", o -> i(o, "User_id") == i(u, "ID"));
		if (p == null) T("profiles").add(p = put(new JsonObject(), "User_id", i(u, "ID"), "Email", s(u, "Email"), "_Username", s(u, "Email"), "Status", true));
		return p;
	}

	static boolean free(JsonObject f) { return num(s(f, "Price")) <= 0; }

	boolean owns(JsonObject u, int fid) {
		if (u == null) return false;
		for (JsonObject o : rows("orders", o -> i(o, "Userid") == i(u, "ID") && i(o, "Orderstatus") == 1 && !b(o, "Deleted")))
			for (JsonElement it : o.getAsJsonArray("Items"))
				if (s(it.getAsJsonObject(), "Type").equals("flashcard") && i(it.getAsJsonObject(), "Pid") == fid) return true;
		return false;
	}

	boolean mayRead(JsonObject u, JsonObject f) { return f != null && (free(f) || owns(u, i(f, "ID"))); }

	List<JsonObject> cardsOf(int fid) {
		List<JsonObject> l = rows("cards", c -> i(c, "Flashcardid") == fid && b(c, "Status"));
		l.sort(Comparator.comparingInt((JsonObject c) -> i(c, "Chapterid")).thenComparingInt(c -> i(c, "Row")).thenComparingInt(c -> i(c, "ID")));
		return l;
	}

	JsonObject fcOut(JsonObject f, JsonObject u) {
		boolean own = owns(u, i(f, "ID"));
		JsonObject o = put(f.deepCopy(), "_Groupid", String.valueOf(i(f, "Groupid")), "_Groupname", s(byId("groups", i(f, "Groupid")), "Title"), "_Cardcount", cardsOf(i(f, "ID")).size(),
				"Isorder", own, "_Isorder", own ? "true" : "false", "_Success", true);
		if (s(o, "_Datetime").isEmpty()) o.addProperty("_Datetime", s(f, "Datetime"));
		return o;
	}

	JsonObject prOut(JsonObject p) {
		return put(p.deepCopy(), "_Groupid", String.valueOf(i(p, "Groupid")), "_Success", true);
	}

	List<JsonObject> live(String table) { return rows(table, f -> b(f, "Status") && !b(f, "Deleted")); }

	void recomputeRate(int fid) {
		JsonObject f = byId("flashcards", fid);
		List<JsonObject> r = rows("ratings", x -> i(x, "Flashcardid") == fid);
		if (f != null) put(f, "Rate", (float) (Math.round(r.stream().mapToDouble(x -> d(x, "Score")).average().orElse(0) * 100) / 100.0), "Ratecount", r.size());
	}

	void message(int uid, String title, String text) {
		insert("messages", "Status", true, "Datetime", now(), "_Datetime", stamp(), "Title", title, "Text", text, "Priority", 1, "Userid", uid, "Viewed", false);
	}

	static <T> Comparator<JsonObject> by(java.util.function.Function<JsonObject, T> f, Comparator<T> c) { return Comparator.comparing(f, c); }

	static Comparator<JsonObject> desc(String k) { return Comparator.comparingDouble((JsonObject o) -> -d(o, k)); }

	static List<JsonObject> sorted(List<JsonObject> l, Comparator<JsonObject> c) { l.sort(c.thenComparingInt(o -> i(o, "ID"))); return l; }

	// ---------------------------------------------------------------- dispatch

	/** Answers one JSON key; p holds the decoded parameters under lower-case names. */
	JsonArray call(String key, Map<String, String> p) {
		JsonObject u = user(p.get("username"));
		int uid = u == null ? -1 : i(u, "ID");
		int id = pint(p.get("id"));
		JsonObject f = byId("flashcards", id);
		switch (key) {
			case "bannerlist":
				return arr(sorted(rows("banners", x -> b(x, "Status") && b(x, "Ismobile") && (day(s(x, "Expire")) == null || !day(s(x, "Expire")).isBefore(today()))),
						desc("Priority")));
			case "citylist": return arr(rows("cities"));
			case "subcitylist": return arr(rows("subcities"));
			case "grouplist": return arr(sorted(rows("groups", g -> b(g, "Status")), desc("Priority")));
			case "productlistparam":
				return arr(sorted(live("products"), by(x -> !b(x, "Isspecial"), Comparator.<Boolean>naturalOrder()).thenComparing(desc("Priority"))).stream().map(this::prOut).toList());
			case "productlistlike": {
				JsonObject pr = byId("products", id);
				return pr == null ? none() : arr(live("products").stream().filter(x -> i(x, "Groupid") == i(pr, "Groupid") && i(x, "ID") != id).map(this::prOut).toList());
			}
			case "flashcardlistparam": return flashcardlist(p, u);
			case "flashcardlistlike":
				return f == null ? none() : arr(live("flashcards").stream().filter(x -> i(x, "Groupid") == i(f, "Groupid") && i(x, "ID") != id)
						.map(x -> fcOut(x, u)).toList());
			case "flashcard": return f == null || b(f, "Deleted") ? none() : one(fcOut(f, u));
			case "chapterlist": {
				List<JsonObject> cards = cardsOf(id);
				return arr(rows("chapters", c -> i(c, "Flashcardid") == id && b(c, "Status")).stream().sorted(Comparator.comparingDouble((JsonObject c) -> d(c, "Row")).thenComparingInt(c -> i(c, "ID")))
						.map(c -> put(c.deepCopy(), "Row", s(c, "Row"), "_Cardcount", cards.stream().filter(x -> i(x, "Chapterid") == i(c, "ID")).count())).toList());
			}
			case "cardlistdownload":
				if (!mayRead(u, f)) return none();
				return arr(p.get("valid").equals("1") ? cardsOf(id) : rows("cards", c -> i(c, "Flashcardid") == id));
			case "cardlist": {
				List<JsonObject> l = cardsOf(id);
				return f == null ? none() : arr(mayRead(u, f) ? l : l.subList(0, Math.min(5, l.size())));
			}
			case "commentlist":
				return arr(sorted(rows("comments", c -> i(c, "Itemid") == id && b(c, "Ischecked") && b(c, "Status")), desc("ID")));
			case "createuser": return createuser(p);
			case "validateuser": {
				boolean ok = u != null && s(u, "Password").equals(p.get("password"));
				return one(put(st(ok, ok ? "ورود با موفقیت انجام شد" : "نام کاربری یا رمز عبور اشتباه است"),
						"username", ok ? s(u, "Email") : "", "name", ok ? s(u, "Name") : "", "userid", ok ? uid : 0));
			}
			case "forgotpassword": {
				if (u == null) return fail("کاربری با این ایمیل پیدا نشد");
				String pw = String.valueOf(100000 + random.nextInt(900000));
				u.addProperty("Password", pw);
				message(uid, "رمز عبور جدید", "رمز عبور جدید شما: " + pw);
				System.err.println("[stand-in] new password for " + s(u, "Email") + ": " + pw);
				return ok("رمز عبور جدید برای شما فرستاده شد");
			}
			case "changepassword": {
				String np = p.get("newpassword");
				if (u == null || !s(u, "Password").equals(p.get("oldpassword"))) return fail("رمز عبور فعلی اشتباه است");
				if (np.isEmpty()) return fail("رمز عبور جدید خالی است");
				u.addProperty("Password", np);
				return ok("رمز عبور با موفقیت تغییر کرد");
			}
			case "getuser":
				return u == null ? none() : one(put(profile(u).deepCopy(), "_Success", true));
			case "updateuser": {
				int gid = pint(p.get("groupid"));
				if (u == null) return fail(NO_USER);
				if (gid != 0 && byId("groups", gid) == null) return fail("گروه نامعتبر است");
				JsonObject pr = profile(u);
				for (String k : PROFILE_EDIT) if (p.containsKey(k.toLowerCase())) pr.addProperty(k, p.get(k.toLowerCase()));
				put(pr, "Groupid", gid, "_Displayname", (s(pr, "Name") + " " + s(pr, "Family")).trim());
				return ok("اطلاعات با موفقیت ذخیره شد");
			}
			case "savecontact": {
				String title = p.get("title"), text = p.get("text");
				if (title.isEmpty() || text.isEmpty()) return fail("عنوان یا متن خالی است");
				insert("contacts", "Name", p.get("name"), "Email", p.get("email"), "Title", title, "Text", text, "Datetime", now());
				return ok("پیام شما ثبت شد");
			}
			case "flashcardstatus": return one(Study.status(this, u, id));
			case "todaycardreview":
				return u == null || !mayRead(u, f) ? none() : arr(Study.today(this, u, id, p.get("isagain").equalsIgnoreCase("true")));
			case "getusersetting": {
				JsonObject us = u == null ? null : Study.setting(this, uid, id);
				return us == null ? none() : one(us);
			}
			case "saveusersetting": return saveusersetting(p, u);
			case "savecardreviewlist": {
				if (u == null) return fail(NO_USER);
				List<String> ids = list(p.get("ids")), ch = list(p.get("choices"));
				int saved = 0;
				for (int n = 0; n < ids.size(); n++) if (Study.answer(this, u, pint(ids.get(n)), n < ch.size() ? pint(ch.get(n)) : -1)) saved++;
				return ok(saved + " مرور ثبت شد", "count", saved);
			}
			case "savecardreviewlistupd": {
				int n = u == null ? -1 : Study.upload(this, u, p.get("obj"));
				return n < 0 ? fail("ثبت نشد") : ok(n + " مرور ثبت شد", "count", n);
			}
			case "reviewlist":
				return arr(rows("reviews", r -> i(r, "Userid") == uid && i(r, "Flashcardid") == id).stream().map(Study::reviewOut).toList());
			case "removereviews": {
				if (u == null) return fail(NO_USER);
				int fid = pint(p.get("productid")), before = T("reviews").size();
				T("reviews").asList().removeIf(e -> i(e.getAsJsonObject(), "Userid") == uid && i(e.getAsJsonObject(), "Flashcardid") == fid);
				return ok("مرورها حذف شد", "count", before - T("reviews").size());
			}
			case "saverate": {
				int score = (int) Math.round(num(p.get("score")));
				if (u == null || f == null || score < 1 || score > 5) return fail("امتیاز ثبت نشد");
				JsonObject r = first("ratings", x -> i(x, "Userid") == uid && i(x, "Flashcardid") == id);
				if (r == null) r = insert("ratings", "Userid", uid, "Flashcardid", id);
				put(r, "Score", score, "Datetime", now());
				recomputeRate(id);
				return ok("امتیاز شما ثبت شد", "Rate", f.get("Rate"), "Ratecount", f.get("Ratecount"));
			}
			case "savecomment": {
				String text = p.get("text"), name = p.get("name");
				if (f == null || text.isEmpty()) return fail("متن نظر خالی است");
				if (name.isEmpty() && u != null) name = s(profile(u), "_Displayname").isEmpty() ? s(u, "Name") : s(profile(u), "_Displayname");
				if (name.isEmpty()) name = u != null ? s(u, "Email") : "کاربر مهمان";
				insert("comments", "Status", true, "Itemid", id, "Datetime", now(), "Datetimestr", stamp(), "Name", name,
						"Email", p.get("email").isEmpty() ? s(u, "Email") : p.get("email"), "Text", text, "Rate", (float) num(p.get("rate")), "Ratecount", 0,
						"Ischecked", true, "Commentcount", 0, "Userid", Math.max(uid, 0));
				return ok("نظر شما ثبت شد");
			}
			case "examlist": return examlist(u, id);
			case "usernewexam": return usernewexam(u, f);
			case "saveuserexam":
				if (u == null || byId("exams", id) == null) return fail("آزمون ثبت نشد");
				insert("examresults", "Examid", id, "Userid", uid, "Currect", pint(p.get("currect")), "Wrong", pint(p.get("wrong")),
						"Datetime", now(), "_Datetime", stamp());
				return ok("نتیجه آزمون ثبت شد");
			case "userorderflashcardlist":
				return arr(live("flashcards").stream().filter(x -> owns(u, i(x, "ID"))).map(x -> fcOut(x, u)).toList());
			case "saveorderfree": return orderFree(u, pint(p.get("productid")));
			case "presaveorder": return presave(u, p);
			case "offerstatus": {
				JsonObject of = offer(p.get("offer"), u);
				return of == null ? fail("کد تخفیف نامعتبر است") : ok("", "Valuetype", i(of, "Valuetype"), "Value", s(of, "Value"), "Offertype", i(of, "Offertype"),
						"Offercode", s(of, "Offercode"));
			}
			case "saveorder": return saveOrder(u, p);
			case "checkorder": {
				JsonObject o = order(p.get("ordercode"));
				boolean paid = o != null && i(o, "Orderstatus") == 1;
				return one(put(st(paid, o == null ? "سفارش پیدا نشد" : paid ? "پرداخت شده" : "پرداخت نشده"), "ordercode", s(o, "Ordercode")));
			}
			case "savebazarorder": return bazar(u, id, p);
			case "transactionlist":
				return arr(sorted(rows("transactions", x -> i(x, "Userid") == uid), desc("ID")));
			case "messagelist": return arr(sorted(rows("messages", m -> b(m, "Status") && (i(m, "Userid") == 0 || i(m, "Userid") == uid)), desc("ID")));
			case "registerdevice": {
				String reg = p.get("regid");
				if (reg.isEmpty()) return fail("شناسه دستگاه خالی است");
				JsonObject dv = first("devices", x -> s(x, "Regid").equals(reg));
				put(dv != null ? dv : insert("devices", "Regid", reg, "First", now()), "Last", now());
				return ok("دستگاه ثبت شد");
			}
			case "unregisterdevice": {
				String reg = p.get("regid");
				T("devices").asList().removeIf(e -> s(e.getAsJsonObject(), "Regid").equals(reg));
				return ok("دستگاه حذف شد");
			}
			default:
				System.err.println("[stand-in] unknown key '" + key + "' " + p);
				return none();
		}
	}

	JsonArray flashcardlist(Map<String, String> p, JsonObject u) {
		List<JsonObject> l = live("flashcards");
		if (p.get("isnew").equalsIgnoreCase("true"))
			return arr(l.stream().sorted(by((JsonObject x) -> s(x, "Datetime"), Comparator.<String>reverseOrder()).thenComparing(desc("ID"))).limit(10)
					.map(x -> fcOut(x, u)).toList());
		int gid = pint(p.get("groupid"));
		String q = p.get("search").toLowerCase(), sortby = p.get("sortby").toLowerCase();
		l = l.stream().filter(x -> gid == 0 || i(x, "Groupid") == gid)
				.filter(x -> (s(x, "Title") + " " + s(x, "Summary")).toLowerCase().contains(q)).collect(Collectors.toList());
		Comparator<JsonObject> c = sortby.equals("price") ? Comparator.comparingDouble(x -> num(s(x, "Price")))
				: sortby.equals("group") ? Comparator.comparingInt(x -> i(x, "Groupid"))
				: sortby.equals("rate") ? Comparator.comparingDouble(x -> d(x, "Rate"))
				: sortby.equals("title") ? by(x -> s(x, "Title"), Comparator.<String>naturalOrder())
				: desc("Priority").thenComparing(desc("Viewed"));
		if (!sortby.isEmpty() && p.get("sortorder").equalsIgnoreCase("desc")) c = c.reversed();
		return arr(sorted(l, c).stream().map(x -> fcOut(x, u)).toList());
	}

	JsonArray createuser(Map<String, String> p) {
		String email = p.get("email"), pw = p.get("password"), name = p.get("name");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("فرمت ایمیل اشتباه است");
		if (pw.isEmpty()) return fail("رمز عبور خالی است");
		JsonObject old = user(email);
		// A repeat of the same sign-up (same password) is answered as the first one was.
		if (old != null) return s(old, "Password").equals(pw) ? ok("ثبت نام با موفقیت انجام شد") : fail("این ایمیل قبلا ثبت شده است");
		JsonObject u = insert("users", "Email", email, "Password", pw, "Name", name, "Created", now());
		put(profile(u), "Name", name, "Mobile", p.get("mobile"), "_Displayname", name);
		message(i(u, "ID"), "ثبت نام انجام شد", "حساب شما با ایمیل " + email + " ساخته شد.");
		return ok("ثبت نام با موفقیت انجام شد");
	}

	JsonArray saveusersetting(Map<String, String> p, JsonObject u) {
		int fid = pint(p.get("flashcardid")), ch = pint(p.get("chapterid"));
		String count = p.get("cardcount");
		JsonObject c = byId("chapters", ch);
		if (u == null || byId("flashcards", fid) == null) return fail("تنظیمات ثبت نشد");
		if (count.isEmpty()) return fail("تعداد کارت خالی است");
		if (ch != 0 && (c == null || i(c, "Flashcardid") != fid)) return fail("فصل نامعتبر است");
		JsonObject us = Study.setting(this, i(u, "ID"), fid);
		if (us == null) us = insert("usersettings", "Status", true, "Userid", i(u, "ID"), "Flashcardid", fid, "Isreviewagain", false);
		put(us, "Cardcount", count, "Chapterid", ch);
		return ok("ثبت شد");
	}

	JsonArray examlist(JsonObject u, int fid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows("examresults", r -> u != null && i(r, "Userid") == i(u, "ID"))) {
			JsonObject ex = byId("exams", i(r, "Examid"));
			if (ex == null || i(ex, "Flashcardid") != fid) continue;
			int total = i(r, "Currect") + i(r, "Wrong");
			out.add(put(new JsonObject(), "ID", i(r, "ID"), "Status", true, "Flashcardid", fid, "Datetime", s(r, "Datetime"), "Title", s(ex, "Title"),
					"Text", s(ex, "Text"), "_Duration", s(ex, "_Duration"), "_Questioncount", total > 0 ? total : ex.getAsJsonArray("Questions").size(),
					"_Currect", i(r, "Currect"), "_Wrong", i(r, "Wrong"), "_Datetime", s(r, "_Datetime").isEmpty() ? s(r, "Datetime") : s(r, "_Datetime")));
		}
		return arr(out);
	}

	JsonArray usernewexam(JsonObject u, JsonObject f) {
		if (u == null || !mayRead(u, f)) return none();
		int fid = i(f, "ID");
		JsonObject ex = rows("exams", e -> i(e, "Flashcardid") == fid && b(e, "Status")).stream().min(Comparator.comparingInt(e -> i(e, "ID"))).orElse(null);
		if (ex == null) return none();
		JsonArray qs = none();
		for (JsonElement qe : ex.getAsJsonArray("Questions")) {
			JsonObject q = qe.getAsJsonObject().deepCopy(), right = byId("cards", i(q, "Cardid"));
			if (right == null) continue;
			// The right card and three others of the package, in an order fixed per question.
			Random r = new Random(i(ex, "ID") * 1000L + i(q, "ID"));
			List<JsonObject> others = rows("cards", c -> i(c, "Flashcardid") == fid && b(c, "Status") && i(c, "ID") != i(right, "ID"));
			Collections.shuffle(others, r);
			List<JsonObject> answers = new ArrayList<>(others.subList(0, Math.min(3, others.size())));
			answers.add(right);
			Collections.shuffle(answers, r);
			if (!q.has("Status")) q.addProperty("Status", true);
			qs.add(put(q, "Examid", i(ex, "ID"), "Answers", arr(answers)));
		}
		return one(put(ex.deepCopy(), "Questions", qs, "_Questioncount", qs.size()));
	}

	// ---------------------------------------------------------------- orders and payment

	static JsonObject item(int pid, String type, int count, int price) { return put(new JsonObject(), "Pid", pid, "Type", type, "Count", count, "Price", price); }

	JsonObject order(String code) { return first("orders", o -> s(o, "Ordercode").equalsIgnoreCase(code.trim())); }

	/** A new unpaid order; the gateway stand-in never pays it, only pay() (markPaid, free and app-store orders) does. */
	JsonObject newOrder(JsonObject u, boolean fc, JsonArray items, int amount, int discount, int fee, String offer, String description) {
		JsonObject pr = profile(u), o = insert("orders", "Status", true, "Datetime", now(), "_Datetime", stamp(), "Orderstatus", 0,
				"_Orderstatus", "در انتظار پرداخت", "Userid", i(u, "ID"), "Ordertype", fc ? 1 : 2, "_Ordertype", fc ? "بسته فلش کارت" : "محصول",
				"Isfile", fc, "Ischecked", false, "Description", description, "Deleted", false, "_Transactionstatus", "", "_Isactive", "true",
				"_Price", String.valueOf(amount - discount + fee), "_Name", (s(pr, "Name") + " " + s(pr, "Family")).trim(), "Amount", amount,
				"Discount", discount, "Fee", fee, "Offercode", offer, "Items", items);
		o.addProperty("Ordercode", "RV" + (100000 + i(o, "ID")));
		return o;
	}

	/** Settles an order: transaction, offer use, stock, a message; its flashcards become owned (owns() reads paid orders). */
	void pay(JsonObject o, String refcode, int type, String typeName) {
		if (i(o, "Orderstatus") == 1) return;
		put(o, "Orderstatus", 1, "_Orderstatus", "پرداخت شده", "Ischecked", true, "_Transactionstatus", "موفق");
		JsonObject tr = insert("transactions", "Status", true, "Datetime", now(), "_Datetime", stamp(), "Orderid", i(o, "ID"), "Userid", i(o, "Userid"),
				"Transactionstatus", 1, "_Transactionstatus", "موفق", "Price", s(o, "_Price"), "Refcode", refcode, "Success", true, "Transactiontype", type,
				"_Transactiontype", typeName, "_Ordertype", s(o, "_Ordertype"), "_Ordercode", s(o, "Ordercode"));
		tr.addProperty("Transactionid", 500000 + i(tr, "ID"));
		JsonObject of = s(o, "Offercode").isEmpty() ? null : first("offers", x -> s(x, "Offercode").equalsIgnoreCase(s(o, "Offercode")));
		if (of != null) of.addProperty("Offercount", Math.max(0, i(of, "Offercount") - 1));
		for (JsonElement e : o.getAsJsonArray("Items")) {
			JsonObject it = e.getAsJsonObject(), pr = byId("products", i(it, "Pid"));
			if (s(it, "Type").equals("product") && pr != null) pr.addProperty("Stock", Math.max(0, i(pr, "Stock") - i(it, "Count")));
		}
		message(i(o, "Userid"), "پرداخت سفارش " + s(o, "Ordercode"), "سفارش " + s(o, "Ordercode") + " به مبلغ " + s(o, "_Price") + " ریال پرداخت شد.");
	}

	boolean markPaid(String code) {
		JsonObject o = order(code == null ? "" : code);
		if (o != null) pay(o, "RF" + s(o, "Ordercode").replaceAll("\\D", ""), 1, "درگاه بانکی");
		return o != null;
	}

	JsonArray orderFree(JsonObject u, int fid) {
		JsonObject f = byId("flashcards", fid);
		if (u == null) return fail(NO_USER);
		if (f == null || b(f, "Deleted") || !free(f)) return fail("این بسته رایگان نیست");
		if (!owns(u, fid)) pay(newOrder(u, true, one(item(fid, "flashcard", 1, 0)), 0, 0, 0, "", "رایگان"), "FREE" + fid, 3, "رایگان");
		return ok("با موفقیت ثبت و تایید شد");
	}

	JsonObject offer(String code, JsonObject u) {
		int uid = u == null ? 0 : i(u, "ID");
		return code.isEmpty() ? null : first("offers", o -> b(o, "Status") && !b(o, "Deleted") && s(o, "Offercode").equalsIgnoreCase(code)
				&& (day(s(o, "Expire")) == null || !day(s(o, "Expire")).isBefore(today())) && i(o, "Offercount") > 0 && (i(o, "Userid") == 0 || i(o, "Userid") == uid)
				&& !(b(o, "Limit") && first("orders", x -> i(x, "Userid") == uid && i(x, "Orderstatus") == 1 && s(x, "Offercode").equalsIgnoreCase(code)) != null));
	}

	int fee(int deliverytype, JsonArray items) {
		JsonObject sh = shipping.has(String.valueOf(deliverytype)) ? shipping.getAsJsonObject(String.valueOf(deliverytype)) : null;
		int count = 0;
		for (JsonElement e : items) count += i(e.getAsJsonObject(), "Count");
		return sh == null ? -1 : i(sh, "Base") + i(sh, "PerItem") * Math.max(0, count - 1);
	}

	/** Product lines from pids/counts, or an error text. */
	Object products(Map<String, String> p) {
		List<String> pids = list(p.get("pids")), counts = list(p.get("counts"));
		JsonArray items = none();
		if (pids.isEmpty()) return "سبد خرید خالی است";
		for (int n = 0; n < pids.size(); n++) {
			JsonObject pr = byId("products", pint(pids.get(n)));
			int c = Math.max(1, n < counts.size() ? pint(counts.get(n)) : 1);
			if (pr == null || !b(pr, "Status") || b(pr, "Deleted")) return "محصول پیدا نشد";
			if (i(pr, "Stock") < c) return "موجودی کافی نیست: " + s(pr, "Title");
			items.add(item(i(pr, "ID"), "product", c, Math.max(0, pint(s(pr, "Price")))));
		}
		return items;
	}

	JsonArray presave(JsonObject u, Map<String, String> p) {
		if (u == null) return fail(NO_USER);
		Object items = products(p);
		if (items instanceof String) return fail((String) items);
		int dt = pint(p.get("deliverytype")), fee = fee(dt, (JsonArray) items);
		if (fee < 0) return fail("روش ارسال نامعتبر است");
		T("quotes").asList().removeIf(e -> i(e.getAsJsonObject(), "Userid") == i(u, "ID"));
		JsonObject q = insert("quotes", "Userid", i(u, "ID"), "Fee", fee, "Datetime", now());
		for (String k : new String[]{"pids", "counts", "cityid", "subcityid", "deliverytype"}) q.addProperty(k, p.get(k));
		return ok(String.valueOf(fee));
	}

	JsonArray saveOrder(JsonObject u, Map<String, String> p) {
		String type = p.get("ordertype").toLowerCase(), code = p.get("offer");
		boolean fc = type.equals("flashcard");
		if (u == null) return fail(NO_USER);
		if (!fc && !type.equals("product")) return fail("نوع سفارش نامعتبر است");
		JsonArray items = none();
		if (fc) {
			List<String> pids = list(p.get("pids"));
			if (pids.isEmpty()) return fail("سبد خرید خالی است");
			for (String pid : pids) {
				JsonObject f = byId("flashcards", pint(pid));
				if (f == null || b(f, "Deleted")) return fail("بسته پیدا نشد");
				if (owns(u, i(f, "ID"))) return fail("این بسته را قبلا خریده اید: " + s(f, "Title"));
				items.add(item(i(f, "ID"), "flashcard", 1, Math.max(0, pint(s(f, "Price")))));
			}
		} else {
			Object r = products(p);
			if (r instanceof String) return fail((String) r);
			items = (JsonArray) r;
		}
		int amount = 0, fee = 0, dt = 0;
		for (JsonElement e : items) amount += i(e.getAsJsonObject(), "Count") * i(e.getAsJsonObject(), "Price");
		JsonObject of = offer(code, u);
		if (!code.isEmpty() && of == null) return fail("کد تخفیف نامعتبر است");
		// OrderPayActivity.getDiscountedPrice: Valuetype 1 takes off an amount, 2 a percentage (at most 100).
		int discounted = of == null ? amount : i(of, "Valuetype") == 1 ? Math.max(0, amount - pint(s(of, "Value")))
				: i(of, "Valuetype") == 2 ? Math.max(0, amount - amount * Math.min(100, pint(s(of, "Value"))) / 100) : amount;
		if (!fc) {
			JsonObject q = first("quotes", x -> i(x, "Userid") == i(u, "ID"));
			dt = q == null ? 1 : pint(s(q, "deliverytype"));
			fee = Math.max(0, fee(dt, items));
		}
		JsonObject pr = profile(u), delivery = put(new JsonObject(), "deliverytype", dt);
		for (String k : PROFILE_EDIT) if (!p.get(k.toLowerCase()).isEmpty()) pr.addProperty(k, p.get(k.toLowerCase()));
		for (String k : new String[]{"Cityid", "Subcityid"}) if (pint(p.get(k.toLowerCase())) > 0) pr.addProperty(k, pint(p.get(k.toLowerCase())));
		if (p.containsKey("gender")) pr.addProperty("Sex", p.get("gender").equals("1"));
		for (String k : new String[]{"name", "family", "mobile", "telphone", "address", "postcode", "mellicode", "cityid", "subcityid", "gender", "deliverytime"})
			delivery.addProperty(k, p.get(k));
		JsonObject o = newOrder(u, fc, items, amount, amount - discounted, fee, of == null ? "" : s(of, "Offercode"), p.get("description"));
		o.add("Delivery", delivery);
		return ok(base + "/pay?ordercode=" + s(o, "Ordercode"), "ordercode", s(o, "Ordercode"));
	}

	/** The app-store (Bazaar) purchase report: trusted as sent, one order per flashcard. */
	JsonArray bazar(JsonObject u, int id, Map<String, String> p) {
		String sku = p.get("sku"), token = p.get("token");
		JsonObject f = id > 0 ? byId("flashcards", id) : first("flashcards", x -> !sku.isEmpty() && s(x, "Bazarid").equals(sku));
		if (u == null) return fail(NO_USER);
		if (f == null || s(f, "Bazarid").isEmpty() || (!sku.isEmpty() && !sku.equals(s(f, "Bazarid")))) return fail("این بسته در کافه بازار نیست");
		if (token.isEmpty()) return fail("کد خرید خالی است");
		int price = Math.max(0, pint(s(f, "Price")));
		if (!owns(u, i(f, "ID"))) pay(newOrder(u, true, one(item(i(f, "ID"), "flashcard", 1, price)), price, 0, 0, "", "کافه بازار"), token, 2, "کافه بازار");
		return ok("خرید شما ثبت شد");
	}
}
