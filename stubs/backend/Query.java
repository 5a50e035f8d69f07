// Stand-in for the app's server (api.server.example): the resource/query interpreter over its tables (server.md §3).
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Query {

    private static final Set<String> DIRECTIVES = Set.of("PAGE", "ORDER", "COUNT", "NORESULT", "MAPTOPARENT", "MAPTOFUNC");
    private static final Pattern KEY = Pattern.compile("([A-Za-z0-9_]+)\\s*(?:\\[([^\\]]*)\\])?");
    private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2}).*");

    private final Tables tables;
    private final String uid;
    /** Pages already answered, by table name, for "&Table.list.N.col". */
    private final Map<String, Map<String, Object>> pages = new LinkedHashMap<>();

    Query(Tables tables, String uid) {
        this.tables = tables;
        this.uid = uid;
    }

    static Map<String, Object> page(int count, List<?> list) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("count", String.valueOf(count));
        page.put("list", list);
        return page;
    }

    /** The answer's data object; an empty "result" page when nothing could be answered. */
    Map<String, Object> run(JsonNode request) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (request != null && request.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = request.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                Matcher m = KEY.matcher(e.getKey().trim());
                if (!m.matches()) {
                    continue;
                }
                String table = m.group(1);
                String alias = m.group(2) == null || m.group(2).isEmpty() ? table : m.group(2);
                Map<String, Object> page;
                try {
                    page = top(table, e.getValue());
                } catch (RuntimeException ex) {
                    page = page(0, new ArrayList<>());
                }
                pages.put(table, page);
                data.put(alias, "".equals(m.group(2)) ? page.get("list") : page);
            }
        }
        if (data.isEmpty()) {
            data.put("result", page(0, new ArrayList<>()));
        }
        return data;
    }

    private Map<String, Object> top(String table, JsonNode node) {
        if (!node.isObject()) {
            return page(0, new ArrayList<>());
        }
        int[] total = new int[1];
        List<Map<String, Object>> rows = select(table, node, null, null, total);
        String shown = table;
        if (table.equals("UserExpert")) {
            // the follow list is shown as the followed experts (server.md §3.2, query 41)
            shown = "Expert";
            List<Map<String, Object>> experts = new ArrayList<>();
            for (Map<String, Object> follow : rows) {
                Map<String, Object> expert = tables.byId("Expert", Tables.str(follow.get("expert_id")));
                Map<String, Object> row = new LinkedHashMap<>(expert != null ? expert : blank("Expert"));
                row.put("id", follow.get("expert_id"));
                experts.add(row);
            }
            rows = experts;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(output(shown, row, node));
        }
        return page(total[0], list);
    }

    /** The rows a node picks: its table's rows, linked to the parent row, filtered, ordered and paged. */
    private List<Map<String, Object>> select(String table, JsonNode node, String parentTable,
                                             Map<String, Object> parent, int[] total) {
        JsonNode cond = node.path("@condition");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : source(table)) {
            if ((parent == null || linked(parentTable, parent, table, row)) && matches(row, cond)) {
                out.add(row);
            }
        }
        JsonNode order = cond.path("ORDER");
        if (order.isObject()) {
            Comparator<Map<String, Object>> cmp = (a, b) -> 0;
            for (Iterator<Map.Entry<String, JsonNode>> it = order.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> e = it.next();
                String col = e.getKey();
                boolean desc = e.getValue().asText().equalsIgnoreCase("DESC");
                Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(col), b.get(col));
                cmp = cmp.thenComparing(desc ? c.reversed() : c);
            }
            out.sort(cmp);
        }
        total[0] = out.size();
        JsonNode pg = cond.path("PAGE");
        if (pg.isArray() && pg.size() >= 2 && pg.get(1).asInt() > 0) {
            int size = pg.get(1).asInt();
            int from = (Math.max(1, pg.get(0).asInt()) - 1) * size;
            out = from >= out.size() ? new ArrayList<>() : new ArrayList<>(out.subList(from, Math.min(out.size(), from + size)));
        }
        return out;
    }

    /** The rows a table shows to queries (public columns only). */
    private List<Map<String, Object>> source(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (table.equals("User")) {
            for (Map<String, Object> u : tables.all("User")) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String col : Tables.USER_PUBLIC) {
                    row.put(col, u.get(col));
                }
                row.put("user_id", u.get("id"));
                out.add(row);
            }
        } else if (table.equals("SearchArticle")) {
            String[][] parts = {{"News", "1", "title"}, {"Grow", "2", "title"}, {"Maintenance", "3", "title"}, {"Breed", "4", "name"}};
            for (String[] part : parts) {
                for (Map<String, Object> a : tables.all(part[0])) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", a.get("id"));
                    row.put("title", a.get(part[2]));
                    row.put("img", a.get("img"));
                    row.put("description", a.get("description"));
                    row.put("created_at", a.get("created_at"));
                    row.put("type", part[1]);
                    out.add(row);
                }
            }
        } else if (!Tables.PRIVATE.contains(table)) {
            out.addAll(tables.all(table));
        }
        return out;
    }

    private Map<String, Object> blank(String table) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String col : table.equals("User") ? List.of("id", "user_id", "nickname", "avatar", "is_expert", "is_admin")
                : Tables.columns(table)) {
            row.put(col, "");
        }
        return row;
    }

    /** How a nested node's rows belong to the parent row (server.md §3.2, relations). */
    private static boolean linked(String parentTable, Map<String, Object> parent, String table, Map<String, Object> row) {
        String pid = Tables.str(parent.get("id"));
        if (parentTable.equals(table)) {
            return Tables.str(row.get("moment_id")).equals(pid);
        }
        String fk = snake(parentTable) + "_id";
        if (Tables.columns(table).contains(fk)) {
            return Tables.str(row.get(fk)).equals(pid);
        }
        fk = snake(table) + "_id";
        if (parent.containsKey(fk)) {
            return Tables.str(row.get("id")).equals(Tables.str(parent.get(fk)));
        }
        return false;
    }

    private static String snake(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private boolean matches(Map<String, Object> row, JsonNode cond) {
        for (Iterator<Map.Entry<String, JsonNode>> it = cond.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            String col = e.getKey().trim();
            JsonNode v = e.getValue();
            if (DIRECTIVES.contains(col)) {
                continue;
            }
            String text = v.isValueNode() && !v.isNull() ? v.asText() : null;
            if (col.endsWith("[~]")) {
                col = col.substring(0, col.length() - 3);
                if (text != null && !Tables.str(row.get(col)).contains(text)) {
                    return false;
                }
                continue;
            }
            List<String> wanted = new ArrayList<>();
            if (col.startsWith("#")) {
                col = col.substring(1);
                wanted.add(variable(text));
            } else if (text != null && text.startsWith("#")) {
                wanted.add(variable(text.substring(1)));
            } else if (text != null && text.startsWith("&")) {
                wanted.add(reference(text.substring(1)));
            } else if (v.isArray()) {
                v.forEach(x -> wanted.add(x.isValueNode() && !x.isNull() ? x.asText() : null));
            } else {
                wanted.add(text);
            }
            Object have = row.get(col);
            if (have == null || !wanted.contains(have.toString())) {
                return false;
            }
        }
        return true;
    }

    private String variable(String name) {
        return "uid".equals(name) ? uid : null;
    }

    /** "Table.list.N.col" from a page already answered. */
    private String reference(String path) {
        String[] p = path.split("\\.");
        if (p.length != 4 || !pages.containsKey(p[0]) || !p[1].equals("list")) {
            return null;
        }
        List<?> list = (List<?>) pages.get(p[0]).get("list");
        int n = Tables.toInt(p[2]);
        if (n < 0 || n >= list.size()) {
            return null;
        }
        Object v = ((Map<?, ?>) list.get(n)).get(p[3]);
        return v == null ? null : v.toString();
    }

    private static int compare(Object a, Object b) {
        String x = Tables.str(a);
        String y = Tables.str(b);
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException e) {
            return x.compareTo(y);
        }
    }

    /** One answered row: the @column selection of the row, then what its nested nodes add. */
    private Map<String, Object> output(String table, Map<String, Object> row, JsonNode node) {
        Map<String, Object> out = new LinkedHashMap<>();
        JsonNode cols = node.path("@column");
        if (cols.isArray()) {
            for (JsonNode c : cols) {
                column(out, row, c.asText());
            }
        } else {
            out.putAll(row);
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            Matcher m = KEY.matcher(e.getKey().trim());
            if (!e.getKey().startsWith("@") && m.matches() && e.getValue().isObject()) {
                try {
                    nested(table, row, out, m.group(1), m.group(2), e.getValue());
                } catch (RuntimeException ignored) {
                    // a nested node that can't be answered adds nothing
                }
            }
        }
        return out;
    }

    private void nested(String parentTable, Map<String, Object> parent, Map<String, Object> out,
                        String table, String alias, JsonNode node) {
        JsonNode cond = node.path("@condition");
        String name = alias == null || alias.isEmpty() ? table : alias;
        int mapTo = cond.path("MAPTOPARENT").asInt(0);
        int[] total = new int[1];
        List<Map<String, Object>> rows = select(table, node, parentTable, parent, total);
        if (cond.has("COUNT")) {
            out.put(mapTo == 2 ? table + "__COUNT" : "__COUNT", String.valueOf(total[0]));
            return;
        }
        String func = cond.path("MAPTOFUNC").asText("");
        if (func.startsWith("mapArrayColumn:")) {
            String col = func.substring("mapArrayColumn:".length());
            List<String> values = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                values.add(Tables.str(row.get(col)));
            }
            out.put(name, values);
            return;
        }
        if (mapTo == 1 || mapTo == 2) {
            Map<String, Object> first = output(table, rows.isEmpty() ? blank(table) : rows.get(0), node);
            for (Map.Entry<String, Object> e : first.entrySet()) {
                if (mapTo == 1 && e.getKey().equals("id") && out.containsKey("id")) {
                    continue;
                }
                out.put(mapTo == 2 ? table + "_" + e.getKey() : e.getKey(), e.getValue());
            }
        }
    }

    /** One @column spec: "col", "src(alias)", "src(alias|func)", "src(alias|func:arg)"; stray punctuation dropped. */
    private static void column(Map<String, Object> out, Map<String, Object> row, String spec) {
        String src = spec;
        String alias = spec;
        String func = "";
        String arg = "";
        int p = spec.indexOf('(');
        if (p > 0 && spec.endsWith(")")) {
            src = spec.substring(0, p);
            alias = spec.substring(p + 1, spec.length() - 1);
            int bar = alias.indexOf('|');
            if (bar >= 0) {
                func = alias.substring(bar + 1);
                alias = alias.substring(0, bar);
                int colon = func.indexOf(':');
                if (colon >= 0) {
                    arg = func.substring(colon + 1);
                    func = func.substring(0, colon);
                }
            }
        }
        src = clean(src);
        alias = clean(alias).isEmpty() ? src : clean(alias);
        if (!row.containsKey(src)) {
            return;
        }
        String value = Tables.str(row.get(src));
        if (func.equals("formatDate")) {
            value = date(value, "Y-m-d");
        } else if (func.equals("formateDateTime")) {
            // Y alone asks for the whole date: the edit form sends it back as the post's end date.
            value = date(value, arg.equals("Y") ? "Y-m-d" : arg);
        }
        out.put(alias, value);
    }

    private static String clean(String name) {
        return name.replaceAll("[^A-Za-z0-9_]", "");
    }

    /** PHP date()-style formatting (Y, m, d) of a "Y-m-d ..." text; other texts are left as they are. */
    private static String date(String value, String format) {
        Matcher m = DATE.matcher(value.trim());
        if (!m.matches()) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : format.toCharArray()) {
            switch (c) {
                case 'Y': sb.append(m.group(1)); break;
                case 'm': sb.append(String.format("%02d", Tables.toInt(m.group(2)))); break;
                case 'd': sb.append(String.format("%02d", Tables.toInt(m.group(3)))); break;
                // Only Y, m and d are replaced here; every other character of the format is copied
                // as it stands. PHP's date() instead also reads letters such as H, i and s as
                // hour, minute and second.
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
