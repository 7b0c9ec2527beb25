/*
 * STAND-IN for the app's faucet data server, which can't be had here: a small HTTP server on
 * loopback for the tests and the start command, not part of the app. It serves
 * stubs/server/faucet-data.json and applies the app's faucet updates to it (see README).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves a JSON document read from disk over loopback HTTP: getData.php and getAppConfig.php
 * return the top-level array named by the f parameter, getFaucet.php returns the faucets whose
 * displayapp is not false, and updateFaucet.php changes the faucet given by fid. Faucets are
 * indexed by id in file order and share their objects with data, so field updates show everywhere,
 * but a delete only drops the faucet from the index. Requests and faucet() synchronize on the
 * server; bad input answers 400, and unknown paths answer 404.
 */
public final class FaucetServer {

    private final HttpServer http;
    private final JSONObject data;
    private final Map<Integer, JSONObject> faucets = new LinkedHashMap<>();

    private FaucetServer(HttpServer http, JSONObject data) throws JSONException {
        this.http = http;
        this.data = data;
        for (int i = 0; i < data.getJSONArray("faucets").length(); i++) {
            faucets.put(data.getJSONArray("faucets").getJSONObject(i).getInt("id"), data.getJSONArray("faucets").getJSONObject(i));
        }
    }

    /** Starts a server on a free loopback port with a fresh copy of the shipped data. */
    public static FaucetServer start() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/server/faucet-data.json")), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FaucetServer server = new FaucetServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /** The base address that the app's "server" setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/AltCoinFaucet/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The stored faucet with this id, hidden ones included; null when there is none. */
    public synchronized JSONObject faucet(int id) {
        return faucets.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            if (path.endsWith("/V2/getData.php") || path.endsWith("/getAppConfig.php")) {
                body = data.getJSONArray(query.get("f")).toString();
            } else if (path.endsWith("/V2/getFaucet.php")) {
                JSONArray served = new JSONArray();
                for (JSONObject faucet : faucets.values()) {
                    if (faucet.optBoolean("displayapp", true)) {
                        served.put(faucet);
                    }
                }
                body = served.toString();
            } else if (path.endsWith("/V2/updateFaucet.php")) {
                body = update(query);
                status = body.startsWith("error") ? 400 : 200;
            } else {
                status = 404;
                body = "error: no such resource";
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            body = "error: " + e.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String update(Map<String, String> query) throws JSONException {
        JSONObject faucet = faucets.get(Integer.parseInt(query.get("fid")));
        if (faucet == null) {
            return "error: missing or unknown fid";
        }
        if ("true".equals(query.get("delete"))) {
            faucets.remove(faucet.getInt("id"));
        }
        if ("false".equals(query.get("displayapp"))) {
            faucet.put("displayapp", false);
        }
        if ("true".equals(query.get("empty"))) {
            faucet.put("empty", true);
        }
        String[][] values = {{"min", "minReward"}, {"max", "maxReward"}, {"time", "timer"}};
        for (String[] value : values) {
            if (query.containsKey(value[0])) {
                faucet.put(value[1], Integer.parseInt(query.get(value[0])));
            }
        }
        if (query.containsKey("ad")) {
            faucet.put("ads", Boolean.parseBoolean(query.get("ad")));
        }
        if (query.containsKey("report")) {
            record(faucet, "reports", query.get("report"));
        }
        if (query.containsKey("review")) {
            record(faucet, "reviews", new JSONObject().put("rating", query.get("rating")).put("review", query.get("review")));
        }
        return "ok";
    }

    private static void record(JSONObject faucet, String key, Object value) throws JSONException {
        if (!faucet.has(key)) {
            faucet.put(key, new JSONArray());
        }
        faucet.getJSONArray(key).put(value);
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
