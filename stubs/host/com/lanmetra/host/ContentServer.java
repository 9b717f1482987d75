// Host stand-in for the app's content servers: answers every proxied http request from the files under stubs/content/<host>/<path>,
// and plays the status service's sign-in/posting (just enough to let the code run) and the link shortener (in memory).
package com.lanmetra.host;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ContentServer {
	/** Hosts fixed in util's TwitterHelper and UrlShortener. */
	public static final String STATUS_HOST = "api.twitter-standin.example", SHORT_HOST = "short.example";
	private static ContentServer running;

	private final Map<String, String> tokens = new ConcurrentHashMap<>();
	private final Map<String, String> shortToLong = new ConcurrentHashMap<>();
	private final Map<String, String> longToShort = new ConcurrentHashMap<>();
	private final AtomicInteger posted = new AtomicInteger();
	/** Every POST the app made, as "host/path body", for tests to check what was sent. */
	public final List<String> posts = new CopyOnWriteArrayList<>();

	private final File root;
	private final HttpServer server;

	public ContentServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once (content from stubs/content) and routes every http host of this JVM to it. */
	public static synchronized ContentServer start() throws IOException {
		if (running == null) {
			running = new ContentServer(new File(System.getProperty("content.root", "stubs/content")));
		}
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(running.getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return running;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
				host = (host == null) ? "localhost" : host.replaceFirst(":\\d+$", "");
			}
			String path = uri.getPath() == null ? "/" : uri.getPath();
			if (path.endsWith("/")) {
				path += "index";
			}
			byte[] body = exchange.getRequestBody().readAllBytes();
			if ("POST".equals(exchange.getRequestMethod())) {
				posts.add(host.toLowerCase() + path + " " + new String(body, StandardCharsets.UTF_8));
			}
			if (host.equalsIgnoreCase(STATUS_HOST)) {
				status(exchange, path, form(body));
				return;
			}
			if (host.equalsIgnoreCase(SHORT_HOST)) {
				shortener(exchange, path, form(body));
				return;
			}
			// Any other host is answered from a static file chosen by host and path alone; the
			// query string is ignored, so every query for the same path gets the same file, and a
			// path ending in "/" gets that folder's index file.
			File file = new File(new File(root, host.toLowerCase()), path).getCanonicalFile();
			if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
				System.err.println("content-server: 404 " + exchange.getRequestMethod() + " " + host + path);
				send(exchange, 404, "text/plain", ("Not found: " + host + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			if ("POST".equals(exchange.getRequestMethod())) {
				data = page(data, body);
			}
			send(exchange, 200, contentType(file, data), data);
		} finally {
			exchange.close();
		}
	}

	/** Sign-in (a name and password of the service's accounts get a token) and posting a status for a token handed out. */
	private void status(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
		JsonObject reply = new JsonObject();
		int code = 200;
		if (path.equals("/auth")) {
			if (form.getOrDefault("username", "").isEmpty() || form.getOrDefault("password", "").isEmpty()) {
				code = 401;
				reply.addProperty("error", "username and password required");
			} else if (!form.get("password").equals(accounts().get(form.get("username")))) {
				code = 401;
				reply.addProperty("error", "wrong username or password");
			} else {
				// Tokens are random UUIDs kept only in this server's memory; they never expire and
				// are lost when the JVM stops.
				String token = UUID.randomUUID().toString();
				tokens.put(token, form.get("username"));
				reply.addProperty("token", token);
			}
		} else if (path.equals("/statuses/update")) {
			String user = tokens.get(form.getOrDefault("token", ""));
			if (user == null) {
				code = 401;
				reply.addProperty("error", "not signed in");
			} else {
				reply.addProperty("id", posted.incrementAndGet());
				reply.addProperty("user", user);
				reply.addProperty("text", form.getOrDefault("status", ""));
			}
		} else {
			code = 404;
			reply.addProperty("error", "unknown request " + path);
		}
		send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The status service's accounts: stubs/content/<status host>/accounts holds {"name": "password", ...}. */
	private Map<String, String> accounts() throws IOException {
		Map<String, String> accounts = new HashMap<>();
		File file = new File(new File(root, STATUS_HOST), "accounts");
		if (file.isFile()) {
			for (Map.Entry<String, JsonElement> account : JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject().entrySet()) {
				accounts.put(account.getKey(), account.getValue().getAsString());
			}
		}
		return accounts;
	}

	/** POST /shorten url=... answers the short URL; GET of a short URL redirects to the long one. */
	private void shortener(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
		String url = form.get("url");
		if (path.equals("/shorten") && url != null && !url.isEmpty()) {
			String shortUrl = longToShort.computeIfAbsent(url, u -> {
				// Short codes are counts written in base 36, so the first URL shortened gets /1,
				// the tenth gets /a and the thirty-sixth gets /10; the same long URL gets its
				// earlier code back.
				String made = "http://" + SHORT_HOST + "/" + Integer.toString(shortToLong.size() + 1, 36);
				shortToLong.put(made, u);
				return made;
			});
			send(exchange, 200, "text/plain; charset=utf-8", shortUrl.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String target = shortToLong.get("http://" + SHORT_HOST + path);
		if (target == null) {
			send(exchange, 404, "text/plain", ("Unknown short link " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		exchange.getResponseHeaders().set("Location", target);
		send(exchange, 301, "text/plain", target.getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> form(byte[] body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	/** A POST {"items":{"page":N}} gets the file's JSON with its first top-level array cut to the first N*10 elements. */
	private static byte[] page(byte[] data, byte[] body) {
		try {
			JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			int page = request.getAsJsonObject("items").get("page").getAsInt();
			JsonObject content = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> field : content.entrySet()) {
				if (field.getValue().isJsonArray()) {
					JsonArray all = field.getValue().getAsJsonArray();
					JsonArray cut = new JsonArray();
					for (int i = 0; i < Math.min(all.size(), page * 10); i++) {
						cut.add(all.get(i));
					}
					field.setValue(cut);
					break;
				}
			}
			return content.toString().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			// not a page request (or not a JSON file): answer the file as for GET
			return data;
		}
	}

	private static String contentType(File file, byte[] data) throws IOException {
		String start = new String(data, 0, Math.min(data.length, 64), StandardCharsets.UTF_8).replaceFirst("^\\uFEFF?\\s*", "");
		if (start.startsWith("<")) {
			return start.matches("(?is)<(!DOCTYPE\\s+html|html).*") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8";
		}
		if (start.startsWith("{") || start.startsWith("[")) {
			return "application/json; charset=utf-8";
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		if (type == null) {
			type = Files.probeContentType(file.toPath());
		}
		return (type == null) ? "application/octet-stream" : type;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(exchange.getRequestMethod());
		exchange.sendResponseHeaders(status, head ? -1 : (data.length == 0 ? -1 : data.length));
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
	}
}
