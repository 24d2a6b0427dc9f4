// Part of the stand-in API server: the HTTP side (routes of ApiInterface, token check, error envelope, media).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private static final String V = "/api/v1";
    private final Gson gson = new Gson();
    private final Store store = new Store();
    private final Api api = new Api(store);
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;

    interface Handler {
        JsonElement handle(Call c);
    }

    /** One request as a handler sees it: me (null on open routes without a token), path parameters, query, body. */
    static final class Call {
        final String me;
        final Map<String, String> path, query;
        final JsonObject body;

        Call(String me, Map<String, String> path, Map<String, String> query, JsonObject body) {
            this.me = me;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String p(String name) {
            return path.get(name);
        }

        int i(String name) {
            try {
                return Integer.parseInt(path.get(name));
            } catch (NumberFormatException e) {
                throw ApiError.notFound("Page");
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/");
            this.open = open;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segments) {
            if (!this.method.equals(method) || segments.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), segments[i]);
                else if (!parts[i].equals(segments[i])) return null;
            }
            return params;
        }
    }

    private ApiServer(int port) throws IOException {
        loadBooking();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in API server at " + server.url());
        Thread.currentThread().join();
    }

    // ---- routes; the first match wins, so fixed words come before {parameters} ----

    private void routes() {
        open("POST", V + "/authorize", c -> api.authorize(c.body));
        open("POST", V + "/register", c -> api.register(c.body));
        open("POST", V + "/reset-password", c -> api.resetPassword(c.body));
        // Only the id query value reaches the handler, and no credential is asked for. The YouTube
        // Data API that this route imitates also requires a part parameter and either an API key
        // or an OAuth token.
        open("GET", "/youtube/v3/videos", c -> api.youtubeInfo(c.query.get("id")));

        get(V + "/devices/add/android/{token}", c -> api.device(c.me, c.p("token"), true));
        get(V + "/devices/remove/android/{token}", c -> api.device(c.me, c.p("token"), false));

        get(V + "/profile/remove", c -> api.removeProfile(c.me));
        get(V + "/profile/popular-musician/{limit}/{skip}", c -> api.popularMusicians(c.me, c.i("skip"), c.i("limit")));
        post(V + "/profile/search/{type}/{limit}/{skip}", c -> api.searchProfiles(c.me, c.p("type"), c.body, c.i("skip"), c.i("limit")));
        get(V + "/profile/{userId}/youtube-video/{skip}/{limit}", c -> api.userVideos(c.me, c.p("userId"), c.i("skip"), c.i("limit")));
        get(V + "/profile/{userId}/{group}/{skip}/{limit}", c -> api.group(c.me, c.p("userId"), c.p("group"), c.i("skip"), c.i("limit")));
        get(V + "/profile/{userId}/follow", c -> api.follow(c.me, c.p("userId"), true));
        get(V + "/profile/{userId}/unfollow", c -> api.follow(c.me, c.p("userId"), false));
        get(V + "/profile/{userId}", c -> api.profile(c.me, c.p("userId")));
        post(V + "/profile", c -> api.updateProfile(c.me, c.body));

        get(V + "/feed/user/{userId}/{skip}/{count}", c -> api.userFeed(c.me, c.p("userId"), c.i("skip"), c.i("count")));
        get(V + "/feed/get/{recordId}", c -> api.getRecord(c.me, c.p("recordId")));
        get(V + "/feed/complaint/{recordId}", c -> api.complaint(c.me, c.p("recordId")));
        for (String action : new String[]{"like", "unlike", "repost", "unrepost"}) {
            get(V + "/feed/" + action + "/{recordId}", c -> api.recordAction(c.me, action, c.p("recordId")));
        }
        get(V + "/feed/{recordId}/comments/{skip}/{limit}", c -> api.comments(c.me, c.p("recordId"), c.i("skip"), c.i("limit")));
        post(V + "/feed/{recordId}/comments/add", c -> api.addComment(c.me, c.p("recordId"), c.body));
        get(V + "/feed/{type}/{skip}/{limit}", c -> api.records(c.me, c.p("type"), false, c.i("skip"), c.i("limit")));
        get(V + "/groups/{type}/{skip}/{limit}", c -> api.records(c.me, c.p("type"), true, c.i("skip"), c.i("limit")));
        get(V + "/activity/{type}/{skip}/{limit}", c -> api.activity(c.me, c.p("type"), c.i("skip"), c.i("limit")));

        post(V + "/events/add", c -> api.addEvent(c.me, c.body));
        post(V + "/events/update/{eventId}", c -> api.updateEvent(c.me, c.p("eventId"), c.body));
        post(V + "/events/search/{skip}/{limit}", c -> api.searchEvents(c.me, c.body, c.i("skip"), c.i("limit")));
        get(V + "/events/get/{eventId}", c -> api.getEvent(c.me, c.p("eventId")));
        get(V + "/events/remove/{eventId}", c -> api.removeEvent(c.me, c.p("eventId")));
        get(V + "/events/join/{eventId}", c -> api.join(c.me, c.p("eventId"), true));
        get(V + "/events/unjoin/{eventId}", c -> api.join(c.me, c.p("eventId"), false));
        get(V + "/events/last/{skip}/{limit}", c -> api.lastEvents(c.me, c.i("skip"), c.i("limit")));
        get("/events/tags", c -> api.tags());

        get(V + "/youtube-video/get/{videoId}", c -> api.getVideo(c.me, c.p("videoId")));
        post(V + "/youtube-video/add", c -> api.addVideo(c.me, c.body));
        post(V + "/youtube-video/update/{videoId}", c -> api.updateVideo(c.me, c.p("videoId"), c.body));
        get(V + "/youtube-video/remove/{videoId}", c -> api.removeVideo(c.me, c.p("videoId")));

        post(V + "/data/add", c -> api.addSocial(c.me, c.body));
        post(V + "/data/update/{id}", c -> api.updateSocial(c.me, c.p("id"), c.body));
        get(V + "/data/remove/{id}", c -> api.removeSocial(c.me, c.p("id")));
        get(V + "/data/list/{userId}", c -> api.socials(c.p("userId")));

        get(V + "/missions/current/{userId}", c -> api.mission(c.p("userId")));
        post(V + "/missions/add", c -> api.addMission(c.me, c.body));
        post(V + "/missions/update/{missionId}", c -> api.updateMission(c.me, c.p("missionId"), c.body));
        get(V + "/missions/remove/{missionId}", c -> api.removeMission(c.me, c.p("missionId")));

        get(V + "/payments/services/list/{userId}", c -> api.payments(c.p("userId")));
        post(V + "/payments/services/add", c -> api.addPayment(c.me, c.body));
        post(V + "/payments/services/update/{id}", c -> api.updatePayment(c.me, c.p("id"), c.body));
        get(V + "/payments/services/remove/{id}", c -> api.removePayment(c.me, c.p("id")));

        get(V + "/chats/{skip}/{limit}", c -> api.chats(c.me, c.i("skip"), c.i("limit")));
        get(V + "/chat/{profileId}/{skip}/{limit}", c -> api.messages(c.me, c.p("profileId"), c.i("skip"), c.i("limit")));

        post(V + "/booking/places/list", c -> api.places());
        post(V + "/booking/place/{placeId}/slots/list", c -> api.slots(c.p("placeId")));
        post(V + "/booking/place/{placeId}/slot/{slotId}/book", c -> api.book(c.me, c.p("placeId"), c.p("slotId"), true));
        post(V + "/booking/place/{placeId}/slot/{slotId}/unbook", c -> api.book(c.me, c.p("placeId"), c.p("slotId"), false));
    }

    private void open(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    private void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, false, h));
    }

    private void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, false, h));
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/media/") && ex.getRequestMethod().equals("GET")) {
                serveMedia(ex, path.substring(7));
                return;
            }
            String[] segments = path.substring(1).split("/", -1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            for (Route r : routes) {
                Map<String, String> params = r.match(ex.getRequestMethod(), segments);
                if (params == null) continue;
                String me = store.userIdForToken(token(ex, query));
                if (me == null && !r.open) throw new ApiError(401, 401, "Unauthorized");
                JsonObject body = body(ex);
                JsonElement answer;
                synchronized (store) {
                    answer = r.handler.handle(new Call(me, params, query, body));
                }
                send(ex, 200, answer);
                return;
            }
            throw ApiError.notFound("Route");
        } catch (ApiError e) {
            send(ex, e.status, e.toJson());
        } catch (IllegalStateException | UnsupportedOperationException | NumberFormatException | com.google.gson.JsonParseException e) {
            send(ex, 400, new ApiError(400, 100, "Malformed request: " + e.getMessage()).toJson());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new ApiError(500, 500, "Server error: " + e).toJson());
        } finally {
            ex.close();
        }
    }

    private static String token(HttpExchange ex, Map<String, String> query) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) return auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        String header = ex.getRequestHeaders().getFirst("token");
        return header != null ? header : query.get("token");
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) throw new ApiError(400, 100, "Expected a JSON object");
        return e.getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] out = gson.toJson(json == null ? new JsonObject() : json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveMedia(HttpExchange ex, String name) throws IOException {
        Store.Media m;
        synchronized (store) {
            m = store.media.get(name);
        }
        if (m == null) throw ApiError.notFound("Media");
        ex.getResponseHeaders().set("Content-Type", m.mime);
        ex.sendResponseHeaders(200, m.bytes.length == 0 ? -1 : m.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(m.bytes);
        }
    }

    /** Places and slots from stubs/server/booking.json; slot times there are ISO-8601 instants. */
    private void loadBooking() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubs/server/booking.json")) {
            if (in == null) throw new IOException("stubs/server/booking.json missing");
            JsonObject root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement pe : root.getAsJsonArray("places")) {
                JsonObject po = pe.getAsJsonObject();
                Store.Place p = new Store.Place();
                p.id = po.get("id").getAsString();
                p.name = po.get("name").getAsString();
                p.description = po.get("description").getAsString();
                for (JsonElement se : po.getAsJsonArray("slots")) {
                    JsonObject so = se.getAsJsonObject();
                    Store.Slot slot = new Store.Slot();
                    slot.id = so.get("id").getAsString();
                    slot.placeId = p.id;
                    slot.startTime = Instant.parse(so.get("start").getAsString()).getEpochSecond();
                    slot.finishTime = Instant.parse(so.get("finish").getAsString()).getEpochSecond();
                    p.slots.add(slot);
                    store.slots.put(slot.id, slot);
                }
                store.places.put(p.id, p);
            }
        }
    }
}
