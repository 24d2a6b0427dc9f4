// Part of the stand-in API server: the in-memory state (users, tokens, content) and its JSON views.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

public class Store {
    private static final AtomicLong SEQ = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static class Item {
        final long seq = SEQ.incrementAndGet();
        final String id = String.valueOf(seq);
        final long created = now();
    }

    static class User extends Item {
        String email, password, provider, socialId, name, image, cover, location, type;
        boolean canBookPlaces;
        final Set<String> followers = new LinkedHashSet<>(), following = new LinkedHashSet<>(), devices = new LinkedHashSet<>();
    }

    static class Rec extends Item {
        final String objectType, objectId, ownerId;
        final Set<String> likes = new LinkedHashSet<>(), complaints = new HashSet<>();
        final Map<String, Item> reposts = new LinkedHashMap<>(); // user id -> the repost
        final List<Comment> comments = new ArrayList<>();

        Rec(String objectType, String objectId, String ownerId) {
            this.objectType = objectType;
            this.objectId = objectId;
            this.ownerId = ownerId;
        }
    }

    /** An event or a video: owned by a user and shown in the feed through its record. */
    static class Post extends Item {
        String ownerId, recordId;
    }

    static class Event extends Post {
        String title, description, image;
        double dateBegin, dateEnd, latitude, longitude;
        final Set<String> joined = new LinkedHashSet<>();
    }

    static class Video extends Post {
        String videoId, title, description, image;
    }

    static class Comment extends Item {
        String userId, text;
    }

    static class Activ extends Item {
        String type, actorId, targetId, recordId;
    }

    /** An entry of one user's own (links, missions, payment services). */
    static class Owned extends Item {
        String userId;
    }

    static class Social extends Owned {
        String type, data;
    }

    static class Mission extends Owned {
        String title, description, image;
    }

    static class Payment extends Owned {
        String type, link;
        boolean isDefault;
    }

    static class Slot {
        String id, placeId, bookedBy;
        long startTime, finishTime;
    }

    static class Place {
        String id, name, description;
        final List<Slot> slots = new ArrayList<>();
    }

    static class Media {
        final String mime;
        final byte[] bytes;

        Media(String mime, byte[] bytes) {
            this.mime = mime;
            this.bytes = bytes;
        }
    }

    /** A chat message; shared by the REST history and a socket.io chat stand-in. */
    public static class Message extends Item {
        public final String senderId, recipientId, type, text;
        public Long viewedAt;

        Message(String senderId, String recipientId, String type, String text) {
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.type = type;
            this.text = text;
        }

        public String id() {
            return id;
        }

        public long sentAt() {
            return created;
        }
    }

    /** A push notification the server would have sent (FCM data: message, extra). */
    public static class Push {
        public final String userId, key, message, extra;
        public final List<String> devices;

