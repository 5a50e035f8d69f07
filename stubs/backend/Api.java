// Stand-in for the app's server (api.server.example): the form endpoints of server.md §2 and their effect on the tables.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Api {

    /** Endpoint names; a longer name wins, and what follows it in the path is the id. */
    private static final List<String> NAMES = List.of("auth/mobile/sms/send", "auth/mobile/register", "auth/mobile/login",
            "auth/qq/login", "auth/wechat/login", "auth/reset/sms/send", "auth/reset/password", "auth/adv/list",
            "user/bind/mobile", "user/bind/qq", "user/bind/wechat", "user/modify/password", "user/modify", "supply/add", "supply/edit", "supply/delete", "supply/verify", "supply/like",
            "supply/moment/add", "moment/add", "moment/like", "moment/edit", "moment/delete", "moment/tipoff",
            "expert/collect", "expert/question/add", "expert/question/edit", "expert/question/delete",
            "util/image/token", "version", "exception");
    private static final Set<String> ANONYMOUS = Set.of("version", "exception", "auth/adv/list");
    private static final long SMS_VALID_MS = 10 * 60 * 1000;

    private final Tables db;
    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private Map<String, String> p;
    private Map<String, Object> me;

    Api(Tables db, BackendServer server) {
        this.db = db;
        this.server = server;
    }

    /** The user a token names, or null. */
    Map<String, Object> user(String token) {
        Map<String, Object> t = token == null || token.isEmpty() ? null : db.first("Token", "token", token);
        return t == null ? null : db.byId("User", Tables.str(t.get("user_id")));
    }

    /** Answers one form call with the envelope of server.md §1. */
    Map<String, Object> call(String path, Map<String, String> params, Map<String, Object> user) {
        String name = null;
        for (String n : NAMES) {
            if ((path.equals(n) || path.startsWith(n + "/")) && (name == null || n.length() > name.length())) {
                name = n;
            }
        }
        if (name == null) {
            return err(404, "接口不存在");
        }
        String id = path.substring(name.length()).replace("/", "");
        p = params;
        me = user;
        if (me == null && !name.startsWith("auth/") && !ANONYMOUS.contains(name)) {
            return err(401, "请先登录");
        }
        switch (name) {
            case "auth/mobile/sms/send": return sms("register", false);
            case "auth/reset/sms/send": return sms("reset", true);
            case "auth/mobile/register": return register();
            case "auth/mobile/login": return login();
            case "auth/qq/login": return openLogin("qq");
            case "auth/wechat/login": return openLogin("wechat");
            case "auth/reset/password": return resetPassword();
            case "auth/adv/list": return adv();
            case "user/bind/mobile": return bindMobile();
            case "user/bind/qq": return bindOpen("qq");
            case "user/bind/wechat": return bindOpen("wechat");
            case "user/modify": return modifyName();
            case "user/modify/password": return modifyPassword();
            case "supply/add": return supplyAdd();
            case "supply/edit": return supplyEdit(id);
            case "supply/delete": return delete("Supply", id, "supply_id", "SupplyImg", "SupplyFavorite", "SupplyReback");
            case "supply/verify": return supplyVerify(id);
            case "supply/like": return toggle("Supply", id, "SupplyFavorite", "supply_id", "user_id", "点赞成功", "已取消点赞");
            case "supply/moment/add": return supplyComment(id);
            case "moment/add": return momentAdd();
            case "moment/like": return toggle("Moment", id, "MomentLike", "moment_id", "user_id", "点赞成功", "已取消点赞");
            case "moment/edit": return edit("Moment", id);
            case "moment/delete": return delete("Moment", id, "moment_id", "MomentImg", "MomentLike", "MomentTipoff");
            case "moment/tipoff": return tipoff(id);
            case "expert/collect": return toggle("Expert", id, "UserExpert", "expert_id", "uid", "关注成功", "已取消关注");
            case "expert/question/add": return questionAdd(id);
            case "expert/question/edit": return edit("Question", id);
            case "expert/question/delete": return delete("Question", id, "question_id", "QuestionImg");
            case "util/image/token": return data(server.uploadToken());
            case "version": return version();
            default: return exception();
        }
    }

    static Map<String, Object> envelope(int error, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String msg) {
        return envelope(0, msg, null);
    }

    private static Map<String, Object> data(Object data) {
        return envelope(0, "ok", data);
    }

    private static Map<String, Object> err(int code, String msg) {
        return envelope(code, msg, null);
    }

    private String param(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private boolean isAdmin() {
        return me != null && "1".equals(me.get("is_admin"));
    }

    private boolean owns(Map<String, Object> row) {
        return isAdmin() || Tables.str(row.get("user_id")).equals(Tables.str(me.get("id")));
    }

    // ---- auth ----

    private Map<String, Object> sms(String purpose, boolean mustExist) {
        String mobile = param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return err(1, "请输入正确的手机号");
        }
        if (mustExist && db.first("User", "mobile", mobile) == null) {
            return err(1, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> row = new HashMap<>();
        row.put("mobile", mobile);
        row.put("code", code);
        row.put("purpose", purpose);
        row.put("expires_at", String.valueOf(System.currentTimeMillis() + SMS_VALID_MS));
        db.insert("SmsCode", row);
        System.out.println("[BackendServer] SMS to " + mobile + ": 验证码 " + code + " (" + purpose + ")");
        return ok("验证码已发送");
    }

    /** Consumes the newest valid code sent to the mobile for the purpose. */
    private boolean useCode(String mobile, String code, String purpose) {
        List<Map<String, Object>> rows = db.where("SmsCode", "mobile", mobile, "used", "0", "purpose", purpose);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> r = rows.get(i);
            if (Long.parseLong(Tables.str(r.get("expires_at"))) > System.currentTimeMillis()) {
                if (!code.isEmpty() && code.equals(r.get("code"))) {
                    r.put("used", "1");
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    private Map<String, Object> register() {
        String mobile = param("mobile");
        if (mobile.isEmpty() || param("password").isEmpty()) {
            return err(1, "请填写手机号和密码");
        }
        if (db.first("User", "mobile", mobile) != null) {
            return err(1, "该手机号已注册");
        }
        if (!useCode(mobile, param("code"), "register")) {
            return err(1, "验证码错误或已过期");
        }
        Map<String, Object> row = new HashMap<>();
        row.put("mobile", mobile);
        row.put("password", Tables.password(param("password")));
        row.put("nickname", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        db.insert("User", row);
        return ok("注册成功");
    }

    private Map<String, Object> login() {
        Map<String, Object> u = db.first("User", "mobile", param("mobile"));
        if (u == null || param("password").isEmpty() || !u.get("password").equals(Tables.password(param("password")))) {
            return err(1, "手机号或密码错误");
        }
        return data(loginData(u));
    }

    private Map<String, Object> loginData(Map<String, Object> u) {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String col : List.of("id", "nickname", "avatar", "mobile", "is_admin", "is_expert", "expert_id",
                "is_bind_qq", "is_bind_wechat")) {
            user.put(col, Tables.str(u.get(col)));
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", UUID.randomUUID().toString().replace("-", ""));
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        Map<String, Object> row = new HashMap<>(token);
        row.put("user_id", u.get("id"));
        db.insert("Token", row);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user", user);
        out.put("token", token);
        return out;
    }

    private Map<String, Object> openLogin(String kind) {
        String openid = param("openid");
        if (openid.isEmpty()) {
            return err(1, "登录失败");
        }
        Map<String, Object> u = db.first("User", kind + "_openid", openid);
        if (u == null) {
            Map<String, Object> row = new HashMap<>();
            row.put(kind + "_openid", openid);
            row.put("is_bind_" + kind, "1");
            row.put("nickname", kind.equals("qq") ? "QQ用户" : "微信用户");
            u = db.insert("User", row);
        }
        return data(loginData(u));
    }

    private Map<String, Object> resetPassword() {
        Map<String, Object> u = db.first("User", "mobile", param("mobile"));
        if (u == null) {
            return err(1, "该手机号未注册");
        }
        if (param("password").isEmpty()) {
            return err(1, "请输入新密码");
        }
        if (!useCode(param("mobile"), param("code"), "reset")) {
            return err(1, "验证码错误或已过期");
        }
        u.put("password", Tables.password(param("password")));
        return ok("密码重置成功");
    }

    private Map<String, Object> adv() {
        List<Map<String, Object>> ads = db.where("Adv", "status", "1");
        if (ads.isEmpty()) {
            return err(1, "暂无广告");
        }
        Map<String, Object> ad = ads.get(ads.size() - 1);
        Map<String, Object> out = new LinkedHashMap<>();
        for (String col : List.of("status", "img", "url")) {
            out.put(col, ad.get(col));
        }
        return data(out);
    }

    // ---- user ----

    private Map<String, Object> bindMobile() {
        String mobile = param("mobile");
        Map<String, Object> other = db.first("User", "mobile", mobile);
        if (mobile.isEmpty() || param("password").isEmpty()) {
            return err(1, "请填写手机号和密码");
        }
        if (other != null && other != me) {
            return err(1, "该手机号已被其他账号绑定");
        }
        if (!useCode(mobile, param("code"), "register")) {
            return err(1, "验证码错误或已过期");
        }
        me.put("mobile", mobile);
        me.put("password", Tables.password(param("password")));
        return ok("绑定成功");
    }

    private Map<String, Object> bindOpen(String kind) {
        String openid = param("openid");
        Map<String, Object> other = db.first("User", kind + "_openid", openid);
        if (openid.isEmpty() || (other != null && other != me)) {
            return err(1, "绑定失败");
        }
        me.put(kind + "_openid", openid);
        me.put("is_bind_" + kind, "1");
        return ok("绑定成功");
    }

    private Map<String, Object> modifyName() {
        if (param("nickname").isEmpty()) {
            return err(1, "昵称不能为空");
        }
        me.put("nickname", param("nickname"));
        return ok("修改成功");
    }

    private Map<String, Object> modifyPassword() {
        if (!me.get("password").equals(Tables.password(param("oldpass")))) {
            return err(1, "原密码错误");
        }
        if (param("password").isEmpty()) {
            return err(1, "请输入新密码");
        }
        me.put("password", Tables.password(param("password")));
        return ok("修改成功");
    }

    // ---- supply ----

    private static final List<String> SUPPLY_FIELDS = List.of("title", "provice", "address", "concat_name", "mobile",
            "time_end", "content", "price", "type");

    private Map<String, Object> supplyAdd() {
        if (param("title").isEmpty() || param("content").isEmpty()) {
            return err(1, "请填写标题和内容");
        }
        Map<String, Object> row = new HashMap<>();
        for (String f : SUPPLY_FIELDS) {
            row.put(f, param(f));
        }
        row.put("type", param("type").equals("2") ? "2" : "1");
        row.put("supply_category_id", category());
        row.put("user_id", me.get("id"));
        row.put("status", "0");
        row.put("time_start", Tables.now());
        Map<String, Object> s = db.insert("Supply", row);
        images("SupplyImg", "supply_id", s.get("id"), param("imgs"));
        return ok("发布成功，请等待审核");
    }

    private String category() {
        return param("category").matches("\\d+") ? param("category") : "0";
    }

    private void images(String table, String link, Object id, String keys) {
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty()) {
                Map<String, Object> row = new HashMap<>();
                row.put(link, id);
                row.put("url", BackendServer.FILES + key.trim());
                db.insert(table, row);
            }
        }
    }

    private Map<String, Object> supplyEdit(String id) {
        Map<String, Object> s = db.byId("Supply", id);
        if (s == null) {
            return err(1, "信息不存在");
        }
        if (!owns(s)) {
            return err(403, "无权修改");
        }
        for (String f : SUPPLY_FIELDS) {
            if (p.containsKey(f)) {
                s.put(f, f.equals("price") ? Tables.money(param(f)) : param(f));
            }
        }
        if (p.containsKey("category")) {
            s.put("supply_category_id", category());
        }
        if (!param("imgs").isEmpty()) {
            db.delete("SupplyImg", r -> id.equals(r.get("supply_id")));
            images("SupplyImg", "supply_id", id, param("imgs"));
        }
        if (Tables.str(s.get("user_id")).equals(me.get("id"))) {
            s.put("status", "0");
            s.put("reject_reason", "");
        }
        s.put("updated_at", Tables.now());
        return ok("修改成功");
    }

    private Map<String, Object> supplyVerify(String id) {
        if (!isAdmin()) {
            return err(403, "无权审核");
        }
        Map<String, Object> s = db.byId("Supply", id);
        String status = param("status");
        if (s == null || !(status.equals("1") || status.equals("2"))) {
            return err(1, "审核失败");
        }
        s.put("status", status);
        s.put("reject_reason", status.equals("2") ? param("reason") : "");
        s.put("updated_at", Tables.now());
        return ok("审核成功");
    }

    private Map<String, Object> supplyComment(String id) {
        if (db.byId("Supply", id) == null) {
            return err(1, "信息不存在");
        }
        if (param("content").isEmpty()) {
            return err(1, "请输入留言内容");
        }
        Map<String, Object> row = new HashMap<>();
        row.put("supply_id", id);
        row.put("user_id", me.get("id"));
        row.put("content", param("content"));
        db.insert("SupplyReback", row);
        return ok("留言成功");
    }

    /** Like / follow: the same call sets and clears it (server.md §6 item 12). */
    private Map<String, Object> toggle(String table, String id, String marks, String link, String userCol,
                                       String on, String off) {
        Map<String, Object> target = db.byId(table, id);
        if (target == null) {
            return err(1, "内容不存在");
        }
        Map<String, Object> mark = db.first(marks, link, id, userCol, me.get("id"));
        int likes = Tables.toInt(Tables.str(target.get("like_num")));
        if (mark != null) {
            db.delete(marks, r -> r == mark);
            target.put("like_num", String.valueOf(Math.max(0, likes - 1)));
            return ok(off);
        }
        Map<String, Object> row = new HashMap<>();
        row.put(link, id);
        row.put(userCol, me.get("id"));
        db.insert(marks, row);
        target.put("like_num", String.valueOf(likes + 1));
        return ok(on);
    }

    // ---- moments ----

    private Map<String, Object> momentAdd() {
        String parent = param("moment_id").isEmpty() ? "0" : param("moment_id");
        if (param("content").isEmpty() && param("imgs").isEmpty() && param("video").isEmpty()) {
            return err(1, "请输入内容");
        }
        if (!parent.equals("0") && db.byId("Moment", parent) == null) {
            return err(1, "帖子不存在");
        }
        Map<String, Object> row = post(parent);
        row.put("expert_id", me.get("expert_id"));
        Map<String, Object> m = db.insert("Moment", row);
        images("MomentImg", "moment_id", m.get("id"), param("imgs"));
        return ok(parent.equals("0") ? "发布成功" : "评论成功");
    }

    /** The columns a post / question / reply row takes from the call: content, author, video and its cover. */
    private Map<String, Object> post(String parent) {
        Map<String, Object> row = new HashMap<>();
        row.put("moment_id", parent);
        row.put("user_id", me.get("id"));
        row.put("content", param("content"));
        if (!param("video").isEmpty()) {
            row.put("video", BackendServer.FILES + param("video"));
            row.put("video_img", server.videoCover(param("video")));
        }
        return row;
    }

    private Map<String, Object> edit(String table, String id) {
        Map<String, Object> row = db.byId(table, id);
        if (row == null) {
            return err(1, "内容不存在");
        }
        if (!Tables.str(row.get("user_id")).equals(me.get("id"))) {
            return err(403, "只能修改自己的内容");
        }
        if (param("content").isEmpty()) {
            return err(1, "请输入内容");
        }
        row.put("content", param("content"));
        row.put("updated_at", Tables.now());
        return ok("修改成功");
    }

    /** Deletes a row of the user (or any, for an admin) with its replies (moment_id) and the rows linked to them. */
    private Map<String, Object> delete(String table, String id, String link, String... marks) {
        Map<String, Object> row = db.byId(table, id);
        if (row == null) {
            return err(1, "内容不存在");
        }
        if (!owns(row)) {
            return err(403, "只能删除自己的内容");
        }
        List<String> ids = new ArrayList<>(List.of(id));
        for (Map<String, Object> child : db.where(table, "moment_id", id)) {
            ids.add(Tables.str(child.get("id")));
        }
        db.delete(table, r -> ids.contains(Tables.str(r.get("id"))));
        for (String t : marks) {
            db.delete(t, r -> ids.contains(Tables.str(r.get(link))));
        }
        return ok("删除成功");
    }

    private Map<String, Object> tipoff(String id) {
        if (db.byId("Moment", id) == null) {
            return err(1, "内容不存在");
        }
        Map<String, Object> row = new HashMap<>();
        row.put("moment_id", id);
        row.put("user_id", me.get("id"));
        row.put("reason", param("reason").isEmpty() ? "其他理由" : param("reason"));
        db.insert("MomentTipoff", row);
        return ok("举报成功，我们会尽快处理");
    }

    // ---- experts ----

    private Map<String, Object> questionAdd(String id) {
        String parentId = param("moment_id");
        if (param("content").isEmpty() && param("imgs").isEmpty() && param("video").isEmpty()) {
            return err(1, "请输入内容");
        }
        Map<String, Object> row;
        if (!parentId.isEmpty() && !parentId.equals("0")) {
            Map<String, Object> parent = db.byId("Question", parentId);
            if (parent == null) {
                return err(1, "问题不存在");
            }
            row = post(parentId);
            row.put("expert_id", parent.get("expert_id"));
            if (Tables.str(parent.get("expert_id")).equals(me.get("expert_id"))) {
                parent.put("status", "1");
            }
        } else {
            if (db.byId("Expert", id) == null) {
                return err(1, "专家不存在");
            }
            row = post("0");
            row.put("expert_id", id);
        }
        Map<String, Object> q = db.insert("Question", row);
        images("QuestionImg", "question_id", q.get("id"), param("imgs"));
        return ok(row.get("moment_id").equals("0") ? "提问成功" : "回复成功");
    }

    // ---- misc ----

    private Map<String, Object> version() {
        List<Map<String, Object>> rows = db.all("Version");
        if (rows.isEmpty()) {
            return err(1, "暂无版本信息");
        }
        Map<String, Object> v = rows.get(0);
        for (Map<String, Object> r : rows) {
            v = Tables.toInt(Tables.str(r.get("versionCode"))) > Tables.toInt(Tables.str(v.get("versionCode"))) ? r : v;
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("versionCode", v.get("versionCode"));
        row.put("link", v.get("link"));
        return data(Query.page(1, List.of(row)));
    }

    private Map<String, Object> exception() {
        Map<String, Object> row = new HashMap<>();
        row.put("file", param("file"));
        row.put("content", p.getOrDefault("content", ""));
        db.insert("ExceptionLog", row);
        return ok("ok");
    }
}
