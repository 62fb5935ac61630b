package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: answers the *.example hosts on 127.0.0.1:80/443 (routed by path
 * only) and takeCar on :7145. State is in memory, seeded from data/*.json.
 * Args: dataDir keystore.p12 keystorePassword [bindHost].
 */
public class Main {
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	/** App paths (envelope errCode/errMsg/data) and takeCar paths (reCode/codeTxt/data). */
	static final Map<String, Api> APP = new HashMap<>(), CAR = new HashMap<>();

	public interface Api { Object call(Req r) throws Exception; }

	/** A bad request: answered with this code and message. */
	public static class Fail extends RuntimeException {
		final String code;
		public Fail(String code, String msg) { super(msg); this.code = code; }
	}

	/** A parsed request: query and body fields in one map, uploaded files apart. */
	public static class Req {
		String host, path, method, sid, setCookie; // sid: the session cookie the app sends back
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, byte[]> files = new LinkedHashMap<>();
		public String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
		public String need(String k, String what) { String v = s(k); if (v.isEmpty()) throw new Fail("10001", what + "不能为空"); return v; }
		public int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
		public double d(String k, double def) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return def; } }
	}

	public static void main(String[] a) throws Exception {
		Db.load(Paths.get(a[0]));
		String bind = a.length > 3 ? a[3] : "127.0.0.1";
		UserApi.init(); ShopApi.init(); HotelApi.init(); TravelApi.init(); FlightApi.init(); MiscApi.init(); CarApi.init();
		HttpHandler h = Main::handle;
		HttpServer http = HttpServer.create(new InetSocketAddress(bind, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(bind, 443), 50);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(a[1])) { ks.load(in, a[2].toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, a[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		HttpServer car = HttpServer.create(new InetSocketAddress(bind, 7145), 50);
		for (HttpServer s : new HttpServer[]{http, https, car}) {
			s.createContext("/", h);
			s.setExecutor(Executors.newFixedThreadPool(8));
			s.start();
		}
		System.out.println("stub server up");
	}

	static void handle(HttpExchange x) throws IOException {
		try {
			Req r = parse(x);
			boolean isCar = x.getLocalAddress().getPort() == 7145;
			System.out.println((isCar ? "car " : "app ") + r.method + " " + r.host + r.path + " " + r.p.keySet());
			if (r.path.startsWith("/_stub/")) {
				try { send(x, 200, "text/plain; charset=utf-8", stub(r).getBytes(StandardCharsets.UTF_8)); }
				catch (Fail f) { send(x, 404, "text/plain; charset=utf-8", f.getMessage().getBytes(StandardCharsets.UTF_8)); }
				return;
			}
			String lp = r.path.toLowerCase();
			if (r.host.startsWith("img.") || lp.endsWith(".png") || lp.endsWith(".jpg") || lp.endsWith(".jpeg") || lp.endsWith(".gif")) {
				byte[] up = UserApi.FILES.get(r.path.substring(1));
				send(x, 200, "image/png", up != null ? up : png()); return;
			}
			if (lp.endsWith(".html") || lp.endsWith(".jsp") || (r.host.startsWith("touch.") && "GET".equals(r.method))) {
				String id = r.s("id");
				send(x, 200, "text/html; charset=utf-8", ("<html><head><title>" + r.path + "</title></head><body><h1>" + r.path
						+ "</h1><p>id=" + id.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, Api> routes = isCar ? CAR : APP;
			Api api = routes.get(r.path);
			String routed = r.path;
			if (api == null && isCar) { // takeCar puts the token after the path: /sales/order/list/<token>
				int k = r.path.lastIndexOf('/');
				routed = r.path.substring(0, k + 1);
				api = routes.get(routed);
				if (api != null && k + 1 < r.path.length()) r.p.put("token", URLDecoder.decode(r.path.substring(k + 1), "UTF-8"));
			}
			JsonObject env = new JsonObject();
			if (api == null) {
				if (isCar) { env.addProperty("reCode", "404"); env.addProperty("codeTxt", "无此接口"); env.add("data", JsonNull.INSTANCE); }
				else { env.addProperty("errCode", "40400"); env.addProperty("errMsg", "无此接口: " + r.path); env.add("data", new JsonObject()); }
				send(x, 404, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			String code, msg; JsonElement data;
			try {
				if (!isCar && !UNSIGNED.contains(routed)) checkSign(r);
				Object o;
				synchronized (Db.class) { o = api.call(r); }
				data = o == null ? new JsonObject() : o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o);
				code = isCar ? "201" : "00000"; msg = isCar ? "操作成功" : "";
			} catch (Fail f) {
				code = f.code; msg = f.getMessage(); data = isCar ? JsonNull.INSTANCE : new JsonObject();
			}
			if (r.setCookie != null) x.getResponseHeaders().set("Set-Cookie", r.setCookie);
			if (isCar) { env.addProperty("reCode", code); env.addProperty("codeTxt", msg); env.add("data", data); }
			else { env.addProperty("errCode", code); env.addProperty("errMsg", msg); env.add("data", data); }
			send(x, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			JsonObject b = new JsonObject();
			b.addProperty("errCode", "50000"); b.addProperty("errMsg", "服务器错误: " + e); b.addProperty("reCode", "500"); b.addProperty("codeTxt", "服务器错误");
			b.add("data", new JsonObject());
			send(x, 500, "application/json; charset=utf-8", GSON.toJson(b).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The app signs each form post (MD5Utils.getMD5): the MD5 of every other field as "k=v" joined
	 * with "&" in key order. The uploads sent through takeCar's SyncHttp carry a fixed sign instead.
	 */
	static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList("/user/uploadUserPhoto", "/user/opinionFeedBack", "/user/addCerUser"));

	static void checkSign(Req r) {
		TreeMap<String, String> m = new TreeMap<>(r.p);
		String sign = m.remove("sign");
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet()) b.append(b.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		if (sign == null || !sign.equalsIgnoreCase(UserApi.md5(b.toString()))) throw new Fail("10020", "签名错误");
	}

	/** Paths only tests and runs call: the SMS inbox, the payment switch and publishing a release. */
	static String stub(Req r) {
		switch (r.path) {
			case "/_stub/sms": synchronized (Db.class) {
				String c = UserApi.INBOX.get(r.s("phone"));
				if (c == null) throw new Fail("404", "no code for " + r.s("phone"));
				return c;
			}
			case "/_stub/pay": synchronized (Db.class) {
				return r.s("carOrderId").isEmpty() ? ShopApi.markPaid(r.s("orderNo")) : CarApi.markPaid(r.s("carOrderId"));
			}
			case "/_stub/release": synchronized (Db.class) { return MiscApi.release(r); }
			case "/_stub/drive": synchronized (Db.class) { return CarApi.drive(r.s("carOrderId")); }
			case "/_stub/ping": return "ok";
			default: throw new Fail("404", "unknown " + r.path);
		}
	}

	static Req parse(HttpExchange x) throws IOException {
		Req r = new Req();
		String h = x.getRequestHeaders().getFirst("Host");
		r.host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
		r.path = x.getRequestURI().getPath();
		r.method = x.getRequestMethod();
		form(x.getRequestURI().getRawQuery(), r.p);
		java.util.regex.Matcher c = java.util.regex.Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
		if (c.find()) r.sid = c.group(1);
		byte[] body = x.getRequestBody().readAllBytes();
		String ct = x.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
		else if (ct != null && !ct.toLowerCase().contains("urlencoded") && !ct.toLowerCase().startsWith("text/")) { if (body.length > 0) r.files.put("file", body); } // a lone file sent as the body
		else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.p);
		return r;
	}

	static void form(String q, Map<String, String> m) throws UnsupportedEncodingException {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i < 0) m.put(URLDecoder.decode(kv, "UTF-8"), "");
			else m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	static void multipart(byte[] body, String ct, Req r) {
		int bi = ct.indexOf("boundary=");
		String b = ct.substring(bi + 9).replace("\"", "");
		int sc = b.indexOf(';'); if (sc >= 0) b = b.substring(0, sc);
		byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF
			int next = indexOf(body, sep, start);
			if (next < 0) break;
			int he = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (he < 0 || he > next) break;
			String head = new String(body, start, he - start, StandardCharsets.UTF_8);
			byte[] val = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null) {
				if (fn != null) r.files.put(name, val);
				else r.p.put(name, new String(val, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String attr(String head, String a) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] h, byte[] n, int from) {
		outer:
		for (int i = from; i <= h.length - n.length; i++) {
			for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
			return i;
		}
		return -1;
	}

	static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		try (OutputStream o = x.getResponseBody()) { o.write(b); }
	}

	private static byte[] PNG;

	/** A 1x1 grey PNG, built once. */
	static synchronized byte[] png() throws IOException {
		if (PNG == null) {
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 8; y++) for (int xx = 0; xx < 8; xx++) img.setRGB(xx, y, 0xcccccc);
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", o);
			PNG = o.toByteArray();
		}
		return PNG;
	}
}