        Push(String userId, String key, String message, String extra, List<String> devices) {
            this.userId = userId;
            this.key = key;
            this.message = message;
            this.extra = extra;
            this.devices = devices;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, Rec> records = new LinkedHashMap<>();
    final Map<String, Event> events = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final List<Activ> activities = new ArrayList<>();
    final Map<String, Social> socials = new LinkedHashMap<>();
    final Map<String, Mission> missions = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final Map<String, Message> messages = new LinkedHashMap<>();
    final Map<String, Place> places = new LinkedHashMap<>();
    final Map<String, Slot> slots = new LinkedHashMap<>();
    final Map<String, Media> media = new LinkedHashMap<>();
    final Map<String, List<Push>> pushes = new LinkedHashMap<>();
    final List<String> resetRequests = new ArrayList<>();
    /** The videos the YouTube stand-in knows: videoId -> {title, description, thumbnail url}. */
    final Map<String, String[]> youtube = new LinkedHashMap<>();

    // ---- public API for tests and other stand-ins ----

    public synchronized String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized String userIdByEmail(String email) {
        User u = byEmail(email);
        return u == null ? null : u.id;
    }

    public synchronized void setCanBookPlaces(String userId, boolean canBookPlaces) {
        user(userId).canBookPlaces = canBookPlaces;
    }

    /** Gives the YouTube stand-in (GET /youtube/v3/videos) a video it then answers for. */
    public synchronized void addYouTubeVideo(String videoId, String title, String description, String thumbnail) {
        youtube.put(videoId, new String[]{title, description, thumbnail});
    }

    /** Makes every token of the user unknown (the app then re-authorizes). */
    public synchronized void revokeTokens(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    public synchronized List<Push> pushes(String userId) {
        List<Push> l = pushes.get(userId);
        return l == null ? Collections.<Push>emptyList() : new ArrayList<>(l);
    }

    /** The push tokens registered for the user (GET /devices/add). */
    public synchronized List<String> devices(String userId) {
        return new ArrayList<>(user(userId).devices);
    }

    /** Emails for which a password reset was issued, oldest first. */
    public synchronized List<String> resetRequests() {
        return new ArrayList<>(resetRequests);
    }

    /** Stores a message (type "text" or "image") and records the push to the recipient. */
    public synchronized Message addMessage(String senderId, String recipientId, String type, String text) {
        User sender = user(senderId), recipient = user(recipientId);
        Message m = new Message(sender.id, recipient.id, type == null ? "text" : type, text);
        messages.put(m.id, m);
        push(recipient, "newmsg", text, sender);
        return m;
    }

    /** A stored message, or null when unknown. */
    public synchronized Message message(String messageId) {
        return messages.get(messageId);
    }

    /** Marks a message viewed (once); returns it, or null when unknown. */
    public synchronized Message markViewed(String messageId) {
        Message m = messages.get(messageId);
        if (m != null && m.viewedAt == null) m.viewedAt = now();
        return m;
    }

    public synchronized JsonObject messageJson(Message m, String viewerId) {
        JsonObject j = new JsonObject();
        j.addProperty("messageId", m.id);
        j.add("sender", profileJson(users.get(m.senderId), viewerId));
        j.add("recipient", profileJson(users.get(m.recipientId), viewerId));
        j.addProperty("type", m.type);
        j.addProperty("message", m.text);
        j.addProperty("direction", m.senderId.equals(viewerId) ? "outgoing" : "incoming");
        j.addProperty("sended_at", m.created);
        j.addProperty("viewed_at", m.viewedAt);
        return j;
    }

    public synchronized JsonObject profileJson(String userId, String viewerId) {
        return profileJson(user(userId), viewerId);
    }

    // ---- lookups and helpers ----

    /** The entry under id, or a 404 "<what> not found". */
    static <T> T found(Map<String, T> map, String id, String what) {
        T x = id == null ? null : map.get(id);
        if (x == null) throw ApiError.notFound(what);
        return x;
    }

    User user(String id) {
        return found(users, id, "User");
    }

    User byEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (email.equalsIgnoreCase(u.email)) return u;
        return null;
    }

    Rec record(String id) {
        return found(records, id, "Record");
    }

    String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    void activity(String type, String actorId, String targetId, String recordId) {
        Activ a = new Activ();
        a.type = type;
        a.actorId = actorId;
        a.targetId = targetId;
        a.recordId = recordId;
        activities.add(a);
    }

    /**
     * This only appends the push, with a copy of the user's device tokens, to the in-memory list
     * for that user. Nothing is sent anywhere, unlike Firebase Cloud Messaging, which delivers the
     * message to each registered token.
     */
    void push(User to, String key, String message, User actionUser) {
        JsonObject extra = new JsonObject();
        extra.addProperty("key", key);
        extra.add("actionUser", profileJson(actionUser, to.id));
        Push p = new Push(to.id, key, message, extra.toString(), new ArrayList<>(to.devices));
        List<Push> l = pushes.get(to.id);
        if (l == null) pushes.put(to.id, l = new ArrayList<>());
        l.add(p);
    }

    /** A data-URI is stored and its /media/ path returned; "" and null give null; other text (a URL) is kept. */
    String storeImage(String value, String field) {
        if (value == null || value.isEmpty()) return null;
        if (!value.startsWith("data:")) return value;
        int comma = value.indexOf(',');
        String head = comma < 0 ? "" : value.substring(5, comma);
        if (!head.endsWith(";base64")) throw ApiError.invalid(field, "Expected a base64 data URI");
        String mime = head.substring(0, head.length() - 7);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(value.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw ApiError.invalid(field, "Bad base64 data");
        }
        String ext = mime.startsWith("image/") ? mime.substring(6).replace("jpeg", "jpg") : "bin";
        String name = SEQ.incrementAndGet() + "." + ext;
        media.put(name, new Media(mime.isEmpty() ? "application/octet-stream" : mime, bytes));
        return "/media/" + name;
    }

    static <T> List<T> page(List<T> list, int skip, int limit) {
        int from = Math.max(0, Math.min(skip, list.size()));
        int to = Math.max(from, Math.min(list.size(), from + Math.max(0, limit)));
        return new ArrayList<>(list.subList(from, to));
    }

    /** Sorts the list newest first (in place) and returns the page of it. */
    static <T extends Item> List<T> newestPage(List<T> list, int skip, int limit) {
        Collections.sort(list, (a, b) -> Long.compare(b.seq, a.seq));
        return page(list, skip, limit);
    }

    /** The user's entries, in the order they were added. */
    static <T extends Owned> List<T> ownedBy(Collection<T> items, String userId) {
        List<T> l = new ArrayList<>();
        for (T x : items) if (x.userId.equals(userId)) l.add(x);
        return l;
    }

    // ---- JSON views (relative to the viewer) ----

    JsonObject profileJson(User u, String viewer) {
        if (u == null) return null;
        JsonObject j = new JsonObject();
        j.addProperty("userId", u.id);
        j.addProperty("name", u.name);
        if (u.id.equals(viewer)) j.addProperty("email", u.email);
        j.addProperty("image", u.image);
        j.addProperty("cover", u.cover);
        j.addProperty("location", u.location);
        j.addProperty("type", u.type);
        j.addProperty("follow", viewer != null && u.followers.contains(viewer));
        j.addProperty("followers", u.followers.size());
        j.addProperty("following", u.following.size());
        int ev = 0, vid = 0;
        for (Event e : events.values()) if (e.ownerId.equals(u.id)) ev++;
        for (Video v : videos.values()) if (v.ownerId.equals(u.id)) vid++;
        j.addProperty("events", ev);
        j.addProperty("video", vid);
        j.addProperty("songs", 0);
        j.addProperty("canBookPlaces", u.canBookPlaces);
        return j;
    }

    JsonObject recordJson(Rec r, String viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("recordId", r.id);
        j.addProperty("objectType", r.objectType);
        j.addProperty("created", r.created);
        j.addProperty("likes", r.likes.size());
        j.addProperty("reposts", r.reposts.size());
        j.addProperty("comments", r.comments.size());
        j.addProperty("complaints", r.complaints.size());
        j.addProperty("liked", r.likes.contains(viewer));
        Item repost = r.reposts.get(viewer);
        j.addProperty("repostId", repost == null ? null : repost.id);
        return j;
    }

    static Number num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d;
    }

