// Stands in for the maker's statistics server (*.statsvc.example / *.stats-service.example): login, event intake, real-name check.
package com.velsavex.statsserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * /as/login/v2 gives each device (body "device_id") a uid and answers with the app's entry of the apps file
 * (stubs/stats-server-apps.json, or the system property velsavex.stats.apps), keyed by the app id of the
 * "Authorization: Basic base64(appId)" header or the body's "app_id". /ae/* store what a known app sends.
 * /as/realname checks {"id_card","name"}: 0 adult, 2 minor, 1 invalid.
 */
public class StatsServer {
    private static final String[] EVENT_PATHS = {"/ae/v2/event", "/ae/ad", "/ae/glevel", "/ae/duration", "/ae/elog"};
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();
    private final Map<String, Integer> uids = new HashMap<>();

    private StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/as/login/v2", exchange -> handle(exchange, this::login));
        server.createContext("/as/realname", exchange -> handle(exchange, this::realName));
        for (String path : EVENT_PATHS) {
            server.createContext(path, exchange -> handle(exchange, this::event));
        }
        server.start();
    }

    public static StatsServer start(int port) {
        try {
            return new StatsServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stats server: " + e, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** JSON bodies stored for the path, in arrival order. */
    public List<String> received(String path) {
        synchronized (received) {
            List<String> bodies = received.get(path);
            return bodies == null ? new ArrayList<>() : new ArrayList<>(bodies);
        }
    }

    private interface Handler {
        String answer(HttpExchange exchange, String body) throws IOException;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (!path.startsWith("/ae/")) { // the event paths store only what a known app sends (event)
            store(path, body);
        }
        System.out.println("[stats-server] " + path + " " + body);
        byte[] reply = handler.answer(exchange, body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private void store(String path, String body) {
        synchronized (received) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            data.write(buf, 0, n);
        }
        return data.toString("UTF-8");
    }

    private static JsonObject parse(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static String answer(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return json.toString();
    }

    // The app id of the Authorization header, else the body's app_id.
    private static String appId(HttpExchange exchange, JsonObject request) {
        String appId = string(request, "app_id");
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String encoded = auth.substring(6).trim().replace('+', '-').replace('/', '_');
            appId = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        }
        return appId;
    }

    private static JsonObject apps() throws IOException {
        String appsFile = System.getProperty("velsavex.stats.apps", "stubs/stats-server-apps.json");
        return parse(new String(Files.readAllBytes(Paths.get(appsFile)), StandardCharsets.UTF_8));
    }

    private String event(HttpExchange exchange, String body) throws IOException {
        String appId = appId(exchange, parse(body));
        if (!apps().has(appId)) {
            return answer(1, "unknown app: " + appId);
        }
        store(exchange.getRequestURI().getPath(), body);
        return answer(0, "ok");
    }

    private String login(HttpExchange exchange, String body) throws IOException {
        JsonObject request = parse(body);
        String appId = appId(exchange, request);
        JsonObject apps = apps();
        if (!apps.has(appId)) {
            return answer(1, "unknown app: " + appId);
        }
        String device = string(request, "device_id");
        if (device.isEmpty()) {
            return answer(1, "no device_id");
        }
        int uid;
        synchronized (uids) {
            uid = uids.computeIfAbsent(device, k -> 10001 + uids.size());
        }
        JsonObject reply = apps.getAsJsonObject(appId).deepCopy();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "ok");
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        reply.add("data", data);
        return reply.toString();
    }

    private String realName(HttpExchange exchange, String body) {
        JsonObject request = parse(body);
        String id = string(request, "id_card").toUpperCase();
        if (string(request, "name").isEmpty()) {
            return answer(1, "请输入姓名");
        }
        String birth;
        if (id.length() == 18 && id.matches("\\d{17}[0-9X]")) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
                return answer(1, "身份证号码校验位错误");
            }
            birth = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return answer(1, "身份证号码格式错误");
        }
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(birth, DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return answer(1, "身份证号码出生日期错误");
        }
        LocalDate today = LocalDate.now();
        if (birthday.isAfter(today)) {
            return answer(1, "身份证号码出生日期错误");
        }
        if (birthday.plusYears(18).isAfter(today)) {
            return answer(2, "未成年人，无法继续游戏");
        }
        return answer(0, "认证成功");
    }
}
