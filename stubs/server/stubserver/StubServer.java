/*
 * Stand-in for the app's two servers (api.example: get_settings, update, get_updates;
 * messages.example: get_messages, send_message), which can't be had here. It serves the
 * data in stubs/server/data.json on 127.0.0.1:80, keeps what send_message receives in
 * memory, and draws the images that the data names as solid PNGs. stubs/hosts, given to
 * the JVM with -Djdk.net.hosts.file, points both names at this machine.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	private static HttpServer server;
	private final JSONObject data;

	StubServer(JSONObject data) {
		this.data = data;
	}

	/** Starts the server once; a server already on the port (another class loader's) is kept. */
	public static synchronized void start() throws IOException, JSONException {
		if (server != null)
			return;
		String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8);
		StubServer stub = new StubServer(new JSONObject(text));
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return;
		}
		server.createContext("/", stub::handle);
		server.start();
	}

	/** Stops the server, as when the app's servers can't be reached. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		try {
			if (path.startsWith("/images/")) {
				body = image(path.substring("/images/".length()));
				type = "image/png";
			} else {
				Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
				params.putAll(form(new String(exchange.getRequestBody().readAllBytes(),
						StandardCharsets.UTF_8)));
				body = api(params).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized JSONObject api(Map<String, String> params) throws JSONException {
		String api = String.valueOf(params.get("api"));
		JSONObject reply = new JSONObject().put("status", "ok");
		switch (api) {
		case "get_settings":
			return reply.put("result", data.getJSONArray("settings"));
		case "update":
			long since = parseTime(params.get("time"));
			return reply.put("result", new JSONObject().put("update",
					String.valueOf(since < data.getLong("updated"))));
		case "get_updates":
			return reply.put("result", new JSONObject()
					.put("menu", data.getJSONArray("menu"))
					.put("dashboard", data.getJSONArray("dashboard"))
					.put("entities", data.getJSONArray("entities")));
		case "get_messages":
			return reply.put("result", data.getJSONArray("messages"));
		case "send_message":
			String heading = params.get("heading");
			String description = params.get("description");
			if (heading == null || heading.trim().isEmpty() || description == null
					|| description.trim().isEmpty())
				return error("heading and description are required");
			JSONArray messages = data.getJSONArray("messages");
			int id = 0;
			for (int i = 0; i < messages.length(); i++)
				id = Math.max(id, messages.getJSONObject(i).getInt("id"));
			messages.put(new JSONObject().put("id", id + 1).put("heading", heading)
					.put("description", description)
					.put("date", new SimpleDateFormat("h:mma dd/MM/yyyy").format(new Date()))
					.put("image", "null"));
			return reply;
		default:
			return error("unknown api " + api);
		}
	}

	private static JSONObject error(String remark) throws JSONException {
		return new JSONObject().put("status", "error").put("remark", remark);
	}

	private static long parseTime(String time) {
		try {
			return Long.parseLong(time);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded == null || encoded.isEmpty())
			return params;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	/** A solid square whose colour follows from the image's name. */
	static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int x = 0; x < 72; x++)
			for (int y = 0; y < 72; y++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
