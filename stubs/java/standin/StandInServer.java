// Stand-in for the app's backend servers (main API, Mirage, animator, analytics, Firebase REST, media).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for every server the app talks to, on one port: the main API (/api/), the Mirage
 * waitlist API (/mirage/), the analytics collector (/analytics/), the character animator
 * (/animator), the Firebase realtime database in its REST form (/firebase) and the media host
 * (/media/). State lives in memory; posts, schools, invite codes, celebrities and the default
 * characters come from the data files in resources/standin/. "{base}" in those files and in the
 * replies becomes http://&lt;Host header&gt;.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int CODE_DIGITS = 4;
    private static final int FEED_PAGE_SIZE = 5;

    private final HttpServer server;
    private final int port;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, PhoneRequest> requests = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<JsonObject> analyticsEvents = new ArrayList<>();

    private final List<JsonObject> posts = new ArrayList<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();
    private final JsonArray celebrities;
    private final JsonObject defaultCharacters;
    private final Map<String, JsonObject> highschools = new LinkedHashMap<>();
    private final Map<String, InviteCode> inviteCodes = new LinkedHashMap<>();
    private final Set<String> claimedNumbers = new LinkedHashSet<>();

    private String appState;
    private boolean forceUpdate;
    private int feedReady = -1;

    private StandInServer(int port) throws IOException {
        this.port = port;
        for (JsonElement post : loadJson("posts.json").getAsJsonArray()) {
            JsonObject p = post.getAsJsonObject();
            posts.add(p);
            JsonObject topic = p.getAsJsonObject("topic");
            String topicId = topic.get("_id").getAsString();
            if (!topics.containsKey(topicId)) {
                JsonObject t = new JsonObject();
                t.addProperty("_id", topicId);
                t.addProperty("name", topic.get("name").getAsString());
                t.addProperty("image", "{base}/media/topic.png");
                t.addProperty("topic", topicId);
                topics.put(topicId, t);
            }
        }
        posts.sort((a, b) -> b.get("_created").getAsString().compareTo(a.get("_created").getAsString()));
        celebrities = loadJson("celebrities.json").getAsJsonArray();
        defaultCharacters = loadJson("characters.json").getAsJsonObject();
        JsonObject mirage = loadJson("mirage.json").getAsJsonObject();
        for (JsonElement hs : mirage.getAsJsonArray("highschools")) {
            highschools.put(hs.getAsJsonObject().get("_id").getAsString(), hs.getAsJsonObject());
        }
        List<InviteCode> codes = GSON.fromJson(mirage.get("invite_codes"), new TypeToken<List<InviteCode>>() {
        }.getType());
        for (InviteCode code : codes) {
            inviteCodes.put(code.code.toUpperCase(Locale.US), code);
        }

        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer standIn = new StandInServer(port);
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stand-in server on port " + port, e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StandInServer standIn = start(port);
        if (args.length > 1) {
            standIn.setAppState(args[1]);
        }
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    /* Test hooks */

    /**
     * The code last "sent" by SMS to a number such as "+15551234567", or null.
     */
    public synchronized String codeFor(String number) {
        return lastCodes.get(number);
    }

    /**
     * The Firebase value at flags/app_state; null removes it.
     */
    public synchronized void setAppState(String value) {
        appState = value;
    }

    /**
     * While on, every API answer is a 426 JSON error carrying the header Force-Update: true.
     */
    public synchronized void setForceUpdate(boolean on) {
        forceUpdate = on;
    }

    /**
     * Moderation: sets a client's waitlist status ("new", "pending", "rejected", "accepted"). An
     * accepted client counts as notified.
     */
    public synchronized void setStatus(String clientId, String status) {
        Client c = clients.get(clientId);
        if (c != null) {
            c.status = status;
            c.waitlist_notified = "accepted".equals(status);
        }
    }

    /**
     * While ready &gt;= 0 the feeds are still being made: GET feed answers only the newest
     * {@code ready} posts, with feed_processing true and no next page. -1 ends it.
     */
    public synchronized void setFeedProcessing(int ready) {
        feedReady = ready;
    }

    /**
     * Everything stored for a client, looked up by client id or by phone number ("+1555..."), as
     * a map; null if unknown.
     */
    public synchronized Map<String, Object> client(String clientIdOrNumber) {
        Client c = clients.get(clientIdOrNumber);
        if (c == null) {
            c = clientByHash(sha1Hex(clientIdOrNumber));
        }
        return c == null ? null : GSON.fromJson(GSON.toJsonTree(c), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public synchronized List<Map<String, Object>> analyticsEvents() {
        return GSON.fromJson(GSON.toJsonTree(analyticsEvents), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /* HTTP plumbing */

    private void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + port);
        Reply reply;
        try {
            synchronized (this) {
                reply = route(new Request(ex));
            }
        } catch (ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            reply = error(400, "Malformed JSON body");
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "Internal error: " + e);
        }
        try {
            byte[] body = reply.body;
            if (reply.json != null) {
                body = GSON.toJson(reply.json).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            if (reply.forceUpdate) {
                ex.getResponseHeaders().set("Force-Update", "true");
            }
            boolean noBody = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(reply.status, noBody ? -1 : body.length);
            if (!noBody) {
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(Request r) {
        String[] s = r.segments;
        if (s.length == 0) {
            throw new ApiError(404, "Not found");
        }
        switch (s[0]) {
            case "media":
                return media(r);
            case "firebase":
                return firebase(r);
            case "api":
            case "mirage":
            case "analytics":
            case "animator":
                if (forceUpdate) {
                    Reply reply = error(426, "Please update the app");
                    reply.forceUpdate = true;
                    return reply;
                }
                break;
            default:
                throw new ApiError(404, "Not found");
        }
        String route = r.method + " " + s[0] + "/" + (s.length > 1 ? s[1] : "");
        switch (route) {
            case "POST api/register":
                return register();
            case "POST api/login":
                return sendCode(r, null);
            case "POST api/auth":
                return sendCode(r, r.client());
            case "POST api/verify":
                return verify(r);
            case "POST api/handshake":
                return handshake(r);
            case "GET api/client":
                return getClient(r);
            case "PATCH api/client":
                return patchClient(r);
            case "GET api/subscription":
                return subscriptions(r.client());
            case "DELETE api/subscription":
                return unsubscribe(r);
            case "GET api/contacts":
                return contacts(r.client());
            case "POST api/contacts":
                return uploadContacts(r);
            case "GET api/feed":
                return feed(r);
            case "PATCH api/feed":
                return patchFeed(r);
            case "PUT mirage/character":
                return saveFullName(r);
            case "GET mirage/highschool":
                return json(highschoolList());
            case "GET mirage/invite_code":
            case "POST mirage/invite_code":
                return inviteCode(r);
            case "POST mirage/merch":
                return merch(r);
            case "POST analytics/push":
                return pushAnalytics(r);
            case "GET animator/api":
            case "PUT animator/api":
                return animator(r);
            default:
                throw new ApiError(404, "Not found: " + r.method + " " + r.path);
        }
    }

    /* Main API */

    private Reply register() {
        Client c = new Client();
        c.client_id = newId(12);
        c.subscriptions.addAll(topics.keySet());
        clients.put(c.client_id, c);
        JsonObject o = new JsonObject();
        o.addProperty("client_id", c.client_id);
        o.addProperty("token", newToken(c));
        return json(o);
    }

    /**
     * login (registeredClient null) needs a number that a client already verified; auth binds the
     * number to the calling registered client once the code is verified.
     */
    private Reply sendCode(Request r, Client registeredClient) {
        String number = requiredString(r.object(), "number");
        if (!number.matches("\\+\\d{4,16}")) {
            throw new ApiError(400, "Invalid phone number");
        }
        Client owner = clientByHash(sha1Hex(number));
        if (registeredClient == null && owner == null) {
            throw new ApiError(404, "No account uses this number");
        }
        if (registeredClient != null && owner != null && owner != registeredClient) {
            throw new ApiError(409, "This number already has an account. Log in instead");
        }
        PhoneRequest request = new PhoneRequest();
        request.number = number;
        request.clientId = registeredClient != null ? registeredClient.client_id : owner.client_id;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_DIGITS; i++) {
            code.append(random.nextInt(10));
        }
        request.code = code.toString();
        String requestId = newId(12);
        requests.put(requestId, request);
        lastCodes.put(number, request.code);
        System.out.println("SMS to " + number + ": " + request.code);
        JsonObject o = new JsonObject();
        o.addProperty("request_id", requestId);
        return json(o);
    }

    private Reply verify(Request r) {
        JsonObject body = r.object();
        String requestId = requiredString(body, "request_id");
        String code = requiredString(body, "code");
        PhoneRequest request = requests.get(requestId);
        if (request == null) {
            throw new ApiError(404, "Unknown request, ask for a new code");
        }
        if (!request.code.equals(code.trim())) {
            throw new ApiError(400, "Wrong code");
        }
        Client c = clients.get(request.clientId);
        Client owner = clientByHash(sha1Hex(request.number));
        if (owner != null && owner != c) {
            throw new ApiError(409, "This number already has an account. Log in instead");
        }
        requests.remove(requestId);
        c.number = request.number;
        c.hash = sha1Hex(request.number);
        JsonObject o = new JsonObject();
        o.addProperty("token", newToken(c));
        o.addProperty("client_id", c.client_id);
        o.addProperty("boarded", c.boarded);
        return json(o);
    }

    /**
     * Works without a token too (an anonymous device). A device is recognised by its
     * notifications token, else by its client.
     */
    private Reply handshake(Request r) {
        JsonObject body = r.object();
        Client c = r.clientOrNull();
        String timezone = optString(body, "timezone");
        String pushToken = optString(body, "notifications-token");
        String key = !isEmpty(pushToken) ? "push:" + pushToken : c != null ? "client:" + c.client_id : null;
        JsonObject device = key != null ? devices.get(key) : null;
        if (device == null) {
            device = new JsonObject();
            device.addProperty("device_id", newId(12));
            if (key != null) {
                devices.put(key, device);
            }
        }
        device.addProperty("timezone", timezone);
        device.addProperty("notifications_token", pushToken);
        if (c != null) {
            device.addProperty("client_id", c.client_id);
            c.device_id = device.get("device_id").getAsString();
            c.timezone = timezone;
            c.notifications_token = pushToken;
        }
        JsonObject o = new JsonObject();
        o.addProperty("client_id", c != null ? c.client_id : null);
        o.addProperty("device_id", device.get("device_id").getAsString());
        o.addProperty("inactive", false);
        o.addProperty("animator_url", "{base}/animator");
        return json(o);
    }

    private Reply getClient(Request r) {
        Client c = r.client();
        if (r.segments.length > 2) {
            throw new ApiError(405, "Use PATCH client/{client_id}");
        }
        if ("true".equals(r.query.get("boarded"))) {
            c.boarded = true;
        }
        return json(clientInfo(c));
    }

    private Reply patchClient(Request r) {
        Client c = r.client();
        if (r.segments.length != 3) {
            throw new ApiError(404, "Not found");
        }
        if (!r.segments[2].equals(c.client_id)) {
            throw new ApiError(403, "You can only change your own profile");
        }
        JsonObject body = r.object();
        boolean changed = false;
        if (body.has("ig_handle") || body.has("school") || body.has("graduation_year")) {
            c.ig_handle = optString(body, "ig_handle");
            c.school = optString(body, "school");
            c.graduation_year = optString(body, "graduation_year");
            if ("new".equals(c.status) && !isEmpty(c.ig_handle)) {
                c.status = "pending";
            }
            changed = true;
        }
        if (body.has("comment")) {
            c.comment = optString(body, "comment");
            if ("rejected".equals(c.status) && !isEmpty(c.comment)) {
                c.status = "pending";
            }
            changed = true;
        }
        if (body.has("age")) {
            c.age = optString(body, "age");
            changed = true;
        }
        if (!changed) {
            throw new ApiError(400, "Nothing to change");
        }
        return json(clientInfo(c));
    }

    private JsonObject clientInfo(Client c) {
        JsonObject o = new JsonObject();
        o.addProperty("avatar", c.character != null ? "{base}/media/avatar.png" : "");
        o.addProperty("body", c.character != null ? "{base}/media/body.png" : "");
        o.addProperty("status", c.status);
        o.addProperty("waitlist_video", "{base}/media/waitlist.mp4");
        o.addProperty("welcome_video", "{base}/media/welcome.mp4");
        o.addProperty("composer_disabled", false);
        o.addProperty("waitlist_notified", c.waitlist_notified);
        return o;
    }

    private Reply subscriptions(Client c) {
        JsonArray items = new JsonArray();
        for (String topicId : c.subscriptions) {
            items.add(topics.get(topicId));
        }
        return json(itemsObject(items));
    }

    private Reply unsubscribe(Request r) {
        Client c = r.client();
        if (r.segments.length != 3 || !c.subscriptions.remove(r.segments[2])) {
            throw new ApiError(404, "Not subscribed to this topic");
        }
        return empty();
    }

    private Reply uploadContacts(Request r) {
        Client c = r.client();
        JsonArray body = r.body().getAsJsonArray();
        Set<String> hashes = new LinkedHashSet<>();
        for (JsonElement e : body) {
            String hash = optString(e.getAsJsonObject(), "number");
            if (!isEmpty(hash)) {
                hashes.add(hash.toLowerCase(Locale.US));
            }
        }
        c.contacts = new ArrayList<>(hashes);
        return empty();
    }

    /**
     * Registered clients whose number hash the caller uploaded, then the celebrities.
     */
    private Reply contacts(Client c) {
        JsonArray items = new JsonArray();
        for (Client other : clients.values()) {
            if (other != c && other.hash != null && c.contacts.contains(other.hash)) {
                JsonObject o = new JsonObject();
                o.addProperty("_id", other.client_id);
                o.addProperty("number", other.hash);
                o.addProperty("name", other.fullname != null ? other.fullname : "");
                o.addProperty("avatar", other.character != null ? "{base}/media/avatar.png" : "");
                o.addProperty("avatar_body", other.character != null ? "{base}/media/body.png" : "");
                o.addProperty("verified", true);
                o.addProperty("celebrity", false);
                items.add(o);
            }
        }
        items.addAll(celebrities);
        return json(itemsObject(items));
    }

    /**
     * Posts of the caller's topics, newest first; "from" is the _created of the previous page's
     * last item.
     */
    private Reply feed(Request r) {
        Client c = r.client();
        if (r.segments.length > 2) {
            throw new ApiError(404, "Not found");
        }
        String from = r.query.get("from");
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject post : posts) {
            String created = post.get("_created").getAsString();
            if (c.subscriptions.contains(post.getAsJsonObject("topic").get("_id").getAsString())
                    && (isEmpty(from) || created.compareTo(from) < 0)) {
                visible.add(post);
            }
        }
        if (feedReady >= 0) {
            visible = visible.subList(0, Math.min(feedReady, visible.size()));
        }
        JsonArray items = new JsonArray();
        for (JsonObject post : visible.subList(0, Math.min(FEED_PAGE_SIZE, visible.size()))) {
            JsonObject item = post.deepCopy();
            JsonObject scene = c.scenes.get(post.get("_id").getAsString());
            if (scene != null) {
                item.add("scene", scene.deepCopy());
            }
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("has_nextpage", visible.size() > FEED_PAGE_SIZE);
        meta.addProperty("last", items.size() > 0
                ? items.get(items.size() - 1).getAsJsonObject().get("_created").getAsString() : from);
        meta.addProperty("feed_processing", feedReady >= 0);
        JsonObject o = itemsObject(items);
        o.add("_meta", meta);
        return json(o);
    }

    /**
     * {contact: friendId} puts a friend in the caller's scene of the post; {remove_contact: true}
     * restores the post's own scene.
     */
    private Reply patchFeed(Request r) {
        Client c = r.client();
        JsonObject post = r.segments.length == 3 ? postById(r.segments[2]) : null;
        if (post == null) {
            throw new ApiError(404, "Unknown post");
        }
        String postId = post.get("_id").getAsString();
        JsonObject body = r.object();
        JsonObject scene = new JsonObject();
        String friendId = optString(body, "contact");
        if (!isEmpty(friendId)) {
            if (!isContactOf(c, friendId)) {
                throw new ApiError(404, "Unknown contact");
            }
            scene.addProperty("url", "{base}/media/scene.mp4?post=" + postId + "&contact=" + friendId);
            scene.addProperty("contact", friendId);
            c.scenes.put(postId, scene);
        } else if (body.has("remove_contact") && body.get("remove_contact").getAsBoolean()) {
            scene.addProperty("url", post.getAsJsonObject("scene").get("url").getAsString());
            c.scenes.remove(postId);
        } else {
            throw new ApiError(400, "Send contact or remove_contact");
        }
        JsonObject o = new JsonObject();
        o.add("scene", scene);
        return json(o);
    }

    /* Mirage API */

    private Reply saveFullName(Request r) {
        Client c = r.client();
        if (r.segments.length != 3 || !"me".equals(r.segments[2])) {
            throw new ApiError(404, "Not found");
        }
        c.fullname = requiredString(r.object(), "fullname").trim();
        JsonObject o = new JsonObject();
        o.addProperty("client_id", c.client_id);
        o.addProperty("fullname", c.fullname);
        return json(o);
    }

    private JsonArray highschoolList() {
        JsonArray list = new JsonArray();
        for (JsonObject hs : highschools.values()) {
            list.add(hs);
        }
        return list;
    }

    private Reply inviteCode(Request r) {
        Client c = r.client();
        String[] s = r.segments;
        String action = s.length > 2 ? s[2] : "";
        String arg = s.length > 3 ? s[3] : null;
        if ("GET".equals(r.method) && "check".equals(action) && arg != null) {
            InviteCode code = usableCode(arg, c);
            if (c.citizen_number != null) {
                throw new ApiError(409, "You already claimed a citizen number");
            }
            bindCode(c, code);
            JsonObject o = codeInfo(code);
            o.addProperty("number", code.number);
            return json(o);
        }
        if ("GET".equals(r.method) && "number_available".equals(action) && arg != null) {
            String number = citizenNumber(arg);
            if (claimedNumbers.contains(number) || reservedBy(number) != null) {
                throw new ApiError(409, "Number " + number + " is taken");
            }
            JsonObject o = new JsonObject();
            o.addProperty("number", number);
            o.addProperty("available", true);
            return json(o);
        }
        if ("POST".equals(r.method) && "use".equals(action) && arg != null) {
            return useCode(c, usableCode(arg, c), r.object());
        }
        if ("GET".equals(r.method) && "assigned".equals(action)) {
            if (c.invite_code == null) {
                throw new ApiError(404, "No invite code assigned");
            }
            return json(assignedInfo(c));
        }
        if ("GET".equals(r.method) && "get_perk_invite".equals(action)) {
            InviteCode own = c.invite_code != null ? inviteCodes.get(c.invite_code) : null;
            if (own == null || c.citizen_number == null || !"invite".equalsIgnoreCase(own.perk)) {
                throw new ApiError(403, "No invite perk");
            }
            if (c.perk_invite == null) {
                InviteCode invite = new InviteCode();
                invite.code = newCode();
                invite.source = c.client_id;
                invite.perk = "none";
                invite.type = "single";
                inviteCodes.put(invite.code, invite);
                c.perk_invite = invite.code;
            }
            JsonObject o = new JsonObject();
            o.addProperty("invite_url", "{base}/media/invite_" + c.perk_invite);
            return json(o);
        }
        throw new ApiError(404, "Not found: " + r.method + " " + r.path);
    }

    private Reply useCode(Client c, InviteCode code, JsonObject body) {
        if (c.citizen_number != null) {
            throw new ApiError(409, "You already claimed a citizen number");
        }
        String number = citizenNumber(!isEmpty(optString(body, "number")) ? optString(body, "number") : code.number);
        InviteCode reservedBy = reservedBy(number);
        if (claimedNumbers.contains(number) || (reservedBy != null && reservedBy != code)) {
            throw new ApiError(409, "Number " + number + " is taken");
        }
        String schoolId = !isEmpty(optString(body, "highschool")) ? optString(body, "highschool") : code.highschool;
        if (schoolId != null && !highschools.containsKey(schoolId)) {
            throw new ApiError(404, "Unknown high school");
        }
        if (schoolId == null && !code.highschool_skip) {
            throw new ApiError(400, "Choose a high school");
        }
        bindCode(c, code);
        c.citizen_number = number;
        c.highschool = schoolId;
        claimedNumbers.add(number);
        if (schoolId != null) {
            JsonObject hs = highschools.get(schoolId);
            hs.addProperty("applicants", hs.get("applicants").getAsInt() + 1);
        }
        c.status = "accepted";
        c.waitlist_notified = true;
        return json(assignedInfo(c));
    }

    private Reply merch(Request r) {
        Client c = r.client();
        JsonObject body = r.object();
        InviteCode own = c.invite_code != null ? inviteCodes.get(c.invite_code) : null;
        if (own == null || c.citizen_number == null || !"merch".equalsIgnoreCase(own.perk)) {
            throw new ApiError(403, "No merch perk");
        }
        if (c.perk_used != null) {
            throw new ApiError(409, "Merch perk already used");
        }
        c.merch = body;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.perk_used = format.format(new Date());
        return json(body);
    }

    private InviteCode usableCode(String value, Client c) {
        InviteCode code = inviteCodes.get(value.trim().toUpperCase(Locale.US));
        if (code == null) {
            throw new ApiError(404, "Invalid invite code");
        }
        if ("single".equals(code.type) && code.user != null && !code.user.equals(c.client_id)) {
            throw new ApiError(409, "This invite code was already used");
        }
        return code;
    }

    /**
     * Binds a code to the client (a single-use code to one client only), releasing a code the
     * client held before.
     */
    private void bindCode(Client c, InviteCode code) {
        if (c.invite_code != null && !c.invite_code.equals(code.code)) {
            InviteCode old = inviteCodes.get(c.invite_code);
            if (old != null && c.client_id.equals(old.user)) {
                old.user = null;
            }
        }
        c.invite_code = code.code;
        if ("single".equals(code.type)) {
            code.user = c.client_id;
        }
    }

    /**
     * A code's own number stays reserved for it until the code is used.
     */
    private InviteCode reservedBy(String number) {
        for (InviteCode code : inviteCodes.values()) {
            if (number.equals(code.number) && !claimedNumbers.contains(number)) {
                return code;
            }
        }
        return null;
    }

    private String citizenNumber(String value) {
        if (value == null || !value.trim().matches("\\d{1,4}") || Integer.parseInt(value.trim()) == 0) {
            throw new ApiError(400, "Citizen numbers go from 1 to 9999");
        }
        return String.valueOf(Integer.parseInt(value.trim()));
    }

    private JsonObject codeInfo(InviteCode code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code.code);
        o.addProperty("source", code.source);
        o.addProperty("perk", code.perk != null ? code.perk : "none");
        o.addProperty("type", code.type);
        o.addProperty("highschool_skip", code.highschool_skip);
        if (code.highschool != null) {
            o.add("highschool", highschools.get(code.highschool));
        }
        return o;
    }

    private JsonObject assignedInfo(Client c) {
        InviteCode code = inviteCodes.get(c.invite_code);
        JsonObject o = codeInfo(code);
        if (c.highschool != null) {
            o.add("highschool", highschools.get(c.highschool));
        }
        o.addProperty("number", c.citizen_number);
        o.addProperty("user", c.client_id);
        o.addProperty("perk_used", c.perk_used);
        return o;
    }

    /* Analytics, animator, Firebase, media */

    /**
     * A token is optional here; with a valid one each stored event records its client.
     */
    private Reply pushAnalytics(Request r) {
        if (!"push/batch".equals(r.path.substring("/analytics/".length()))) {
            throw new ApiError(404, "Not found");
        }
        Client c = r.clientOrNull();
        JsonElement events = r.object().get("events");
        if (events == null || !events.isJsonArray()) {
            throw new ApiError(400, "events must be an array");
        }
        for (JsonElement e : events.getAsJsonArray()) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.addProperty("client_id", c != null ? c.client_id : null);
            analyticsEvents.add(event);
        }
        JsonObject o = new JsonObject();
        o.addProperty("received", events.getAsJsonArray().size());
        return json(o);
    }

    private Reply animator(Request r) {
        String path = r.path.substring("/animator".length());
        if ("GET".equals(r.method) && "/api/character/default".equals(path)) {
            return json(defaultCharacters);
        }
        if (!"/api/character/me".equals(path)) {
            throw new ApiError(404, "Not found");
        }
        Client c = r.client();
        if ("PUT".equals(r.method)) {
            JsonObject body = r.object();
            String model = optString(body, "model");
            if (!"male".equals(model) && !"female".equals(model)) {
                throw new ApiError(400, "model must be male or female");
            }
            JsonElement items = body.get("items");
            if (items == null || !items.isJsonArray()) {
                throw new ApiError(400, "items must be an array");
            }
            for (JsonElement item : items.getAsJsonArray()) {
                JsonObject category = item.isJsonObject() ? item.getAsJsonObject().getAsJsonObject("parent_category") : null;
                if (isEmpty(optString(item.getAsJsonObject(), "id")) || category == null || isEmpty(optString(category, "key"))) {
                    throw new ApiError(400, "Every item needs an id and a parent_category key");
                }
            }
            JsonObject character = new JsonObject();
            character.addProperty("model", model);
            character.add("items", items);
            c.character = character;
        }
        if (c.character == null) {
            throw new ApiError(404, "No character saved yet");
        }
        return json(c.character);
    }

    /**
     * The database's REST form: GET /firebase/&lt;path&gt;.json answers the JSON value there.
     */
    private Reply firebase(Request r) {
        // Unlike the Firebase REST API, the request method is never checked, so a PUT, PATCH, POST
        // or DELETE gets the current value back as if it were a GET and nothing is stored; query
        // parameters such as auth or shallow are ignored too.
        if (!r.path.endsWith(".json")) {
            throw new ApiError(404, "Not found");
        }
        // The only data here is flags/app_state, built again from appState on each request; every
        // other path reads as JSON null, as does this one after setAppState(null), where the real
        // database returns whatever was written there.
        JsonObject flags = new JsonObject();
        if (appState != null) {
            flags.addProperty("app_state", appState);
        }
        JsonObject root = new JsonObject();
        if (flags.size() > 0) {
            root.add("flags", flags);
        }
        String path = r.path.substring("/firebase".length(), r.path.length() - ".json".length());
        JsonElement node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
        }
        return json(node != null ? node : JsonNull.INSTANCE);
    }

    /**
     * Files of resources/standin/media; invite_&lt;code&gt;.png is the shared invite picture for a
     * known code.
     */
    private Reply media(Request r) {
        String name = r.path.substring("/media/".length());
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            throw new ApiError(404, "Not found");
        }
        byte[] data = readResource("media/" + name);
        if (data == null && name.startsWith("invite_") && name.endsWith(".png")
                && inviteCodes.containsKey(name.substring("invite_".length(), name.length() - ".png".length()))) {
            data = readResource("media/invite.png");
        }
        if (data == null) {
            throw new ApiError(404, "No such file: " + name);
        }
        Reply reply = new Reply();
        reply.body = data;
        reply.contentType = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        return reply;
    }

    /* Helpers */

    private Client clientByHash(String hash) {
        for (Client c : clients.values()) {
            if (hash.equals(c.hash)) {
                return c;
            }
        }
        return null;
    }

    private boolean isContactOf(Client c, String friendId) {
        Client friend = clients.get(friendId);
        if (friend != null && friend != c && friend.hash != null && c.contacts.contains(friend.hash)) {
            return true;
        }
        for (JsonElement celebrity : celebrities) {
            if (friendId.equals(celebrity.getAsJsonObject().get("_id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject postById(String id) {
        for (JsonObject post : posts) {
            if (post.get("_id").getAsString().equals(id)) {
                return post;
            }
        }
        return null;
    }

    private String newToken(Client c) {
        String token = newId(24);
        tokens.put(token, c.client_id);
        return token;
    }

    private String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            code = sb.toString();
        } while (inviteCodes.containsKey(code));
        return code;
    }

    static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String optString(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String requiredString(JsonObject o, String key) {
        String value = optString(o, key);
        if (isEmpty(value)) {
            throw new ApiError(400, key + " is required");
        }
        return value;
    }

    private static JsonObject itemsObject(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("_items", items);
        return o;
    }

    private static JsonElement loadJson(String name) {
        byte[] data = readResource(name);
        if (data == null) {
            throw new IllegalStateException("Missing data file standin/" + name);
        }
        return new JsonParser().parse(new String(data, StandardCharsets.UTF_8));
    }

    private static byte[] readResource(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return in == null ? null : readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Reply json(JsonElement body) {
        Reply reply = new Reply();
        reply.json = body;
        return reply;
    }

    private static Reply json(int status, JsonElement body) {
        Reply reply = json(body);
        reply.status = status;
        return reply;
    }

    private static Reply empty() {
        Reply reply = new Reply();
        reply.status = 204;
        return reply;
    }

    private static Reply error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("code", status);
        JsonObject o = new JsonObject();
        o.add("_error", error);
        return json(status, o);
    }

    private class Request {
        final String method;
        final String path;
        final String[] segments;
        final Map<String, String> query = new HashMap<>();
        final String authorization;
        final byte[] rawBody;

        Request(HttpExchange ex) {
            method = ex.getRequestMethod().toUpperCase(Locale.US);
            path = ex.getRequestURI().getPath();
            segments = path.replaceAll("^/+|/+$", "").split("/+");
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    try {
                        query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                                eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new ApiError(400, "Bad query");
                    }
                }
            }
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            try {
                rawBody = readAll(ex.getRequestBody());
            } catch (IOException e) {
                throw new ApiError(400, "Cannot read the body");
            }
        }

        JsonElement body() {
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) {
                throw new ApiError(400, "A JSON body is required");
            }
            return new JsonParser().parse(text);
        }

        JsonObject object() {
            JsonElement body = body();
            if (!body.isJsonObject()) {
                throw new ApiError(400, "The body must be a JSON object");
            }
            return body.getAsJsonObject();
        }

        Client clientOrNull() {
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                return null;
            }
            String clientId = tokens.get(authorization.substring("Bearer ".length()).trim());
            return clientId != null ? clients.get(clientId) : null;
        }

        Client client() {
            Client c = clientOrNull();
            if (c == null) {
                throw new ApiError(401, authorization == null ? "Missing token" : "Invalid token");
            }
            return c;
        }
    }

    private static class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        JsonElement json;
        byte[] body;
        boolean forceUpdate;
    }

    private static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class PhoneRequest {
        String number;
        String clientId;
        String code;
    }

    private static class InviteCode {
        String code;
        String source;
        String perk;
        String type;
        boolean highschool_skip;
        String number;
        String highschool;
        String user;
    }

    /**
     * Field names are the keys tests read through client(..).
     */
    private static class Client {
        String client_id;
        String number;
        String hash;
        String fullname;
        String status = "new";
        boolean boarded;
        boolean waitlist_notified;
        String ig_handle;
        String school;
        String graduation_year;
        String comment;
        String age;
        String device_id;
        String timezone;
        String notifications_token;
        List<String> contacts = new ArrayList<>();
        Set<String> subscriptions = new LinkedHashSet<>();
        JsonObject character;
        Map<String, JsonObject> scenes = new LinkedHashMap<>();
        String invite_code;
        String citizen_number;
        String highschool;
        String perk_used;
        String perk_invite;
        JsonObject merch;
    }
}
