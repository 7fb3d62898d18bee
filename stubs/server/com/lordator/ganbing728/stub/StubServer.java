/*
 * Stand-in for the app's backend server, on this machine (127.0.0.1) only.
 * Plain com.sun.net.httpserver; paths are matched case-insensitively; every reply is computed
 * from what earlier requests stored and from the reference data files in stubs/data/.
 * The routes of each part of the app live in their own class (UserRoutes, RecordRoutes,
 * ItemPageRoutes, RemindRoutes, MessageRoutes, TipRoutes); operator calls, under "op/", stand for the backend's staff.
 */
package com.lordator.ganbing728.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** One route: returns a String, byte[], JSONObject or Reply. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** A raw reply with its status and headers (files, ranges). */
	public static class Reply {
		public int status = 200;
		public byte[] body = new byte[0];
		public Map<String, String> headers = new LinkedHashMap<String, String>();
	}

	public static class Request {
		public String method;
		public String path;
		/** query and form fields, names lower-cased */
		public final Map<String, String> params = new HashMap<String, String>();
		/** multipart file parts by part name */
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public Map<String, String> headers = new HashMap<String, String>();

		public String param(String name) {
			return params.get(name.toLowerCase());
		}

		public String param(String name, String fallback) {
			String v = param(name);
			return v == null ? fallback : v;
		}
	}

	/** The data files of the stand-in (hospitals, project XML, drugs, questionnaire, tips). */
	public static final File DATA = new File(System.getProperty("ganbing.stubdata", "stubs/data"));

	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer server;

	public final UserRoutes user = new UserRoutes(this);
	public final RecordRoutes record = new RecordRoutes(this);
	public final ItemPageRoutes itemPage = new ItemPageRoutes(this);
	public final RemindRoutes remind = new RemindRoutes(this);
	public final MessageRoutes message = new MessageRoutes(this);
	public final TipRoutes tip = new TipRoutes(this);

	/** Registers a route; the path is taken without slashes at its ends and in any case. */
	public void route(String path, Route route) {
		routes.put(key(path), route);
	}

	private static String key(String path) {
		String p = path.toLowerCase();
		while (p.startsWith("/")) p = p.substring(1);
		while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
		return p;
	}

	/** Starts on 127.0.0.1 at the port (0 picks a free one). */
	public StubServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** Base URL ending in "/", for BaseActivity.serverUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request request = parse(ex);
			Route route = routes.get(key(request.path));
			if (route == null) {
				reply = text(404, "no such path: " + request.path);
			} else {
				reply = toReply(route.handle(request));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = text(500, String.valueOf(e));
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		if (reply.body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		ex.close();
	}

	private static Reply toReply(Object result) {
		if (result instanceof Reply) return (Reply) result;
		if (result instanceof byte[]) {
			Reply r = new Reply();
			r.body = (byte[]) result;
			r.headers.put("Content-Type", "application/octet-stream");
			return r;
		}
		Reply r = text(200, String.valueOf(result));
		if (result instanceof JSONObject) r.headers.put("Content-Type", "application/json; charset=utf-8");
		return r;
	}

	public static Reply text(int status, String body) {
		Reply r = new Reply();
		r.status = status;
		r.body = body.getBytes(StandardCharsets.UTF_8);
		r.headers.put("Content-Type", "text/plain; charset=utf-8");
		return r;
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		for (String name : ex.getRequestHeaders().keySet()) {
			r.headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
		}
		addForm(r, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = r.headers.get("content-type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			addForm(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void addForm(Request r, String form) throws IOException {
		if (form == null) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(URLDecoder.decode(name, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void parseMultipart(Request r, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) continue;
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			int n = head.indexOf("name=\"");
			if (n < 0) continue;
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(name, bytes);
			} else {
				r.params.put(name.toLowerCase(), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** A data file of stubs/data as text. */
	public static String data(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	/** {"result":1,"msg":msg}, or result 0 for a failure. */
	public static JSONObject result(int result, String msg) throws Exception {
		return new JSONObject().put("result", result).put("msg", msg);
	}

	/** Runs the stand-in alone: java ... StubServer [port] */
	public static void main(String[] args) throws Exception {
		StubServer s = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8728);
		System.out.println("stand-in server at " + s.url());
	}
}
