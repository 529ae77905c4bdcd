package com.evvalia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's cloud server, which relays commands to alarm panels and is not rebuilt
 * here. It serves the /api/*.aspx form posts the app makes, on 127.0.0.1 port 443 (https only),
 * for every host name in stubs/cloud/hosts, and answers from the state it keeps:
 * accounts, the hosts bound to them with each host's settings, authorization codes and records.
 * A test or a user gives it accounts and hosts as seed lines (see seed()).
 */
public class CloudServer {
	static class Account {
		String userId, username, password, email, phone, key, token = "";
		Map<String, String> levels = new LinkedHashMap<String, String>(); // productid -> levelcfg
	}

	/** A panel's settings as it leaves the factory: disarmed, English, user code 1234. */
	static final String DEFAULTS = "{\"sg_ctrl\":\"0\",\"sg_delayentry\":\"10\",\"sg_delayexit\":\"10\",\"sg_svle\":\"1\","
			+ "\"sg_sinretime\":\"5\",\"sg_usercode\":\"1234\",\"sg_language\":\"1\",\"sg_tele\":[],\"sg_msm\":[],"
			+ "\"sg_zonename\":[],\"sg_rfid\":[]}";

	static class Host {
		String productId, name, alarmCard = "", status = "0";
		JSONObject settings;
		List<JSONObject> records = new ArrayList<JSONObject>(), sosRecords = new ArrayList<JSONObject>();
		Map<String, JSONObject> codes = new LinkedHashMap<String, JSONObject>();
	}

	static final int PAGE = 20;

	static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	static final Map<String, Host> hosts = new HashMap<String, Host>();
	private static HttpsServer https;
	private static Process process;