    JsonObject eventJson(Event e, String viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("eventId", e.id);
        j.addProperty("title", e.title);
        j.addProperty("description", e.description);
        j.addProperty("image", e.image);
        j.addProperty("dateBegin", num(e.dateBegin));
        j.addProperty("dateEnd", num(e.dateEnd));
        j.addProperty("latitude", e.latitude);
        j.addProperty("longitude", e.longitude);
        j.addProperty("joined", e.joined.size());
        j.addProperty("currentJoined", e.joined.contains(viewer));
        j.add("user", profileJson(users.get(e.ownerId), viewer));
        j.add("record", recordJson(records.get(e.recordId), viewer));
        return j;
    }

    JsonObject videoJson(Video v, String viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("youtubeVideoId", v.id);
        j.addProperty("videoId", v.videoId);
        j.addProperty("title", v.title);
        j.addProperty("description", v.description);
        j.addProperty("image", v.image);
        j.add("user", profileJson(users.get(v.ownerId), viewer));
        j.add("record", recordJson(records.get(v.recordId), viewer));
        return j;
    }

    JsonObject commentJson(Comment c, String viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("commentId", c.id);
        j.addProperty("text", c.text);
        j.addProperty("created", c.created);
        j.add("user", profileJson(users.get(c.userId), viewer));
        return j;
    }

