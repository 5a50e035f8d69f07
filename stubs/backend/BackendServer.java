// Stand-in for the app's servers: one local HTTP server, reached as the JVM's HTTP proxy, that answers for the
// app API (api.server.example), the weather feed (wthrcdn.etouch.cn), the article web pages, the upload service
// (upload.server.example), the stored files (files.server.example) and the placeholder image hosts.
package backend;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** Where stored uploads are served; the server records files as FILES + key. */
    public static final String FILES = "http://files.server.example/";
    private static final String ACCESS_KEY = "zgj-local";
    private static final String DEFAULT_CITY = "101300101";
    private static final String[][] PAGES = {{"news", "News", "title"}, {"maintenance", "Maintenance", "title"},
            {"grow", "Grow", "title"}, {"breed", "Breed", "name"}, {"supply", "Supply", "title"}, {"moment", "Moment", "content"}};

    private final ObjectMapper json = JsonMapper.builder()
            .enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES, JsonReadFeature.ALLOW_SINGLE_QUOTES).build();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final byte[] secret = new byte[20];
    private final byte[] placeholder = png(200, 150);
    private final Tables db;
    private final Api api;
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;

    private BackendServer(int port) throws Exception {
        new SecureRandom().nextBytes(secret);
        InputStream seed = BackendServer.class.getResourceAsStream("/backend/seed.json");
        try (InputStream in = seed != null ? seed : new FileInputStream("stubs/backend/seed.json")) {
            db = new Tables(in);
        }
        api = new Api(db, this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the answer had already begun
                }
            } finally {
                ex.close();
            }
        });
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points the JVM's HTTP connections at this server, localhost-style names included. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Requests being handled right now (from the connection's accept to the end of its answer). */
    public int inFlight() {
        return inFlight.get();
    }

    /** A copy of what a table holds now (column name to text). */
    public List<Map<String, Object>> table(String name) {
        synchronized (db) {
            return db.copy(name);
        }
    }

    /** Adds a row to a table, as an operator would (e.g. a new release in Version). */
    public Map<String, Object> insert(String table, Map<String, ?> values) {
        synchronized (db) {
            return db.insert(table, values);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.port()
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
        // Its threads are daemons: keep the process alive until it is stopped.
        Thread.currentThread().join();
    }

    static String fileUrl(String key) {
        return key.startsWith("http:") || key.startsWith("https:") ? key : FILES + key;
    }

    // ---- front: the JDK server refuses request lines a real server takes (the app's thumbnail URLs carry "|",
    // one placeholder URL ends in a space), so each connection passes a relay that encodes them and asks the
    // server to close the connection after the answer ----

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                inFlight.incrementAndGet();
                pool.execute(() -> relay(client));
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or the pool is gone
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b, tail = 0; tail != 0x0D0A0D0A && (b = in.read()) >= 0; tail = tail << 8 | b) {
                head.write(b);
            }
            StringBuilder out = new StringBuilder();
            for (String line : head.toString(StandardCharsets.ISO_8859_1).split("\r\n")) {
                if (out.length() == 0) {
                    out.append(requestLine(line)).append("\r\n");
                } else if (!line.isEmpty() && !line.toLowerCase(Locale.ROOT).matches("(proxy-)?connection:.*")) {
                    out.append(line).append("\r\n");
                }
            }
            out.append("Connection: close\r\n\r\n");
            server.getOutputStream().write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                } catch (IOException ignored) {
                    // the connection ended
                }
            });
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** "METHOD target VERSION" with the target trimmed and the characters a URI can't hold percent-encoded. */
    private static String requestLine(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first) {
            return line;
        }
        StringBuilder target = new StringBuilder();
        for (char ch : line.substring(first + 1, last).trim().toCharArray()) {
            target.append(ch > 0x20 && ch < 0x7f && "\"<>\\^`{|}".indexOf(ch) < 0 ? String.valueOf(ch)
                    : String.format("%%%02X", (int) ch & 0xff));
        }
        return line.substring(0, first) + " " + target + line.substring(last);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        }
        host = host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = uri.getPath() == null ? "/" : uri.getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        switch (host) {
            case "api.server.example":
            case "localhost":
            case "127.0.0.1":
                api(ex, path, uri.getRawQuery(), body);
                break;
            case "wthrcdn.etouch.cn":
                weather(ex, form(uri.getRawQuery()).get("citykey"));
                break;
            case "web.example":
            case "web.farmapp.example":
            case "app.example":
                page(ex, path, form(uri.getRawQuery()).get("id"));
                break;
            case "upload.server.example":
                upload(ex, body);
                break;
            case "files.server.example":
                byte[] file = files.get(path.replaceAll("^/+", ""));
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, sniff(file), file);
                }
                break;
            case "images.example":
            case "cdn.example":
                send(ex, 200, "image/png", placeholder);
                break;
            default:
                send(ex, 502, "text/plain; charset=utf-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path, String query, byte[] body) throws IOException {
        String name = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        name = name.equals("zgj") ? "" : name.startsWith("zgj/") ? name.substring(4) : name;
        Map<String, Object> answer;
        synchronized (db) {
            Map<String, Object> user = null;
            List<String> auth = ex.getRequestHeaders().get("Authorization");
            for (String token : auth == null ? List.<String>of() : auth) {
                user = user != null ? user : api.user(token.trim());
            }
            if (name.equals("resource/query")) {
                JsonNode request = null;
                try {
                    request = json.readTree(new String(body, StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // a query that doesn't parse gets the empty page
                }
                answer = Api.envelope(0, "ok", new Query(db, user == null ? null : (String) user.get("id")).run(request));
            } else {
                Map<String, String> params = form(query);
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                answer = api.call(name, params, user);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", json.writeValueAsBytes(answer));
    }

    // ---- weather feed (no envelope) ----

    private void weather(HttpExchange ex, String cityKey) throws IOException {
        List<Map<String, Object>> rows = table("Weather");
        String key = rows.stream().anyMatch(r -> r.get("citykey").equals(cityKey)) ? cityKey : DEFAULT_CITY;
        List<Map<String, Object>> forecast = new ArrayList<>();
        String city = "";
        for (Map<String, Object> r : rows) {
            if (r.get("citykey").equals(key)) {
                city = Tables.str(r.get("city"));
                Map<String, Object> day = new LinkedHashMap<>();
                Date date = new Date(System.currentTimeMillis() + forecast.size() * 86400000L);
                day.put("date", new SimpleDateFormat("d日EEEE", Locale.CHINA).format(date));
                for (String col : List.of("high", "low", "fengxiang", "type")) {
                    day.put(col, r.get(col));
                }
                forecast.add(day);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("city", city);
        data.put("forecast", forecast);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        answer.put("status", 1000);
        answer.put("desc", "OK");
        send(ex, 200, "application/json; charset=utf-8", json.writeValueAsBytes(answer));
    }

    // ---- web pages of articles, breeds and posts ----

    private void page(HttpExchange ex, String path, String idParam) throws IOException {
        String[] parts = path.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
        String title = "页面不存在";
        StringBuilder body = new StringBuilder();
        int status = 404;
        if (path.endsWith("download.php")) {
            List<Map<String, Object>> versions = table("Version");
            title = "蔗管家 下载";
            body.append("<p>当前最新版本：").append(versions.isEmpty() ? "" : esc(versions.get(versions.size() - 1).get("versionCode")))
                    .append("</p>");
            status = 200;
        }
        for (String[] kind : PAGES) {
            int at = List.of(parts).indexOf(kind[0]);
            if (at < 0) {
                continue;
            }
            String id = at + 1 < parts.length ? parts[at + 1] : idParam;
            List<Map<String, Object>> rows = table(kind[1]);
            if (id == null || id.isEmpty()) {
                title = "列表";
                status = 200;
                body.append("<ul>");
                for (Map<String, Object> r : rows) {
                    body.append("<li><a href=\"/zgj/").append(kind[0]).append('/').append(esc(r.get("id"))).append("\">")
                            .append(esc(r.get(kind[2]))).append("</a></li>");
                }
                body.append("</ul>");
            }
            for (Map<String, Object> r : rows) {
                if (String.valueOf(id).equals(r.get("id"))) {
                    status = 200;
                    title = Tables.str(r.get(kind[2]));
                    article(body, kind[1], r);
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void article(StringBuilder body, String table, Map<String, Object> r) {
        body.append("<p class=\"time\">").append(esc(r.get("created_at"))).append("</p>");
        List<String> images = new ArrayList<>();
        if (!Tables.str(r.get("img")).isEmpty()) {
            images.add(Tables.str(r.get("img")));
        }
        for (Map<String, Object> img : table(table + "Img")) {
            if (String.valueOf(r.get("id")).equals(img.get(table.toLowerCase(Locale.ROOT) + "_id"))) {
                images.add(Tables.str(img.get("url")));
            }
        }
        if (table.equals("Supply")) {
            body.append("<p>价格：").append("0.00".equals(r.get("price")) ? "面议" : "¥ " + esc(r.get("price")))
                    .append("</p><p>联系人：").append(esc(r.get("concat_name"))).append(' ').append(esc(r.get("mobile")))
                    .append("</p><p>地区：").append(esc(r.get("provice"))).append(' ').append(esc(r.get("address"))).append("</p>");
        }
        for (String url : images) {
            body.append("<p><img src=\"").append(esc(url)).append("\" style=\"max-width:100%\"></p>");
        }
        if (!Tables.str(r.get("video")).isEmpty()) {
            body.append("<video controls src=\"").append(esc(r.get("video"))).append("\" poster=\"")
                    .append(esc(r.get("video_img"))).append("\"></video>");
        }
        String text = Tables.str(r.get("content")).isEmpty() ? Tables.str(r.get("description")) : Tables.str(r.get("content"));
        for (String line : text.split("\n")) {
            body.append("<p>").append(esc(line)).append("</p>");
        }
    }

    private static String esc(Object o) {
        return Tables.str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- upload service and stored files ----

    /** The upload token util/image/token hands out: accessKey:sign:urlsafe-base64(policy JSON). */
    String uploadToken(String uid) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", "zgj");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.put("endUser", uid);
        try {
            String encoded = b64(json.writeValueAsBytes(policy));
            return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The policy of a token this server signed and that has not expired, else null. */
    private JsonNode checkToken(String token) {
        String[] parts = String.valueOf(token).trim().split(":");
        try {
            if (parts.length == 3 && parts[0].equals(ACCESS_KEY) && parts[1].equals(sign(parts[2]))) {
                JsonNode policy = json.readTree(Base64.getUrlDecoder().decode(parts[2]));
                return policy.path("deadline").asLong() > System.currentTimeMillis() / 1000 ? policy : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    private void upload(HttpExchange ex, byte[] body) throws Exception {
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Map<String, Object> answer = new LinkedHashMap<>();
        JsonNode policy = checkToken(text(parts.get("token")));
        byte[] file = parts.get("file");
        if (policy == null || file == null) {
            answer.put("error", policy == null ? "bad token" : "file is empty");
            send(ex, policy == null ? 401 : 400, "application/json; charset=utf-8", json.writeValueAsBytes(answer));
            return;
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b & 0xff));
        }
        String key = text(parts.get("key")).isEmpty() ? hash.toString() : text(parts.get("key"));
        store(key, file, policy.path("endUser").asText(""));
        answer.put("key", key);
        answer.put("hash", hash.toString());
        send(ex, 200, "application/json; charset=utf-8", json.writeValueAsBytes(answer));
    }

    private void store(String key, byte[] file, String uid) {
        files.put(key, file);
        Map<String, Object> row = new HashMap<>();
        row.put("key", key);
        row.put("uid", uid);
        row.put("url", fileUrl(key));
        row.put("content_type", sniff(file));
        row.put("size", String.valueOf(file.length));
        synchronized (db) {
            db.delete("Upload", r -> key.equals(r.get("key")));
            db.insert("Upload", row);
        }
    }

    /** A cover picture for a stored video: the placeholder image, stored beside it. */
    String videoCover(String videoKey) {
        String key = videoKey.replaceAll(".*/", "") + "_cover";
        store(key, placeholder, "");
        return fileUrl(key);
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int at = all.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = all.indexOf("\r\n" + boundary, start);
            if (next < 0 || all.startsWith("--", start)) {
                break;
            }
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (m.find()) {
                    parts.put(m.group(1), part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            at = next + 2;
        }
        return parts;
    }

    private static String sniff(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0xFF && (f[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (f.length > 8 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') {
            return "image/png";
        }
        if (f.length > 6 && f[0] == 'G' && f[1] == 'I' && f[2] == 'F') {
            return "image/gif";
        }
        if (f.length > 12 && f[4] == 'f' && f[5] == 't' && f[6] == 'y' && f[7] == 'p') {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** A plain light-green PNG, the stored placeholder picture. */
    private static byte[] png(int w, int h) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean band = (x + y) / 20 % 2 == 0;
                        z.write(band ? 0xC8 : 0xB5);
                        z.write(band ? 0xE6 : 0xDC);
                        z.write(band ? 0xC9 : 0xB6);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(header);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.write(type.getBytes(StandardCharsets.US_ASCII));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- HTTP helpers ----

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IllegalArgumentException | IOException ignored) {
                // a malformed pair is left out
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) {
            ex.getResponseBody().write(bytes);
        }
    }
}
