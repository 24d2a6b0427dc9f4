// Part of the stand-in API server: what each endpoint does to the in-memory store and answers.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.server.Store.Activ;
import stubs.server.Store.Comment;
import stubs.server.Store.Event;
import stubs.server.Store.Item;
import stubs.server.Store.Message;
import stubs.server.Store.Mission;
import stubs.server.Store.Owned;
import stubs.server.Store.Payment;
import stubs.server.Store.Post;
import stubs.server.Store.Rec;
import stubs.server.Store.Slot;
import stubs.server.Store.Social;
import stubs.server.Store.User;
import stubs.server.Store.Video;

class Api {
    private static final List<String> USER_TYPES = Arrays.asList("musician", "listener");
    private static final List<String> PAY_TYPES = Arrays.asList("paypal", "liqpay", "yandexMoney");
    private static final List<String> SOCIAL_TYPES = Arrays.asList("instagram", "youtube", "twitter", "facebook", "site");
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|/embed/|/shorts/|/v/)([A-Za-z0-9_-]{11})");

    final Store s;

    Api(Store store) {
        this.s = store;
    }

    static JsonObject done() {
        return new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsDouble();
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    static String required(JsonObject o, String k) {
        String v = str(o, k);
        if (blank(v)) throw ApiError.invalid(k, "Required");
        return v;
    }

    static void owner(String ownerId, String me) {
        if (!ownerId.equals(me)) throw ApiError.forbidden();
    }

    /** My entry under id: 404 when unknown, 403 when another user's. */
    static <T extends Owned> T mine(Map<String, T> map, String id, String what, String me) {
        T x = Store.found(map, id, what);
        owner(x.userId, me);
        return x;
    }

    // ---- auth ----

    JsonObject authorize(JsonObject b) {
        String email = str(b, "email");
        JsonObject social = b.has("social") && b.get("social").isJsonObject() ? b.getAsJsonObject("social") : null;
        User u = null;
        if (social != null) {
            String provider = required(social, "provider"), socialId = required(social, "socialId");
            for (User x : s.users.values()) if (provider.equals(x.provider) && socialId.equals(x.socialId)) u = x;
            if (u == null && !blank(email)) u = s.byEmail(email);
            if (u == null) {
                u = new User();
                u.email = email;
                u.name = str(social, "name");
                u.image = str(social, "image");
                s.users.put(u.id, u);
            }
            u.provider = provider;
            u.socialId = socialId;
        } else {
            u = s.byEmail(email);
            String password = str(b, "password");
            if (u == null || u.password == null || !u.password.equals(password)) {
                throw new ApiError(400, 80, "Wrong email or password");
            }
        }
        String token = s.newToken();
        s.tokens.put(token, u.id);
        JsonObject j = new JsonObject();
        j.addProperty("token", token);
        j.add("profile", s.profileJson(u, u.id));
        return j;
    }

    JsonObject register(JsonObject b) {
        String email = str(b, "email"), password = str(b, "password");
        List<String> errors = new ArrayList<>();
        if (blank(email) || !email.contains("@")) errors.addAll(Arrays.asList("email", "Enter a valid email"));
        if (blank(password)) errors.addAll(Arrays.asList("password", "Required"));
        if (!errors.isEmpty()) throw new ApiError(400, 100, "Validation failed", errors.toArray(new String[0]));
        if (s.byEmail(email) != null) throw new ApiError(400, 81, "Email already taken", "email", "Email already taken");
        User u = new User();
        u.email = email.trim();
        u.password = password;
        s.users.put(u.id, u);
        return s.profileJson(u, u.id);
    }

    JsonObject resetPassword(JsonObject b) {
        User u = s.byEmail(required(b, "email"));
        if (u == null) throw new ApiError(400, 82, "Unknown email");
        s.resetRequests.add(u.email);
        return done();
    }

    JsonObject device(String me, String token, boolean add) {
        for (User u : s.users.values()) u.devices.remove(token);
        if (add) s.user(me).devices.add(token);
        return done();
    }

    // ---- profiles ----

    JsonObject profile(String me, String id) {
        return s.profileJson(s.user(id), me);
    }

    JsonObject updateProfile(String me, JsonObject b) {
        User u = s.user(me);
        String email = str(b, "email"), type = str(b, "type"), password = str(b, "password");
        if (email != null) {
            if (blank(email) || !email.contains("@")) throw ApiError.invalid("email", "Enter a valid email");
            User other = s.byEmail(email);
            if (other != null && other != u) throw new ApiError(400, 81, "Email already taken", "email", "Email already taken");
        }
        if (type != null && !USER_TYPES.contains(type)) throw ApiError.invalid("type", "Unknown type");
        if (password != null) {
            if (blank(password)) throw ApiError.invalid("password", "Required");
            if (u.password != null && !u.password.equals(str(b, "oldPassword"))) {
                throw new ApiError(400, 83, "Wrong current password");
            }
        }
        String image = b.has("image") ? s.storeImage(str(b, "image"), "image") : null;
        String cover = b.has("cover") ? s.storeImage(str(b, "cover"), "cover") : null;
        if (str(b, "name") != null) u.name = str(b, "name");
        if (str(b, "location") != null) u.location = str(b, "location");
        if (email != null) u.email = email.trim();
        if (type != null) u.type = type;
        if (password != null) u.password = password;
        if (image != null) u.image = image;
        if (cover != null) u.cover = cover;
        return s.profileJson(u, me);
    }

    JsonObject removeProfile(String me) {
        s.user(me);
        for (Event e : new ArrayList<>(s.events.values())) if (e.ownerId.equals(me)) drop(s.events, e);
        for (Video v : new ArrayList<>(s.videos.values())) if (v.ownerId.equals(me)) drop(s.videos, v);
        for (Rec r : s.records.values()) {
            r.likes.remove(me);
            r.complaints.remove(me);
            r.reposts.remove(me);
            r.comments.removeIf(c -> me.equals(c.userId));
        }
        for (Event e : s.events.values()) e.joined.remove(me);
        s.users.remove(me);
        for (User o : s.users.values()) {
            o.followers.remove(me);
            o.following.remove(me);
        }
        s.activities.removeIf(a -> me.equals(a.actorId) || me.equals(a.targetId));
        s.socials.values().removeIf(x -> me.equals(x.userId));
        s.missions.values().removeIf(x -> me.equals(x.userId));
        s.payments.values().removeIf(x -> me.equals(x.userId));
        s.messages.values().removeIf(m -> me.equals(m.senderId) || me.equals(m.recipientId));
        for (Slot slot : s.slots.values()) if (me.equals(slot.bookedBy)) slot.bookedBy = null;
        s.tokens.values().removeIf(me::equals);
        s.pushes.remove(me);
        return done();
    }

    JsonObject follow(String me, String id, boolean follow) {
        User u = s.user(me), other = s.user(id);
        if (u == other) throw ApiError.invalid("userId", "You cannot follow yourself");
        if (follow && other.followers.add(me)) {
            u.following.add(id);
            s.activity("follow", me, id, null);
            s.push(other, "follow", (u.name == null ? "Someone" : u.name) + " started following you", u);
        } else if (!follow && other.followers.remove(me)) {
            u.following.remove(id);
        }
        return done();
    }

    JsonArray group(String me, String id, String group, int skip, int limit) {
        User u = s.user(id);
        if (!group.equals("followers") && !group.equals("following")) throw ApiError.notFound("Group");
        List<String> ids = new ArrayList<>(group.equals("followers") ? u.followers : u.following);
        return Store.array(Store.page(ids, skip, limit), x -> s.profileJson(s.users.get(x), me));
    }

    JsonArray popularMusicians(String me, int skip, int limit) {
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) if ("musician".equals(u.type)) list.add(u);
        Collections.sort(list, (a, b) -> b.followers.size() != a.followers.size()
                ? b.followers.size() - a.followers.size() : Long.compare(a.seq, b.seq));
        return profiles(Store.page(list, skip, limit), me);
    }

    JsonArray searchProfiles(String me, String type, JsonObject b, int skip, int limit) {
        String q = str(b, "query") == null ? "" : str(b, "query").trim().toLowerCase(Locale.ROOT);
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (USER_TYPES.contains(type) && !type.equals(u.type)) continue;
            if (q.isEmpty() || (u.name != null && u.name.toLowerCase(Locale.ROOT).contains(q))) list.add(u);
        }
        return profiles(Store.page(list, skip, limit), me);
    }

    JsonArray profiles(List<User> users, String me) {
        return Store.array(users, u -> s.profileJson(u, me));
    }

    // ---- feed and records ----

    JsonArray userFeed(String me, String id, int skip, int limit) {
        s.user(id);
        final Map<Item, Object[]> entries = new LinkedHashMap<>(); // sort key -> {record, repost}
        for (Rec r : s.records.values()) {
            if (r.ownerId.equals(id)) entries.put(r, new Object[]{r, null});
            Item repost = r.reposts.get(id);
            if (repost != null) entries.put(repost, new Object[]{r, repost});
        }
        return Store.array(Store.newestPage(new ArrayList<>(entries.keySet()), skip, limit), k -> {
            Object[] e = entries.get(k);
            return s.feedJson((Rec) e[0], (Item) e[1], me);
        });
    }

    JsonObject recordAction(String me, String action, String recordId) {
        Rec r = s.record(recordId);
        if (action.equals("like")) {
            if (r.likes.add(me)) s.activity("like", me, r.ownerId, r.id);
        } else if (action.equals("unlike")) {
            r.likes.remove(me);
        } else if (action.equals("repost")) {
            if (!r.reposts.containsKey(me)) {
                r.reposts.put(me, new Item());
                s.activity("repost", me, r.ownerId, r.id);
            }
        } else if (action.equals("unrepost")) {
            r.reposts.remove(me);
        } else {
            throw ApiError.notFound("Action");
        }
        return done();
    }

    JsonObject complaint(String me, String recordId) {
        s.record(recordId).complaints.add(me);
        return done();
    }

    JsonObject getRecord(String me, String recordId) {
        return s.recordJson(s.record(recordId), me);
    }

    /** Records of a type ("event", "youtubeVideo", anything else = all); followedOnly: by people I follow. */
    JsonArray records(String me, String type, boolean followedOnly, int skip, int limit) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : s.records.values()) {
            if ((type.equals("event") || type.equals("youtubeVideo")) && !type.equals(r.objectType)) continue;
            if (followedOnly && !s.user(me).following.contains(r.ownerId)) continue;
            list.add(r);
        }
        return Store.array(Store.newestPage(list, skip, limit), r -> s.recordJson(r, me));
    }

    JsonArray comments(String me, String recordId, int skip, int limit) {
        return Store.array(Store.page(s.record(recordId).comments, skip, limit), c -> s.commentJson(c, me));
    }

    JsonObject addComment(String me, String recordId, JsonObject b) {
        Rec r = s.record(recordId);
        Comment c = new Comment();
        c.userId = me;
        c.text = required(b, "text");
        r.comments.add(c);
        s.activity("comment", me, r.ownerId, r.id);
        return s.commentJson(c, me);
    }

    JsonArray activity(String me, String type, int skip, int limit) {
        if (!type.equals("all") && !type.equals("my")) throw ApiError.notFound("Activity type");
        User u = s.user(me);
        List<Activ> list = new ArrayList<>();
        for (Activ a : s.activities) {
            boolean toMe = me.equals(a.targetId);
            if (type.equals("my") ? toMe && !me.equals(a.actorId)
                    : toMe || me.equals(a.actorId) || u.following.contains(a.actorId)) list.add(a);
        }
        return Store.array(Store.newestPage(list, skip, limit), a -> s.activJson(a, me));
    }

    // ---- events ----

    Event event(String id) {
        return Store.found(s.events, id, "Event");
    }

    JsonObject getEvent(String me, String id) {
        return s.eventJson(event(id), me);
    }

    JsonObject addEvent(String me, JsonObject b) {
        Event e = new Event();
        e.ownerId = me;
        e.title = required(b, "title");
        fillEvent(e, b);
        Rec r = new Rec("event", e.id, me);
        e.recordId = r.id;
        e.joined.add(me);
        s.events.put(e.id, e);
        s.records.put(r.id, r);
        s.activity("event", me, me, r.id);
        return s.eventJson(e, me);
    }

    JsonObject updateEvent(String me, String id, JsonObject b) {
        Event e = event(id);
        owner(e.ownerId, me);
        if (b.has("title")) e.title = required(b, "title");
        fillEvent(e, b);
        return s.eventJson(e, me);
    }

    private void fillEvent(Event e, JsonObject b) {
        String image = s.storeImage(str(b, "image"), "image");
        if (image != null) e.image = image;
        if (str(b, "description") != null) e.description = str(b, "description");
        if (dbl(b, "dateBegin") != null) e.dateBegin = dbl(b, "dateBegin");
        if (dbl(b, "dateEnd") != null) e.dateEnd = dbl(b, "dateEnd");
        if (dbl(b, "latitude") != null) e.latitude = dbl(b, "latitude");
        if (dbl(b, "longitude") != null) e.longitude = dbl(b, "longitude");
    }

    JsonObject join(String me, String id, boolean join) {
        Event e = event(id);
        if (join && e.joined.add(me)) s.activity("eventJoin", me, e.ownerId, e.recordId);
        if (!join) e.joined.remove(me);
        return done();
    }

    JsonObject removeEvent(String me, String id) {
        return remove(me, s.events, event(id));
    }

    /** Removes my event or video (403 when another user's) with its record. */
    private <T extends Post> JsonObject remove(String me, Map<String, T> map, T x) {
        owner(x.ownerId, me);
        drop(map, x);
        return done();
    }

    private <T extends Post> void drop(Map<String, T> map, T x) {
        map.remove(x.id);
        s.records.remove(x.recordId);
        s.activities.removeIf(a -> x.recordId.equals(a.recordId));
    }

    JsonArray searchEvents(String me, JsonObject b, int skip, int limit) {
        String q = str(b, "query") == null ? "" : str(b, "query").trim().toLowerCase(Locale.ROOT);
        String userId = str(b, "userId");
        Double distance = dbl(b, "distance"), lat = dbl(b, "lat"), lon = dbl(b, "lon");
        List<Event> list = new ArrayList<>();
        for (Event e : s.events.values()) {
            String text = ((e.title == null ? "" : e.title) + "\n" + (e.description == null ? "" : e.description)).toLowerCase(Locale.ROOT);
            if (!q.isEmpty() && !text.contains(q)) continue;
            if (userId != null && !userId.equals(e.ownerId)) continue;
            if (distance != null && lat != null && lon != null && km(lat, lon, e.latitude, e.longitude) > distance) continue;
            list.add(e);
        }
        Collections.sort(list, (x, y) -> x.dateBegin != y.dateBegin ? Double.compare(x.dateBegin, y.dateBegin) : Long.compare(y.seq, x.seq));
        return events(Store.page(list, skip, limit), me);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonArray lastEvents(String me, int skip, int limit) {
        return events(Store.newestPage(new ArrayList<>(s.events.values()), skip, limit), me);
    }

    JsonArray events(List<Event> list, String me) {
        return Store.array(list, e -> s.eventJson(e, me));
    }

    /** Hashtags (#word) in event titles and descriptions, most used first. */
    JsonArray tags() {
        Map<String, Integer> counts = new TreeMap<>();
        Matcher m = Pattern.compile("#(\\w+)").matcher("");
        for (Event e : s.events.values()) {
            m.reset(e.title + " " + e.description);
            while (m.find()) counts.merge(m.group(1).toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        Collections.sort(list, (a, b) -> b.getValue() - a.getValue());
        return Store.array(list, t -> {
            JsonObject j = new JsonObject();
            j.addProperty("name", t.getKey());
            j.addProperty("popularity", t.getValue());
            return j;
        });
    }

    // ---- videos ----

    Video video(String id) {
        return Store.found(s.videos, id, "Video");
    }

    static String youtubeId(String link) {
        if (link == null) return null;
        Matcher m = YOUTUBE_ID.matcher(link);
        if (m.find()) return m.group(1);
        return link.matches("[A-Za-z0-9_-]{11}") ? link : null;
    }

    JsonObject getVideo(String me, String id) {
        return s.videoJson(video(id), me);
    }

    JsonArray userVideos(String me, String id, int skip, int limit) {
        s.user(id);
        List<Video> list = new ArrayList<>();
        for (Video v : s.videos.values()) if (v.ownerId.equals(id)) list.add(v);
        return Store.array(Store.newestPage(list, skip, limit), v -> s.videoJson(v, me));
    }

    JsonObject addVideo(String me, JsonObject b) {
        String raw = required(b, "videoId");
        Video v = new Video();
        v.ownerId = me;
        v.videoId = youtubeId(raw) != null ? youtubeId(raw) : raw;
        v.title = str(b, "title");
        v.description = str(b, "description");
        v.image = s.storeImage(str(b, "image"), "image");
        Rec r = new Rec("youtubeVideo", v.id, me);
        v.recordId = r.id;
        s.videos.put(v.id, v);
        s.records.put(r.id, r);
        return s.videoJson(v, me);
    }

    JsonObject updateVideo(String me, String id, JsonObject b) {
        Video v = video(id);
        owner(v.ownerId, me);
        if (str(b, "title") != null) v.title = str(b, "title");
        if (str(b, "description") != null) v.description = str(b, "description");
        String image = s.storeImage(str(b, "image"), "image");
        if (image != null) v.image = image;
        return s.videoJson(v, me);
    }

    JsonObject removeVideo(String me, String id) {
        return remove(me, s.videos, video(id));
    }

    /** The YouTube Data API's videos list (part=snippet) for an id, from the videos the stand-in was given. */
    JsonObject youtubeInfo(String id) {
        JsonArray items = new JsonArray();
        String[] v = id == null ? null : s.youtube.get(id);
        if (v != null) {
            JsonObject high = new JsonObject(), thumbnails = new JsonObject(), snippet = new JsonObject(), item = new JsonObject();
            high.addProperty("url", v[2]);
            thumbnails.add("high", high);
            snippet.addProperty("title", v[0]);
            snippet.addProperty("description", v[1]);
            snippet.add("thumbnails", thumbnails);
            item.addProperty("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject j = new JsonObject();
        j.add("items", items);
        return j;
    }

    // ---- social links ----

    JsonObject addSocial(String me, JsonObject b) {
        String type = required(b, "type"), data = required(b, "data");
        if (!SOCIAL_TYPES.contains(type)) throw ApiError.invalid("type", "Unknown type");
        Social x = null;
        for (Social o : s.socials.values()) if (o.userId.equals(me) && o.type.equals(type)) x = o;
        if (x == null) {
            x = new Social();
            x.userId = me;
            x.type = type;
            s.socials.put(x.id, x);
        }
        x.data = data;
        return done();
    }

    JsonObject updateSocial(String me, String id, JsonObject b) {
        Social x = mine(s.socials, id, "Link", me);
        String type = str(b, "type");
        if (type != null && !SOCIAL_TYPES.contains(type)) throw ApiError.invalid("type", "Unknown type");
        if (type != null) x.type = type;
        x.data = required(b, "data");
        return done();
    }

    JsonObject removeSocial(String me, String id) {
        s.socials.remove(mine(s.socials, id, "Link", me).id);
        return done();
    }

    JsonArray socials(String userId) {
        s.user(userId);
        return Store.array(Store.ownedBy(s.socials.values(), userId), Store::socialJson);
    }

    // ---- missions ----

    JsonObject mission(String userId) {
        s.user(userId);
        for (Mission m : s.missions.values()) if (m.userId.equals(userId)) return s.missionJson(m);
        return s.missionJson(null);
    }

    JsonObject addMission(String me, JsonObject b) {
        Mission m = new Mission();
        m.userId = me;
        m.title = required(b, "title");
        m.description = str(b, "description");
        m.image = s.storeImage(str(b, "image"), "image");
        s.missions.values().removeIf(x -> me.equals(x.userId));
        s.missions.put(m.id, m);
        return s.missionJson(m);
    }

    JsonObject updateMission(String me, String id, JsonObject b) {
        Mission m = mine(s.missions, id, "Mission", me);
        if (b.has("title")) m.title = required(b, "title");
        if (str(b, "description") != null) m.description = str(b, "description");
        String image = s.storeImage(str(b, "image"), "image");
        if (image != null) m.image = image;
        return s.missionJson(m);
    }

    JsonObject removeMission(String me, String id) {
        s.missions.remove(mine(s.missions, id, "Mission", me).id);
        return done();
    }

    // ---- payments ----

    JsonArray payments(String userId) {
        s.user(userId);
        return Store.array(Store.ownedBy(s.payments.values(), userId), Store::paymentJson);
    }

    JsonObject addPayment(String me, JsonObject b) {
        String type = required(b, "type");
        if (!PAY_TYPES.contains(type)) throw ApiError.invalid("type", "Unknown type");
        Payment p = new Payment();
        p.userId = me;
        p.type = type;
        p.link = required(b, "link").trim();
        boolean first = Store.ownedBy(s.payments.values(), me).isEmpty();
        s.payments.put(p.id, p);
        if (first || (b.has("isDefault") && !b.get("isDefault").isJsonNull() && b.get("isDefault").getAsBoolean())) makeDefault(p);
        return Store.paymentJson(p);
    }

    JsonObject updatePayment(String me, String id, JsonObject b) {
        Payment p = mine(s.payments, id, "Payment", me);
        String type = str(b, "type");
        if (type != null && !PAY_TYPES.contains(type)) throw ApiError.invalid("type", "Unknown type");
        if (type != null) p.type = type;
        if (b.has("link") && !b.get("link").isJsonNull()) p.link = required(b, "link").trim();
        if (b.has("isDefault") && !b.get("isDefault").isJsonNull()) {
            if (b.get("isDefault").getAsBoolean()) makeDefault(p);
            else p.isDefault = false;
        }
        return done();
    }

    JsonObject removePayment(String me, String id) {
        Payment p = mine(s.payments, id, "Payment", me);
        s.payments.remove(id);
        List<Payment> left = Store.ownedBy(s.payments.values(), me);
        if (p.isDefault && !left.isEmpty()) left.get(0).isDefault = true;
        return done();
    }

    private void makeDefault(Payment p) {
        for (Payment o : s.payments.values()) if (o.userId.equals(p.userId)) o.isDefault = o == p;
    }

    // ---- chats ----

    JsonArray chats(String me, int skip, int limit) {
        Map<String, Message> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (Message m : s.messages.values()) {
            String other = m.senderId.equals(me) ? m.recipientId : m.recipientId.equals(me) ? m.senderId : null;
            if (other == null) continue;
            last.put(other, m);
            int n = unread.containsKey(other) ? unread.get(other) : 0;
            unread.put(other, n + (m.recipientId.equals(me) && m.viewedAt == null ? 1 : 0));
        }
        return Store.array(Store.newestPage(new ArrayList<>(last.values()), skip, limit), m -> {
            String other = m.senderId.equals(me) ? m.recipientId : m.senderId;
            JsonObject j = new JsonObject();
            j.add("profile", s.profileJson(s.users.get(other), me));
            j.addProperty("lastMsg", m.text);
            j.addProperty("unreadCount", unread.get(other));
            j.addProperty("lastAt", m.created);
            return j;
        });
    }

    /** The newest page (skip counts from the newest), oldest first; incoming ones are marked viewed. */
    JsonArray messages(String me, String other, int skip, int limit) {
        s.user(other);
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages.values()) {
            if ((m.senderId.equals(me) && m.recipientId.equals(other)) || (m.senderId.equals(other) && m.recipientId.equals(me))) list.add(m);
        }
        list = Store.newestPage(list, skip, limit);
        Collections.reverse(list);
        return Store.array(list, m -> {
            if (m.recipientId.equals(me)) s.markViewed(m.id);
            return s.messageJson(m, me);
        });
    }

    // ---- booking ----

    JsonArray places() {
        return Store.array(s.places.values(), Store::placeJson);
    }

    JsonArray slots(String placeId) {
        return Store.array(Store.found(s.places, placeId, "Place").slots, Store::slotJson);
    }

    JsonObject book(String me, String placeId, String slotId, boolean book) {
        Slot x = s.slots.get(slotId);
        if (x == null || !x.placeId.equals(placeId)) throw ApiError.notFound("Slot");
        if (!s.user(me).canBookPlaces) throw ApiError.forbidden();
        if (book) {
            if (x.bookedBy != null) throw new ApiError(400, 1401, "Slot already booked");
            x.bookedBy = me;
        } else {
            if (!me.equals(x.bookedBy)) throw new ApiError(400, 1402, "Slot not booked by you");
            x.bookedBy = null;
        }
        return Store.slotJson(x);
    }
}
