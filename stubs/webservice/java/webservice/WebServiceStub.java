// Stand-in for the app's JSON web service (path /mobile/), used by the tests and by the
// README's start instructions. It is NOT the real service: a small replacement that computes
// every answer from the request and the data file /webservice-data.json on the class path.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceStub {
    private static final Set<String> ENDPOINTS = Set.of("regDevice.do", "places.do", "metro.do",
            "setPlace.do", "autocomplete.do", "search.do", "product.do", "supportCategories.do", "support.do");
    private static final Locale RU = new Locale("ru");
    private static final double NEAREST_KM = 50;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();

    private WebServiceStub(HttpServer server, ExecutorService executor, JSONObject data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    public static WebServiceStub start() {
        try {
            JSONObject data = loadData();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "webservice-stub");
                t.setDaemon(true);
                return t;
            });
            WebServiceStub stub = new WebServiceStub(server, executor, data);
            server.createContext("/mobile/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot start the web service stub", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public List<Map<String, String>> received(String endpoint) {
        return received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>());
    }

    private static JSONObject loadData() throws IOException, JSONException {
        try (InputStream in = WebServiceStub.class.getResourceAsStream("/webservice-data.json")) {
            if (in == null) throw new IOException("resource /webservice-data.json not on the class path");
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/mobile/".length());
            if (!ENDPOINTS.contains(name)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            received(name).add(params);
            JSONObject body = new JSONObject().put("status", "ok").put("response", answer(name, params));
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException | JSONException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private JSONObject answer(String name, Map<String, String> p) throws JSONException {
        switch (name) {
            case "places.do": return places(p);
            case "metro.do": return metro(p);
            case "autocomplete.do": return autocomplete(p.getOrDefault("q", ""));
            case "search.do": return search(p);
            case "product.do": return product(p);
            case "supportCategories.do": return supportCategories();
            default: return new JSONObject(); // regDevice.do (no licence issued), setPlace.do, support.do
        }
    }

    private JSONObject places(Map<String, String> p) throws JSONException {
        List<JSONObject> cities = list("cities");
        JSONArray items = new JSONArray();
        if (!p.containsKey("order") && isNumber(p.get("latitude")) && isNumber(p.get("longitude"))) {
            double lat = Double.parseDouble(p.get("latitude")), lng = Double.parseDouble(p.get("longitude"));
            JSONObject best = null;
            double bestKm = NEAREST_KM;
            for (JSONObject c : cities) {
                double km = haversineKm(lat, lng, c.getDouble("lat"), c.getDouble("lng"));
                if (km <= bestKm) {
                    best = c;
                    bestKm = km;
                }
            }
            if (best != null) items.put(place(best));
        } else {
            cities.sort(Comparator.comparing(c -> c.optString("name")));
            for (JSONObject c : cities) items.put(place(c));
        }
        return new JSONObject().put("items", items);
    }

    private static JSONObject place(JSONObject c) throws JSONException {
        return new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                .put("alias", c.getString("alias")).put("status", c.getInt("status"));
    }

    private JSONObject metro(Map<String, String> p) throws JSONException {
        JSONObject city = byId("cities", p.get("t"));
        JSONArray districts = city == null ? null : city.optJSONArray("districts");
        if (districts == null || districts.length() == 0) return new JSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < districts.length(); i++) {
            JSONObject d = districts.getJSONObject(i);
            items.put(new JSONObject().put("id", d.getInt("id")).put("name", d.getString("name")));
        }
        return new JSONObject().put("items", items);
    }

    private JSONObject autocomplete(String q) throws JSONException {
        List<JSONObject> meds = new ArrayList<>();
        for (JSONObject m : list("medicines")) if (contains(m.getString("name"), q)) meds.add(m);
        meds.sort(Comparator.comparing(m -> m.optString("name")));
        JSONArray names = new JSONArray();
        for (JSONObject m : meds.subList(0, Math.min(20, meds.size()))) {
            names.put(new JSONObject().put("value", m.getString("name")).put("id", String.valueOf(m.getInt("id"))));
        }
        return new JSONObject().put("names", names);
    }

    private JSONObject search(Map<String, String> p) throws JSONException {
        String q = p.getOrDefault("q", ""), gl = p.getOrDefault("gl", ""), metroId = p.getOrDefault("metroId", "");
        String alias = p.getOrDefault("place", "");
        int num = intParam(p.get("num"), 25), page = intParam(p.get("page"), 1);
        Long cityId = null;
        for (JSONObject c : list("cities")) if (c.getString("alias").equals(alias)) cityId = c.getLong("id");
        List<JSONObject[]> found = new ArrayList<>(); // {offer, medicine, drugstore}
        for (JSONObject o : list("offers")) {
            JSONObject m = byId("medicines", o.opt("medicineId"));
            JSONObject d = byId("drugstores", o.opt("drugstoreId"));
            if (m == null || d == null || cityId == null || d.getLong("cityId") != cityId) continue;
            if (!metroId.isEmpty() && !metroId.equals(d.optString("districtId"))) continue;
            boolean match = gl.isEmpty() ? contains(m.getString("name"), q) : gl.equals(m.optString("id"));
            if (match) found.add(new JSONObject[] {o, m, d});
        }
        found.sort(Comparator.<JSONObject[], String>comparing(f -> f[1].optString("name"))
                .thenComparing(f -> f[2].optString("name")).thenComparingLong(f -> f[0].optLong("id")));
        int from = (page - 1) * num, to = Math.min(found.size(), from + num);
        if (num <= 0 || page <= 0 || from >= to) return new JSONObject();
        JSONArray products = new JSONArray();
        for (JSONObject[] f : found.subList(from, to)) {
            JSONObject district = district(f[2]);
            products.put(new JSONObject().put("id", f[0].getInt("id")).put("name", f[1].getString("name"))
                    .put("drugstoreId", f[2].getInt("id")).put("drugstoreName", f[2].getString("name"))
                    .put("metro", district == null ? "" : district.getString("name")));
        }
        return new JSONObject().put("type", "productsList").put("products", products);
    }

    private JSONObject product(Map<String, String> p) throws JSONException {
        JSONObject o = byId("offers", p.get("id"));
        JSONObject m = o == null ? null : byId("medicines", o.opt("medicineId"));
        JSONObject d = o == null ? null : byId("drugstores", o.opt("drugstoreId"));
        if (m == null || d == null) return new JSONObject();
        JSONObject product = new JSONObject().put("name", m.getString("name"))
                .put("addDate", o.getString("date")).put("priceRozn", o.getDouble("price"));
        JSONArray phones = d.optJSONArray("phones");
        List<String> list = new ArrayList<>();
        for (int i = 0; phones != null && i < phones.length(); i++) list.add(phones.getString(i));
        JSONObject contacts = new JSONObject().put("phones", String.join(", ", list));
        if (!d.optString("site").isEmpty()) contacts.put("site", d.getString("site"));
        JSONObject location = new JSONObject().put("fullAddress", d.getString("address"))
                .put("mapDetails", new JSONObject().put("x", d.getDouble("lng")).put("y", d.getDouble("lat")));
        JSONObject drugstore = new JSONObject().put("fullName", d.getString("name"))
                .put("workMode", d.optString("workMode")).put("location", location).put("contacts", contacts);
        return new JSONObject().put("product", product).put("drugstore", drugstore);
    }

    private JSONObject supportCategories() throws JSONException {
        JSONArray categories = new JSONArray();
        for (JSONObject c : list("categories")) {
            categories.put(new JSONObject().put("id", String.valueOf(c.getInt("id"))).put("title", c.getString("title")));
        }
        return new JSONObject().put("categories", categories);
    }

    // ---- data helpers ----

    private List<JSONObject> list(String key) throws JSONException {
        JSONArray array = data.getJSONArray(key);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) result.add(array.getJSONObject(i));
        return result;
    }

    private JSONObject byId(String key, Object id) throws JSONException {
        if (id == null) return null;
        for (JSONObject o : list(key)) if (o.optString("id").equals(String.valueOf(id))) return o;
        return null;
    }

    private JSONObject district(JSONObject drugstore) throws JSONException {
        JSONObject city = byId("cities", drugstore.opt("cityId"));
        JSONArray districts = city == null ? null : city.optJSONArray("districts");
        for (int i = 0; districts != null && i < districts.length(); i++) {
            JSONObject d = districts.getJSONObject(i);
            if (d.optString("id").equals(drugstore.optString("districtId", null))) return d;
        }
        return null;
    }

    private static boolean contains(String name, String q) {
        return name.toLowerCase(RU).contains(q.toLowerCase(RU));
    }

    private static boolean isNumber(String s) {
        if (s == null || s.isEmpty()) return false;
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int intParam(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
