/*
 * A stand-in for the game SDK's server, which can't be had here: it keeps player records by deviceId, seeded from
 * players.txt beside it, and answers the paths that the SDK calls. From the project's root, run it alone as
 * java stubs/sdkserver/SdkServer.java PORT, or start it in-process with new SdkServer(0).
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SdkServer {
	/** The pay sign key that PlatformPay signs with. */
	public String signKey = "YOUR_PAY_SIGN_KEY";
	private final Map<String, Map<String, String>> players = new HashMap<>();
	private final AtomicInteger orders = new AtomicInteger(1000);
	private final HttpServer server;
	/** The path and form of the last request. */
	public volatile String lastPath;
	public volatile Map<String, String> lastForm;

	public SdkServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/sdkserver/players.txt"))) {
			String[] fields = line.split("\t");
			if (!line.startsWith("#") && fields.length == 2)
				players.put(fields[0], parse(fields[1]));
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new SdkServer(Integer.parseInt(args[0]));
		System.out.println("SDK server stand-in on http://localhost:" + args[0]);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> form = parse("GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
				: new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		lastPath = path;
		lastForm = form;
		Map<String, String> record = players.get(form.get("deviceId"));
		Map<String, Object> answer = new LinkedHashMap<>();
		String body;
		switch (path) {
		case "/user/check/age_type":
			if (record == null) {
				answer.put("status", 0);
				answer.put("msg", "未查询到实名信息");
			} else {
				answer.put("status", 1);
				answer.putAll(record);
			}
			break;
		case "/user/send/age_type":
			String ageType = form.get("ageType");
			if (ageType == null || ageType.isEmpty()) {
				answer.put("status", 0);
				answer.put("msg", "缺少ageType");
			} else {
				players.computeIfAbsent(form.get("deviceId"), id -> new HashMap<>()).put("ageType", ageType);
				answer.put("status", 1);
			}
			break;
		case "/game/init":
		case "/order/init/official":
			Map<String, String> signed = new TreeMap<>();
			for (String key : new String[] { "money", "serverId", "roleId" })
				signed.put(key, form.get(key));
			if (!sign(signed).equals(form.get("sign"))) {
				answer.put("status", 0);
				answer.put("msg", "签名错误");
				break;
			}
			String orderNum = "SO" + orders.incrementAndGet();
			answer.put("status", 1);
			answer.put("orderNum", orderNum);
			boolean sdkPage = "boRan".equals(form.get("payWayCode"));
			answer.put("payMode", sdkPage ? 1 : 2);
			if (!sdkPage)
				answer.put("orderInfo", new TreeMap<>(Map.of("orderNum", orderNum, "orderMoney", form.get("money"))));
			break;
		case "/pay/index":
			body = "<html><body><p>" + form.get("productName") + "</p><p>" + form.get("money")
					+ "</p><button onclick=\"boRanSdk.pay('SO" + orders.incrementAndGet() + "','" + form.get("money")
					+ "')\">支付</button></body></html>";
			reply(exchange, 200, "text/html", body);
			return;
		default:
			reply(exchange, 404, "text/plain", "not found");
			return;
		}
		reply(exchange, 200, "application/json", json(answer));
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> form = new HashMap<>();
		if (query != null && !query.isEmpty())
			for (String pair : query.split("&")) {
				String[] parts = pair.split("=", 2);
				form.put(URLDecoder.decode(parts[0], UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], UTF_8) : "");
			}
		return form;
	}

	/** Lowercase hex MD5 of k=v sorted by key and joined by &, followed by the key. */
	private String sign(Map<String, String> sorted) {
		StringBuilder text = new StringBuilder();
		sorted.forEach((key, value) -> text.append(text.length() > 0 ? "&" : "").append(key).append('=').append(value));
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(signKey).toString().getBytes(UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static String json(Map<String, ?> map) {
		StringBuilder out = new StringBuilder("{");
		map.forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(quote(key)).append(':')
				.append(value instanceof Map ? json((Map<String, ?>) value) : value instanceof Number ? value : quote(value.toString())));
		return out.append('}').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
