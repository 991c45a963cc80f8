package stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Platform (SystemRemoteRequestHelper and RemoteRequestHelper.getSystemInfo): the start-up
 * config with the home page, version check, notifications, feedback and reports.
 * Document "platform" is the config as the app reads it; document "settings" holds the server's
 * own rules ("home_lists": which collection fills which home list). A notification's page
 * (/wweb_8/notice.php?id=, the url the notifications carry) shows its title, time and content.
 */
public class SystemMethods implements Domain {

    @Override
    public void register(Methods methods) {
        methods.add("systeminfo", SystemMethods::systemInfo);
        methods.add("checkversion", SystemMethods::checkVersion);
        methods.add("notificationlist", SystemMethods::notifications);
        methods.add("feedback", SystemMethods::feedback);
        methods.add("report", SystemMethods::report);
        Store store = methods.store();
        methods.route("/wweb_8/notice.php", exchange -> noticePage(exchange, store));
    }

    /**
     * The platform config (HomeResultBean): document "platform", the home lists drawn from their
     * collections (a rule whose collection has no match sends no key), and "member" when userid
     * and password name a user.
     */
    static Reply systemInfo(Call call) {
        JsonObject msg = call.store.doc("platform").deepCopy();
        JsonObject about = msg.getAsJsonObject("aboutus");
        if (about != null) {
            about.addProperty("server", call.url("/"));
            about.addProperty("folder", call.url("/"));
        }
        JsonObject lists = call.store.doc("settings").getAsJsonObject("home_lists");
        if (lists != null) {
            for (Map.Entry<String, JsonElement> entry : lists.entrySet()) {
                JsonElement list = homeList(call.store, entry.getValue().getAsJsonObject());
                if (list != null) {
                    msg.add(entry.getKey(), list);
                }
            }
        }
        JsonObject user = UserMethods.authenticate(call.store, call.str("userid"), call.str("password"));
        if (user != null) {
            msg.add("member", UserMethods.publicView(call.store, user));
        }
        return Reply.ok(msg);
    }

    /**
     * {"collection": name, "where": {key: value...}, "order": key, "limit": n, "view": name,
     * "pick": [keys], "single": true}: the first n records matching every key of where (highest
     * order key first when given), each as the named list view of its domain (or only the picked
     * keys); single: the first of them as an object, null when none matches.
     */
    static JsonElement homeList(Store store, JsonObject rule) {
        String collection = Json.str(rule, "collection");
        JsonObject where = rule.has("where") ? rule.getAsJsonObject("where") : new JsonObject();
        boolean single = rule.has("single") && rule.get("single").getAsBoolean();
        int limit = single ? 1 : Json.integer(rule, "limit", Store.PAGE_SIZE);
        List<JsonObject> records = new ArrayList<JsonObject>(store.list(collection));
        String order = Json.str(rule, "order");
        if (order != null) {
            records.sort((x, y) -> compare(y, x, order));
        }
        JsonArray result = new JsonArray();
        for (JsonObject record : records) {
            if (result.size() >= limit) {
                break;
            }
            boolean match = true;
            for (Map.Entry<String, JsonElement> w : where.entrySet()) {
                match &= Json.eq(record, w.getKey(), w.getValue().getAsString());
            }
            if (match) {
                result.add(view(store, rule, record));
            }
        }
        if (single) {
            return result.size() > 0 ? result.get(0) : null;
        }
        return result;
    }

    /**
     * Numbers compare as numbers, anything else as text.
     */
    private static int compare(JsonObject x, JsonObject y, String key) {
        JsonElement a = x.get(key);
        JsonElement b = y.get(key);
        if (a != null && b != null && a.isJsonPrimitive() && b.isJsonPrimitive()
                && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return Json.str(x, key, "").compareTo(Json.str(y, key, ""));
    }

    /**
     * The record as its domain's lists show it ("view"), or only the keys of "pick".
     */
    private static JsonObject view(Store store, JsonObject rule, JsonObject record) {
        if (rule.has("pick")) {
            List<String> keys = new ArrayList<String>();
            for (JsonElement key : rule.getAsJsonArray("pick")) {
                keys.add(key.getAsString());
            }
            return Json.pick(record, keys.toArray(new String[0]));
        }
        String view = Json.str(rule, "view");
        if (view == null) {
            return record;
        }
        switch (view) {
            case "used":
                return UsedMethods.listView(record);
            case "house":
                return HouseMethods.listView(record);
            case "forum":
                return ForumMethods.listView(store, record);
            case "product":
            case "recommend":
                return FindMethods.prodListView(store, record);
            case "oneshop":
                return OneShoppingMethods.openView(store, record);
            default:
                throw new IllegalArgumentException("unknown home list view: " + view);
        }
    }

    /**
     * 501 when the app's version is not older than the platform's.
     */
    static Reply checkVersion(Call call) {
        JsonObject latest = call.store.doc("platform").getAsJsonObject("version");
        if (latest == null || compareVersions(call.str("version", ""), Json.str(latest, "version", "")) >= 0) {
            return Reply.fail("501", "已是最新版本");
        }
        return Reply.ok(latest);
    }

    /**
     * Compares dotted versions number by number ("1.10" > "1.9"); missing or non-numeric parts
     * count as 0.
     */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The notifications for everyone (userid "0") and for the user, of the asked type, newest
     * first.
     */
    static Reply notifications(Call call) {
        String userId = call.str("userid", "0");
        String type = call.str("type");
        List<JsonObject> list = new ArrayList<JsonObject>(call.store.filter("notifications",
                n -> (Json.eq(n, "userid", "0") || Json.eq(n, "userid", userId))
                        && (Json.isEmpty(type) || Json.eq(n, "type", type))));
        Collections.sort(list, (x, y) -> Long.compare(Json.integer(y, "time", 0), Json.integer(x, "time", 0)));
        return Reply.ok(Json.arrayOf(list));
    }

    static void noticePage(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject notice = store.get("notifications", query.get("id"));
            String title = notice == null ? "通知" : Json.str(notice, "title", "通知");
            html.append(NewsMethods.head(title)).append("<h1>").append(NewsMethods.escape(title)).append("</h1>");
            if (notice == null) {
                html.append("<p class=\"empty\">该通知不存在</p>");
            } else {
                html.append("<p>").append(MineMethods.format(Json.integer(notice, "time", 0) * 1000L)).append("</p>")
                        .append("<p>").append(NewsMethods.escape(Json.str(notice, "content", ""))).append("</p>");
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    static Reply feedback(Call call) {
        if (call.empty("content")) {
            return Reply.fail("504", "请输入反馈内容");
        }
        if (call.store.get("users", call.str("userid")) == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject record = call.store.insert("feedback", Json.object("userid", call.str("userid"),
                "content", call.str("content"), "time", System.currentTimeMillis() / 1000));
        return Reply.ok(Json.pick(record, "id"));
    }

    /**
     * A report of a post or other item: from (where it was reported), type_id (the reason),
     * report_id (the item), mobile and content.
     */
    static Reply report(Call call) {
        if (call.empty("mobile") || call.integer("type_id", -1) < 0 || call.empty("report_id")) {
            return Reply.fail("504", "参数错误");
        }
        JsonObject record = call.store.insert("reports", Json.object("from", call.integer("from", 0),
                "type_id", call.integer("type_id", -1), "report_id", call.str("report_id"),
                "mobile", call.str("mobile"), "content", call.str("content", ""),
                "time", System.currentTimeMillis() / 1000));
        return Reply.ok(Json.pick(record, "id"));
    }
}
