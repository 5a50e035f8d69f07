// Stand-in for the app's server (api.server.example): its database, as in-memory tables seeded from seed.json.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class Tables {

    /** Columns of each table (server.md §4); every row holds all of them, as non-null strings. */
    private static final Map<String, List<String>> SCHEMA = new LinkedHashMap<>();
    /** Tables resource/query never shows. */
    static final Set<String> PRIVATE = Set.of("Token", "SmsCode", "Upload", "ExceptionLog", "Weather");
    /** The columns of User that resource/query may show (plus user_id = id). */
    static final List<String> USER_PUBLIC = List.of("id", "nickname", "avatar", "is_expert", "is_admin");
    private static final Set<String> ZERO = Set.of("is_admin", "is_expert", "expert_id", "is_bind_qq", "is_bind_wechat",
            "like_num", "order", "status", "moment_id", "used", "supply_category_id", "type");

    static {
        String article = "id %s title img description content order created_at";
        String category = "id name order";
        table("User", "id mobile password nickname avatar is_admin is_expert expert_id qq_openid wechat_openid"
                + " is_bind_qq is_bind_wechat");
        table("Token", "token refresh_token user_id");
        table("SmsCode", "id mobile code purpose expires_at used");
        table("SupplyCategory", "id name img order");
        table("Supply", "id title content price type status reject_reason user_id supply_category_id provice city"
                + " country address mobile concat_name time_start time_end like_num order created_at updated_at");
        table("SupplyImg", "id supply_id url");
        table("SupplyFavorite", "id supply_id user_id");
        table("SupplyReback", "id supply_id user_id content created_at updated_at");
        table("Moment", "id moment_id user_id expert_id content like_num video video_img created_at updated_at");
        table("MomentImg", "id moment_id url");
        table("MomentLike", "id moment_id user_id");
        table("MomentTipoff", "id moment_id user_id reason");
        table("Expert", "id user_id name title avatar description workplace expert_tag_id like_num order");
        table("ExpertTag", category);
        table("UserExpert", "id uid expert_id");
        table("Question", "id moment_id user_id expert_id content status like_num video video_img created_at updated_at");
        table("QuestionImg", "id question_id url");
        table("NewsCategory", category);
        table("News", String.format(article, "news_category_id"));
        table("MaintenanceCategory", category);
        table("Maintenance", String.format(article, "maintenance_category_id"));
        table("GrowCategory", category);
        table("Grow", String.format(article, "grow_category_id"));
        table("BreedCategory", category);
        table("Breed", "id breed_category_id name img description content order created_at");
        table("Upload", "key url content_type");
        table("Version", "id versionCode link");
        table("Adv", "id status img url");
        table("ExceptionLog", "id file content");
        table("Weather", "citykey high low fengxiang type");
    }

    private static void table(String name, String columns) {
        SCHEMA.put(name, List.of(columns.split(" ")));
    }

    private final Map<String, List<Map<String, Object>>> data = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();

    Tables(InputStream seed) throws Exception {
        for (String name : SCHEMA.keySet()) {
            data.put(name, new ArrayList<>());
        }
        JsonNode root = new ObjectMapper().readTree(seed);
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (!SCHEMA.containsKey(e.getKey())) {
                continue;
            }
            for (JsonNode row : e.getValue()) {
                Map<String, Object> values = new HashMap<>();
                row.fields().forEachRemaining(f -> values.put(f.getKey(), f.getValue().asText()));
                insert(e.getKey(), values);
            }
        }
    }

    static List<String> columns(String table) {
        List<String> c = SCHEMA.get(table);
        return c == null ? List.of() : c;
    }

    /** Adds a row: missing columns get "" (or "0"), a new id, timestamps of now. */
    Map<String, Object> insert(String table, Map<String, ?> values) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String col : columns(table)) {
            Object v = values.get(col);
            String s = v == null ? "" : v.toString();
            if (col.equals("id")) {
                int next = lastId.getOrDefault(table, 0) + 1;
                s = s.isEmpty() ? String.valueOf(next) : s;
                lastId.put(table, Math.max(next - 1, toInt(s)));
            } else if (col.equals("created_at") || col.equals("updated_at")) {
                s = !s.isEmpty() ? s : row.containsKey("created_at") ? str(row.get("created_at")) : now();
            } else if (col.equals("price")) {
                s = money(s);
            } else if (s.isEmpty() && ZERO.contains(col)) {
                s = "0";
            }
            row.put(col, s);
        }
        data.get(table).add(row);
        return row;
    }

    /** The live rows of a table (empty for an unknown name). */
    List<Map<String, Object>> all(String table) {
        List<Map<String, Object>> rows = data.get(table);
        return rows == null ? new ArrayList<>() : rows;
    }

    /** Rows whose columns equal the given (column, value) pairs, compared as text. */
    List<Map<String, Object>> where(String table, Object... pairs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : all(table)) {
            boolean ok = true;
            for (int i = 0; i + 1 < pairs.length && ok; i += 2) {
                ok = pairs[i + 1] != null && str(row.get(pairs[i])).equals(pairs[i + 1].toString());
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    Map<String, Object> first(String table, Object... pairs) {
        List<Map<String, Object>> rows = where(table, pairs);
        return rows.isEmpty() ? null : rows.get(0);
    }

    Map<String, Object> byId(String table, String id) {
        return first(table, "id", id);
    }

    void delete(String table, Predicate<Map<String, Object>> which) {
        all(table).removeIf(which);
    }

    /** A copy of a table's rows, for callers outside the server. */
    List<Map<String, Object>> copy(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : all(table)) {
            out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(String s) {
        try {
            return String.format("%.2f", Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Passwords are kept as the app mostly sends them, md5(md5(plain)); a plain one is hashed so first. */
    static String password(String received) {
        if (received.matches("[0-9a-fA-F]{32}")) {
            return received.toLowerCase();
        }
        return md5(md5(received));
    }
}
