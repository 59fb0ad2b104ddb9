// Stand-in for the file-storage server that CloudStorage talks to (the real server can't be had here):
// a loopback com.sun.net.httpserver server, reached by setting http.proxyHost/http.proxyPort to
// 127.0.0.1 and getPort(). It keeps files in memory: a POST to /rest/v1/file stores the multipart file,
// or with chunkArray merges the listed fids into a new file, and answers {"Fid","FileName","Size"}
// (a merge naming an unknown fid answers {"error"}); a GET with a known fid answers its bytes, else
// 404; a POST to /v1/rest/getToken.do answers {"token": a new token}.
package com.iflytek.cloud.storage.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StorageServer {

	private final HttpServer server;
	private final Map<String, String> names = new ConcurrentHashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public StorageServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/rest/v1/file", this::file);
		server.createContext("/v1/rest/getToken.do",
				exchange -> answer(exchange, 200, "{\"token\":\"" + UUID.randomUUID() + "\"}"));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void file(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		if ("GET".equals(exchange.getRequestMethod())) {
			byte[] data = files.get(String.valueOf(query.get("fid")));
			if (data == null) {
				answer(exchange, 404, "{\"error\":\"no such fid\"}");
				return;
			}
			exchange.getResponseHeaders().set("Content-Disposition",
					"attachment; filename=\"" + names.get(query.get("fid")) + "\"");
			answer(exchange, 200, data);
		} else if (query.containsKey("chunkArray")) {
			ByteArrayOutputStream merged = new ByteArrayOutputStream();
			String name = "";
			Matcher fids = Pattern.compile("[^\\[\\]\",\\s]+").matcher(query.get("chunkArray"));
			while (fids.find()) {
				byte[] chunk = files.get(fids.group());
				if (chunk == null) {
					answer(exchange, 200, "{\"error\":\"unknown chunk " + fids.group() + "\"}");
					return;
				}
				merged.write(chunk);
				name = name.isEmpty() ? names.get(fids.group()) : name;
			}
			store(exchange, name, merged.toByteArray());
		} else {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = text.substring(0, text.indexOf("\r\n"));
			int start = text.indexOf("\r\n\r\n") + 4;
			Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(0, start));
			name.find();
			store(exchange, new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
					text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	private void store(HttpExchange exchange, String name, byte[] data) throws IOException {
		String fid = UUID.randomUUID().toString();
		names.put(fid, name);
		files.put(fid, data);
		answer(exchange, 200, "{\"Fid\":\"" + fid + "\",\"FileName\":" + JSONObject.quote(name) + ",\"Size\":" + data.length + "}");
	}

	private static void answer(HttpExchange exchange, int code, String json) throws IOException {
		answer(exchange, code, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int code, byte[] data) throws IOException {
		exchange.sendResponseHeaders(code, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
