/*
 * STAND-IN FOR THE APP'S BACK-END SERVER, NOT THE REAL ONE. It exists only for the tests and the
 * start command. It answers every request the app makes, and computes every answer
 * from the data files and the request.
 *
 * One NanoHTTPD server on 127.0.0.1 (port 80 by default) stands in for five hosts, which it tells
 * apart by the Host header: site.example, www.site.example, shop.example, service.example and
 * push-service.example. Images are served from data/images/ as /images/<file> on every host.
 *
 * Data format (data/<name>.json). Each file is a JSON array of objects. Every object has
 * "created" and may have "updated" and "deleted". These are ISO-8601 times with an offset, e.g.
 * "2024-03-01T10:00:00+08:00". A record exists from created until deleted. A query with a time T
 * answers ADD (absent at T, present now), UPDATE (present at both, updated after T) or DELETE
 * (present at T, deleted now). Without T it answers every live record as ADD.
 *   colors.json   color_id, com_id, bgcolor, textcolor (the newest live row per company is used)
 *   tabbar.json   tabbar_id, com_id, displayorder, code, picture; linkurl (code 1/2);
 *                 shareText, qrcodeimg (code 4); isdel (code 6)
 *   pushes.json   push_id, com_id, title, content, url (list picture), content_all (HTML);
 *                 optional "to": [channel ids] (absent or empty = every device); optional
 *                 "clicks" (earlier click count, added to the clicks counted since start)
 *   stores.json   store_id, com_id, store_name, store_phone, store_address, store_pic,
 *                 store_long, store_lat (add_time/last_time are computed from created/updated)
 *   shares.json   com_id, share_app, share_pic, share_txt, share_url
 *   surveys.json  survey_id, com_id, title, pic, final_action, questions (array of text)
 *   versions.json appversion (a number as text), d_url, d_url_china
 *   pages.json    path (e.g. "/news"), title, body (HTML fragment); pages of www.site.example
 * The server reads a file again on every request, so a test may copy the data folder to a temp
 * folder, pass that to the constructor, and edit the files before or while the server runs.
 * Click counts and registered devices are kept in memory only.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

/** The stand-in back end. See the comment at the top of this file. */
public final class BackendServer {

    /** The company whose pages www.site.example shows (its share settings are on each page). */
    static final int SITE_COMPANY = 442;

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String[] REGISTRATION_FIELDS = {"devicemodel", "deviceversion", "devicesys",
            "Baidu_appid", "Baidu_channelId", "Baidu_requestId", "Baidu_userId", "member_id", "Domain_id"};

    private final Records records;
    private final int port;
    private final Map<Long, Integer> clicks = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private Http http;

    public BackendServer(File dataDir, int port) {
        this.records = new Records(dataDir);
        this.port = port;
    }

