/*
 * Replacement of the push API server, which can't be had here. It serves the paths that
 * OblazoAPIClient calls, on loopback only, and keeps what devices send it: device data, external
 * apps, subscriptions, disabled flags, permission decisions and push statuses. Each app's tags,
 * external apps and update frequency come from the data it is given (stubs/pushapi/apps.json).
 */
package pushapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushApiServer {

    /**
     * App token to {"update_frequency": minutes, "tags": [{id, name, parent}],
     * "external_apps": [{package, id}]}.
     */
    private final JSONObject apps;
    /**
     * "appToken/deviceId" to what that device sent.
     */
    private final JSONObject devices = new JSONObject();
    private HttpServer server;

    public PushApiServer(String appsJson) throws JSONException {
        apps = new JSONObject(appsJson);
    }

    /**
     * Starts listening on a free loopback port and returns the base URL.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What a device has sent: "data" (its last device data), "sent" (how many device data it
     * sent), "applications", "disabled", "tags", "permissions" and "statuses". Null if unknown.
     */
    public synchronized JSONObject device(String appToken, String deviceId) {
        JSONObject device = devices.optJSONObject(appToken + "/" + deviceId);
        try {
            // A copy, as the server threads go on changing the original.
            return device == null ? null : new JSONObject(device.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String text;
        try {
            JSONObject request = new JSONObject();
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        request.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                    }
                }
            }
            if (exchange.getRequestMethod().equals("POST")) {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.put(key, body.get(key));
                }
            }
            JSONObject answer = new JSONObject();
            synchronized (this) {
                code = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), request, answer);
            }
            text = answer.put("status", code).toString();
        } catch (JSONException e) {
            code = 400;
            text = "{\"status\":400}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private int answer(String method, String path, JSONObject request, JSONObject answer) throws JSONException {
        // Requests name the token and the device in two spellings.
        String appToken = request.optString("apptoken", request.optString("app_token"));
        String deviceId = request.optString("deviceid", request.optString("device_id"));
        JSONObject app = apps.optJSONObject(appToken);
        if (app == null) {
            answer.put("message", "Unknown app token: " + appToken);
            return 404;
        }
        String key = appToken + "/" + deviceId;
        if (!devices.has(key)) {
            devices.put(key, new JSONObject().put("sent", 0).put("disabled", 0).put("tags", new JSONArray())
                    .put("permissions", new JSONObject()).put("statuses", new JSONArray()));
        }
        JSONObject device = devices.getJSONObject(key);
        JSONArray tags = app.optJSONArray("tags") != null ? app.getJSONArray("tags") : new JSONArray();

        switch (path) {
            case "/configuration":
                answer.put("update_frequency", app.optString("update_frequency"));
                return 200;
            case "/devicedata":
                device.put("data", request).put("sent", device.getInt("sent") + 1);
                return 200;
            case "/externalapps":
                if (method.equals("POST")) {
                    device.put("applications", request.getJSONArray("applications"));
                } else {
                    answer.put("data", app.optJSONArray("external_apps") != null ? app.getJSONArray("external_apps") : new JSONArray());
                }
                return 200;
            case "/checkdisabled":
                answer.put("data", new JSONArray().put(new JSONObject().put("status", String.valueOf(device.getInt("disabled")))));
                return 200;
            case "/disable":
                device.put("disabled", request.getInt("disabled"));
                return 200;
            case "/status":
                device.getJSONArray("statuses").put(new JSONObject().put("message_id", request.optString("message_id"))
                        .put("push_status", request.optString("push_status")).put("clicked", request.optString("clicked")));
                return 200;
            case "/tags/get":
                answer.put("data", tags);
                return 200;
            case "/tags/getsubscriptions":
                JSONArray subscriptions = new JSONArray();
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tag = tags.getJSONObject(i);
                    if (indexOf(device.getJSONArray("tags"), tag.getString("id")) >= 0) {
                        subscriptions.put(new JSONObject().put("tag_id", tag.getString("id"))
                                .put("name", tag.optString("name")).put("parent", tag.optString("parent")));
                    }
                }
                answer.put("data", subscriptions);
                return 200;
            case "/tags/subscribe":
            case "/tags/unsubscribe":
                JSONArray given = request.getJSONArray("tags");
                for (int i = 0; i < given.length(); i++) {
                    if (!hasTag(tags, given.getString(i))) {
                        answer.put("message", "Unknown tag: " + given.getString(i));
                        return 404;
                    }
                }
                JSONArray subscribed = device.getJSONArray("tags");
                for (int i = 0; i < given.length(); i++) {
                    int index = indexOf(subscribed, given.getString(i));
                    if (path.endsWith("/subscribe") && index < 0) {
                        subscribed.put(given.getString(i));
                    } else if (path.endsWith("/unsubscribe") && index >= 0) {
                        subscribed.remove(index);
                    }
                }
                return 200;
            case "/registerPermission":
                device.getJSONObject("permissions").put(request.getString("permission"), request.getBoolean("is_accepted"));
                return 200;
            default:
                answer.put("message", "Unknown path: " + path);
                return 404;
        }
    }

    private static boolean hasTag(JSONArray tags, String id) throws JSONException {
        for (int i = 0; i < tags.length(); i++) {
            if (tags.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(JSONArray ids, String id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }
}
