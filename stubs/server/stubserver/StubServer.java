/*
 * Stand-in for the app's remote services (roaming API with login and ads, OpenWeatherMap, flag images,
 * REST Countries, Google Places and Directions), used by the tests and the start command. It listens on
 * 127.0.0.1 and answers the services' original paths from the JSON files in stubs/server/data (system
 * property "stubserver.data") and the request; images are generated solid-colour PNGs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Answers every request from the three JSON files read once in the constructor and from the
 * numbers in the request. Unlike the real services, it never checks API keys or the appid
 * parameter, so any key, or none, gets the same answer.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final int[] HOUR_OFFSETS = {-4, -5, -3, 1, 3, 4, 1, -2};
    private static final int[] DAY_OFFSETS = {0, 2, -1, 1, -2};

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final JsonObject roaming, countries, cities;

    private StubServer(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        roaming = read(dir.resolve("roaming.json"));
        countries = read(dir.resolve("countries.json"));
        cities = read(dir.resolve("cities.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StubServer serving http://127.0.0.1:" + server.getPort());
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/api/regions/")) {
                roamingAnswer(ex, path.substring("/api/regions/".length()).split("/"));
            } else if (path.equals("/api/Auth/Login")) {
                login(ex);
            } else if (path.equals("/api/ads")) {
                JsonObject ad = new JsonObject();
                ad.addProperty("img", host + "/ads/banner.png");
                ad.addProperty("url", roaming.getAsJsonObject("ad").get("url").getAsString());
                json(ex, 200, ad);
            } else if (path.equals("/ads/banner.png")) {
                png(ex, roaming.getAsJsonObject("ad").get("color").getAsString(), 320, 50);
            } else if (path.startsWith("/api/en/countries/flag/") && path.endsWith(".png")) {
                String code = path.substring("/api/en/countries/flag/".length(), path.length() - 4).toUpperCase();
                JsonElement color = countries.getAsJsonObject("flagColors").get(code);
                if (color == null) notFound(ex); else png(ex, color.getAsString(), 32, 20);
            } else if (path.startsWith("/icons/") && path.endsWith(".png")) {
                JsonElement color = cities.getAsJsonObject("iconColors").get(path.substring(7, path.length() - 4));
                if (color == null) notFound(ex); else png(ex, color.getAsString(), 24, 24);
            } else if (path.startsWith("/data/2.5/")) {
                weather(ex, path.substring("/data/2.5/".length()), q);
            } else if (path.startsWith("/rest/v1/name/") || path.startsWith("/rest/v1/alpha/")) {
                boolean byName = path.startsWith("/rest/v1/name/");
                String key = path.substring(byName ? 14 : 15);
                JsonObject found = null;
                for (JsonElement e : countries.getAsJsonArray("countries")) {
                    JsonObject c = e.getAsJsonObject();
                    if (byName ? key.equalsIgnoreCase(str(c, "name"))
                            : key.equalsIgnoreCase(str(c, "alpha2Code")) || key.equalsIgnoreCase(str(c, "alpha3Code"))) found = c;
                }
                if (found == null) {
                    JsonObject err = new JsonObject();
                    err.addProperty("status", 404);
                    err.addProperty("message", "Not Found");
                    json(ex, 404, err);
                } else if (byName) {
                    JsonArray list = new JsonArray();
                    list.add(found);
                    json(ex, 200, list);
                } else json(ex, 200, found);
            } else if (path.equals("/maps/api/place/nearbysearch/json")) {
                nearby(ex, q, host);
            } else if (path.equals("/maps/api/directions/json")) {
                directions(ex, q);
            } else notFound(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // {region}/countries/[{countryId}/operators/[{operatorCode}]]
    private void roamingAnswer(HttpExchange ex, String[] parts) throws IOException {
        JsonArray region = roaming.getAsJsonObject("regions").getAsJsonArray(parts[0]);
        if (region == null || parts.length < 2 || !parts[1].equals("countries")) { notFound(ex); return; }
        JsonArray out = new JsonArray();
        for (JsonElement e : region) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("countryId", c.get("countryId"));
            row.add("countryName", c.get("countryName"));
            if (parts.length == 2) { out.add(row); continue; }
            if (parts.length < 4 || !parts[2].equals(str(c, "countryId")) || !parts[3].equals("operators")) continue;
            JsonArray ops = new JsonArray();
            for (JsonElement o : c.getAsJsonArray("operators")) {
                JsonObject op = o.getAsJsonObject(), item = new JsonObject();
                item.add("operatorName", op.get("operatorName"));
                item.add("operatorCode", op.get("operatorCode"));
                if (parts.length == 4) {
                    item.add("opsDetails", op.get("opsDetails"));
                } else if (parts[4].equals(str(op, "operatorCode"))) {
                    JsonObject details = new JsonObject();
                    JsonArray names = roaming.getAsJsonArray("priceFields"), prices = op.getAsJsonArray("prices");
                    for (int i = 0; i < names.size(); i++) details.add(names.get(i).getAsString(), prices.get(i));
                    item.add("opsDetails", details);
                } else continue;
                ops.add(item);
            }
            if (ops.size() == 0) continue;
            row.add("operators", ops);
            out.add(row);
        }
        if (parts.length > 2 && out.size() == 0) { notFound(ex); return; }
        JsonObject body = new JsonObject();
        body.add("countries", out);
        json(ex, 200, body);
    }

    private void login(HttpExchange ex) throws IOException {
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (p.get("msisdn") == null && auth != null && auth.startsWith("Basic ")) {
            String[] up = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            p.put("msisdn", up[0]);
            p.put("password", up.length > 1 ? up[1] : "");
        }
        JsonObject account = roaming.getAsJsonObject("account"), body = new JsonObject();
        if (str(account, "msisdn").equals(p.get("msisdn")) && str(account, "password").equals(p.get("password"))) {
            body.addProperty("status", "OK");
            body.add("msisdn", account.get("msisdn"));
            body.add("name", account.get("name"));
        } else body.addProperty("status", "Incorrect User/Password");
        json(ex, 200, body);
    }

    private void weather(HttpExchange ex, String kind, Map<String, String> q) throws IOException {
        double[] at = {Double.parseDouble(q.get("lat").trim()), Double.parseDouble(q.get("lon").trim())};
        JsonObject city = nearestCity(at), base = city.getAsJsonObject("weather");
        String units = q.get("units");
        double temp = base.get("temp").getAsDouble();
        int humidity = base.get("humidity").getAsInt(), pressure = base.get("pressure").getAsInt();
        long now = System.currentTimeMillis() / 1000, dayStart = now - now % 86400;
        JsonObject coord = new JsonObject();
        coord.add("lon", city.get("lon"));
        coord.add("lat", city.get("lat"));
        JsonObject body = new JsonObject();
        if (kind.equals("weather")) {
            // Sunrise and sunset sit six hours either side of a solar noon worked out from
            // longitude alone, at 15 degrees per hour, whereas OpenWeatherMap's times change with
            // latitude and season. For example, lon 30 gives noon at 10:00 UTC, sunrise at 04:00
            // and sunset at 16:00.
            long noon = dayStart + Math.round((12 - city.get("lon").getAsDouble() / 15) * 3600);
            body.add("coord", coord);
            body.add("weather", condition(base, 0));
            body.add("main", mainBlock(temp, 2, units, pressure, humidity));
            body.addProperty("dt", now);
            JsonObject sys = new JsonObject();
            sys.add("country", city.get("country"));
            sys.addProperty("sunrise", noon - 6 * 3600);
            sys.addProperty("sunset", noon + 6 * 3600);
            body.add("sys", sys);
            body.add("id", city.get("id"));
            body.add("name", city.get("name"));
            body.addProperty("cod", 200);
        } else if (kind.equals("forecast")) {
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonArray list = new JsonArray();
            long first = (now / 10800 + 1) * 10800;
            // The 40 three-hour entries are the city's fixed temperature shifted by an hour-of-day
            // offset and a per-block offset, not a real forecast. For example, an entry at 06:00
            // UTC with i from 8 to 15 uses HOUR_OFFSETS[2] = -3 and DAY_OFFSETS[1] = 2, so 5 °C
            // becomes 4 °C.
            for (int i = 0; i < 40; i++) {
                long t = first + i * 10800L;
                JsonObject item = new JsonObject();
                item.addProperty("dt", t);
                item.add("main", mainBlock(temp + HOUR_OFFSETS[(int) (t % 86400 / 10800)] + DAY_OFFSETS[i / 8 % 5], 1,
                        units, pressure, humidity));
                item.add("weather", condition(base, i / 8));
                item.addProperty("dt_txt", fmt.format(new Date(t * 1000)));
                list.add(item);
            }
            body.addProperty("cod", "200");
            body.addProperty("message", 0);
            body.addProperty("cnt", 40);
            body.add("list", list);
            body.add("city", cityBlock(city, coord, false));
        } else if (kind.equals("forecast/daily")) {
            int cnt = q.get("cnt") == null ? 7 : Integer.parseInt(q.get("cnt").trim());
            JsonArray list = new JsonArray();
            for (int i = 0; i < cnt; i++) {
                double day = temp + DAY_OFFSETS[i % 5];
                JsonArray cond = condition(base, i);
                int id = cond.get(0).getAsJsonObject().get("id").getAsInt();
                JsonObject item = new JsonObject(), temps = new JsonObject();
                item.addProperty("dt", dayStart + 43200 + i * 86400L);
                temps.addProperty("day", convert(day, units));
                temps.addProperty("min", convert(day - 4, units));
                temps.addProperty("max", convert(day + 3, units));
                temps.addProperty("night", convert(day - 5, units));
                temps.addProperty("eve", convert(day - 1, units));
                temps.addProperty("morn", convert(day - 3, units));
                item.add("temp", temps);
                item.addProperty("pressure", pressure + i);
                item.addProperty("humidity", humidity + i % 3 * 3);
                item.add("weather", cond);
                item.addProperty("speed", 3.0 + i * 0.5);
                item.addProperty("deg", i * 45 % 360);
                item.addProperty("clouds", id >= 800 ? (id - 800) * 20 : 90);
                if (id >= 200 && id < 600) item.addProperty("rain", 1.5 + i % 3);
                list.add(item);
            }
            body.add("city", cityBlock(city, coord, true));
            body.addProperty("cod", "200");
            body.addProperty("message", 0.0);
            body.addProperty("cnt", cnt);
            body.add("list", list);
        } else { notFound(ex); return; }
        json(ex, 200, body);
    }

    // the city's own condition, except every third day (index 2, 5, ...) which is cloudier
    private static JsonArray condition(JsonObject base, int index) {
        JsonObject w = new JsonObject();
        boolean cloudy = index % 3 == 2;
        w.addProperty("id", cloudy ? 802 : base.get("id").getAsInt());
        w.addProperty("main", cloudy ? "Clouds" : str(base, "main"));
        w.addProperty("description", cloudy ? "scattered clouds" : str(base, "description"));
        w.addProperty("icon", cloudy ? "03d" : str(base, "icon"));
        JsonArray a = new JsonArray();
        a.add(w);
        return a;
    }

    private static JsonObject mainBlock(double celsius, int spread, String units, int pressure, int humidity) {
        JsonObject m = new JsonObject();
        m.addProperty("temp", convert(celsius, units));
        m.addProperty("pressure", pressure);
        m.addProperty("humidity", humidity);
        m.addProperty("temp_min", convert(celsius - spread, units));
        m.addProperty("temp_max", convert(celsius + spread, units));
        return m;
    }

    private static JsonObject cityBlock(JsonObject city, JsonObject coord, boolean population) {
        JsonObject c = new JsonObject();
        c.add("id", city.get("id"));
        c.add("name", city.get("name"));
        c.add("coord", coord);
        c.add("country", city.get("country"));
        if (population) c.add("population", city.get("population"));
        return c;
    }

    private static double convert(double celsius, String units) {
        double v = "metric".equals(units) ? celsius : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(v * 100) / 100.0;
    }

    private JsonObject nearestCity(double[] at) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : cities.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            double d = distance(at, new double[] {c.get("lat").getAsDouble(), c.get("lon").getAsDouble()});
            if (d < bestDistance) { bestDistance = d; best = c; }
        }
        return best;
    }

    /**
     * Places of every city are matched by type and by straight-line distance within the radius,
     * and they are returned in file order in a single page. Google Places ranks its results and
     * splits long lists into pages.
     */
    private void nearby(HttpExchange ex, Map<String, String> q, String host) throws IOException {
        double[] at = point(q.get("location"));
        JsonArray results = new JsonArray();
        JsonObject body = new JsonObject();
        if (at == null || q.get("radius") == null || q.get("types") == null) {
            body.addProperty("status", "INVALID_REQUEST");
            body.add("results", results);
            json(ex, 200, body);
            return;
        }
        double radius = Double.parseDouble(q.get("radius").trim());
        String wanted = "|" + q.get("types") + "|";
        for (JsonElement ce : cities.getAsJsonArray("cities")) {
            for (JsonElement pe : ce.getAsJsonObject().getAsJsonArray("places")) {
                JsonObject p = pe.getAsJsonObject();
                boolean typeMatches = false;
                for (JsonElement t : p.getAsJsonArray("types")) typeMatches |= wanted.contains("|" + t.getAsString() + "|");
                double[] where = {p.get("lat").getAsDouble(), p.get("lng").getAsDouble()};
                if (!typeMatches || distance(at, where) > radius) continue;
                JsonObject r = new JsonObject();
                r.add("name", p.get("name"));
                r.add("vicinity", p.get("vicinity"));
                r.addProperty("icon", host + "/icons/" + p.getAsJsonArray("types").get(0).getAsString() + ".png");
                r.add("types", p.get("types"));
                r.add("geometry", geometry(where));
                results.add(r);
            }
        }
        body.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        body.add("html_attributions", new JsonArray());
        body.add("results", results);
        json(ex, 200, body);
    }

    private static JsonObject geometry(double[] where) {
        JsonObject g = new JsonObject();
        g.add("location", latLng(where));
        return g;
    }

    /**
     * The route is a straight line cut into five equal steps, 1.25 times the great-circle
     * distance, at a fixed 5 km/h for walking or 40 km/h otherwise, rather than a road route from
     * Google Directions. For example, points 8 km apart give 10000 m and 900 s when not walking.
     */
    private void directions(HttpExchange ex, Map<String, String> q) throws IOException {
        double[] from = point(q.get("origin")), to = point(q.get("destination"));
        JsonObject body = new JsonObject();
        JsonArray routes = new JsonArray();
        if (from == null || to == null) {
            body.addProperty("status", "INVALID_REQUEST");
            body.add("routes", routes);
            json(ex, 200, body);
            return;
        }
        // Only "ar" changes the unit text; every other language gets English, whereas Google
        // Directions is localised into many languages.
        boolean arabic = "ar".equals(q.get("language"));
        long meters = Math.round(distance(from, to) * 1.25);
        double speed = ("walking".equals(q.get("mode")) ? 5 : 40) / 3.6;
        long seconds = Math.round(meters / speed);
        JsonArray steps = new JsonArray();
        for (int i = 0; i < 5; i++) {
            JsonObject s = new JsonObject();
            s.add("start_location", latLng(along(from, to, i / 5.0)));
            s.add("end_location", latLng(along(from, to, (i + 1) / 5.0)));
            s.add("distance", distanceText(Math.round(meters / 5.0), arabic));
            s.add("duration", durationText(Math.round(seconds / 5.0), arabic));
            steps.add(s);
        }
        JsonObject leg = new JsonObject(), route = new JsonObject();
        leg.add("distance", distanceText(meters, arabic));
        leg.add("duration", durationText(seconds, arabic));
        leg.add("start_location", latLng(from));
        leg.add("end_location", latLng(to));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.addProperty("summary", "via " + str(nearestCity(along(from, to, 0.5)), "name"));
        route.add("legs", legs);
        routes.add(route);
        body.addProperty("status", "OK");
        body.add("routes", routes);
        json(ex, 200, body);
    }

    private static JsonObject distanceText(long meters, boolean arabic) {
        JsonObject d = new JsonObject();
        d.addProperty("text", meters >= 1000 ? String.format(Locale.US, "%.1f %s", meters / 1000.0, arabic ? "كم" : "km")
                : meters + (arabic ? " م" : " m"));
        d.addProperty("value", meters);
        return d;
    }

    private static JsonObject durationText(long seconds, boolean arabic) {
        long mins = Math.max(1, Math.round(seconds / 60.0)), hours = mins / 60;
        String m = (mins % 60) + (arabic ? " دقيقة" : mins % 60 == 1 ? " min" : " mins");
        JsonObject d = new JsonObject();
        d.addProperty("text", hours == 0 ? m : hours + (arabic ? " ساعة " : hours == 1 ? " hour " : " hours ") + m);
        d.addProperty("value", seconds);
        return d;
    }

    private static double[] along(double[] from, double[] to, double f) {
        return new double[] {Math.round((from[0] + (to[0] - from[0]) * f) * 1e6) / 1e6,
                Math.round((from[1] + (to[1] - from[1]) * f) * 1e6) / 1e6};
    }

    private static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    // "lat,lng" -> {lat, lng}, or null when missing or not two numbers
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return parts.length != 2 ? null : new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    // haversine, metres
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void png(HttpExchange ex, String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