    /** Checks the data files and binds 127.0.0.1:port. */
    public void start() {
        try {
            records.check();
        } catch (IOException | JSONException | IllegalArgumentException e) {
            throw new IllegalStateException("bad data in " + records.dir.getAbsolutePath() + ": " + e, e);
        }
        Http h = new Http();
        try {
            h.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        http = h;
    }

    public void stop() {
        if (http != null) {
            http.stop();
            http = null;
        }
    }

    /** Starts on port 80 with stubs/backend/data (relative to the working directory). */
    public static BackendServer startDefault() {
        BackendServer server = new BackendServer(new File("stubs/backend/data"), 80);
        server.start();
        return server;
    }

    /** Arguments: [dataDir [port]]; defaults stubs/backend/data and 80. Blocks. */
    public static void main(String[] args) throws InterruptedException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        new BackendServer(dir, port).start();
        System.out.println("Stand-in back end on 127.0.0.1:" + port + ", data " + dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    /** Clicks counted by /push/CTR/<id> since start (for tests). */
    public int clicksSinceStart(long pushId) {
        return clicks.getOrDefault(pushId, 0);
    }

    /** The device stored under a push channel id, as JSON text, or null (for tests). */
    public String device(String channelId) {
        JSONObject d = devices.get(channelId);
        return d == null ? null : d.toString();
    }

    private final class Http extends NanoHTTPD {
        Http() {
            super("127.0.0.1", port);
        }

        @Override
        protected boolean useGzipWhenAccepted(Response r) {
            return false;
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                return route(session);
            } catch (BadRequest e) {
                return text(Status.BAD_REQUEST, e.getMessage());
            } catch (Exception e) {
                return text(Status.INTERNAL_ERROR, e.toString());
            }
        }
    }

    private static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private Response route(IHTTPSession s) throws Exception {
        String host = s.getHeaders().getOrDefault("host", "").toLowerCase(Locale.ROOT);
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        String path = s.getUri();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean post = s.getMethod() == Method.POST;
        Map<String, String> q = params(s, post);
        if (!post && path.startsWith("/images/")) {
            return image(path.substring("/images/".length()));
        }
        switch (host) {
            case "site.example":
                if (post && path.equals("/App/appversion")) {
                    return appVersion(q);
                } else if (!post && path.startsWith("/api/")) {
                    return siteApi(path, q);
                } else if (!post && path.startsWith("/index/survey/")) {
                    return surveyPage(path.substring("/index/survey/".length()));
                }
                break;
            case "www.site.example":
                if (!post) {
                    return page(path);
                }
                break;
            case "shop.example":
            case "service.example":
                boolean service = host.equals("service.example");
                if (!post && path.equals("/push/push_list")) {
                    return json(service ? servicePushList(q) : shopPushList(q));
                } else if (!post && path.startsWith("/push/CTR/")) {
                    return click(path.substring("/push/CTR/".length()));
                } else if (!post && service && path.equals("/push/get_push_log_detail")) {
                    return pushDetail(q.get("p_id"));
                }
                break;
            case "push-service.example":
                if (post && path.equals("/push/registration")) {
                    return register(q);
                }
                break;
            default:
                break;
        }
        return notFound();
    }

    /** Query parameters, plus the form body of a POST; the first value of each name. */
    private static Map<String, String> params(IHTTPSession s, boolean post) throws Exception {
        if (post) {
            s.parseBody(new HashMap<>());
        }
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) {
                out.put(e.getKey(), e.getValue().get(0));
            }
        }
        return out;
    }

    // ---- site.example -------------------------------------------------------------------

    private Response siteApi(String path, Map<String, String> q) throws Exception {
        List<String> known = List.of("/api/app_device/app_color", "/api/app_device/app_tabbar",
                "/api/app_device/push_data", "/api/member_data/map_data", "/api/share_data/share",
                "/api/survey_data/surveylist");
        if (!known.contains(path)) {
            return notFound();
        }
        int com;
        try {
            com = Integer.parseInt(q.getOrDefault("com_id", "").trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("com_id is missing or not a number");
        }
        Instant since = since(q.get("TimeStamp"));
        switch (path) {
            case "/api/app_device/app_color":
                JSONObject color = newest(live("colors", com));
                return color == null ? notFound()
                        : json(Records.pick(color, "color_id", "com_id", "bgcolor", "textcolor"));
            case "/api/app_device/app_tabbar":
                return json(changes("tabbar", com, since, "tabbar_id", "com_id", "displayorder", "code",
                        "picture", "linkurl", "shareText", "qrcodeimg", "isdel"));
            case "/api/app_device/push_data":
                return json(changes("pushes", com, since, "push_id", "com_id", "title", "content", "url",
                        "content_all"));
            case "/api/member_data/map_data":
                return json(changes("stores", com, since, "store_id", "com_id", "store_name", "store_phone",
                        "store_address", "store_pic", "store_long", "store_lat"));
            case "/api/share_data/share":
                return json(share(com, since));
            default: // surveylist: the app re-decodes titles from ISO-8859-1, so no charset here
                JSONArray out = new JSONArray();
                for (JSONObject r : live("surveys", com)) {
                    out.put(Records.pick(r, "survey_id", "title", "pic", "final_action"));
                }
                return bytes(Status.OK, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Instant since(String value) throws BadRequest {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Records.parseTime(value);
        } catch (IllegalArgumentException e) {
            throw new BadRequest(e.getMessage());
        }
    }

    /** The company's rows changed since 'since' (all live rows without it), with "operation". */
    private JSONArray changes(String file, int com, Instant since, String... keys) throws Exception {
        Instant now = Instant.now();
        JSONArray rows = records.load(file);
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            Records.Change c = Records.change(r, since, now);
            if (r.optInt("com_id", -1) != com || c == null) {
                continue;
            }
            JSONObject o = Records.pick(r, keys);
            if (file.equals("stores")) {
                o.put("add_time", Records.time(r, "created").getEpochSecond());
                o.put("last_time", lastChange(r).getEpochSecond());
            }
            o.put("operation", c.name());
            out.put(o);
        }
        return out;
    }

    /** One element with the current share settings when they changed after 'since', else none. */
    private JSONArray share(int com, Instant since) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject r = newest(live("shares", com));
        Records.Change c = r == null ? null : Records.change(r, since, Instant.now());
        if (c != null) {
            JSONObject o = Records.pick(r, "share_app", "share_pic", "share_txt", "share_url");
            o.put("operation", c.name());
            out.put(o);
        }
        return out;
    }

    private List<JSONObject> live(String file, int com) throws Exception {
        Instant now = Instant.now();
        JSONArray rows = records.load(file);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (r.optInt("com_id", -1) == com && Records.existsAt(r, now)) {
                out.add(r);
            }
        }
        return out;
    }

    private static Instant lastChange(JSONObject r) {
        Instant updated = Records.time(r, "updated");
        return updated != null ? updated : Records.time(r, "created");
    }

    private static JSONObject newest(List<JSONObject> rows) {
        return rows.stream().max(Comparator.comparing(BackendServer::lastChange)).orElse(null);
    }

    private Response surveyPage(String id) throws Exception {
        JSONObject s = Records.find(records.load("surveys"), "survey_id", id);
        if (s == null || !Records.existsAt(s, Instant.now())) {
            return notFound();
        }
        StringBuilder body = new StringBuilder("<h1>").append(esc(s.optString("title"))).append("</h1>")
                .append("<p><img src=\"").append(esc(s.optString("pic"))).append("\" alt=\"\"></p><ol>");
        JSONArray questions = s.optJSONArray("questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            body.append("<li>").append(esc(questions.optString(i))).append("<br><input name=\"q")
                    .append(i + 1).append("\"></li>");
        }
        String share = "link=http://site.example/index/survey/" + clean(s.optString("survey_id"))
                + "&title=" + clean(s.optString("title"));
        body.append("</ol><input type=\"hidden\" name=\"app\" value=\"").append(esc(s.optString("final_action")))
                .append("\"><p id=\"thanks\"></p>")
                .append("<button onclick=\"document.getElementById('thanks').textContent='感謝您的填寫！'\">送出</button> ")
                .append("<button onclick=\"shareSurvey()\">分享問卷</button>");
        String script = "<script>function shareSurvey() { NetNewsAndroidShare.receiveValueFromJs("
                + js(share) + "); }</script>";
        return bytes(Status.OK, HTML, html(s.optString("title"), script, body.toString()));
    }

    /** Form: appversion (the app's versionName). Compares it as a number with versions.json. */
    private Response appVersion(Map<String, String> form) throws Exception {
        double sent;
        try {
            sent = Double.parseDouble(form.getOrDefault("appversion", "").trim());
        } catch (NumberFormatException e) {
            return json(versionAnswer("1", "appversion is missing or not a number", new JSONArray()));
        }
        Instant now = Instant.now();
        JSONArray rows = records.load("versions");
        List<JSONObject> newer = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            if (Records.existsAt(r, now) && Double.parseDouble(r.optString("appversion")) > sent) {
                newer.add(r);
            }
        }
        if (newer.isEmpty()) {
            return json(versionAnswer("2", "already the latest version", new JSONArray()));
        }
        newer.sort(Comparator.comparingDouble(r -> Double.parseDouble(r.optString("appversion"))));
        JSONArray data = new JSONArray();
        for (JSONObject r : newer) {
            data.put(Records.pick(r, "appversion", "d_url", "d_url_china"));
        }
        return json(versionAnswer("0", "", data));
    }

    private static JSONObject versionAnswer(String code, String message, JSONArray data) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_message", message).put("data", data);
    }

    // ---- www.site.example ---------------------------------------------------------------

    private Response page(String path) throws Exception {
        JSONObject p = Records.find(records.load("pages"), "path", path.isEmpty() ? "/" : path);
        if (p == null || !Records.existsAt(p, Instant.now())) {
            return notFound();
        }
        JSONObject share = newest(live("shares", SITE_COMPANY));
        String pic = share == null || share.optString("share_pic").isEmpty() ? "null" : share.optString("share_pic");
        String url = share == null ? "" : share.optString("share_url");
        String title = share == null ? p.optString("title") : share.optString("share_txt");
        String script = "<script>\n"
                + "var SHARE = 'pic=' + " + js(clean(pic)) + " + '&ecp_url=' + " + js(clean(url))
                + " + '&ecp_title=' + " + js(clean(title)) + ";\n"
                + "function CacheDeviceID(id) { document.getElementById('device_id').textContent = id; }\n"
                + "function showUserIdValueFromJs(id) { document.getElementById('user_id').textContent = id; }\n"
                + "function share(linktype) {\n"
                + "  NetNewsAndroidShare.receiveValueFromJs(linktype ? SHARE + '&linktype=' + linktype : SHARE);\n"
                + "}\n"
                + "window.onload = function () {\n"
                + "  if (!window.NetNewsAndroidShare) return;\n"
                + "  document.getElementById('token').textContent = NetNewsAndroidShare.get_Token();\n"
                + "  NetNewsAndroidShare.GetUserDeviceUnquiredID();\n"
                + "  NetNewsAndroidShare.GetUserIdValueFromJs();\n"
                + "};\n</script>";
        String body = p.optString("body")
                + "<p>裝置：<span id=\"token\"></span> <span id=\"device_id\"></span> <span id=\"user_id\"></span></p>"
                + "<p><button onclick=\"share('')\">分享</button> <button onclick=\"share('wechat')\">WeChat</button>"
                + " <button onclick=\"share('whatsapp')\">WhatsApp</button>"
                + " <button onclick=\"share('Instagram')\">Instagram</button></p>";
        return bytes(Status.OK, HTML, html(p.optString("title"), script, body));
    }

    private static byte[] html(String title, String head, String body) {
        return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title>\n"
                + head + "\n</head><body>\n" + body + "\n</body></html>\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A JavaScript string literal that is safe inside a script element. */
    private static String js(String s) {
        return JSONObject.quote(s).replace("</", "<\\/");
    }

    /** The app splits share strings on '&' and '='; values must not contain them. */
    private static String clean(String s) {
        return s.replace("&", "").replace("=", "");
    }

    // ---- shop.example and service.example ------------------------------------------------

    /** Live pushes of member_id (addressed to all or to token); all live pushes without it. */
    private JSONArray shopPushList(Map<String, String> q) throws Exception {
        Instant since = since(q.get("time_stamp"));
        Instant now = Instant.now();
        JSONArray rows = records.load("pushes");
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            Records.Change c = Records.change(r, since, now);
            if (forMember(r, q) && (c == Records.Change.ADD || c == Records.Change.UPDATE)) {
                out.put(Records.pick(r, "push_id", "title", "content_all"));
            }
        }
        return out;
    }

    /** Pushes with disable N (added), U (updated) or Y (deleted). */
    private JSONArray servicePushList(Map<String, String> q) throws Exception {
        Instant since = since(q.get("time_stamp"));
        Instant now = Instant.now();
        JSONArray rows = records.load("pushes");
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            Records.Change c = Records.change(r, since, now);
            if (since == null && c == null && Records.deletedBy(r, now)) {
                c = Records.Change.DELETE;
            }
            if (c == null || !forMember(r, q)) {
                continue;
            }
            String disable = c == Records.Change.ADD ? "N" : c == Records.Change.UPDATE ? "U" : "Y";
            out.put(new JSONObject().put("p_id", r.get("push_id")).put("title", r.optString("title"))
                    .put("messagebox", r.optString("content_all")).put("disable", disable));
        }
        return out;
    }

    /** Without member_id every push; with it, the member's pushes addressed to all or to token. */
    private static boolean forMember(JSONObject push, Map<String, String> q) {
        String member = q.get("member_id");
        if (member == null) {
            return true;
        }
        if (!push.optString("com_id").equals(member.trim())) {
            return false;
        }
        JSONArray to = push.optJSONArray("to");
        if (to == null || to.length() == 0) {
            return true;
        }
        String token = q.getOrDefault("token", "");
        for (int i = 0; i < to.length(); i++) {
            if (!token.isEmpty() && token.equals(to.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A live push by id, or null (also for ids that are not numbers). */
    private JSONObject livePush(String id) throws Exception {
        long n;
        try {
            n = Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        JSONObject r = Records.find(records.load("pushes"), "push_id", Long.toString(n));
        return r != null && Records.existsAt(r, Instant.now()) ? r : null;
    }

    private Response click(String id) throws Exception {
        JSONObject r = livePush(id);
        if (r == null) {
            return notFound();
        }
        int taps = clicks.merge(Long.parseLong(id.trim()), 1, Integer::sum);
        return text(Status.OK, Integer.toString(r.optInt("clicks", 0) + taps));
    }

    private Response pushDetail(String id) throws Exception {
        JSONObject r = livePush(id);
        if (r == null) {
            return notFound();
        }
        JSONObject o = new JSONObject().put("title", r.optString("title")).put("messagebox", r.optString("content_all"));
        return json(new JSONArray().put(o));
    }

    // ---- push-service.example -----------------------------------------------------------

    /** Stores or updates the device under Baidu_channelId. */
    private Response register(Map<String, String> form) throws Exception {
        String channel = form.getOrDefault("Baidu_channelId", "").trim();
        if (channel.isEmpty()) {
            return json(new JSONObject().put("error_code", "1").put("error_message", "Baidu_channelId is missing")
                    .put("data", ""));
        }
        String now = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
        JSONObject d = new JSONObject();
        for (String k : REGISTRATION_FIELDS) {
            d.put(k, form.getOrDefault(k, ""));
        }
        try { // the app URL-encodes Build.DEVICE before the form encoding
            d.put("devicemodel", URLDecoder.decode(d.getString("devicemodel"), "UTF-8"));
        } catch (IllegalArgumentException e) {
            // keep the value as sent
        }
        synchronized (devices) {
            JSONObject old = devices.get(channel);
            d.put("created", old == null ? now : old.getString("created"));
            d.put("updated", now);
            devices.put(channel, d);
        }
        return json(new JSONObject().put("error_code", "0").put("error_message", "").put("data", d));
    }

    // ---- answers ------------------------------------------------------------------------

    private Response image(String name) throws IOException {
        String lower = name.toLowerCase(Locale.ROOT);
        String mime = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : null;
        File f = new File(new File(records.dir, "images"), name);
        if (mime == null || !name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*") || !f.isFile()) {
            return notFound();
        }
        return bytes(Status.OK, mime, Files.readAllBytes(f.toPath()));
    }

    private static Response json(Object value) {
        return bytes(Status.OK, JSON, value.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response text(Status status, String s) {
        return bytes(status, TEXT, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Response notFound() {
        return text(Status.NOT_FOUND, "not found");
    }

    /** Built from bytes, so NanoHTTPD sends the Content-Type exactly as given. */
    private static Response bytes(Status status, String mime, byte[] body) {
        return NanoHTTPD.newFixedLengthResponse(status, mime, new ByteArrayInputStream(body), body.length);
    }
}
