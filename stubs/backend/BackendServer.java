// Stand-in for the app's servers: one local HTTP server, reached as the JVM's HTTP proxy, that answers for the
// app API (api.server.example), the weather feed (wthrcdn.etouch.cn), the article web pages, the upload service
// (upload.server.example), the stored files (files.server.example) and the placeholder image hosts.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final String[][] PAGES = {{"news", "News", "title"}, {"maintenance", "Maintenance", "title"},
            {"grow", "Grow", "title"}, {"breed", "Breed", "name"}, {"supply", "Supply", "title"}};

    private final ObjectMapper json = new ObjectMapper();
    private final AtomicInteger inFlight = new AtomicInteger();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final byte[] secret = new byte[20];
    private final byte[] placeholder = png(200, 150);
    private final Tables db;
    private final Api api;
    private final HttpServer http;
    private final int port;
    private final ExecutorService pool;

    private BackendServer(int port) throws Exception {
        new SecureRandom().nextBytes(secret);
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            db = new Tables(in);
        }
        api = new Api(db, this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "BackendServer");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.port = http.getAddress().getPort();
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            inFlight.incrementAndGet();
            try {
                handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    send(ex, 500, TEXT, String.valueOf(t).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the answer had already begun
                }
            } finally {
                ex.close();
                inFlight.decrementAndGet();
            }
        });
        http.start();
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
        return port;
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points the JVM's HTTP connections at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    /** Requests being handled right now. */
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

    /** Runs the server alone; the HTTP server's dispatcher thread keeps the process alive. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("BackendServer listening on http://127.0.0.1:" + server.port()
                + " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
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
                api(ex, path, body);
                break;
            case "wthrcdn.etouch.cn":
                weather(ex, form(uri.getRawQuery()).get("citykey"));
                break;
            case "web.example":
            case "web.farmapp.example":
                page(ex, path);
                break;
            case "upload.server.example":
                upload(ex, body);
                break;
            case "files.server.example":
                byte[] file = files.get(path.replaceAll("^/+", ""));
                if (file == null) {
                    send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, sniff(file), file);
                }
                break;
            case "images.example":
            case "cdn.example":
                send(ex, 200, "image/png", placeholder);
                break;
            default:
                send(ex, 502, TEXT, ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String name = path.replaceAll("/+", "/").replaceAll("^/|/$", "").replaceFirst("^zgj/", "");
        String token = ex.getRequestHeaders().getFirst("Authorization");
        Map<String, Object> answer;
        synchronized (db) {
            Map<String, Object> user = api.user(token == null ? "" : token.trim());
            if (name.equals("resource/query")) {
                JsonNode request = null;
                try {
                    request = json.readTree(new String(body, StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // a query that doesn't parse gets the empty page
                }
                answer = Api.envelope(0, "ok", new Query(db, user == null ? null : (String) user.get("id")).run(request));
            } else {
                answer = api.call(name, form(new String(body, StandardCharsets.UTF_8)), user);
            }
        }
        send(ex, 200, JSON, json.writeValueAsBytes(answer));
    }

    // ---- weather feed (no envelope) ----

    private void weather(HttpExchange ex, String cityKey) throws IOException {
        List<Map<String, Object>> rows = table("Weather");
        String key = rows.stream().anyMatch(r -> r.get("citykey").equals(cityKey)) ? cityKey : DEFAULT_CITY;
        List<Map<String, Object>> forecast = new ArrayList<>();
        for (Map<String, Object> day : rows) {
            if (day.remove("citykey").equals(key)) {
                Date date = new Date(System.currentTimeMillis() + forecast.size() * 86400000L);
                day.put("date", new SimpleDateFormat("d日EEEE", Locale.CHINA).format(date));
                forecast.add(day);
            }
        }
        send(ex, 200, JSON, json.writeValueAsBytes(Map.of("data", Map.of("forecast", forecast))));
    }

    // ---- web pages of articles, breeds and supply posts ----

    private void page(HttpExchange ex, String path) throws IOException {
        String[] parts = path.replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
        String title = "页面不存在";
        StringBuilder body = new StringBuilder();
        int status = 404;
        for (String[] kind : PAGES) {
            int at = List.of(parts).indexOf(kind[0]);
            if (at < 0 || at + 1 >= parts.length) {
                continue;
            }
            for (Map<String, Object> r : table(kind[1])) {
                if (parts[at + 1].equals(r.get("id"))) {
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
        List<Object> images = new ArrayList<>();
        if (!Tables.str(r.get("img")).isEmpty()) {
            images.add(r.get("img"));
        }
        if (table.equals("Supply")) {
            body.append("<p>价格：").append("0.00".equals(r.get("price")) ? "面议" : "¥ " + esc(r.get("price")))
                    .append("</p><p>联系人：").append(esc(r.get("concat_name"))).append(' ').append(esc(r.get("mobile")))
                    .append("</p><p>地区：").append(esc(r.get("provice"))).append(' ').append(esc(r.get("address"))).append("</p>");
            for (Map<String, Object> img : table("SupplyImg")) {
                if (r.get("id").equals(img.get("supply_id"))) {
                    images.add(img.get("url"));
                }
            }
        }
        for (Object url : images) {
            body.append("<p><img src=\"").append(esc(url)).append("\" style=\"max-width:100%\"></p>");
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
    String uploadToken() {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", "zgj");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        try {
            String encoded = b64(json.writeValueAsBytes(policy));
            return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether this server signed the token and it has not expired. */
    private boolean validToken(String token) {
        String[] parts = token.split(":");
        try {
            return parts.length == 3 && parts[0].equals(ACCESS_KEY) && parts[1].equals(sign(parts[2]))
                    && json.readTree(Base64.getUrlDecoder().decode(parts[2])).path("deadline").asLong() > System.currentTimeMillis() / 1000;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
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
        boolean valid = validToken(text(parts.get("token")));
        byte[] file = parts.get("file");
        if (!valid || file == null) {
            answer.put("error", valid ? "file is empty" : "bad token");
            send(ex, valid ? 400 : 401, JSON, json.writeValueAsBytes(answer));
            return;
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b & 0xff));
        }
        String key = text(parts.get("key"));
        store(key, file);
        answer.put("key", key);
        answer.put("hash", hash.toString());
        send(ex, 200, JSON, json.writeValueAsBytes(answer));
    }

    private void store(String key, byte[] file) {
        files.put(key, file);
        Map<String, Object> row = new HashMap<>();
        row.put("key", key);
        row.put("url", FILES + key);
        row.put("content_type", sniff(file));
        synchronized (db) {
            db.delete("Upload", r -> key.equals(r.get("key")));
            db.insert("Upload", row);
        }
    }

    /** A cover picture for a stored video: the placeholder image, stored beside it. */
    String videoCover(String videoKey) {
        String key = videoKey + "_cover";
        store(key, placeholder);
        return FILES + key;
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
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
