// Stand-in for the app's own web server.
package stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class StubServer {
	// username → username, password, nickname, email, headimg, rz
	private final Map<String, String[]> users = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();

	public StubServer(int port, Path usersFile) throws IOException {
		for (String line : Files.readAllLines(usersFile)) {
			String[] user = line.split("\t", -1);
			users.put(user[0], user);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), UTF_8));
		}
		String path = exchange.getRequestURI().getPath(), name = form.get("socialtype") + ":" + form.get("socialid");
		String[] user = users.get(form.getOrDefault("username", ""));
		String body = "{\"errorcode\":1,\"massage\":\"用户名或密码错误\"}";
		if (path.equals("/login") && user != null && user[1].equals(form.get("password"))) {
			body = session(user[0]);
		} else if (path.equals("/thirdlogin") && !form.getOrDefault("socialid", "").isEmpty()) {
			users.putIfAbsent(name, new String[] {name, "", form.getOrDefault("nickname", ""), "", "", "0"});
			body = session(name);
		} else if (path.equals("/usermessage")) {
			user = users.get(sessions.getOrDefault(form.getOrDefault("se", ""), ""));
			body = user == null ? "{\"errorcode\":2,\"massage\":\"登录已过期\"}" : "{\"errorcode\":0,\"nickname\":"
					+ quote(user[2]) + ",\"email\":" + quote(user[3]) + ",\"headimg\":" + quote(user[4]) + ",\"rz\":" + quote(user[5]) + "}";
		}
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String session(String username) {
		String se = UUID.randomUUID().toString();
		sessions.put(se, username);
		return "{\"errorcode\":0,\"se\":\"" + se + "\"}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	public static void main(String[] args) throws IOException {
		new StubServer(Integer.parseInt(args[0]), Path.of(args[1]));
	}
}
