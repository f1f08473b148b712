/*
 * Stand-in for the company's HTTP API server (there is none here). A JDK HttpServer on loopback,
 * seeded from api-data.json and keeping its state in memory, answers GET /api/api/<name> with the
 * parameters the app sends, and serves the QR image and the update file at its own address.
 * startForApp() also points the JVM's proxy settings at it, so the app's own URLs reach it.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApiServer {

	static class Employee {
		int id;
		String tel;
		String name;
		String password;
		double stars;
		int working;
		double lng;
		double lat;
	}

	static class Order {
		int id;
		int employee;
		int state;
		String time;
		String customer;
		String tel;
		String address;
		String note;
		int reason;
		String reasonText;
	}

	static class Data {
		List<Employee> employees;
		List<Order> orders;
		List<Map<String, Object>> reasons;
		int version;
		String notes;
	}

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final List<String> requests = new ArrayList<>();
	private final Data data;
	private final HttpServer server;

	public ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("/api-data.json")) {
			data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts on a free loopback port and sends the app's plain HTTP requests to it. */
	public static ApiServer startForApp() throws IOException {
		ApiServer server = new ApiServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code "sent" to tel by SMS; no SMS leaves this stand-in. */
	public synchronized String smsCode(String tel) {
		return smsCodes.get(tel);
	}

	/** Path and query of every request received, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + URLDecoder.decode(query, StandardCharsets.UTF_8));
		byte[] body;
		if (path.startsWith("/api/api/")) {
			Object answer;
			try {
				answer = answer(path.substring("/api/api/".length()), parse(query));
			} catch (RuntimeException e) {
				answer = fail("参数不正确");
			}
			body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			InputStream in = path.equals("/qr.png") || path.equals("/update.apk")
					? ApiServer.class.getResourceAsStream(path) : null;
			if (in == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			try (in) {
				body = in.readAllBytes();
			}
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private Map<String, Object> answer(String name, Map<String, String> q) {
		Map<String, Object> r = ok();
		switch (name) {
		case "SendSMS": {
			String tel = q.get("a");
			if (tel == null || !tel.matches("1[3-9]\\d{9}")) {
				return fail("手机号码不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(tel, code);
			return r;
		}
		case "login": {
			String tel = q.get("a");
			Employee e = employeeByTel(tel);
			String secret = q.get("B");
			boolean right;
			if ("1".equals(q.get("C"))) {
				right = secret != null && secret.equals(smsCodes.get(tel));
			} else if ("2".equals(q.get("C"))) {
				right = e != null && e.password != null && e.password.equals(secret);
			} else {
				return fail("登录方式不正确");
			}
			if (!right) {
				return fail("认证失败");
			}
			r.put("employeeID", e == null ? 0 : e.id);
			return r;
		}
		case "GetMe": {
			Employee e = employee(q.get("a"));
			r.put("a", e.working);
			r.put("b", orders(e.id, 1).size());
			return r;
		}
		case "IsWorking": {
			Employee e = employee(q.get("a"));
			int working = Integer.parseInt(q.get("B"));
			if (working != 0 && working != 1) {
				return fail("参数不正确");
			}
			e.working = working;
			return r;
		}
		case "my": {
			Employee e = employee(q.get("a"));
			r.put("a", e.id);
			r.put("b", e.stars);
			r.put("c", data.orders.stream().filter(o -> o.employee == e.id && o.state == 2).count());
			r.put("d", e.name);
			r.put("e", e.tel);
			r.put("f", "http://127.0.0.1:" + port() + "/qr.png");
			return r;
		}
		case "OrderList": {
			Employee e = employee(q.get("a"));
			int kind = Integer.parseInt(q.get("B"));
			if (kind < 0 || kind > 2) {
				return fail("参数不正确");
			}
			List<Map<String, Object>> zz = new ArrayList<>();
			for (Order o : orders(e.id, kind)) {
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("a", o.time);
				item.put("b", o.customer);
				item.put("c", o.state);
				item.put("d", o.address);
				item.put("e", o.id);
				zz.add(item);
			}
			r.put("zz", zz);
			return r;
		}
		case "OrderItem": {
			Order o = order(q.get("a"));
			r.put("a", o.time);
			r.put("b", o.customer);
			r.put("c", o.tel);
			r.put("d", o.address);
			r.put("e", o.note);
			return r;
		}
		case "OrderFun": {
			Order o = order(q.get("a"));
			if (o.state != 0) {
				return fail("订单已处理");
			}
			if ("1".equals(q.get("b"))) {
				o.state = 1;
			} else if ("0".equals(q.get("b"))) {
				o.state = -4;
				o.reason = Integer.parseInt(q.get("C"));
				o.reasonText = q.get("d");
			} else {
				return fail("参数不正确");
			}
			return r;
		}
		case "GetOrderStatus":
			r.put("a", order(q.get("a")).state);
			return r;
		case "SuccessOrder": {
			Order o = order(q.get("a"));
			if (o.state != 1) {
				return fail("订单不是待回收");
			}
			o.state = 2;
			return r;
		}
		case "CancelReasonList":
			r.put("zz", data.reasons);
			return r;
		case "UpdatePwd": {
			Employee e = employee(q.get("a"));
			String password = q.get("B");
			String tel = q.get("C");
			if (!e.tel.equals(tel) || q.get("D") == null || !q.get("D").equals(smsCodes.get(tel))) {
				return fail("验证码不正确");
			}
			if (password == null || password.isEmpty()) {
				return fail("密码不能为空");
			}
			e.password = password;
			return r;
		}
		case "VersionControl":
			r.put("code", 200);
			r.put("a", data.version);
			r.put("b", 0);
			r.put("c", "http://127.0.0.1:" + port() + "/update.apk");
			r.put("d", data.notes);
			return r;
		case "UpdateEmployeeAddress": {
			Employee e = employee(q.get("a"));
			e.lng = Double.parseDouble(q.get("B"));
			e.lat = Double.parseDouble(q.get("C"));
			return r;
		}
		default:
			return fail("没有这个接口");
		}
	}

	/** Orders of an employee: 0 waiting, 1 to collect, 2 finished (done, cancelled, refused, closed). */
	private List<Order> orders(int employee, int kind) {
		List<Order> list = new ArrayList<>();
		for (Order o : data.orders) {
			boolean finished = o.state == 2 || o.state == -2 || o.state == -3 || o.state == -4 || o.state == 6;
			if (o.employee == employee && (kind == 2 ? finished : o.state == kind)) {
				list.add(o);
			}
		}
		return list;
	}

	private Employee employee(String id) {
		for (Employee e : data.employees) {
			if (String.valueOf(e.id).equals(id)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no employee " + id);
	}

	private Employee employeeByTel(String tel) {
		for (Employee e : data.employees) {
			if (e.tel.equals(tel)) {
				return e;
			}
		}
		return null;
	}

	private Order order(String id) {
		for (Order o : data.orders) {
			if (String.valueOf(o.id).equals(id)) {
				return o;
			}
		}
		throw new IllegalArgumentException("no order " + id);
	}

	private static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 0);
		r.put("hint", "成功");
		return r;
	}

	private static Map<String, Object> fail(String hint) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("code", 1);
		r.put("hint", hint);
		return r;
	}
}