    /** A feed entry: the record, or (repost != null) a repost of it, naming its author as repostUser. */
    JsonObject feedJson(Rec r, Item repost, String viewer) {
        JsonObject j = recordJson(r, viewer);
        if (repost != null) j.addProperty("created", repost.created);
        Event e = "event".equals(r.objectType) ? events.get(r.objectId) : null;
        j.addProperty("joined", e == null ? null : e.joined.size());
        j.add("object", e != null ? eventJson(e, viewer) : videoJson(videos.get(r.objectId), viewer));
        if (repost != null) j.add("repostUser", profileJson(users.get(r.ownerId), viewer));
        j.add("lastComments", array(r.comments.subList(Math.max(0, r.comments.size() - 3), r.comments.size()), c -> commentJson(c, viewer)));
        return j;
    }

    JsonObject activJson(Activ a, String viewer) {
        JsonObject j = new JsonObject();
        j.addProperty("type", a.type);
        j.addProperty("created", a.created);
        j.add("actionUser", profileJson(users.get(a.actorId), viewer));
        j.add("user", profileJson(users.get(a.targetId), viewer));
        Rec r = a.recordId == null ? null : records.get(a.recordId);
        if (r != null && "event".equals(r.objectType)) j.add("event", eventJson(events.get(r.objectId), viewer));
        if (r != null) j.add("record", recordJson(r, viewer));
        return j;
    }

    JsonObject missionJson(Mission m) {
        JsonObject j = new JsonObject();
        if (m == null) return j;
        j.addProperty("missionId", m.id);
        j.addProperty("title", m.title);
        j.addProperty("description", m.description);
        j.addProperty("image", m.image);
        j.addProperty("dateBegin", m.created);
        return j;
    }

    static JsonObject paymentJson(Payment p) {
        JsonObject j = new JsonObject();
        j.addProperty("paymentId", p.id);
        j.addProperty("type", p.type);
        j.addProperty("link", p.link);
        j.addProperty("isDefault", p.isDefault);
        return j;
    }

    static JsonObject socialJson(Social s) {
        JsonObject j = new JsonObject();
        j.addProperty("dataId", s.id);
        j.addProperty("type", s.type);
        j.addProperty("data", s.data);
        return j;
    }

    static JsonObject slotJson(Slot s) {
        JsonObject j = new JsonObject();
        j.addProperty("id", s.id);
        j.addProperty("startTime", s.startTime);
        j.addProperty("finishTime", s.finishTime);
        j.addProperty("isBooked", s.bookedBy != null);
        return j;
    }

    static JsonObject placeJson(Place p) {
        JsonObject j = new JsonObject();
        j.addProperty("id", p.id);
        j.addProperty("name", p.name);
        j.addProperty("description", p.description);
        return j;
    }

    static <T> JsonArray array(Iterable<T> items, Function<? super T, ? extends JsonElement> json) {
        JsonArray a = new JsonArray();
        for (T x : items) a.add(json.apply(x));
        return a;
    }
}
