// Stand-in for the app's sign-in and ranking server (POST /ranklist/index.php, see SignInTask),
// which can't be had: a small working replacement on the JDK's HttpServer that keeps its data in
// memory while it runs. Run it with `java stubs/rankserver/rankserver/RankServer.java PORT`.
package rankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class RankServer {
	private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** One sign-in: who, when, and the place it took that day. */
	private static final class SignIn {
		final String name, signature;
		final LocalDateTime time;
		final int rank;

		SignIn(String name, String signature, LocalDateTime time, int rank) {
			this.name = name; this.signature = signature; this.time = time; this.rank = rank;
		}
	}

	private static final List<String> USER_ACTIONS = List.of("ACTION_SIGN_UP_ONLY", "ACTION_SIGN_UP_AND_GET_LIST",
			"ACTION_GET_SIGN_UP_MSG_ONLY", "ACTION_PUT_LEVEL", "ACTION_GET_LEVEL");
	private final HttpServer server;
	private final Map<LocalDate, List<SignIn>> byDay = new HashMap<>();
	private final Map<String, TreeMap<LocalDate, SignIn>> byUser = new HashMap<>();
	private final Map<String, Integer> levels = new HashMap<>();
	private Clock clock = Clock.systemDefaultZone();

	private RankServer(HttpServer server) {
		this.server = server;
	}

	/** Starts a server on 127.0.0.1:port (0 picks a free port). */
	public static RankServer start(int port) {
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		final RankServer rank = new RankServer(http);
		http.createContext("/ranklist/index.php", exchange -> rank.handle(exchange));
		http.start();
		return rank;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The clock that gives "now" and "today" (the system's by default); for tests over several days. */
	public synchronized void setClock(Clock clock) {
		this.clock = clock;
	}

	public static void main(String[] args) {
		RankServer rank = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("RankServer listening on 127.0.0.1:" + rank.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		try {
			Map<String, String> form = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), form);
			parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			reply = toJson(answer(form));
		} catch (RuntimeException e) {
			status = 500;
			reply = toJson(reply("false", "server error: " + e));
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String text, Map<String, String> form) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	/** Does the action's work and gives the reply's fields. */
	synchronized Map<String, Object> answer(Map<String, String> form) {
		String action = form.getOrDefault("ACTION", "");
		String uid = form.getOrDefault("uid", "").trim();
		LocalDateTime now = LocalDateTime.now(clock);
		LocalDate today = now.toLocalDate();
		if (uid.isEmpty() && USER_ACTIONS.contains(action)) {
			return reply("false", "uid is missing");
		}
		Integer limit = limit(form);
		if (action.contains("GET_LIST") && limit == null) {
			return reply("false", "GET_LIMIT is not a number");
		}
		Map<String, Object> reply;
		switch (action) {
		case "ACTION_SIGN_UP_ONLY":
			return signUp(uid, form.getOrDefault("USER_NAME", ""), form.getOrDefault("INDIVIDUAL_SIGNATURE", ""), now);
		case "ACTION_SIGN_UP_AND_GET_LIST":
			reply = signUp(uid, form.getOrDefault("USER_NAME", ""), form.getOrDefault("INDIVIDUAL_SIGNATURE", ""), now);
			return putList(reply, today, limit);
		case "ACTION_GET_LIST_ONLY":
			return putList(new LinkedHashMap<>(), today, limit);
		case "ACTION_GET_SIGN_UP_MSG_ONLY":
			TreeMap<LocalDate, SignIn> days = byUser.get(uid);
			if (days == null || days.isEmpty()) {
				return reply("false", "no sign-in yet");
			}
			SignIn last = days.lastEntry().getValue();
			reply = reply("true", "last sign-in");
			reply.put("LASTTIME", DATETIME.format(last.time));
			reply.put("LAST_RANKNUM", last.rank);
			reply.put("SIGNIN_CONTINOUS_COUNT", streak(days, today));
			reply.put("SIGNIN_INALL_COUNT", days.size());
			return reply;
		case "ACTION_PUT_LEVEL":
			try {
				levels.put(uid, Integer.parseInt(form.getOrDefault("level", "").trim()));
			} catch (NumberFormatException e) {
				return reply("false", "level is missing or not a number");
			}
			reply = reply("true", "level saved");
			reply.put("level", String.valueOf(levels.get(uid)));
			return reply;
		case "ACTION_GET_LEVEL":
			reply = reply("true", "level");
			reply.put("level", String.valueOf(levels.getOrDefault(uid, 0)));
			return reply;
		default:
			return reply("false", "unknown ACTION: " + action);
		}
	}

	private Map<String, Object> signUp(String uid, String name, String signature, LocalDateTime now) {
		LocalDate today = now.toLocalDate();
		TreeMap<LocalDate, SignIn> days = byUser.computeIfAbsent(uid, k -> new TreeMap<>());
		SignIn done = days.get(today);
		if (done != null) {
			return reply("already_signed_in",
					"already signed in today at " + DATETIME.format(done.time) + ", place " + done.rank);
		}
		List<SignIn> list = byDay.computeIfAbsent(today, k -> new ArrayList<>());
		SignIn signIn = new SignIn(name, signature, now, list.size() + 1);
		list.add(signIn);
		days.put(today, signIn);
		Map<String, Object> reply = reply("true", "signed in");
		reply.put("LAST_RANKNUM", signIn.rank);
		reply.put("SIGNIN_CONTINOUS_COUNT", streak(days, today));
		reply.put("SIGNIN_INALL_COUNT", days.size());
		return reply;
	}

	/** Days in a row ending today, or yesterday when today has no sign-in yet (0 once broken). */
	private static int streak(TreeMap<LocalDate, SignIn> days, LocalDate today) {
		LocalDate day = days.containsKey(today) ? today : today.minusDays(1);
		int count = 0;
		while (days.containsKey(day)) {
			count++;
			day = day.minusDays(1);
		}
		return count;
	}

	private Map<String, Object> putList(Map<String, Object> reply, LocalDate today, int limit) {
		List<SignIn> list = byDay.getOrDefault(today, new ArrayList<>());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (SignIn s : list) {
			if (limit > 0 && rows.size() >= limit) {
				break;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("USER_NAME", s.name);
			row.put("INDIVIDUAL_SIGNATURE", s.signature);
			row.put("SIGNIN_DATETIME", DATETIME.format(s.time));
			rows.add(row);
		}
		reply.put("flag_get_list", "true");
		if (!reply.containsKey("detail")) {
			reply.put("detail", rows.isEmpty() ? "no sign-ins today yet" : "today's list");
		}
		reply.put("content", rows);
		return reply;
	}

	/** GET_LIMIT as a number (0 when absent), null when it is not a number. */
	private static Integer limit(Map<String, String> form) {
		String text = form.getOrDefault("GET_LIMIT", "").trim();
		try {
			return text.isEmpty() ? 0 : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Map<String, Object> reply(String flag, String detail) {
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("flag", flag);
		reply.put("detail", detail);
		return reply;
	}

	/** Writes strings, numbers, maps and lists as JSON. */
	static String toJson(Object value) {
		StringBuilder out = new StringBuilder();
		write(value, out);
		return out.toString();
	}

	private static void write(Object value, StringBuilder out) {
		if (value == null || value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map || value instanceof List) {
			boolean map = value instanceof Map;
			out.append(map ? '{' : '[');
			int n = 0;
			for (Object item : map ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
				out.append(n++ > 0 ? "," : "");
				if (map) {
					write(String.valueOf(((Map.Entry<?, ?>) item).getKey()), out);
					out.append(':');
					item = ((Map.Entry<?, ?>) item).getValue();
				}
				write(item, out);
			}
			out.append(map ? '}' : ']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					out.append('\\').append(c);
				} else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
			out.append('"');
		}
	}
}
