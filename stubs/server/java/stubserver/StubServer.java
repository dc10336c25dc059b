/*
 * A replacement of the app's remote server, for local runs and tests. It answers every call the app
 * makes from the data in stubs/server/data.json and from its own state: signed-in users (sign
 * hashes), pending SMS codes and each user's My Visits. Routing: an optional /register or
 * /registration prefix and an optional /ext/mobile part are dropped, the rest of the path picks the
 * handler, and every parameter is read from the query string (the app posts empty bodies, except
 * the selfie upload). "{base}" in the data becomes baseUrl() in the replies. Each SMS it would send
 * is written to stubs/server/outbox/, each selfie upload to stubs/server/uploads/.
 * Java 8 source level; needs only the JDK and Gson.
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

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    private static final String[] VISIT_LISTS = {"Sessions", "Faculties", "Exhibitors"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Path dataFile;
    private final Path outbox;
    private final Path uploads;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Path> uploaded = Collections.synchronizedList(new ArrayList<Path>());

    // State, guarded by this.
    private JsonObject data;
    private long dataStamp;
    private final Map<String, String> signHashes = new HashMap<>(); // SignHash -> login
    private final Map<String, String> smsCodes = new HashMap<>();   // login -> pending SMS code
    private final Map<String, String> devices = new HashMap<>();    // push token given at login -> login
    private final Map<String, Map<String, Map<Integer, String>>> visits = new HashMap<>(); // login -> list -> id -> notes
    private final Map<String, Map<Integer, String>> sessionNotes = new HashMap<>();        // login -> session id -> note
    private String lastLogin;
    private int fileCount;

    private StubServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile.toAbsolutePath();
        this.outbox = this.dataFile.resolveSibling("outbox");
        this.uploads = this.dataFile.resolveSibling("uploads");
        data();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) serving stubs/server/data.json. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(Paths.get(System.getProperty("stubserver.data", "stubs/server/data.json")), port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
        new CountDownLatch(1).await();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Every request received, in order, as "METHOD /raw/path?rawquery". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The files stored from selfie uploads, in order. */
    public List<Path> uploads() {
        synchronized (uploaded) {
            return new ArrayList<>(uploaded);
        }
    }

    /** The folder holding one file per SMS the server would have sent. */
    public Path outbox() {
        return outbox;
    }

    /** Replaces one top-level data set (e.g. "Messages") in memory, until data.json changes on disk. */
    public synchronized void setData(String key, String json) throws IOException {
        data().add(key, new JsonParser().parse(json));
    }

    // ---------------------------------------------------------------------------------- plumbing

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            byte[] body = readAll(ex.getRequestBody());
            String path = rawPath.replaceFirst("^/regist(er|ration)(?=/|$)", "").replaceFirst("^/ext/mobile(?=/|$)", "");
            synchronized (this) {
                reply = route(path, query(rawQuery), body, ex.getRequestHeaders().getFirst("Content-Type"));
            }
        } catch (Exception e) {
            reply = text(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply route(String path, Map<String, String> q, byte[] body, String contentType) throws IOException {
        switch (path.toLowerCase(Locale.ROOT)) {
            case "/apiv4.ashx":
            case "/apiv3.ashx":
                return api(q);
            case "/attendee.ashx":
                return attendee(q);
            case "/eval.aspx":
                return eval(q);
            case "/callback.aspx":
                return callback(q);
            case "/selfie.aspx":
                return selfie(body, contentType);
            case "":
            case "/":
                return bare(q);
            case "/content.aspx":
                JsonObject page = obj(obj("Pages"), get(q, "c"));
                JsonObject reader = user(signHashes.get(q.get("mobilehash")), null);
                return page.entrySet().isEmpty() ? notFound("page", get(q, "c"))
                        : html(str(page, "Title"), str(page, "Body") + (reader == null ? "" : "<p>Connecté : " + esc(name(reader)) + "</p>"));
            case "/chairman.aspx":
                return chairmanPage(q);
            case "/abstract.aspx":
                JsonObject a = find(arr(obj("Abstracts"), "list"), "Id", q.get("id"));
                if (a == null) {
                    return notFound("abstract", get(q, "id"));
                }
                StringBuilder b = new StringBuilder("<p>").append(esc(str(a, "Number"))).append("</p>");
                for (int i = 1; i <= 10; i++) {
                    if (!str(a, "Area" + i).isEmpty()) {
                        b.append("<h3>").append(esc(str(obj("AbstractMeta"), "AreaName" + i))).append("</h3><p>").append(esc(str(a, "Area" + i))).append("</p>");
                    }
                }
                return html(str(a, "Title"), b.toString());
            case "/exhibitor.aspx":
                JsonObject x = find(arr("Exhibitors"), "ExhibitorId", q.get("id"));
                return x == null ? notFound("exhibitor", get(q, "id"))
                        : html(str(x, "Firm"), "<p>" + esc(str(x, "Description")) + "</p><p>Stand : " + esc(str(x, "StandName")) + "</p>");
            default:
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".png")) {
            return new Reply(200, "image/png", png(16, 16, name.hashCode() & 0x7F7F7F | 0x404040, null, 0));
        }
        if (name.endsWith(".pdf")) {
            JsonObject doc = find(arr("Documents"), "FileName", name);
            return new Reply(200, "application/pdf", pdf(doc != null ? str(doc, "Title") : name));
        }
        if (name.endsWith(".aspx") || name.endsWith(".html")) {
            StringBuilder b = new StringBuilder("<ul>");
            for (Entry<String, String> e : q.entrySet()) {
                b.append("<li>").append(esc(e.getKey())).append(" = ").append(esc(e.getValue())).append("</li>");
            }
            return html(name, b.append("</ul>").toString());
        }
        return text(404, "Not found: " + path);
    }

    // ----------------------------------------------------------------------- data: APIV4 / APIV3

    private Reply api(Map<String, String> q) throws IOException {
        String file = get(q, "file").toLowerCase(Locale.ROOT);
        switch (file) {
            case "":
                JsonObject ref = new JsonObject();
                ref.addProperty("Sessions", token(sessionsSet()));
                for (String set : new String[]{"Interventions", "Speakers", "Chairmen", "Exhibitors"}) {
                    ref.addProperty(set, token(arr(set)));
                }
                JsonElement splash = data().get("Splash");
                ref.addProperty("SecondSplash", splash == null || splash.isJsonNull() ? "" : token(splash));
                return json(200, ref);
            case "sessions":
                return json(200, sessionsSet());
            case "interventions":
            case "chairmen":
            case "speakers":
            case "exhibitors":
                return json(200, arr(Character.toUpperCase(file.charAt(0)) + file.substring(1)));
            case "push":
                return json(200, arr("Messages"));
            case "splash":
                JsonObject color = new JsonObject();
                color.addProperty("BackgroundColor", str(obj("Splash"), "BackgroundColor"));
                return json(200, color);
            case "myvisits":
                return json(200, myVisits(signHashes.get(q.get("mobilehash"))));
            case "abstracts":
                JsonObject meta = obj("AbstractMeta").deepCopy();
                if (str(meta, "Lastupdate").isEmpty()) {
                    meta.addProperty("Lastupdate", token(obj("Abstracts")));
                }
                return json(200, meta);
            case "abstractslist":
                return json(200, obj("Abstracts"));
            default:
                return error(404, "Unknown file: " + file);
        }
    }

    private JsonObject sessionsSet() throws IOException {
        JsonObject o = new JsonObject();
        for (String set : new String[]{"Rooms", "Tags", "Sessions"}) {
            o.add(set, arr(set));
        }
        return o;
    }

    private JsonObject myVisits(String login) throws IOException {
        JsonObject o = new JsonObject();
        for (String list : VISIT_LISTS) {
            JsonArray items = new JsonArray();
            for (Entry<Integer, String> e : login == null ? Collections.<Integer, String>emptyMap().entrySet() : visitsOf(login).get(list).entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("Id", e.getKey());
                item.addProperty("Notes", e.getValue());
                items.add(item);
            }
            o.add(list, items);
        }
        return o;
    }

    /** The user's My Visits, first taken from the user's "Visits" in the data. */
    private Map<String, Map<Integer, String>> visitsOf(String login) throws IOException {
        if (!visits.containsKey(login)) {
            Map<String, Map<Integer, String>> v = new HashMap<>();
            JsonObject initial = obj(user(login, null), "Visits");
            for (String list : VISIT_LISTS) {
                Map<Integer, String> items = new LinkedHashMap<>();
                for (JsonElement e : arr(initial, list)) {
                    items.put(e.getAsJsonObject().get("Id").getAsInt(), str(e.getAsJsonObject(), "Notes"));
                }
                v.put(list, items);
            }
            visits.put(login, v);
            sessionNotes.put(login, new HashMap<>(v.get("Sessions")));
        }
        return visits.get(login);
    }

    // ------------------------------------------------------------ attendee.ashx: sign-in, documents

    private Reply attendee(Map<String, String> q) throws IOException {
        if (q.containsKey("signhash")) {
            String login = signHashes.get(q.get("signhash"));
            JsonObject o = new JsonObject();
            o.addProperty("ERRORMSG", login == null ? "Not signed in" : "");
            o.add("Files", login == null ? new JsonArray() : arr("Documents"));
            return json(200, o);
        }
        if (q.containsKey("login")) {
            JsonObject user = user(q.get("login"), null);
            if (user == null || !str(user, "Password").equals(q.get("pwd"))) {
                return error(200, "Identifiant ou mot de passe incorrect");
            }
            devices.put(get(q, "token"), str(user, "Login"));
            return signIn(user);
        }
        if (!q.containsKey("phone")) {
            return error(400, "Missing parameter");
        }
        JsonObject user = user(null, q.get("phone"));
        String login = user == null ? null : str(user, "Login");
        if (q.containsKey("code")) {
            if (login == null || !get(q, "code").trim().equals(smsCodes.get(login))) {
                return error(200, "Code incorrect");
            }
            smsCodes.remove(login);
            return signIn(user);
        }
        if (q.containsKey("signin")) {
            if (login == null) {
                return error(200, "Numéro de téléphone inconnu");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(login, code);
            // outbox/<13-digit epoch ms>-<4-digit count>-to<phone>-from<sender>.sms, holding the SMS body
            Files.createDirectories(outbox);
            String file = String.format("%013d-%04d-to%s-from%s.sms", System.currentTimeMillis(), ++fileCount,
                    str(user, "Phone"), str(obj("Sms"), "Sender"));
            Files.write(outbox.resolve(file), str(obj("Sms"), "Text").replace("{code}", code).getBytes(UTF_8));
        }
        JsonObject o = new JsonObject();
        o.addProperty("ERRORMSG", "");
        o.addProperty("MSG", login != null ? "ok" : "unknown");
        return json(200, o);
    }

    private Reply signIn(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String hash = hex(bytes);
        signHashes.put(hash, str(user, "Login"));
        lastLogin = str(user, "Login");
        JsonObject o = new JsonObject();
        o.addProperty("ERRORMSG", "");
        for (Entry<String, JsonElement> e : obj(user, "Profile").entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("SignHash", hash);
        return json(200, o);
    }

    // ------------------------------------------------------- eval.aspx, callback.aspx, selfie.aspx

    private Reply eval(Map<String, String> q) throws IOException {
        String type = get(q, "type");
        String id = q.get("ID");
        if (type.equals("question")) {
            return text(200, find(arr("Interventions"), "Id", q.get("intervention")) == null ? "Unknown intervention"
                    : get(q, "question").trim().isEmpty() ? "Empty question" : "ok");
        }
        boolean known = type.equals("session") ? find(arr("Sessions"), "Id", id) != null
                : type.equals("exhibitor") ? find(arr("Exhibitors"), "ExhibitorId", id) != null
                : type.equals("speaker") && (find(arr("Chairmen"), "Num", id) != null || find(arr("Speakers"), "Num", id) != null);
        return text(200, !known ? "Unknown " + type + " " + id
                : get(q, "eval").isEmpty() && get(q, "comments").isEmpty() ? "Empty evaluation" : "ok");
    }

    /** The app names no user here: it is the one who signed in with this push token, else the last one signed in. */
    private Reply callback(Map<String, String> q) throws IOException {
        String login = q.containsKey("mobilehash") ? signHashes.get(q.get("mobilehash")) : devices.get(get(q, "deviceID"));
        login = login != null ? login : lastLogin;
        String session = get(q, "session");
        if (login != null && session.matches("\\d+")) {
            int id = Integer.parseInt(session);
            Map<Integer, String> sessions = visitsOf(login).get("Sessions");
            Map<Integer, String> notes = sessionNotes.get(login);
            if (q.containsKey("note")) {
                notes.put(id, q.get("note"));
                if (sessions.containsKey(id)) {
                    sessions.put(id, q.get("note"));
                }
            } else if ("delete".equals(q.get("action"))) {
                sessions.remove(id);
            } else if (find(arr("Sessions"), "Id", session) != null) {
                sessions.put(id, notes.containsKey(id) ? notes.get(id) : "");
            }
        }
        return text(200, "ok");
    }

    /** Stores the bytes of the multipart part named "file" under uploads/. */
    private Reply selfie(byte[] body, String contentType) throws IOException {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return text(400, "Expected multipart/form-data");
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).split(";")[0].trim().replace("\"", "")).getBytes(ISO_8859_1);
        for (int start = indexOf(body, delimiter, 0); start >= 0; ) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            if (new String(body, start, headersEnd - start, ISO_8859_1).contains("name=\"file\"")) {
                Files.createDirectories(uploads);
                Path file = uploads.resolve(String.format("selfie-%013d-%04d.jpg", System.currentTimeMillis(), ++fileCount));
                byte[] part = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                Files.write(file, part);
                uploaded.add(file);
                return text(200, "ok");
            }
            start = next;
        }
        return text(400, "No part named file");
    }

    // ------------------------------------------------ bare handler: install, splash and plan images

    private Reply bare(Map<String, String> q) throws IOException {
        if ("install".equals(q.get("action"))) {
            return text(200, get(q, "id").isEmpty() ? "Missing id" : "ok");
        }
        JsonObject image = obj(get(q, "file").equals("splash") ? "Splash" : get(q, "file").equals("plan") ? "Plan" : null);
        if (image.entrySet().isEmpty()) {
            return text(404, "Unknown request");
        }
        List<float[]> marks = new ArrayList<>(); // the plan shows each exhibitor's stand
        for (JsonElement e : get(q, "file").equals("plan") ? arr("Exhibitors") : new JsonArray()) {
            String x = str(e.getAsJsonObject(), "StandX").replace(",", "");
            String y = str(e.getAsJsonObject(), "StandY").replace(",", "");
            if (!x.isEmpty() && !y.isEmpty()) {
                marks.add(new float[]{Float.parseFloat(x), Float.parseFloat(y)});
            }
        }
        return new Reply(200, "image/png", png(image.get("Width").getAsInt(), image.get("Height").getAsInt(),
                color(str(image, "Color")), marks, color(str(image, "MarkColor"))));
    }

    private Reply chairmanPage(Map<String, String> q) throws IOException {
        JsonObject session = find(arr("Sessions"), "Id", q.get("session"));
        if (session == null) {
            return notFound("session", get(q, "session"));
        }
        JsonObject user = user(signHashes.get(q.get("mobilehash")), null);
        StringBuilder b = new StringBuilder("<p>").append(esc(str(session, "Date") + " " + str(session, "Start") + "-"
                + str(session, "Finish") + ", " + str(session, "Room"))).append("</p><ul>");
        for (JsonElement e : arr("Chairmen")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "SessionId").equals(str(session, "Id"))) {
                b.append("<li>").append(esc(str(c, "Quality") + " : " + str(c, "Firstname") + " " + str(c, "Lastname"))).append("</li>");
            }
        }
        b.append("</ul><p>").append(user == null ? "Non connecté." : "Connecté : " + esc(name(user))).append("</p>");
        return html(str(session, "Title"), b.toString());
    }

    // ------------------------------------------------------------------------------- data access

    private synchronized JsonObject data() throws IOException {
        long stamp = Files.getLastModifiedTime(dataFile).toMillis();
        if (data == null || stamp != dataStamp) {
            try (Reader r = Files.newBufferedReader(dataFile, UTF_8)) {
                data = new JsonParser().parse(r).getAsJsonObject();
            }
            dataStamp = stamp;
        }
        return data;
    }

    private JsonArray arr(String key) throws IOException {
        return arr(data(), key);
    }

    private JsonObject obj(String key) throws IOException {
        return obj(data(), key);
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && key != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String get(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value != null && !value.isEmpty() && str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user with this login (any case), or with this phone number when login is null. */
    private JsonObject user(String login, String phone) throws IOException {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        for (JsonElement e : arr("Users")) {
            String own = str(e.getAsJsonObject(), "Phone").replaceAll("\\D", "");
            // a phone matches on all its digits or on the last 9 ("06..." against "+336...")
            if (login != null ? str(e.getAsJsonObject(), "Login").equalsIgnoreCase(login)
                    : phone != null && digits.length() >= 9 && (own.equals(digits) || own.endsWith(digits.substring(digits.length() - 9)))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonObject user) {
        return str(obj(user, "Profile"), "Firstname") + " " + str(obj(user, "Profile"), "Lastname");
    }

    /** Update token of a data set: the start of the SHA-1 of its JSON text. */
    private String token(JsonElement e) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(gson.toJson(e).getBytes(UTF_8))).substring(0, 16);
        } catch (Exception x) {
            throw new IllegalStateException(x);
        }
    }

    // ----------------------------------------------------------------------------------- replies

    private Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(e).replace("{base}", baseUrl()).getBytes(UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("ERRORMSG", message);
        return json(status, o);
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(UTF_8));
    }

    private Reply html(String title, String body) {
        return html(200, title, body);
    }

    private Reply notFound(String what, String id) {
        return html(404, "Not found", "<p>No " + what + " " + esc(id) + ".</p>");
    }

    private Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.replace("{base}", baseUrl()).getBytes(UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static int color(String hex) {
        return hex.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(hex.substring(1), 16) : 0x808080;
    }

    /** An RGB PNG of one colour, with a 9x9 square of markColor centred on each mark. */
    static byte[] png(int w, int h, int rgb, List<float[]> marks, int markColor) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    int c = rgb;
                    for (float[] m : marks == null ? Collections.<float[]>emptyList() : marks) {
                        c = Math.abs(x - m[0]) <= 4 && Math.abs(y - m[1]) <= 4 ? markColor : c;
                    }
                    z.write(new byte[]{(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(content);
        out.writeInt(content.length);
        out.writeBytes(type);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    /** A one-page PDF showing the title (letters outside ASCII become '?'). */
    static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 30 100 Td (" + title.replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1") + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }

    // ------------------------------------------------------------------------------------ helpers

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            String key = decode(i < 0 ? part : part.substring(0, i));
            if (!part.isEmpty() && !q.containsKey(key)) {
                q.put(key, i < 0 ? "" : decode(part.substring(i + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