	/** Starts the server once for this JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (https != null)
			return;
		String store = System.getProperty("javax.net.ssl.trustStore");
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", CloudServer::handle);
		https.start();
	}

	/**
	 * Takes lines of fields split by "|":
	 * account|username|password|email|phone (the password as the user types it), and
	 * host|username|productid|name|alarmcard|levelcfg|status (status "0" online, "1" offline;
	 * levelcfg "0" admin, "1" operator), record|productid|username|msg|date (an arm record) and
	 * sos|productid|username|msg|date (an SOS record); dates as yyyy-MM-dd HH:mm:ss; and
	 * code|productid|code|username (an authorization code, free when the name is empty).
	 */
	public static synchronized void seed(String text) {
		for (String line : text.split("\n")) {
			String[] f = line.trim().split("\\|", -1);
			if (f[0].equals("account") && !accounts.containsKey(f[1])) {
				addAccount(f[1], appHash(f[2]), f[3], f[4]);
			} else if (f[0].equals("host")) {
				Host host = host(f[2]);
				host.name = f[3];
				host.alarmCard = f[4];
				host.status = f[6];
				accounts.get(f[1]).levels.put(f[2], f[5]);
			} else if (f[0].equals("code")) {
				hostCode(host(f[1]), f[2], f[3]);
			} else if (f[0].equals("record") || f[0].equals("sos")) {
				Host host = host(f[1]);
				Account a = accounts.get(f[2]);
				(f[0].equals("sos") ? host.sosRecords : host.records).add(0, record(a, f[3], f[4]));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		if (args.length > 0)
			seed(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
		System.out.println("Cloud stand-in on 127.0.0.1:443");
	}

	/**
	 * Runs the server in a process of its own, once, with this JVM's class path and trust store,
	 * ends it when this JVM ends, and gives it the seed lines through its /stub/seed path.
	 */
	public static synchronized void launch(String seedLines) throws Exception {
		for (int tries = 0;; tries++) {
			try {
				HttpURLConnection post = (HttpURLConnection) new URL("https://alarm.service.example/stub/seed").openConnection();
				post.setDoOutput(true);
				post.getOutputStream().write(seedLines.getBytes(StandardCharsets.UTF_8));
				post.getInputStream().close();
				return;
			} catch (java.io.IOException e) {
				if (process == null) {
					process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
							"-Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore"),
							"-cp", System.getProperty("java.class.path"), CloudServer.class.getName()).inheritIO().start();
					Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
				} else if (tries > 100 || !process.isAlive()) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/** The password text the app sends: the first 20 hex digits of the MD5 of what was typed. */
	static String appHash(String password) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes()))
				sb.append(String.format("%02x", b));
			return sb.substring(0, 20);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Account addAccount(String username, String password, String email, String phone) {
		Account a = new Account();
		a.userId = String.valueOf(1000 + accounts.size());
		a.username = username;
		a.password = password;
		a.email = email;
		a.phone = phone;
		a.key = UUID.randomUUID().toString().replace("-", "");
		accounts.put(username, a);
		return a;
	}

	private static Host host(String productId) {
		Host host = hosts.get(productId);
		if (host == null) {
			host = new Host();
			host.productId = productId;
			host.name = productId;
			try {
				host.settings = new JSONObject(DEFAULTS);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			hosts.put(productId, host);
		}
		return host;
	}

	private static void handle(HttpExchange exchange) {
		String reply;
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/stub/seed")) {
				synchronized (CloudServer.class) {
					seed(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				}
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			Map<String, String> form = parse(exchange.getRequestBody());
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".aspx", "");
			synchronized (CloudServer.class) {
				reply = answer(name, form).toString();
			}
		} catch (Exception e) {
			reply = "{\"code\":-1,\"msg\":\"" + e + "\"}";
		}
		try {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> parse(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : buf.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	static JSONObject ok() throws Exception {
		return new JSONObject().put("code", 0);
	}

	static JSONObject error(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static Account byUserId(Map<String, String> form) {
		for (Account a : accounts.values())
			if (a.userId.equals(form.get("userid")) && a.key.equals(form.get("key")))
				return a;
		return null;
	}

	private static JSONObject answer(String name, Map<String, String> form) throws Exception {
		if (name.equals("login"))
			return login(form);
		if (name.equals("add")) {
			for (Account a : accounts.values()) {
				if (a.username.equals(form.get("username")))
					return error(103, "103");
				if (a.email.equals(form.get("email")))
					return error(104, "104");
			}
			addAccount(form.get("username"), form.get("password"), form.get("email"), form.get("phone"));
			return ok();
		}
		if (name.equals("getpassword")) {
			Account a = accounts.get(form.get("username"));
			if (a == null || !a.email.equalsIgnoreCase(form.get("email")))
				return error(-1, "The user name and email do not match");
			return ok().put("msg", "A new password was sent to " + a.email);
		}
		Account account = byUserId(form);
		if (account == null)
			return error(-1, "Please log in again");
		if (name.equals("changepassword")) {
			if (!account.password.equals(form.get("password")))
				return error(-1, "The old password is wrong");
			account.password = form.get("newpassword");
			return ok();
		}
		if (name.equals("changeinfo")) {
			account.phone = form.get("phone");
			account.email = form.get("email");
			return ok();
		}
		if (name.equals("token")) {
			account.token = form.get("token");
			return ok();
		}
		String productId = form.get("productid");
		if (name.equals("addproduct")) {
			if (productId == null || productId.isEmpty())
				return error(502, "502");
			for (Account a : accounts.values())
				if (a.levels.containsKey(productId))
					return error(503, "503");
			host(productId);
			account.levels.put(productId, "0");
			return ok();
		}
		if (!account.levels.containsKey(productId))
			return error(-1, "No such host: " + productId);
		if (name.equals("deleteproduct")) {
			account.levels.remove(productId);
			return ok();
		}
		Host host = hosts.get(productId);
		if (name.equals("listrecord") || name.equals("listsosrecord")) {
			List<JSONObject> all = name.equals("listrecord") ? host.records : host.sosRecords;
			int from = (Integer.parseInt(form.get("page")) - 1) * PAGE;
			if (from < 0 || from >= all.size())
				return error(404, "No records");
			return ok().put("data", new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE))));
		}
		if (name.equals("authorizecode"))
			return authorize(host, Integer.parseInt(form.get("status")), form.get("authorizecode"), form.get("username"));
		if (name.equals("check")) {
			JSONObject reply = check(host, Integer.parseInt(form.get("sg_status")), form.get("msg"));
			String mode = host.settings.optString("sg_ctrl");
			// the server's clock reads UTC+2, as the app takes its times
			SimpleDateFormat serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			serverTime.setTimeZone(TimeZone.getTimeZone("GMT+02:00"));
			if (reply.getInt("code") == 0 && form.get("msg") != null && form.get("msg").contains("sg_ctrl"))
				host.records.add(0, record(account, mode.equals("1") ? "armed" : mode.equals("2") ? "at home" : "disarmed",
						serverTime.format(new Date())));
			return reply;
		}
		return error(-1, "Unknown request " + name);
	}

	static JSONObject record(Account a, String msg, String date) {
		try {
			return new JSONObject().put("userid", a.userId).put("username", a.username).put("msg", msg).put("date", date);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void hostCode(Host host, String code, String username) {
		try {
			host.codes.put(code, new JSONObject().put("authorizecode", code).put("state", username.isEmpty() ? "0" : "1")
					.put("userid", "").put("username", username));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Authorization codes of a host: status 0 lists them, 1 creates one, 2 deletes one, 4 gives
	 * one a user name. A code in use, an unknown code, or an empty name is refused.
	 */
	private static JSONObject authorize(Host host, int status, String code, String username) throws Exception {
		if (status == 0)
			return ok().put("data", new JSONArray(host.codes.values()));
		if (status == 1) {
			if (host.codes.containsKey(code))
				return error(705, "705");
			hostCode(host, code, "");
			return ok();
		}
		JSONObject entry = host.codes.get(code);
		if (entry == null)
			return error(-1, "No such code: " + code);
		if (status == 2) {
			host.codes.remove(code);
			return ok();
		}
		if (username == null || username.trim().isEmpty())
			return error(-1, "Please give a user name");
		entry.put("username", username).put("state", "1");
		return ok();
	}

	/** The settings list each sg_status writes when its msg is a page of values ({"data":[…]}). */
	private static final String[] PAGES = { null, null, null, "sg_tele", "sg_msm", "sg_zonename", "sg_rfid" };

	/**
	 * sg_status 1 asks for the host's settings; 2 to 10 write the values in msg (a control,
	 * a name, or a setting), or, with an empty msg, ask for the settings too. An offline host
	 * answers 501.
	 */
	private static JSONObject check(Host host, int status, String msg) throws Exception {
		if (host.status.equals("1"))
			return error(501, "501");
		if (status == 1 || msg == null || msg.isEmpty())
			return ok().put("data", new JSONObject(host.settings.toString()).put("alarmcard", host.alarmCard));
		JSONObject values = new JSONObject(msg);
		if (values.has("data") && status < PAGES.length && PAGES[status] != null) {
			host.settings.put(PAGES[status], values.getJSONArray("data"));
			return ok();
		}
		for (java.util.Iterator<String> keys = values.keys(); keys.hasNext();) {
			String key = keys.next();
			if (key.equals("name"))
				host.name = values.getString(key);
			else if (key.equals("alarmcard"))
				host.alarmCard = values.getString(key);
			else
				host.settings.put(key, values.get(key));
		}
		return ok();
	}

	private static JSONObject login(Map<String, String> form) throws Exception {
		Account a = accounts.get(form.get("username"));
		if (a == null || !a.password.equals(form.get("password")))
			return error(-1, "Wrong user name or password");
		JSONObject reply = ok().put("userid", a.userId).put("key", a.key).put("username", a.username)
				.put("phone", a.phone).put("email", a.email);
		JSONArray data = new JSONArray();
		for (Map.Entry<String, String> e : a.levels.entrySet()) {
			Host h = hosts.get(e.getKey());
			data.put(new JSONObject().put("productid", h.productId).put("productname", h.name)
					.put("alarmcard", h.alarmCard).put("levelcfg", e.getValue()).put("status", h.status));
		}
		return reply.put("data", data.length() == 0 ? "" : data);
	}
}
