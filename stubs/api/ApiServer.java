/*
 * Stand-in for the news portal's web API (api.php?command=...) and its /images/ folder, which
 * are not to be had here. It serves 127.0.0.1 on a free port, reads its data from data.json
 * beside this file at start and keeps it in memory, changes included; every answer is computed
 * from the request and that data.
 */
package api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer implements HttpHandler {

    static final File DIR = new File("stubs/api");
    static final int PER_PAGE = 10;
    static final int HOME_ARTICLES = 3;

    /** rijeke, gradovi, vijesti, korisnici, tokeni and obavjestenja, as read and as changed since. */
    public final JSONObject data;
    private final HttpServer server;

    private ApiServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static ApiServer start() throws Exception {
        return new ApiServer();
    }

    /** The address to store as the app's base_url; its api_url is this plus "api.php?command=". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                File file = new File(DIR, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                }
            } else if (path.equals("/api.php")) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
                JSONObject answer;
                synchronized (data) {
                    answer = answer(params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                }
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private JSONObject answer(Map<String, String> p, String baseUrl) throws Exception {
        String command = p.containsKey("command") ? p.get("command") : "";
        switch (command) {
            case "getWeatherData":
                return weather(p.get("lokacijaID"), baseUrl);
            case "getHomeList":
                return homeList(p.get("rijekaID"), p.get("gradID"));
            case "loadArticles":
                return articles(p.get("gradID"), number(p.get("totalCNT")));
            case "getArticle":
                return article(p.get("clanakID"));
            case "auth":
                return auth(p.get("username"), decode(p.get("password")));
            case "register":
                return register(p.get("name"), p.get("username"), p.get("email"), decode(p.get("password")));
            case "registerToken":
                return registerToken(p);
            case "sendNotification":
                return sendNotification(p.get("message"), p.get("rijekaID"), p.get("userID"));
            default:
                return error("unknown command " + command);
        }
    }

    private JSONObject weather(String lokacijaID, String baseUrl) throws Exception {
        JSONObject mjesto = data.getJSONObject("gradovi").optJSONObject(String.valueOf(lokacijaID));
        if (mjesto == null) return error("unknown lokacijaID");

        JSONArray dani = mjesto.getJSONArray("dani");
        JSONArray prognoze = new JSONArray();
        for (int dan = 1; dan < dani.length(); dan++) {
            prognoze.put(day(mjesto, dani.getJSONObject(dan), baseUrl).put("dan", dan));
        }
        return ok(day(mjesto, dani.getJSONObject(0), baseUrl)).put("prognoze", prognoze);
    }

    private static JSONObject day(JSONObject mjesto, JSONObject dan, String baseUrl) throws Exception {
        return new JSONObject()
                .put("temp", dan.getInt("temp"))
                .put("tMin", dan.getInt("tMin"))
                .put("tMax", dan.getInt("tMax"))
                .put("bVjetra", dan.getInt("bVjetra"))
                .put("sVjetar", dan.getString("sVjetar"))
                .put("sVjetra", dan.getInt("sVjetra"))
                .put("grad", mjesto.getString("grad"))
                .put("slika", baseUrl + "images/vrijeme/" + dan.getString("slika"));
    }

    private JSONObject homeList(String rijekaID, String gradID) throws Exception {
        JSONObject rijeka = data.getJSONObject("rijeke").optJSONObject(String.valueOf(rijekaID));
        if (rijeka == null) return error("unknown rijekaID");

        JSONObject vodostaj = new JSONObject(rijeka.toString()).put("rijekaID", number(rijekaID));
        vodostaj.remove("prethodni");
        // The change is the difference to the previous reading, "--" when there is none.
        vodostaj.put("promjena", rijeka.has("prethodni") ? String.valueOf(rijeka.getLong("vodostaj") - rijeka.getLong("prethodni")) : "--");

        List<JSONObject> all = cityArticles(gradID);
        JSONArray vijesti = new JSONArray();
        for (JSONObject vijest : all.subList(0, Math.min(HOME_ARTICLES, all.size()))) {
            vijesti.put(articleJson(vijest));
        }
        return ok(new JSONObject().put("vodostaj", vodostaj).put("vijesti", vijesti));
    }

    private JSONObject articles(String gradID, int totalCNT) throws Exception {
        List<JSONObject> all = cityArticles(gradID);
        if (totalCNT < 0 || totalCNT >= all.size()) return ok(false);

        JSONArray page = new JSONArray();
        for (JSONObject vijest : all.subList(totalCNT, Math.min(all.size(), totalCNT + PER_PAGE))) {
            page.put(articleJson(vijest));
        }
        return ok(page);
    }

    private JSONObject article(String clanakID) throws Exception {
        JSONArray vijesti = data.getJSONArray("vijesti");
        for (int i = 0; i < vijesti.length(); i++) {
            JSONObject vijest = vijesti.getJSONObject(i);
            if (String.valueOf(vijest.getInt("id")).equals(clanakID)) {
                return ok(articleJson(vijest).put("galerija", vijest.optString("galerija")));
            }
        }
        return error("unknown clanakID");
    }

    /** The city's articles, newest first. */
    private List<JSONObject> cityArticles(String gradID) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray vijesti = data.getJSONArray("vijesti");
        for (int i = 0; i < vijesti.length(); i++) {
            if (String.valueOf(vijesti.getJSONObject(i).getInt("catid")).equals(gradID)) list.add(vijesti.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.optString("created").compareTo(a.optString("created"));
            }
        });
        return list;
    }

    /**
     * An article as the CMS answers it: images is JSON text, slike the gallery's file names. A
     * picture comes with its alt text and full-size copy, as the app's lists take more than two
     * fields for an article with a picture.
     */
    private static JSONObject articleJson(JSONObject vijest) throws Exception {
        JSONObject images = new JSONObject();
        if (vijest.has("image_intro")) images.put("image_intro", vijest.getString("image_intro"))
                .put("image_intro_alt", vijest.getString("title")).put("image_fulltext", vijest.getString("image_intro"));
        return new JSONObject()
                .put("id", vijest.getInt("id"))
                .put("title", vijest.getString("title"))
                .put("alias", vijest.getString("title").toLowerCase().replaceAll("[^a-z0-9]+", "-"))
                .put("introtext", vijest.getString("introtext"))
                .put("fulltext", vijest.optString("fulltext"))
                .put("state", 1)
                .put("catid", vijest.getInt("catid"))
                .put("created", vijest.getString("created"))
                .put("images", images.toString())
                .put("hits", vijest.optInt("hits"))
                .put("slike", vijest.has("slike") ? vijest.getJSONArray("slike") : new JSONArray());
    }

    private JSONObject auth(String username, String password) throws Exception {
        JSONObject korisnik = user(username);
        // A refused login is answered as the app reads it: status OK with data false.
        if (korisnik == null || !korisnik.getString("password").equals(password)) return ok(false);
        return ok(new JSONObject()
                .put("id", korisnik.getInt("id"))
                .put("username", korisnik.getString("username"))
                .put("name", korisnik.getString("name"))
                .put("email", korisnik.getString("email")));
    }

    private JSONObject register(String name, String username, String email, String password) throws Exception {
        if (username == null || username.isEmpty() || user(username) != null) return error("username taken");

        JSONArray korisnici = data.getJSONArray("korisnici");
        int id = 0;
        for (int i = 0; i < korisnici.length(); i++) id = Math.max(id, korisnici.getJSONObject(i).getInt("id"));
        korisnici.put(new JSONObject().put("id", id + 1).put("username", username).put("name", name)
                .put("email", email).put("password", password));
        return ok(new JSONObject().put("id", id + 1));
    }

    private JSONObject registerToken(Map<String, String> p) throws Exception {
        String token = p.get("token");
        if (token == null || token.isEmpty() || token.equals("null")) return error("no token");

        data.getJSONObject("tokeni").put(token, new JSONObject()
                .put("userID", number(p.get("userID")))
                .put("rijekaID", number(p.get("rijekaID")))
                .put("pushEnabled", number(p.get("pushEnabled"))));
        return ok(true);
    }

    private JSONObject sendNotification(String message, String rijekaID, String userID) throws Exception {
        if (message == null || message.trim().isEmpty()) return error("empty message");
        if (userById(number(userID)) == null) return error("unknown user");

        // The notice goes to every token registered on that river with push on.
        JSONArray tokens = new JSONArray();
        JSONObject tokeni = data.getJSONObject("tokeni");
        for (java.util.Iterator<String> keys = tokeni.keys(); keys.hasNext(); ) {
            String token = keys.next();
            JSONObject t = tokeni.getJSONObject(token);
            if (String.valueOf(t.getInt("rijekaID")).equals(rijekaID) && t.getInt("pushEnabled") == 1) tokens.put(token);
        }
        data.getJSONArray("obavjestenja").put(new JSONObject()
                .put("message", message).put("rijekaID", number(rijekaID)).put("userID", number(userID)).put("tokens", tokens));
        return ok(new JSONObject().put("sent", tokens.length()));
    }

    private JSONObject user(String username) throws Exception {
        JSONArray korisnici = data.getJSONArray("korisnici");
        for (int i = 0; i < korisnici.length(); i++) {
            if (korisnici.getJSONObject(i).getString("username").equals(username)) return korisnici.getJSONObject(i);
        }
        return null;
    }

    private JSONObject userById(int id) throws Exception {
        JSONArray korisnici = data.getJSONArray("korisnici");
        for (int i = 0; i < korisnici.length(); i++) {
            if (korisnici.getJSONObject(i).getInt("id") == id) return korisnici.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject ok(Object value) throws Exception {
        return new JSONObject().put("status", "OK").put("data", value);
    }

    private static JSONObject error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("message", message);
    }

    /** The app sends passwords as Base64 with a trailing newline. */
    private static String decode(String base64) throws Exception {
        return base64 == null ? "" : new String(Base64.getMimeDecoder().decode(base64), "UTF-8");
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(URLDecoder.decode(pair, "UTF-8"), "");
            else params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
