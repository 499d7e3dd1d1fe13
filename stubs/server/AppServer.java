package server;

import android.content.Context;

import com.priredor.grrapp.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import security.CryptoUtils;

/**
 * Stand-in for the app's server (not to be had): a JDK HTTP server on this machine, at the host
 * and port of R.string.base_url, answering the app's five endpoints with JSON encrypted by the
 * app's cipher (R.string.key). Its store is loaded from stubs/server-data.json: a section that is
 * missing answers success 0 with a message; send_msg decrypts the posted fields and adds the
 * message, so that fetch_all_msg lists it.
 */
public class AppServer {

    public static final String DATA_FILE = "stubs/server-data.json";

    public final JSONObject store;
    private final String key;
    private final HttpServer http;

    private AppServer(Context context) throws IOException, JSONException {
        store = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        key = context.getString(R.string.key);
        URI base = URI.create(context.getString(R.string.base_url));
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AppServer start(Context context) throws IOException, JSONException {
        return new AppServer(context);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), form(body));
        } catch (JSONException e) {
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = CryptoUtils.encrypt(key, CryptoUtils.newIv(), answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private synchronized JSONObject answer(String path, Map<String, String> fields) throws JSONException {
        switch (path) {
            case "/assets/get_config.php":
                JSONObject config = store.optJSONObject("config");
                if (config == null) {
                    return refused("No config found");
                }
                JSONObject answer = new JSONObject(config.toString());
                return answer.put("success", 1).put("message", "");
            case "/feed/fetch_all_feeds.php":
                return listing("feeds");
            case "/coupons/fetch_all_coupons.php":
                return listing("coupons");
            case "/msg/fetch_all_msg.php":
                return listing("messages");
            case "/msg/send_msg.php":
                return send(fields);
            default:
                return null;
        }
    }

    private JSONObject listing(String section) throws JSONException {
        JSONArray data = store.optJSONArray(section);
        if (data == null) {
            return refused("No " + section + " found");
        }
        return new JSONObject().put("success", 1).put("message", "").put("data", data);
    }

    private JSONObject send(Map<String, String> fields) throws JSONException {
        JSONObject message = new JSONObject();
        try {
            for (String field : new String[]{"msg_name", "msg_loc", "msg_msg", "fcmt"}) {
                String value = fields.get(field);
                if (value == null) {
                    return refused("Missing field " + field);
                }
                message.put(field, CryptoUtils.decrypt(key, value));
            }
        } catch (Exception e) {
            return refused("Unreadable field");
        }
        JSONArray messages = store.optJSONArray("messages");
        if (messages == null) {
            messages = new JSONArray();
            store.put("messages", messages);
        }
        int id = 0;
        for (int i = 0; i < messages.length(); i++) {
            id = Math.max(id, messages.getJSONObject(i).getInt("msg_id"));
        }
        message.put("msg_id", id + 1)
                .put("msg_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .put("msg_reply", "");
        messages.put(message);
        return new JSONObject().put("success", 1).put("message", "Message sent");
    }

    private static JSONObject refused(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }
}
