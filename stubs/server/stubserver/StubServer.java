// Stand-in for the company server: a small HTTP server on 127.0.0.1 that answers every endpoint of
// the app's ServicesApi (plus file uploads, uploaded/seeded images, html pages for DefaultWebActivity
// and a Google Directions replacement) from data it keeps in memory, seeded from the class-path
// resource /stub-data.json and changed by the calls.
//
// Tables in db(): orgs, users, tokens, sms (texts "sent" by ValidateUser, forgot/reset password and
// new users), files (uploaded files; their bytes are kept beside the store), sideMenus, homeMenus,
// pages, appVersion, notifications (ReadBy = user ids), masters (states, districts, tehsils, channel
// types and categories, quick masters; by MasterTypeId), salesChannels (WorkflowStatusId 1 pending,
// 2 approved, 3 rejected; PendingWith = reviewer ids), routes (with Channels and Visitors), punches,
// visits, leaves.
//
// Run alone: javac -d /tmp/srv -cp gson-2.8.5.jar $(find stubs/server -name '*.java'),
// copy stubs/server/stub-data.json to /tmp/srv, then
// java -cp /tmp/srv:gson-2.8.5.jar stubserver.StubServer [port, default 18053]
// and point the app at it with -Damprolite.server=http://127.0.0.1:<port>.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    // Where the app's UploadImage posts its multipart file; the reply's Message is the stored name.
    static final String UPLOAD_PATH = "Upload/UploadImageFromApp";
    static final String FILE_PATH = "/AppUploads/MyIntranetApp/";

    interface Fn {
        JsonObject run(Req r) throws Exception;
    }

    static class Req {
        final JsonObject p = new JsonObject();
        JsonObject user;
        String host;
        String fileName;
        byte[] file;

        String s(String k) {
            return str(p, k);
        }

        int i(String k) {
            return num(p, k);
        }

        int uid() {
            return num(user, "UserId");
        }

        String org() {
            return str(user, "OrgId");
        }
    }

    static JsonObject db;
    static final Map<String, byte[]> FILES = new HashMap<>();
    static final Random RANDOM = new Random();
    private static final Map<String, Fn> API = new HashMap<>();
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("account/validateuser",
            "account/loginfortoken", "account/forgotpasswordmobile", "upload/removeappimage",
            UPLOAD_PATH.toLowerCase()));
    private static HttpServer server;
    private static int port;

    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            load();
            AccountApi.register(API);
            ChannelApi.register(API);
            FieldApi.register(API);
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            StubServer.port = port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18053;
        start(port);
        System.out.println("Stub server on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    public static String lastSms(String mobile) {
        synchronized (StubServer.class) {
            String text = null;
            for (JsonObject sms : rows("sms"))
                if (str(sms, "MobileNo").equals(mobile)) text = str(sms, "Message");
            return text;
        }
    }

    public static JsonObject db() {
        return db;
    }

    private static void load() throws IOException {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        // "@today", "@today-3", "@today+30" in the seed become real dates, so the data stays current.
        Matcher m = Pattern.compile("@today([+-]\\d+)?").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1).replace("+", ""));
            m.appendReplacement(sb, LocalDate.now().plusDays(days).toString());
        }
        m.appendTail(sb);
        db = new JsonParser().parse(sb.toString()).getAsJsonObject();
        FILES.put("/Content/img/video.png", png("/Content/img/video.png"));
        registerMedia(db);
    }

    // Every image or video named in the seed is served as small generated bytes.
    private static void registerMedia(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) registerMedia(entry.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) registerMedia(child);
        } else if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (s.matches("[\\w/.-]+\\.(png|jpg|jpeg|mp4)")) {
                String path = s.startsWith("/") ? s : FILE_PATH + s;
                FILES.put(path, s.endsWith(".mp4") ? video() : png(path));
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // Any method and any query parameters are accepted here, with no API key required,
            // unlike the real Google Directions service, which needs a key; the other parameters
            // such as mode or waypoints are ignored.
            if (path.equalsIgnoreCase("/maps/api/directions/json")) {
                send(ex, 200, "application/json; charset=utf-8", directions(query(ex)).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ex.getRequestMethod().equals("GET") && (path.startsWith("/AppUploads/") || path.startsWith("/Content/"))) {
                serveFile(ex, path);
                return;
            }
            String name = path.replaceAll("^/+|/+$", "").toLowerCase();
            Fn fn = API.get(name);
            if (fn == null) {
                send(ex, 404, "application/json; charset=utf-8", fail("Unknown method " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = request(ex);
            JsonObject reply;
            synchronized (StubServer.class) {
                if (!OPEN.contains(name)) {
                    JsonObject token = find("tokens", "TokenId", r.s("TokenId"));
                    r.user = token == null || r.s("TokenId").isEmpty() ? null : find("users", "UserId", str(token, "UserId"));
                }
                if (!OPEN.contains(name) && r.user == null) {
                    reply = fail("Your session has expired, please login again");
                } else if (r.user != null && !r.s("OrgId").isEmpty() && !r.s("OrgId").equals(r.org())) {
                    reply = fail("Invalid Organization Id");
                } else {
                    reply = fn.run(r);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + port;
        for (Map.Entry<String, String> q : query(ex).entrySet()) r.p.addProperty(q.getKey(), q.getValue());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
        } else if (!text.isEmpty()) {
            for (Map.Entry<String, String> e : form(text).entrySet()) r.p.addProperty(e.getKey(), e.getValue());
        }
        return r;
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher field = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (field.find()) {
                r.p.addProperty(field.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        String raw = ex.getRequestURI().getRawQuery();
        return raw == null ? new HashMap<>() : form(raw);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        Matcher page = Pattern.compile("/Content/page/(\\w+)\\.html").matcher(path);
        synchronized (StubServer.class) {
            if (page.matches()) {
                JsonObject row = find("pages", "PageId", page.group(1));
                bytes = row == null ? null : ("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>"
                        + str(row, "Title") + "</title></head><body>" + str(row, "Html") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = FILES.get(path);
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".png") ? "image/png" : "image/jpeg";
        send(ex, 200, type, bytes);
    }

    // Google Directions replacement: a straight line from origin to destination in a few points.
    private static JsonObject directions(Map<String, String> q) {
        String[] from = String.valueOf(q.get("origin")).split(",");
        String[] to = String.valueOf(q.get("destination")).split(",");
        // The real Directions service also takes addresses or place names as origin and
        // destination and geocodes them, while this stub answers INVALID_REQUEST for anything that
        // does not split into exactly two comma-separated parts, and a pair that is not numeric
        // throws in parseDouble, which handle turns into a 500 reply.
        if (from.length != 2 || to.length != 2) return obj("status", "INVALID_REQUEST", "routes", new JsonArray());
        double lat1 = Double.parseDouble(from[0].trim()), lng1 = Double.parseDouble(from[1].trim());
        double lat2 = Double.parseDouble(to[0].trim()), lng2 = Double.parseDouble(to[1].trim());
        StringBuilder points = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        // Unlike Google, which follows roads, the path here is a straight interpolation in
        // latitude and longitude: i runs 0 to 4, giving five evenly spaced points, each scaled by
        // 1e5 and delta-encoded against the previous point in the encoded polyline format.
        for (int i = 0; i <= 4; i++) {
            long lat = Math.round((lat1 + (lat2 - lat1) * i / 4) * 1e5);
            long lng = Math.round((lng1 + (lng2 - lng1) * i / 4) * 1e5);
            encode(lat - lastLat, points);
            encode(lng - lastLng, points);
            lastLat = lat;
            lastLng = lng;
        }
        JsonObject step = obj("polyline", obj("points", points.toString()));
        // The stub leg holds only steps and distance.value, as great-circle metres from km, where
        // the real service's legs also carry distance text, duration, start and end addresses and
        // locations; the single route here also lacks the overview_polyline that Google returns on
        // each route.
        JsonObject leg = obj("steps", arr(step), "distance", obj("value", Math.round(km(lat1, lng1, lat2, lng2) * 1000)));
        return obj("status", "OK", "routes", arr(obj("legs", arr(leg))));
    }

    private static void encode(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // A 48x48 PNG in a colour taken from the name, with a lighter centre.
    static byte[] png(String name) {
        try {
            int size = 48, color = name.hashCode();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    boolean centre = x > 12 && x < 36 && y > 12 && y < 36;
                    for (int shift = 16; shift >= 0; shift -= 8) {
                        int c = (color >> shift) & 0xff;
                        raw.write(centre ? (c + 255) / 2 : c);
                    }
                }
            }
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // The header box of an MP4 file: enough to stand for a video.
    static byte[] video() {
        return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
    }

    // ---- store helpers ----

    static JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(name)) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(String table, String key, Object value) {
        for (JsonObject row : rows(table))
            if (str(row, key).equals(String.valueOf(value))) return row;
        return null;
    }

    static int nextId(String table, String key) {
        int max = 0;
        for (JsonObject row : rows(table)) max = Math.max(max, num(row, key));
        return max + 1;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        String s = str(o, k);
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        for (String s : list.split(",")) if (s.trim().matches("\\d+")) ids.add(Integer.parseInt(s.trim()));
        return ids;
    }

    static boolean contains(JsonObject o, String k, int id) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray())
            for (JsonElement x : e.getAsJsonArray()) if (x.getAsInt() == id) return true;
        return false;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v == null ? "" : v.toString());
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add((JsonElement) item);
        return a;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) a.add(item);
        return a;
    }

    static JsonObject ok(String message, JsonElement data) {
        return obj("IsSuccess", true, "Message", message, "Data", data);
    }

    static JsonObject ok(String message) {
        return ok(message, new JsonArray());
    }

    static JsonObject fail(String message) {
        return obj("IsSuccess", false, "Message", message, "Data", new JsonArray());
    }

    // One page (1-based) of a list; each row gets its RowNumber and the list's total under totalKey.
    static JsonArray page(List<JsonObject> list, int pageIndex, int pageSize, String totalKey) {
        JsonArray a = new JsonArray();
        int from = (Math.max(pageIndex, 1) - 1) * pageSize;
        for (int i = from; i < Math.min(list.size(), from + pageSize); i++) {
            JsonObject row = list.get(i);
            row.addProperty("RowNumber", i + 1);
            row.addProperty(totalKey, list.size());
            a.add(row);
        }
        return a;
    }

    static String sendSms(String mobile, String text) {
        table("sms").add(obj("MobileNo", mobile, "Message", text, "SentOn", now()));
        return text;
    }

    static String storeFile(String name, byte[] bytes, int userId) {
        FILES.put(FILE_PATH + name, bytes);
        table("files").add(obj("FileName", name, "Path", FILE_PATH + name, "Size", bytes.length, "UploadedBy", userId, "UploadedOn", now()));
        return name;
    }

    static String newFileName(String prefix, String original) {
        String ext = original != null && original.matches(".*\\.\\w{2,4}") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
        return prefix + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")) + "_" + (1000 + RANDOM.nextInt(9000)) + ext;
    }

    // ---- dates ----

    static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static DateTimeFormatter parser(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.US);
    }

    // Dates arrive as yyyy-MM-dd, dd-MMM-yyyy or dd/MM/yyyy, with or without a time.
    static LocalDate date(String s) {
        s = s.trim().split("[ T]")[0];
        for (String pattern : new String[]{"yyyy-MM-dd", "dd-MMM-yyyy", "d-MMM-yyyy", "dd/MM/yyyy", "d/M/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(s, parser(pattern));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static LocalDateTime dateTime(String s) {
        s = s.trim();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy HH:mm:ss",
                "dd-MMM-yyyy hh:mm a", "dd-MMM-yyyy HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy hh:mm:ss a", "dd/MM/yyyy HH:mm"}) {
            try {
                return LocalDateTime.parse(s, parser(pattern));
            } catch (Exception ignored) {
            }
        }
        LocalDate d = date(s);
        return d == null ? null : d.atStartOfDay();
    }

    static String fmt(String stored, String pattern) {
        LocalDateTime t = dateTime(stored);
        return t == null ? stored : t.format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- lookups shared by the endpoint classes ----

    static JsonObject user(int id) {
        return find("users", "UserId", id);
    }

    static String userName(int id) {
        return str(user(id), "UserName");
    }

    static String master(String type, Object id) {
        for (JsonObject m : rows("masters"))
            if (str(m, "MasterTypeId").equals(type) && str(m, "Id").equals(String.valueOf(id))) return str(m, "Name");
        return "";
    }

    static int parentOf(String type, int id) {
        for (JsonObject m : rows("masters"))
            if (str(m, "MasterTypeId").equals(type) && num(m, "Id") == id) return num(m, "ParentId");
        return 0;
    }

    // Active users of the organisation who report to the given user.
    static List<JsonObject> team(JsonObject me, boolean activeOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : rows("users"))
            if (str(u, "OrgId").equals(str(me, "OrgId")) && num(u, "SupervisorId") == num(me, "UserId") && (!activeOnly || bool(u, "IsActive")))
                list.add(u);
        return list;
    }

    static JsonObject lastPunch(int userId) {
        JsonObject last = null;
        for (JsonObject p : rows("punches"))
            if (num(p, "UserId") == userId && (last == null || str(p, "PunchDateTime").compareTo(str(last, "PunchDateTime")) >= 0)) last = p;
        return last;
    }
}
