/*
 * A loopback HTTP server imitating Drive v2's file endpoints: handle rejects requests without a
 * bearer token, inflates gzipped bodies and routes by path and method. An upload first parks its
 * metadata under a new id in uploads; each PUT appends to id.part until the declared total
 * arrives, then the part becomes the content file and the metadata moves to files. The files map
 * lives only in memory, so a restarted server lists nothing even if its folder still holds
 * content.
 */
package localdrive;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive server, which can't be had here: a small working replacement of the
 * Drive v2 REST endpoints that the real Drive client calls (files list with pages, insert with a
 * resumable upload, get, download by downloadUrl, delete). It keeps real files in a folder and runs on
 * this machine's loopback; the app reaches it when its Drive root URL setting points here.
 * Every request must carry a bearer token, as the real service asks.
 */
public final class LocalDriveServer {
	private static final int PAGE_SIZE = 100;

	private final HttpServer server;
	private final File folder;
	private final Map<String, JsonObject> files = new LinkedHashMap<>();
	private final Map<String, JsonObject> uploads = new LinkedHashMap<>();
	private final Gson gson = new Gson();
	private int nextId = 1;

	public LocalDriveServer(File folder) throws IOException {
		this.folder = folder;
		folder.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The root URL to give the Drive client, e.g. http://127.0.0.1:PORT/ */
	public String rootUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			// Any non-empty bearer token passes here; real Drive answers 401 to tokens it did not
			// issue.
			if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
				send(exchange, 401, error(401, "Login Required"));
				return;
			}
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			// the client gzips request bodies such as the upload's metadata
			InputStream in = exchange.getRequestBody();
			if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
			byte[] body = readAll(in);
			if (path.equals("/drive/v2/files") && method.equals("GET")) {
				// Only pageToken is read: q, maxResults and the other filters real Drive v2
				// honours are ignored, so every file is listed.
				list(exchange, query.get("pageToken"));
			} else if (path.equals("/upload/drive/v2/files") && method.equals("POST")
					&& "resumable".equals(query.get("uploadType"))) {
				startUpload(exchange, body);
			} else if (path.equals("/upload/drive/v2/files") && method.equals("PUT")) {
				upload(exchange, query.get("upload_id"), body);
			} else if (path.startsWith("/drive/v2/files/") && method.equals("GET")) {
				JsonObject file = files.get(path.substring("/drive/v2/files/".length()));
				if (file == null) send(exchange, 404, error(404, "File not found"));
				else send(exchange, 200, file);
			} else if (path.startsWith("/drive/v2/files/") && method.equals("DELETE")) {
				String id = path.substring("/drive/v2/files/".length());
				if (files.remove(id) == null) {
					send(exchange, 404, error(404, "File not found"));
				} else {
					new File(folder, id).delete();
					exchange.sendResponseHeaders(204, -1);
				}
			} else if (path.startsWith("/download/") && method.equals("GET")) {
				String id = path.substring("/download/".length());
				File content = new File(folder, id);
				if (!files.containsKey(id) || !content.exists()) {
					send(exchange, 404, error(404, "File not found"));
				} else {
					byte[] bytes = Files.readAllBytes(content.toPath());
					exchange.sendResponseHeaders(200, bytes.length);
					exchange.getResponseBody().write(bytes);
				}
			} else {
				send(exchange, 404, error(404, "Not Found"));
			}
		} finally {
			exchange.close();
		}
	}

	private void list(HttpExchange exchange, String pageToken) throws IOException {
		List<JsonObject> all = new ArrayList<>(files.values());
		// The page token is a plain offset here, e.g. "100" starts the second page, where real
		// Drive tokens are opaque.
		int start = pageToken == null ? 0 : Integer.parseInt(pageToken);
		int end = Math.min(all.size(), start + PAGE_SIZE);
		JsonObject result = new JsonObject();
		result.addProperty("kind", "drive#fileList");
		JsonArray items = new JsonArray();
		for (JsonObject file : all.subList(start, end)) items.add(file);
		result.add("items", items);
		if (end < all.size()) result.addProperty("nextPageToken", String.valueOf(end));
		send(exchange, 200, result);
	}

	private void startUpload(HttpExchange exchange, byte[] body) throws IOException {
		JsonObject file = body.length == 0 ? new JsonObject()
				: new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		String id = "file" + nextId++;
		file.addProperty("kind", "drive#file");
		file.addProperty("id", id);
		String type = exchange.getRequestHeaders().getFirst("X-Upload-Content-Type");
		if (type != null && !file.has("mimeType")) file.addProperty("mimeType", type);
		uploads.put(id, file);
		new File(folder, id + ".part").delete();
		exchange.getResponseHeaders().add("Location", rootUrl() + "upload/drive/v2/files?uploadType=resumable&upload_id=" + id);
		exchange.sendResponseHeaders(200, -1);
	}

	/** Appends one chunk; "Content-Range: bytes first-last/total" (total may be *). */
	private void upload(HttpExchange exchange, String id, byte[] body) throws IOException {
		JsonObject file = uploads.get(id);
		if (file == null) {
			send(exchange, 404, error(404, "Upload not found"));
			return;
		}
		File part = new File(folder, id + ".part");
		String range = exchange.getRequestHeaders().getFirst("Content-Range");
		String total = range == null ? String.valueOf(body.length) : range.substring(range.indexOf('/') + 1);
		try (OutputStream out = new java.io.FileOutputStream(part, true)) {
			out.write(body);
		}
		if (total.equals("*") || part.length() < Long.parseLong(total)) {
			if (part.length() > 0) exchange.getResponseHeaders().add("Range", "bytes=0-" + (part.length() - 1));
			exchange.sendResponseHeaders(308, -1);
			return;
		}
		File content = new File(folder, id);
		content.delete();
		part.renameTo(content);
		uploads.remove(id);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String now = format.format(new Date());
		file.addProperty("createdDate", now);
		file.addProperty("modifiedDate", now);
		file.addProperty("fileSize", String.valueOf(content.length()));
		file.addProperty("downloadUrl", rootUrl() + "download/" + id);
		files.put(id, file);
		send(exchange, 200, file);
	}

	private JsonObject error(int code, String message) {
		JsonObject inner = new JsonObject();
		inner.addProperty("code", code);
		inner.addProperty("message", message);
		JsonObject result = new JsonObject();
		result.add("error", inner);
		return result;
	}

	private void send(HttpExchange exchange, int code, JsonObject json) throws IOException {
		byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new LinkedHashMap<>();
		if (raw == null) return result;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) result.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return result;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
