// Stand-in for the app's web service, for running and testing on this machine: JSON keys, SOAP saveReviewList, card and about pages, media files and a payment page, on 127.0.0.1, from stubs/server/seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * {@link #start()} uses the port of base_url in the app's settings file; {@link #stop()} ends it. System properties:
 * settings (default src/main/res/values/settings.xml), port, seed (default stubs/server/seed.json), media (default
 * stubs/server/media). Each start loads the seed afresh; nothing is saved.
 */
public final class StandInServer {
	private static final InetAddress LO = new InetSocketAddress("127.0.0.1", 0).getAddress();
	private static final Set<String> PLUS_IS_SPACE = Set.of("validateuser", "forgotpassword", "changepassword", "savebazarorder");
	private final ServerSocket front; // the app's port: relays to http, mending each request line
	private final HttpServer http; // on a free internal port
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-server"); t.setDaemon(true); return t; });
	private final Service svc;
	private final Future<?> acceptor;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	private final Path media = Paths.get(System.getProperty("media", "stubs/server/media")).toAbsolutePath().normalize();

	private StandInServer(int port) throws IOException {
		front = new ServerSocket(port, 50, LO);
		try {
			svc = new Service(Paths.get(System.getProperty("seed", "stubs/server/seed.json")), "http://127.0.0.1:" + front.getLocalPort());
		} catch (Exception e) {
			front.close();
			throw new IOException("cannot load the seed: " + e, e);
		}
		http = HttpServer.create(new InetSocketAddress(LO, 0), 0);
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		acceptor = pool.submit(() -> {
			while (!front.isClosed()) try { Socket c = front.accept(); pool.execute(() -> relay(c)); } catch (IOException e) { /* closed */ }
		});
	}

