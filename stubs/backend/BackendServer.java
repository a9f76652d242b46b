package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend: a JDK HttpServer answering the calls in api/Api.java from
 * data.json, serving a bsdiff patch made at start from base.android.bundle (the bundle in
 * bundle.zip) to new.android.bundle, and a placeholder file as the app update's APK.
 */
public class BackendServer {
    private static final String DIR = "stubs/backend/";
    private static final String PATCH_PATH = "/patch/bundle.patch";
    private static final String APK_PATH = "/apk/annie-update.apk";
    private static final String SHOP_PAGE = "/api/v1/resource/shop/template/location/page";
    private static final String AREAS = "/api/v1/resource/shop/map/main/area/";
    private static final String IM = "/api/access/v1/resource/shop/im/";
    private static final String LOOKSHOP = "/api/access/v1/resource/shop/detail/location/";

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject data;
    private static byte[] patch;
    private static byte[] apk;
    private static String patchHash;
    private static String bundleHash;
    private static final Map<Integer, Integer> notices = new HashMap<>();

    public static void main(String[] args) {
        System.out.println(start(Integer.parseInt(args[0])));
    }

    /** Starts the server once (port 0 picks a free port) and returns its base URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] bundle = Files.readAllBytes(Paths.get(DIR + "new.android.bundle"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Diff.diff(Files.readAllBytes(Paths.get(DIR + "base.android.bundle")), bundle, out);
            patch = out.toByteArray();
            apk = Files.readAllBytes(Paths.get(DIR + "annie-update.apk"));
            patchHash = md5(patch);
            bundleHash = md5(bundle);
            notices.clear();
            server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("backend start failed", e);
        }
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    /** Not under the class lock: HttpServer.stop waits for the handler thread, which takes it. */
    public static void stop() {
        HttpServer running;
        synchronized (BackendServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** How many IM notices the member has had. */
    public static synchronized int noticeCount(int memberId) {
        return notices.getOrDefault(memberId, 0);
    }

    public static synchronized void setAppVersion(int version, int updateType) {
        JsonObject app = data.getAsJsonObject("androidAppVersion");
        app.addProperty("version", version);
        app.addProperty("updateType", updateType);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object reply;
        synchronized (BackendServer.class) {
            reply = route(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()));
        }
        byte[] body = reply instanceof byte[] ? (byte[]) reply
                : reply == null ? "not found".getBytes(StandardCharsets.UTF_8)
                : new Gson().toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof JsonElement
                ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object route(String method, String path, Map<String, String> q) {
        if (method.equals("GET") && path.equals("/api/v1/app/init")) {
            return result(200, "success", init());
        } else if (method.equals("GET") && path.equals(SHOP_PAGE)) {
            return result(200, "success", shopPage(q));
        } else if (method.equals("GET") && path.startsWith(AREAS)) {
            return result(200, "success", areas(Integer.parseInt(path.substring(AREAS.length()))));
        } else if (method.equals("PUT") && path.startsWith(IM)) {
            notices.merge(Integer.parseInt(path.substring(IM.length())), 1, Integer::sum);
            return result(200, "success", null);
        } else if (method.equals("GET") && path.startsWith(LOOKSHOP)) {
            JsonObject shop = shop(Integer.parseInt(path.substring(LOOKSHOP.length())));
            return shop == null ? result(500, "店铺不存在", null) : result(200, "success", shop);
        } else if (method.equals("GET") && path.equals(PATCH_PATH)) {
            return patch;
        } else if (method.equals("GET") && path.equals(APK_PATH)) {
            return apk;
        }
        return null;
    }

    private static JsonObject init() {
        JsonObject patchVersion = data.getAsJsonObject("androidPatchVersion").deepCopy();
        patchVersion.addProperty("patchUrl", baseUrl + PATCH_PATH.substring(1));
        patchVersion.addProperty("patchHash", patchHash);
        patchVersion.addProperty("bundleHash", bundleHash);
        patchVersion.addProperty("patchFileSize", patch.length);
        JsonObject appVersion = data.getAsJsonObject("androidAppVersion").deepCopy();
        appVersion.addProperty("versionUrl", baseUrl + APK_PATH.substring(1));
        JsonObject init = new JsonObject();
        init.add("androidAppVersion", appVersion);
        init.add("androidPatchVersion", patchVersion);
        init.add("imCacheTime", data.get("imCacheTime"));
        return init;
    }

    /** With mainAreaId: that district's shops; else shops nearest the given point first. */
    private static JsonObject shopPage(Map<String, String> q) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            if (q.containsKey("mainAreaId")) {
                if (shop.get("mainAreaId").getAsInt() == Integer.parseInt(q.get("mainAreaId"))) {
                    shops.add(shop);
                }
            } else {
                shop.addProperty("distance", Math.round(distance(Double.parseDouble(q.get("shopLatitude")),
                        Double.parseDouble(q.get("shopLongitude")), shop.get("shopLatitude").getAsDouble(),
                        shop.get("shopLongitude").getAsDouble())));
                shops.add(shop);
            }
        }
        if (!q.containsKey("mainAreaId")) {
            shops.sort(Comparator.comparingLong(s -> s.get("distance").getAsLong()));
        }
        int size = Integer.parseInt(q.get("pageSize"));
        int from = Math.min(shops.size(), (Integer.parseInt(q.get("pageIndex")) - 1) * size);
        JsonArray list = new JsonArray();
        shops.subList(from, Math.min(shops.size(), from + size)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        return page;
    }

    private static JsonArray areas(int cityId) {
        JsonArray areas = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("cityId").getAsInt() != cityId) {
                continue;
            }
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                JsonObject area = a.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement s : data.getAsJsonArray("shops")) {
                    if (s.getAsJsonObject().get("mainAreaId").getAsInt() == area.get("areaId").getAsInt()) {
                        count++;
                    }
                }
                area.addProperty("shopNumber", count);
                areas.add(area);
            }
        }
        return areas;
    }

    private static JsonObject shop(int shopId) {
        for (JsonElement s : data.getAsJsonArray("shops")) {
            if (s.getAsJsonObject().get("shopId").getAsInt() == shopId) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(int code, String msg, JsonElement payload) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        result.add("data", payload);
        return result;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
