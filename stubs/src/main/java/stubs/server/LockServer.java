package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's servers api.lockserver.example, app.download.example and downloads.example,
 * which can't be had here (stubs/hosts points those names at this machine). Answers the recommended
 * lock from FOLDER/recommend.properties, records feedback, counts ad stats and serves FOLDER's files.
 * Command line: java stubs.server.LockServer PORT FOLDER
 */
public final class LockServer {
	private static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
	private static HttpServer server;
	private static File folder;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("LockServer on port " + args[0] + ", serving " + args[1]);
	}

	public static synchronized void start(int port, File folder) throws IOException {
		stop();
		LockServer.folder = folder;
		feedback.clear();
		counts.clear();
		// listens where the hosts file (-Djdk.net.hosts.file=stubs/hosts) points the servers' names
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.lockserver.example"), port), 0);
		server.createContext("/", LockServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public static synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		((ExecutorService) server.getExecutor()).shutdownNow();
		server = null;
	}

	/** The posted feedback forms, oldest first (keys content, contact and the app's common params). */
	public static List<Map<String, String>> getFeedback() {
		return feedback;
	}

	public static int getShowCount(String adId) {
		return counts.getOrDefault("/ad/showstat:" + adId, 0);
	}

	public static int getClickCount(String adId) {
		return counts.getOrDefault("/ad/clickstat:" + adId, 0);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/lockdata/recommend")) {
			Properties p = new Properties();
			try (Reader in = new InputStreamReader(new FileInputStream(new File(folder, "recommend.properties")), UTF_8)) {
				p.load(in);
			}
			answer(exchange, 200, String.format("{\"code\":1,\"unlock\":{\"id\":%s,\"title\":\"%s\",\"ico\":\"%s\",\"url\":\"%s\",\"downcount\":%s}}",
					p.getProperty("id"), URLEncoder.encode(p.getProperty("title"), UTF_8), p.getProperty("ico"),
					p.getProperty("url"), p.getProperty("downcount")));
		} else if (path.equals("/feedback/channel") && exchange.getRequestMethod().equals("POST")) {
			feedback.add(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
			answer(exchange, 200, "{\"code\":1}");
		} else if (path.equals("/ad/showstat") || path.equals("/ad/clickstat")) {
			counts.merge(path + ":" + form(exchange.getRequestURI().getRawQuery()).get("id"), 1, Integer::sum);
			answer(exchange, 200, "{\"code\":1}");
		} else {
			serveFile(exchange, new File(folder, path));
		}
	}

	/** Serves a file, from the offset of a "Range: bytes=N-" request when one is given. */
	private static void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			answer(exchange, 404, "not found");
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		long length = file.length() - from;
		String type = URLConnection.guessContentTypeFromName(file.getName());
		if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
		if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length() - 1) + "/" + file.length());
		exchange.sendResponseHeaders(range == null ? 200 : 206, length == 0 ? -1 : length);
		try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
			in.skipNBytes(from);
			in.transferTo(out);
		}
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Parses a=1&b=2 (a query or a posted form). */
	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null) for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) map.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		return map;
	}
}