	/**
	 * The app puts some values into URLs unencoded (Persian text, spaces); the JDK client sends them as raw bytes and
	 * the JDK server refuses such a request line. This percent-encodes them in every request line, then passes bytes on.
	 */
	private void relay(Socket c) {
		try (c; Socket up = new Socket(LO, http.getAddress().getPort())) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = up.getOutputStream();
			Thread back = new Thread(() -> { try (c) { up.getInputStream().transferTo(c.getOutputStream()); } catch (IOException e) { /* closed */ } });
			back.setDaemon(true);
			back.start();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b, last4 = 0; (b = in.read()) >= 0; ) {
				head.write(b);
				if ((last4 = last4 << 8 | b) != 0x0D0A0D0A) continue;
				String h = head.toString(StandardCharsets.ISO_8859_1), line = h.substring(0, h.indexOf("\r\n"));
				int sp = line.indexOf(' '), end = line.lastIndexOf(' ');
				StringBuilder fixed = new StringBuilder(line.substring(0, sp + 1));
				for (char ch : line.substring(sp + 1, Math.max(sp + 1, end)).toCharArray())
					fixed.append(ch > 0x7E || ch == ' ' ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
				out.write((fixed + line.substring(Math.max(sp + 1, end)) + h.substring(line.length())).getBytes(StandardCharsets.ISO_8859_1));
				Matcher m = Pattern.compile("(?im)^content-length:\\s*(\\d+)").matcher(h);
				if (m.find()) out.write(in.readNBytes(Integer.parseInt(m.group(1))));
				if (h.toLowerCase(Locale.ROOT).contains("transfer-encoding: chunked")) in.transferTo(out);
				head.reset();
				last4 = 0;
			}
			up.shutdownOutput();
			back.join();
		} catch (Exception e) { /* the client or server went away */ }
	}

	public static StandInServer start() throws IOException { return start(settingsPort()); }

	/** Port 0 picks a free port; media and gateway URLs then name it. */
	public static StandInServer start(int port) throws IOException { return new StandInServer(port); }

	public void stop() {
		try { front.close(); } catch (IOException e) { /* already closed */ }
		// The port is free for the next start only once the accepting thread has left accept().
		try { acceptor.get(5, TimeUnit.SECONDS); } catch (Exception e) { /* ended or stuck: go on */ }
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() { return front.getLocalPort(); }

	public String baseUrl() { return svc.base; }

	// ---------------------------------------------------------------- test hooks

	/** The address of each request the server has had, in order. */
	public List<String> requestUris() { synchronized (requests) { return new ArrayList<>(requests); } }

	/** Pays an order as the bank would (transaction, offer use, message, ownership); false if there is no such order. */
	public boolean markPaid(String ordercode) { synchronized (svc) { return svc.markPaid(ordercode); } }

	/** A copy of a stored table: users, profiles, reviews, ratings, comments, devices, orders, transactions, usersettings, examresults, messages, contacts, flashcards... */
	public JsonArray table(String name) { synchronized (svc) { return svc.T(name).deepCopy(); } }

	/** A copy of one user's reviews (username is the e-mail), as reviewlist sends them. */
	public JsonArray reviews(String username) {
		synchronized (svc) {
			JsonObject u = svc.user(username);
			JsonArray a = new JsonArray();
			svc.rows("reviews", r -> u != null && Service.i(r, "Userid") == Service.i(u, "ID")).forEach(r -> a.add(Study.reviewOut(r)));
			return a;
		}
	}

	/** Sets the server's today (null: the system date), to check due dates. */
	public void setToday(LocalDate day) { synchronized (svc) { svc.fixedToday = day; } }

	static int settingsPort() throws IOException {
		String forced = System.getProperty("port");
		if (forced != null && !forced.isBlank()) return Integer.parseInt(forced.trim());
		Path f = Paths.get(System.getProperty("settings", "src/main/res/values/settings.xml"));
		Matcher m = Pattern.compile("<string\\s+name=\"base_url\"\\s*>([^<]*)</string>").matcher(Files.readString(f, StandardCharsets.UTF_8));
		if (!m.find()) throw new IOException("no base_url in " + f.toAbsolutePath());
		int p = URI.create(m.group(1).trim()).getPort();
		return p > 0 ? p : 80;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath(), lower = path.toLowerCase(Locale.ROOT), key = "";
			List<String[]> raw = new ArrayList<>();
			for (String part : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
				int eq = part.indexOf('=');
				if (!part.isEmpty()) raw.add(eq < 0 ? new String[]{part, ""} : new String[]{part.substring(0, eq), part.substring(eq + 1)});
			}
			for (String[] kv : raw) if (decode(kv[0], false).trim().equalsIgnoreCase("key")) key = decode(kv[1], false).trim().toLowerCase(Locale.ROOT);
			// Parameter names in any case; values trimmed; a missing one reads as "".
			Map<String, String> p = new HashMap<>() { @Override public String get(Object k) { return getOrDefault(k, ""); } };
			for (String[] kv : raw) p.put(decode(kv[0], false).trim().toLowerCase(Locale.ROOT), decode(kv[1], PLUS_IS_SPACE.contains(key)).trim());
			// A JSON object posted to the service (the log-in's password) adds its members to the parameters.
			if (Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "").contains("json"))
				JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
						.forEach(e -> p.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().getAsString().trim()));
			requests.add(ex.getRequestURI().toString());
			if (lower.startsWith("/files/")) { file(ex, decode(path.substring(7), false)); return; }
			if (lower.equals("/webs/ws.asmx")) { soap(ex); return; }
			synchronized (svc) {
				if (lower.equals("/home/content")) send(ex, 200, "text/html", page(cardHtml(p)));
				else if (lower.equals("/home/contenttext")) {
					JsonElement e = svc.pages.get(p.get("pagekey").toLowerCase(Locale.ROOT));
					send(ex, e == null ? 404 : 200, "text/html", page(e == null ? "<p>صفحه پیدا نشد</p>" : e.getAsString()));
				} else if (lower.equals("/pay")) send(ex, 200, "text/html", page(payHtml(p.get("ordercode"))));
				else send(ex, 200, "application/json", Service.G.toJson(key.isEmpty() ? new JsonArray() : svc.call(key, p)));
			}
		} catch (Throwable t) {
			t.printStackTrace(); // a fault of this server; the app still gets the 200 and JSON array it expects
			try { send(ex, 200, "application/json", "[]"); } catch (IOException e) { /* reply already started */ }
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
	}

	/**
	 * Percent-decodes as UTF-8. Raw UTF-8 bytes in the request line, which the JDK server reads as ISO-8859-1 characters,
	 * become bytes again; a stray % stays; + is a space only for the keys whose values the app passes through URLEncoder.
	 */
	static String decode(String s, boolean plusIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int n = 0; n < s.length(); n++) {
			char c = s.charAt(n);
			if (c == '%' && n + 2 < s.length() && Character.digit(s.charAt(n + 1), 16) >= 0 && Character.digit(s.charAt(n + 2), 16) >= 0) {
				out.write(Integer.parseInt(s.substring(n + 1, n + 3), 16));
				n += 2;
			} else if (c == '+' && plusIsSpace) out.write(' ');
			else if (c <= 0xFF) out.write(c);
			else out.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private void file(HttpExchange ex, String name) throws IOException {
		Path f = media.resolve(name).normalize();
		if (name.isEmpty() || !f.startsWith(media) || !Files.isRegularFile(f)) { send(ex, 404, "text/plain", "no file " + name); return; }
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		send(ex, 200, Map.of("png", "image/png", "jpg", "image/jpeg", "mp3", "audio/mpeg", "mp4", "video/mp4", "ogg", "audio/ogg")
				.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(f));
	}

	// ---------------------------------------------------------------- pages

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;"); }

	static String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8' /><meta content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0' name='viewport' />"
				+ "<style>body{font-family:sans-serif;margin:8px;background:#fff}img{max-width:100% !important;height:auto !important}video{max-width:100%}</style>"
				+ "</head><body><div dir='rtl'>" + body + "</div></body></html>";
	}

	/** /home/content?cardid&type&where&username: one card side, as ReviewActivity.loadCardHtml builds it offline. */
	private String cardHtml(Map<String, String> p) {
		JsonObject card = svc.byId("cards", Service.pint(p.get("cardid"))), f = svc.byId("flashcards", Service.i(card, "Flashcardid"));
		if (card == null) return "";
		List<JsonObject> sample = svc.cardsOf(Service.i(f, "ID"));
		if (p.get("where").equalsIgnoreCase("list") && !svc.mayRead(svc.user(p.get("username")), f)
				&& sample.subList(0, Math.min(5, sample.size())).stream().noneMatch(c -> Service.i(c, "ID") == Service.i(card, "ID")))
			return "<p>برای دیدن این کارت، بسته را بخرید.</p>";
		String type = p.get("type").toLowerCase(Locale.ROOT);
		JsonObject side = JsonParser.parseString(Service.s(card, type.equals("back") ? "Textback" : type.equals("sample") ? "Textsample" : "Textfront")).getAsJsonObject();
		StringBuilder b = new StringBuilder("<div class='content'><div><p>").append(esc(Service.s(side, "text"))).append("</p></div>");
		for (String k : new String[]{"picture", "picture2"})
			if (!Service.s(side, k).isEmpty()) b.append("<div><img class='card-first-image").append(k.equals("picture") ? 1 : 2).append("' src='").append(esc(Service.s(side, k))).append("' /></div>");
		String audio = esc(Service.s(side, "audio")), video = esc(Service.s(side, "video"));
		if (!audio.isEmpty()) b.append("<div><audio controls><source src='").append(audio).append("' type='audio/ogg'><source src='").append(audio).append("' type='audio/mpeg'></audio></div>");
		if (!video.isEmpty()) b.append("<div><video controls='controls'><source src='").append(video).append("' /></video></div>");
		return b.append("</div>").toString();
	}

	/** /pay?ordercode=: the bank gateway stand-in. It shows the order and takes no payment: only markPaid pays. */
	private String payHtml(String code) {
		JsonObject o = svc.order(code);
		StringBuilder b = new StringBuilder("<h3>درگاه پرداخت (آزمایشی)</h3>");
		if (o == null) return b.append("<p>سفارشی با این کد پیدا نشد.</p>").toString();
		return b.append("<p>کد سفارش: <b id='ordercode'>").append(esc(Service.s(o, "Ordercode"))).append("</b></p><p>مبلغ: <b id='amount'>").append(esc(Service.s(o, "_Price")))
				.append("</b> ریال (تخفیف ").append(Service.i(o, "Discount")).append("، ارسال ").append(Service.i(o, "Fee")).append(")</p><p id='status'>")
				.append(Service.i(o, "Orderstatus") == 1 ? "پرداخت شده" : "پرداخت نشده").append("</p>").toString();
	}

	// ---------------------------------------------------------------- SOAP

	/** POST /webs/ws.asmx, SOAP 1.1 saveReviewList(obj, username): the reply body holds exactly one text child. */
	private void soap(HttpExchange ex) throws IOException {
		String method = "", result;
		Document d = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			d = f.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			Node n = d.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
			while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
			method = n == null ? "" : n.getLocalName();
		} catch (Exception e) {
			method = "";
		}
		if (!method.equals("saveReviewList")) {
			result = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method '" + esc(method) + "'</faultstring></soap:Fault>";
		} else {
			synchronized (svc) {
				JsonObject u = svc.user(text(d, "username"));
				result = "<saveReviewListResponse xmlns=\"http://tempuri.org/\"><saveReviewListResult>" + (u != null && Study.upload(svc, u, text(d, "obj")) >= 0 ? "True" : "False")
						+ "</saveReviewListResult></saveReviewListResponse>";
			}
		}
		send(ex, result.startsWith("<soap:Fault") ? 500 : 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
				+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + result + "</soap:Body></soap:Envelope>");
	}

	private static String text(Document d, String localName) {
		Node n = d.getElementsByTagNameNS("*", localName).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	public static void main(String[] args) throws Exception {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : settingsPort());
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("Stand-in web service on " + s.baseUrl() + " (JSON: " + s.baseUrl() + "/api?app=1&key=..., SOAP: /webs/ws.asmx). Ctrl-C stops it.");
		new java.util.concurrent.CountDownLatch(1).await();
	}
}
