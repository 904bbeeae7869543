// Stand-in for the vehicle platform's server, which can't be had here: a small working replacement
// on the JDK's HTTP server, listening on 127.0.0.1, with its data in platform.txt beside it. It
// answers only what the app asks; every reply is computed from the request and the data.
package com.renvonia.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformServer {
	/** The records of each kind (user, group, device, status, update, video), in file order. */
	public final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final File folder;
	private HttpServer http;

	public PlatformServer(File dataFile) throws IOException {
		folder = dataFile.getParentFile();
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			int space = line.indexOf(' ');
			Map<String, String> record = new LinkedHashMap<String, String>();
			for (String pair : line.substring(space + 1).split("\\|")) {
				int eq = pair.indexOf('=');
				record.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
			kind(line.substring(0, space)).add(record);
		}
	}

	public List<Map<String, String>> kind(String kind) {
		if (!records.containsKey(kind))
			records.put(kind, new ArrayList<Map<String, String>>());
		return records.get(kind);
	}

	public Map<String, String> find(String kind, String key, String value) {
		for (Map<String, String> record : kind(kind))
			if (value != null && value.equals(record.get(key)))
				return record;
		return null;
	}

	/** Listens on 127.0.0.1 at the port (0 takes a free one) and answers the port. */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
			params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.contains("/product/mobile/android/"))
				download(exchange, path.substring(path.lastIndexOf('/') + 1));
			else if (path.endsWith("/LoginAction_loginMobile.action"))
				reply(exchange, login(exchange, params));
			else if (path.endsWith("/LoginAction_logout.action")) {
				sessions.remove(String.valueOf(session(exchange)));
				reply(exchange, new JSONObject().put("result", 0));
			} else if (path.endsWith("/PriviAction_vehicle.action"))
				reply(exchange, vehicles(user(exchange)));
			else if (path.endsWith("/PositionAction_status.action"))
				reply(exchange, statuses(user(exchange), params));
			else
				send(exchange, 404, "text/plain", "no such action".getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(exchange, 400, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> params(String text) {
		Map<String, String> params = new HashMap<String, String>();
		if (text != null)
			for (String pair : text.split("&"))
				if (pair.contains("="))
					params.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return params;
	}

	// result 1 unknown user, 2 wrong password, 3 expired; 0 starts a session.
	private JSONObject login(HttpExchange exchange, Map<String, String> params) throws JSONException {
		Map<String, String> user = find("user", "account", params.get("userAccount"));
		if (user == null)
			return new JSONObject().put("result", 1);
		if (!user.get("password").equals(params.get("password")))
			return new JSONObject().put("result", 2);
		if (LocalDate.parse(user.get("expiry")).isBefore(LocalDate.now()))
			return new JSONObject().put("result", 3);
		String session = UUID.randomUUID().toString();
		sessions.put(session, user.get("account"));
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		JSONObject reply = new JSONObject().put("result", 0);
		Map<String, String> update = find("update", "product", params.get("update"));
		reply.put("verCode", update == null ? "0" : update.get("verCode"));
		reply.put("verName", update == null ? "" : update.get("verName"));
		reply.put("verFile", update == null ? "" : update.get("verFile"));
		String host = exchange.getRequestHeaders().getFirst("Host");
		reply.put("serverIp", host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host);
		reply.put("serverLanIp", exchange.getLocalAddress().getAddress().getHostAddress());
		reply.put("serverPort", kind("video").get(0).get("serverPort"));
		for (String key : Arrays.asList("priviUserType", "priviUserVal", "userAlarmShield"))
			reply.put(key, user.get(key));
		return reply;
	}

	private String session(HttpExchange exchange) {
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null)
			for (String cookie : cookies.split(";\\s*"))
				if (cookie.startsWith("JSESSIONID="))
					return cookie.substring("JSESSIONID=".length());
		return null;
	}

	private Map<String, String> user(HttpExchange exchange) {
		String session = session(exchange);
		return session == null ? null : find("user", "account", sessions.get(session));
	}

	private static List<String> groups(Map<String, String> user) {
		return Arrays.asList(user.get("groups").split(","));
	}

	// The devices in the groups the user sees.
	private List<Map<String, String>> devices(Map<String, String> user) {
		List<String> groups = groups(user);
		List<Map<String, String>> devices = new ArrayList<Map<String, String>>();
		for (Map<String, String> device : kind("device"))
			if (groups.contains(device.get("group")))
				devices.add(device);
		return devices;
	}

	private static JSONObject json(Map<String, String> record, String... skip) throws JSONException {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : record.entrySet())
			if (!Arrays.asList(skip).contains(entry.getKey()))
				json.put(entry.getKey(), entry.getValue());
		return json;
	}

	// result 5: no session.
	private JSONObject vehicles(Map<String, String> user) throws JSONException {
		if (user == null)
			return new JSONObject().put("result", 5);
		JSONArray groups = new JSONArray();
		for (Map<String, String> group : kind("group"))
			if (groups(user).contains(group.get("id")))
				groups.put(json(group));
		JSONArray vehicles = new JSONArray();
		for (Map<String, String> device : devices(user)) {
			JSONObject vehicle = json(device, "name", "group");
			vehicle.put("status", json(find("status", "devIdno", device.get("idno"))));
			vehicle.put("userAccount", new JSONObject().put("account", device.get("idno")).put("name", device.get("name")));
			vehicles.put(vehicle);
		}
		return new JSONObject().put("result", 0).put("groups", groups).put("vehicles", vehicles);
	}

	// The statuses of those of the asked devices that the user sees.
	private JSONObject statuses(Map<String, String> user, Map<String, String> params) throws JSONException {
		if (user == null)
			return new JSONObject().put("result", 5);
		List<String> asked = Arrays.asList(new JSONObject(params.get("json")).getString("devIdnos").split(","));
		JSONArray status = new JSONArray();
		for (Map<String, String> device : devices(user))
			if (asked.contains(device.get("idno")))
				status.put(json(find("status", "devIdno", device.get("idno"))));
		return new JSONObject().put("result", 0).put("status", status);
	}

	// Only a file that an update offers is served.
	private void download(HttpExchange exchange, String name) throws IOException {
		if (find("update", "verFile", name) == null) {
			send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(folder, name).toPath()));
	}

	private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
