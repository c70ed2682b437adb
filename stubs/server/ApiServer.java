/*
 * Stand-in for the app's backend HTTP API (the hosts named in url/ApiUrls.java), which cannot be had.
 * A loopback server on the JDK's HttpServer. Its seed data (made-up books, chapters, categories, tags,
 * sections, stations, comments, users) is read at start from seed.json beside this file; the state (users,
 * tokens, collections, history, sign-ins, orders, comments, search words, rewards, listen time) lives in
 * memory. Requests are routed by the last path segment (the endpoint name) and answered in the shape the
 * app's beans read: {"code":200,"message":..., ...}; pages the app shows in a WebView answer HTML. Covers
 * are generated solid-colour PNGs, chapter and station audio a generated WAV tone; chapter URLs go out
 * encrypted with a content_key (the app's EncryptUtils). Search, comments, reward, radio and list routes
 * are in BookRoutes, the me tab's missions, feedback, messages and invites in MeRoutes. Unknown endpoints answer 404 so gaps show.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ApiServer implements HttpHandler {

    interface Endpoint {
        JsonObject call(Req r) throws Exception;
    }

    /** One request: endpoint name, query and form parameters, base URL for links, and the signed-in user. */
    static final class Req {
        String name, base, token, type;
        final Map<String, String> p = new HashMap<>();
        JsonObject user;
        byte[] body;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    /** Answered as {"code":code,"message":message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();
    static final int TOKEN_BAD = 11002, REFUSED = 400;

    final JsonObject seed, conf;
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final Map<String, Endpoint> routes = new HashMap<>();
    // state
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** When each token was issued (seconds); past the seed's token_days a token has expired. */
    final Map<String, Long> tokenTimes = new HashMap<>();
    final java.util.Set<String> expiredTokens = new java.util.HashSet<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, List<JsonObject>> collects = new HashMap<>();
    final Map<Integer, List<JsonObject>> history = new HashMap<>();
    final Map<Integer, TreeSet<String>> signins = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>(), rewards = new ArrayList<>();
    final Map<Integer, TreeSet<Integer>> supports = new HashMap<>();
    final Map<Integer, List<JsonObject>> radioCollects = new HashMap<>(), radioHistory = new HashMap<>();
    final Map<Integer, List<String>> searchWords = new HashMap<>();
    final Map<String, Integer> searchCounts = new HashMap<>();
    /** Seconds listened per user and day ("user_id/yyyy-mm-dd"), and the listen-reward tiers claimed. */
    final Map<String, Integer> listened = new HashMap<>();
    final Map<String, TreeSet<Integer>> listenClaimed = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** Requests answered so far (a test's own look: AccountRoutes.requestsSoFar). */
    final java.util.concurrent.atomic.AtomicInteger requestCount = new java.util.concurrent.atomic.AtomicInteger();
    /** Ads the app's own ad server serves (adchenxing_get) and the reports of them (adchenxing_report). */
    public final List<JsonObject> ads = new ArrayList<>(), adReports = new ArrayList<>();
    /** The running servers by port, for tests that look at or set the state. */
    static final Map<Integer, ApiServer> running = new java.util.concurrent.ConcurrentHashMap<>();
    final Random random = new Random();
    int nextUserId = 10001;

    ApiServer(JsonObject seed) {
        this.seed = seed;
        this.conf = seed.getAsJsonObject("server");
        for (JsonElement b : seed.getAsJsonArray("books")) books.put(b.getAsJsonObject().get("id").getAsInt(), b.getAsJsonObject());
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.put(user.get("user_id").getAsInt(), user);
            nextUserId = Math.max(nextUserId, user.get("user_id").getAsInt() + 1);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            JsonObject cm = c.getAsJsonObject().deepCopy();
            cm.addProperty("add_time", now() - n(cm, "days_ago") * 86400L);
            comments.add(cm);
        }
        routes();
        new BookRoutes(this);
        AccountRoutes.register(this);
        MeRoutes.register(this);
        CommunityRoutes.register(this);
        LiveRoutes.register(this);
    }

    /** A user's record, live (user_money in fen, user_integral, vip_end_time): a test may set its fields. */
    public synchronized JsonObject account(int userId) {
        return users.get(userId);
    }

    /** The orders made so far (status 1 paid, 0 unpaid). */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    public static HttpServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(loadSeed());
        server.createContext("/", api);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        running.put(server.getAddress().getPort(), api);
        return server;
    }

    /** The server running on the port. */
    public static ApiServer at(int port) {
        return running.get(port);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8777;
        start(port);
        System.out.println("ApiServer on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** seed.json from the classpath (beside this class), else from stubs/server/ (or -Dapiserver.seed). */
    static JsonObject loadSeed() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("apiserver.seed", "stubs/server/seed.json")));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ transport

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        requestCount.incrementAndGet();
        try {
            String path = ex.getRequestURI().getRawPath();
            String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8").trim();
            byte[] in = readAll(ex.getRequestBody());
            if (name.endsWith(".png") || name.endsWith(".wav")) {
                body = file(name);
                if (body == null) {
                    status = 404;
                    body = new byte[0];
                } else {
                    type = name.endsWith(".png") ? "image/png" : "audio/wav";
                    // a resumed download (DownloadManager2) asks for the rest: "bytes=from-to", to clipped to the file
                    java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)")
                            .matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                    if (range.matches()) {
                        int from = Integer.parseInt(range.group(1));
                        int to = range.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), body.length - 1);
                        ex.getResponseHeaders().set("Content-Range", from < body.length
                                ? "bytes " + from + "-" + to + "/" + body.length : "bytes */" + body.length);
                        status = from < body.length ? 206 : 416;
                        body = from < body.length ? java.util.Arrays.copyOfRange(body, from, to + 1) : new byte[0];
                    }
                }
            } else {
                Req r = new Req();
                r.name = name;
                parseForm(ex.getRequestURI().getRawQuery(), r.p);
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(in, StandardCharsets.UTF_8), r.p);
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
                String token = ex.getRequestHeaders().getFirst("token");
                r.token = token != null && !token.isEmpty() ? token : r.p.get("token");
                r.type = ct;
                r.body = in;
                Endpoint e = routes.get(name);
                JsonObject out;
                if (e == null) {
                    status = 404;
                    out = res(404, "未知接口: " + name);
                } else {
                    synchronized (this) {
                        Integer uid = r.token == null ? null : tokenUser(r.token);
                        r.user = uid == null ? null : users.get(uid);
                        try {
                            out = e.call(r);
                        } catch (Fail f) {
                            out = res(f.code, f.getMessage());
                        }
                    }
                }
                System.out.println(ex.getRequestMethod() + " " + name + " " + r.p + " -> " + out.get("code"));
                if (out.has("html")) type = "text/html; charset=utf-8";
                body = (out.has("html") ? str(out, "html") : out.toString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = res(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return j;
    }

    static JsonObject res(int code, String message, Object... kv) {
        JsonObject j = o("code", code, "message", message);
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) j.add(e.getKey(), e.getValue());
        return j;
    }

    static JsonObject ok(Object... kv) {
        return res(200, "ok", kv);
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static int n(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsInt() : 0;
    }

    static long l(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsLong() : 0L;
    }

    static String str(JsonObject j, String k) {
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    static List<JsonElement> toList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    JsonObject need(Req r) {
        if (r.user == null) throw new Fail(TOKEN_BAD, expiredTokens.contains(r.token) ? "登录已过期，请重新登录" : "请先登录");
        return r.user;
    }

    /** A user's avatar: the uploaded one, else the made-up one of the user's id. */
    static String avatar(Req r, JsonObject u) {
        return r.base + (u.has("avatar") ? str(u, "avatar") : "avatar_" + n(u, "user_id") + ".png");
    }

    /** Pays fen from the user's balance (user_money) only where it covers them; else refuses with the message. */
    static void spend(JsonObject user, int fen, String refusal) {
        if (n(user, "user_money") < fen) throw new Fail(REFUSED, refusal);
        user.addProperty("user_money", n(user, "user_money") - fen);
    }

    /** The user id of a token, or null; a token past its lifetime is dropped (need then answers TOKEN_BAD, expired). */
    Integer tokenUser(String token) {
        Long issued = tokenTimes.get(token);
        if (issued != null && now() - issued > n(conf, "token_days") * 86400L) {
            tokens.remove(token);
            tokenTimes.remove(token);
            expiredTokens.add(token);
        }
        return tokens.get(token);
    }

    // ------------------------------------------------------------------ books and chapters

    JsonObject book(int id) {
        JsonObject b = books.get(id);
        if (b == null) throw new Fail(REFUSED, "书籍不存在");
        return b;
    }

    JsonObject station(int id) {
        for (JsonElement s : seed.getAsJsonArray("stations")) if (n(s.getAsJsonObject(), "id") == id) return s.getAsJsonObject();
        throw new Fail(REFUSED, "电台不存在");
    }

    /** An answer sent as an HTML page (for endpoints the app opens in a WebView). */
    static JsonObject html(String title, String body) {
        return o("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    JsonObject tag(int id) {
        for (JsonElement t : seed.getAsJsonArray("tags")) if (n(t.getAsJsonObject(), "id") == id) return t.getAsJsonObject();
        return null;
    }

    JsonObject categoryGroup(int categoryId) {
        for (JsonElement g : seed.getAsJsonArray("categories"))
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("types"))
                if (n(t.getAsJsonObject(), "id") == categoryId) return g.getAsJsonObject();
        return null;
    }

    String categoryTitle(int categoryId) {
        JsonObject g = categoryGroup(categoryId);
        if (g != null) for (JsonElement t : g.getAsJsonArray("types"))
            if (n(t.getAsJsonObject(), "id") == categoryId) return str(t.getAsJsonObject(), "title");
        return "";
    }

    boolean hasTag(JsonObject b, int tagId) {
        for (JsonElement t : b.getAsJsonArray("tags")) if (t.getAsInt() == tagId) return true;
        return false;
    }

    long updateTime(JsonObject b) {
        return now() / 86400 * 86400 - n(b, "updated_days_ago") * 86400L;
    }

    /** A book as a list row (ListBean / RecommendBean lists / area book_list). */
    JsonObject item(Req r, JsonObject b) {
        int id = n(b, "id");
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement t : b.getAsJsonArray("tags")) {
            JsonObject tg = tag(t.getAsInt());
            if (tg != null) tags.add(o("tag_id", t.getAsInt(), "tag_name", str(tg, "title")));
        }
        return o("id", id, "book_id", id, "title", str(b, "title"), "name", str(b, "title"),
                "img", r.base + "cover_" + id + ".png", "image", r.base + "cover_" + id + ".png",
                "intro", str(b, "intro"), "category", categoryTitle(n(b, "category")), "category_id", n(b, "category"),
                "announcer", str(b, "announcer"), "original_name", str(b, "author"),
                "play_num", n(b, "play_num"), "chapter_num", n(b, "chapters"), "is_finish", n(b, "is_finish"),
                "is_free", n(b, "is_free"), "type", 1, "url", "", "tags", arr(tags));
    }

    List<JsonElement> items(Req r, List<JsonObject> bs) {
        return bs.stream().map(b -> (JsonElement) item(r, b)).collect(Collectors.toList());
    }

    int chapterSeconds() {
        return n(conf, "chapter_seconds");
    }

    boolean paid(JsonObject user, long chapterId) {
        if (user == null) return false;
        for (JsonObject o : orders)
            if (n(o, "user_id") == n(user, "user_id") && l(o, "chapter_id") == chapterId && n(o, "status") == 1) return true;
        return false;
    }

    /**
     * Chapter n (1-based) of a book; ids are book id * 1000 + n; price in fen; file_size in KB. An unpaid VIP chapter's url is a
     * short trial tone (so that the player gets ready and runs its purchase check), its own audio only once paid;
     * the url goes out encrypted with the chapter's content_key (EncryptUtils, decrypted by ChapterListBean).
     */
    JsonObject chapter(Req r, JsonObject b, int no) {
        long id = n(b, "id") * 1000L + no;
        boolean vip = no > n(b, "free_chapters");
        boolean pay = vip && paid(r.user, id);
        int bytes = 44 + 2 * 8000 * chapterSeconds();
        String key = Long.toHexString(random.nextLong());
        return o("id", id, "chapter_id", id, "book_id", n(b, "id"), "title", "第" + no + "集 " + str(b, "title"),
                "duration", chapterSeconds(), "read_duration", 0, "play_num", n(b, "play_num") / n(b, "chapters"),
                "edit_time", updateTime(b) - (n(b, "chapters") - no) * 3600L, "is_vip", vip ? 1 : 0, "is_pay", pay ? 1 : 0,
                "price", n(b, "price"), "file_size", Math.round(bytes / 10.24) / 100f, "content_key", key,
                "url", com.syvitra.tingshushenqi.utils.EncryptUtils.encrypt(!vip || pay ? chapterUrl(r, id) : r.base + "trial_" + id + ".wav", key), "sort", no);
    }

    /** With a query, as the app's downloader expects of the audio host's links (DownloadManager2 names the file by what precedes it). */
    static String chapterUrl(Req r, long chapterId) {
        return r.base + "chapter_" + chapterId + ".wav?t=" + now();
    }

    /** The book's latest chapter as recent_* fields (collect and history rows), recent_time its update day. */
    JsonObject recent(Req r, JsonObject b, JsonObject into) {
        long id = n(b, "id") * 1000L + n(b, "chapters");
        into.addProperty("recent_chapter_id", id);
        into.addProperty("recent_chapter_name", "第" + n(b, "chapters") + "集 " + str(b, "title"));
        into.addProperty("recent_chapter_url", chapterUrl(r, id));
        into.addProperty("recent_chapter_duration", chapterSeconds());
        into.addProperty("recent_time", LocalDate.now().minusDays(n(b, "updated_days_ago")).toString());
        return into;
    }

    boolean collected(JsonObject user, int bookId) {
        if (user == null) return false;
        for (JsonObject c : list(collects, user)) if (n(c, "book_id") == bookId) return true;
        return false;
    }

    static List<JsonObject> list(Map<Integer, List<JsonObject>> m, JsonObject user) {
        return m.computeIfAbsent(n(user, "user_id"), k -> new ArrayList<>());
    }

    /** Book detail (DetailBean): flat fields beside code and message, with the whole chapter list. */
    JsonObject detail(Req r) {
        JsonObject b = book(r.i("id", r.i("book_id", 0)));
        int id = n(b, "id");
        if ("html".equals(r.s("format"))) // the share page (share_url, ApiUrls.contentHtmlPath)
            return html(str(b, "title"), "<img src=\"" + r.base + "cover_" + id + ".png\" width=\"120\"><h2>" + str(b, "title") + "</h2><p>作者："
                    + str(b, "author") + "　主播：" + str(b, "announcer") + "</p><p>" + str(b, "intro") + "</p>");
        List<JsonElement> chapters = new ArrayList<>();
        int paidCount = 0;
        for (int i = 1; i <= n(b, "chapters"); i++) {
            chapters.add(chapter(r, b, i));
            if (i > n(b, "free_chapters")) paidCount++;
        }
        List<JsonObject> similar = books.values().stream()
                .filter(x -> n(x, "id") != id && n(x, "category") == n(b, "category")).collect(Collectors.toList());
        List<JsonObject> others = books.values().stream().filter(x -> n(x, "id") != id)
                .sorted(Comparator.comparingInt(x -> -n(x, "play_num"))).limit(6).collect(Collectors.toList());
        List<JsonObject> tags = new ArrayList<>();
        for (JsonElement t : b.getAsJsonArray("tags")) {
            JsonObject tg = tag(t.getAsInt());
            if (tg != null) tags.add(o("id", t.getAsInt(), "title", str(tg, "title")));
        }
        return ok("id", id, "book_id", id, "book_title", str(b, "title"), "book_intro", str(b, "intro"),
                "book_image", r.base + "cover_" + id + ".png", "original_name", str(b, "author"),
                "announcer", str(b, "announcer"), "announcer_avatar", r.base + "avatar_" + (id + 500) + ".png",
                "before_time", 0, "after_time", 0, "total_price", paidCount * n(b, "price") / 100f,
                "charge_active_img_2x", "", "charge_active_img_3x", "",
                "total_chapter", n(b, "chapters"), "chapterList", arr(chapters),
                "share_url", r.base + "voiced_content?format=html&id=" + id, "share_img", r.base + "cover_" + id + ".png",
                "play_num", n(b, "play_num"), "is_finish", n(b, "is_finish"), "is_collect", collected(r.user, id) ? 1 : 0,
                "is_vip", paidCount > 0 ? 1 : 0, "listen_list", arr(items(r, similar)),
                "recommend_listen_list", arr(items(r, others)), "tag_list", arr(tags));
    }

    // ------------------------------------------------------------------ users

    JsonObject user(Req r, JsonObject u) {
        int id = n(u, "user_id");
        List<JsonObject> read = new ArrayList<>();
        for (JsonObject h : list(history, u)) {
            JsonObject b = books.get(n(h, "book_id"));
            if (b != null) read.add(o("book_id", n(b, "id"), "book_name", str(b, "title"),
                    "book_image", r.base + "cover_" + n(b, "id") + ".png", "chapter_id", l(h, "chapter_id")));
        }
        long paidBooks = orders.stream().filter(o -> n(o, "user_id") == id && n(o, "status") == 1 && n(o, "book_id") > 0)
                .map(o -> n(o, "book_id")).distinct().count();
        return o("user_id", id, "username", str(u, "username"),
                "user_avatar", avatar(r, u),
                "user_money", n(u, "user_money"), "user_integral", n(u, "user_integral"),
                "is_signin", signins.computeIfAbsent(id, k -> new TreeSet<>()).contains(LocalDate.now().toString()) ? 1 : 0,
                "read_history", arr(read), "total_pay_book_num", paidBooks, "unread_msg_num", 0,
                "user_mobile_is_bind", !str(u, "mobile").isEmpty(), "vip_end_time", l(u, "vip_end_time"),
                "half_pay_status", 0, "gender", n(u, "gender"), "birthday", str(u, "birthday"),
                "city_id", str(u, "city_id"), "province_id", str(u, "province_id"), "phone", str(u, "mobile"),
                "qq", str(u, "qq"), "wechat", str(u, "wechat"));
    }

    JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) if (str(u, "mobile").equals(mobile) || str(u, "username").equals(mobile)) return u;
        return null;
    }

    JsonObject signIn(JsonObject u, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, n(u, "user_id"));
        tokenTimes.put(token, now());
        return res(200, message, "token", token, "user_id", n(u, "user_id"));
    }

    JsonObject newUser(String mobile, String password) {
        int id = nextUserId++;
        JsonObject u = o("user_id", id, "username", "听友" + id, "mobile", mobile, "password", password,
                "gender", 0, "birthday", "", "user_money", 0, "user_integral", 0, "vip_end_time", 0);
        users.put(id, u);
        return u;
    }

    /** Issues a six-digit code for a mobile number; with no SMS gateway it is printed to the server log. */
    JsonObject sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(REFUSED, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " 验证码 " + code);
        return res(200, "验证码已发送");
    }

    void checkCode(Req r) {
        String code = codes.get(r.s("mobile"));
        if (code == null || !code.equals(r.s("captcha"))) throw new Fail(REFUSED, "验证码错误");
        codes.remove(r.s("mobile"));
    }

    // ------------------------------------------------------------------ endpoints

    void routes() {
        routes.put("server_check", r -> {
            JsonObject images = o("x2", r.base + "banner_901.png", "x3", r.base + "banner_901.png");
            return ok("data", o("ad_type", n(conf, "ad_type"), "pay", conf.get("pay"),
                    "splashscreen", r.base + "splash_1.png", "splashscreen_3x", r.base + "splash_1.png", "splashscreen_url", "",
                    "activities", o("open", 0, "images", images, "url", ""),
                    "pay_activities", o("open", 0, "stop_time", "", "stop_time_show", 0, "banner", images)));
        });
        routes.put("server_version", r -> {
            JsonObject v = conf.getAsJsonObject("version");
            return ok("data", o("version", str(v, "version"), "version_code", n(v, "version_code"), "content", str(v, "content"), "url", "", "is_update", 0, "type", r.s("type")));
        });
        routes.put("voicedwechat_config", r -> ok("isopen", 0));
        // the app's own ad server: the ads in state (none unless a test adds one); each report recorded
        routes.put("adchenxing_get", r -> ads.isEmpty() ? res(200, "暂无广告") : ok("data", ads.get(0)));
        routes.put("adchenxing_report", r -> {
            if (ads.stream().noneMatch(a -> str(a, "id").equals(r.s("id")))) throw new Fail(REFUSED, "广告不存在");
            adReports.add(o("id", r.s("id"), "type", r.i("type", 0), "play_msec", r.s("play_msec")));
            return ok();
        });
        routes.put("adchenxing_playercallback", r -> ok());
        routes.put("track_error", r -> ok());

        // home
        routes.put("voiced_index", r -> {
            // tabs: the seed's, or the signed-in user's own choice and order (voiceduser_editTag)
            List<JsonObject> tabs = new ArrayList<>(), other = new ArrayList<>();
            List<String> mine = r.user != null && r.user.has("tag_ids") ? java.util.Arrays.asList(str(r.user, "tag_ids").split(",")) : null;
            for (JsonElement t : seed.getAsJsonArray("tags")) {
                JsonObject tg = t.getAsJsonObject();
                boolean tab = mine != null ? mine.contains(String.valueOf(n(tg, "id"))) : tg.get("tab").getAsBoolean();
                (tab ? tabs : other).add(o("id", n(tg, "id"), "title", str(tg, "title")));
            }
            if (mine != null) tabs.sort(Comparator.comparingInt(tg -> mine.indexOf(String.valueOf(n(tg, "id")))));
            List<JsonObject> areas = new ArrayList<>();
            boolean first = true;
            for (JsonElement s : seed.getAsJsonArray("sections")) {
                JsonObject sec = s.getAsJsonObject();
                List<JsonElement> list = new ArrayList<>();
                // a section with a size shows its first page; "换一换" pages on (voicedareaitem_getList)
                for (JsonElement id : page(toList(sec.getAsJsonArray("books")), 1, sec.has("size") ? n(sec, "size") : Integer.MAX_VALUE)) {
                    JsonObject it = item(r, book(id.getAsInt()));
                    if (first) it.addProperty("img", r.base + "banner_" + id.getAsInt() + ".png");
                    list.add(it);
                }
                first = false;
                areas.add(o("id", n(sec, "id"), "title", str(sec, "title"), "book_list", arr(list)));
            }
            return ok("tag_list", arr(tabs), "other_tag_list", arr(other),
                    "newest_book_list", arr(page(items(r, newest()), 1, 6)), "area_list", arr(areas));
        });
        routes.put("voiced_recommend", r -> {
            int id = r.i("id", 0);
            List<JsonObject> list;
            if (id == 11) {
                list = newest();
            } else {
                list = new ArrayList<>();
                for (JsonElement s : seed.getAsJsonArray("sections"))
                    if (n(s.getAsJsonObject(), "id") == id)
                        for (JsonElement b : s.getAsJsonObject().getAsJsonArray("books")) list.add(book(b.getAsInt()));
            }
            return ok("lists", arr(page(items(r, list), r.i("page", 1), r.i("pagesize", n(conf, "page_size")))), "total", list.size());
        });
        routes.put("voiced_rank", r -> {
            String key = r.i("type", 1) == 1 ? "sales" : r.i("type", 1) == 2 ? "play_num" : "score";
            List<JsonObject> list = books.values().stream().sorted(Comparator.comparingInt(b -> -n(b, key))).collect(Collectors.toList());
            return ok("lists", arr(page(items(r, list), r.i("page", 1), n(conf, "page_size"))), "total", list.size());
        });
        routes.put("voiced_lists", r -> {
            int tagId = r.i("tag_id", 0), category = r.i("category_id", 0), finish = r.i("is_finish", 0);
            int free = r.i("is_free", 0), level = r.i("chapter_level", 0), gender = r.i("gender", 0);
            int[][] levels = {{0, Integer.MAX_VALUE}, {200, 299}, {300, 499}, {500, 799}, {800, 999}, {1000, 1499}, {1500, Integer.MAX_VALUE}};
            Predicate<JsonObject> keep = b -> (tagId <= 0 || hasTag(b, tagId))
                    && (category == 0 || n(b, "category") == category)
                    && (finish == 0 || n(b, "is_finish") == (finish == 2 ? 1 : 0))
                    && (free == 0 || n(b, "is_free") == (free == 1 ? 1 : 0))
                    && (level <= 0 || level >= levels.length || (n(b, "chapters") >= levels[level][0] && n(b, "chapters") <= levels[level][1]))
                    && (gender == 0 || (categoryGroup(n(b, "category")) != null && n(categoryGroup(n(b, "category")), "gender") == gender));
            Comparator<JsonObject> order = "lastchaptertime".equals(r.s("sort_field"))
                    ? Comparator.comparingInt(b -> n(b, "updated_days_ago")) : Comparator.comparingInt(b -> -n(b, "play_num"));
            List<JsonObject> list = books.values().stream().filter(keep).sorted(order).collect(Collectors.toList());
            return ok("lists", arr(page(items(r, list), r.i("page", 1), r.i("pagesize", n(conf, "list_page_size")))), "total", list.size());
        });
        routes.put("voicedcategory_lists", r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement g : seed.getAsJsonArray("categories")) {
                JsonObject grp = g.getAsJsonObject();
                List<JsonObject> types = new ArrayList<>();
                for (JsonElement t : grp.getAsJsonArray("types"))
                    types.add(o("id", n(t.getAsJsonObject(), "id"), "title", str(t.getAsJsonObject(), "title")));
                long num = books.values().stream().filter(b -> categoryGroup(n(b, "category")) == grp).count();
                groups.add(o("content", str(grp, "content"), "num", num, "types", arr(types)));
            }
            return ok("book", arr(groups));
        });

        // book
        routes.put("voiced_content", this::detail);

        // collect tab
        routes.put("voiced_getCollect", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : list(collects, need(r))) {
                JsonObject b = book(n(c, "book_id"));
                JsonObject h = historyOf(r.user, n(b, "id"));
                list.add(recent(r, b, o("book_id", n(b, "id"), "book_name", str(b, "title"), "book_image", r.base + "cover_" + n(b, "id") + ".png",
                        "collect_time", l(c, "collect_time"), "duration", h == null ? 0 : n(h, "duration"))));
            }
            return ok("list", arr(list));
        });
        routes.put("voiced_addCollect", r -> {
            int id = n(book(r.i("book_id", 0)), "id");
            List<JsonObject> list = list(collects, need(r));
            list.removeIf(c -> n(c, "book_id") == id);
            list.add(0, o("book_id", id, "collect_time", now()));
            return res(200, "收藏成功");
        });
        routes.put("voiced_delCollect", r -> {
            List<String> ids = java.util.Arrays.asList(r.s("book_ids").split(","));
            list(collects, need(r)).removeIf(c -> ids.contains(String.valueOf(n(c, "book_id"))));
            return res(200, "已取消收藏");
        });
        routes.put("voiced_setTopCollect", r -> {
            List<JsonObject> list = list(collects, need(r));
            for (JsonObject c : list)
                if (n(c, "book_id") == r.i("book_id", 0)) {
                    list.remove(c);
                    list.add(0, c);
                    return res(200, "已置顶");
                }
            throw new Fail(REFUSED, "未收藏该书");
        });
        // listening history (HisTory): books, and stations as rows with duration 0 (HistoryAdapter), newest first;
        // "id" is the local table's key (book id, or station id for a station), as PlayerUtils.saveHistoryDB keys them
        routes.put("voiced_getHistory", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : list(history, need(r))) {
                JsonObject b = book(n(h, "book_id"));
                list.add(recent(r, b, o("id", n(b, "id"), "book_id", n(b, "id"), "book_name", str(b, "title"),
                        "book_image", r.base + "cover_" + n(b, "id") + ".png", "chapter_id", l(h, "chapter_id"),
                        "chapter_name", str(h, "chapter_name"), "chapter_url", str(h, "chapter_url"), "duration", n(h, "duration"),
                        "chapter_duration", chapterSeconds(), "time", l(h, "time"), "real_duration", n(h, "real_duration"),
                        "channel_type", "book")));
            }
            for (JsonObject h : list(radioHistory, r.user)) {
                JsonObject s = station(n(h, "radio_id"));
                list.add(o("id", n(s, "id"), "book_id", n(s, "id"), "book_name", str(s, "title"), "book_image", r.base + "radio_" + n(s, "id") + ".png",
                        "chapter_id", n(s, "type_id"), "chapter_name", "", "duration", 0, "time", l(h, "time"), "channel_type", str(s, "type"),
                        "radio_id", n(s, "id"), "radio_type", str(s, "type"), "radio_type_id", n(s, "type_id"), "radio_name", str(s, "title"),
                        "radio_url", r.base + "radio_" + n(s, "id") + ".wav", "radio_image", r.base + "radio_" + n(s, "id") + ".png"));
            }
            list.sort(Comparator.comparingLong(h -> -l(h, "time")));
            return ok("list", arr(list));
        });
        routes.put("voiced_addHistory", r -> {
            JsonObject c = JsonParser.parseString(r.s("content")).getAsJsonObject();
            if (c.has("nameValuePairs")) c = c.getAsJsonObject("nameValuePairs");
            JsonObject b = book(n(c, "book_id"));
            long chapterId = l(c, "chapter_id");
            int no = (int) (chapterId - n(b, "id") * 1000L);
            if (no < 1 || no > n(b, "chapters")) throw new Fail(REFUSED, "章节不存在");
            JsonObject ch = chapter(r, b, no);
            List<JsonObject> list = list(history, need(r));
            list.removeIf(h -> n(h, "book_id") == n(b, "id"));
            list.add(0, o("book_id", n(b, "id"), "chapter_id", chapterId, "chapter_name", str(ch, "title"),
                    "chapter_url", chapterUrl(r, chapterId), "duration", n(c, "duration"), "real_duration", n(c, "real_duration"), "time", now()));
            listened.merge(n(r.user, "user_id") + "/" + LocalDate.now(), Math.max(0, n(c, "real_duration")), Integer::sum);
            return res(200, "ok");
        });
        routes.put("voiced_delHistory", r -> {
            List<String> ids = java.util.Arrays.asList(r.s("book_ids").split(","));
            list(history, need(r)).removeIf(h -> ids.contains(String.valueOf(n(h, "book_id"))));
            return res(200, "已删除");
        });

        // me tab
        routes.put("voiceduser_index", r -> ok("data", user(r, need(r))));
        routes.put("user_info", r -> ok("data", user(r, need(r))));
        routes.put("voiceduser_points", r -> {
            JsonObject u = need(r);
            if (!"exchange".equals(r.s("actuon"))) return ok("data", o("user_integral", n(u, "user_integral")));
            int years = Math.max(1, r.i("year", 1));
            int cost = years * n(conf, "vip_exchange_points_per_year");
            if (n(u, "user_integral") < cost) throw new Fail(REFUSED, "积分不足，兑换需要" + cost + "积分");
            u.addProperty("user_integral", n(u, "user_integral") - cost);
            u.addProperty("vip_end_time", Math.max(now(), l(u, "vip_end_time")) + years * 365L * 86400);
            return res(200, "兑换成功", "data", o("vip_end_time", l(u, "vip_end_time"), "user_integral", n(u, "user_integral")));
        });
        routes.put("voiceduser_signIn", r -> {
            JsonObject u = need(r);
            TreeSet<String> days = signins.computeIfAbsent(n(u, "user_id"), k -> new TreeSet<>());
            JsonArray rewards = conf.getAsJsonArray("sign_in_rewards");
            LocalDate today = LocalDate.now();
            boolean already = days.contains(today.toString());
            int streak = 0;
            for (LocalDate d = today.minusDays(1); days.contains(d.toString()); d = d.minusDays(1)) streak++;
            int index = streak % rewards.size();
            if (!already) {
                days.add(today.toString());
                u.addProperty("user_integral", n(u, "user_integral") + rewards.get(index).getAsInt());
            }
            List<JsonObject> list = new ArrayList<>();
            for (int i = 0; i < rewards.size(); i++)
                list.add(o("index", i + 1, "is_sigin", i <= index ? 1 : 0, "is_today", i == index ? 1 : 0, "reward_num", rewards.get(i).getAsInt()));
            return res(200, already ? "今日已签到" : "签到成功", "list", arr(list), "days", streak + 1,
                    "reward_num", rewards.get(index).getAsInt(), "user_integral", n(u, "user_integral"));
        });

        // account
        routes.put("login_account", r -> {
            JsonObject u = byMobile(r.s("account"));
            if (u == null || !str(u, "password").equals(r.s("password"))) throw new Fail(REFUSED, "账号或密码错误");
            return signIn(u, "登录成功");
        });
        routes.put("login_mobile", r -> {
            if ("captcha".equals(r.s("u_action"))) return sendCode(r.s("mobile"));
            checkCode(r);
            JsonObject u = byMobile(r.s("mobile"));
            return signIn(u != null ? u : newUser(r.s("mobile"), ""), "登录成功");
        });
        routes.put("login_register", r -> {
            if (byMobile(r.s("mobile")) != null) throw new Fail(REFUSED, "该手机号已注册");
            if ("captcha".equals(r.s("u_action"))) return sendCode(r.s("mobile"));
            if (r.s("password").length() < 6) throw new Fail(REFUSED, "密码至少6位");
            checkCode(r);
            return signIn(newUser(r.s("mobile"), r.s("password")), "注册成功");
        });
        routes.put("login_forgotpassword", r -> {
            JsonObject u = byMobile(r.s("mobile"));
            if (u == null) throw new Fail(REFUSED, "该手机号未注册");
            if (!"resetpwd".equals(r.s("u_action"))) return sendCode(r.s("mobile"));
            if (r.s("password").length() < 6) throw new Fail(REFUSED, "密码至少6位");
            checkCode(r);
            u.addProperty("password", r.s("password"));
            return res(200, "密码已重设");
        });
        routes.put("login_logout", r -> {
            if (r.token != null) tokens.remove(r.token);
            if (r.p.get("token") != null) tokens.remove(r.p.get("token"));
            return res(200, "已退出登录");
        });
        Endpoint noSignInService = r -> {
            throw new Fail(REFUSED, "第三方登录不可用，请使用手机号登录");
        };
        routes.put("login_wechat", noSignInService);
        routes.put("login_qq", noSignInService);
        routes.put("login_shanyan235", noSignInService);
        PayRoutes.register(this);
    }

    List<JsonObject> newest() {
        return books.values().stream().sorted(Comparator.comparingInt(b -> n(b, "updated_days_ago"))).collect(Collectors.toList());
    }

    JsonObject historyOf(JsonObject user, int bookId) {
        for (JsonObject h : list(history, user)) if (n(h, "book_id") == bookId) return h;
        return null;
    }

    // ------------------------------------------------------------------ generated files

    /**
     * cover_/banner_/avatar_/splash_/radio_<n>.png: one solid colour per n; chapter_<id>.wav: a short sine tone, trial_<id>.wav a
     * shorter one; radio_<id>.wav, a station's stream: a tone that lasts station_seconds, as a live stream goes on.
     */
    synchronized byte[] file(String name) throws IOException {
        byte[] f = files.get(name);
        if (f != null) return f;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(cover|banner|avatar|splash|chapter|radio|trial)_(\\d+)\\.(png|wav)").matcher(name);
        if (!m.matches()) return null;
        int id = Integer.parseInt(m.group(2));
        if (m.group(3).equals("wav")) {
            if (!m.group(1).equals("chapter") && !m.group(1).equals("radio") && !m.group(1).equals("trial")) return null;
            f = wav(m.group(1).equals("trial") ? 2 : m.group(1).equals("radio") ? n(conf, "station_seconds") : chapterSeconds(), 220 + (id % 12) * 40);
        } else {
            int w = 240, h = 320;
            switch (m.group(1)) {
                case "banner": w = 750; h = 300; break;
                case "avatar": w = 120; h = 120; break;
                case "splash": w = 540; h = 960; break;
                case "chapter": case "trial": return null;
            }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.45f, 0.85f));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            f = out.toByteArray();
        }
        files.put(name, f);
        return f;
    }

    static byte[] wav(int seconds, double freq) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 6000));
        return b.array();
    }
}
