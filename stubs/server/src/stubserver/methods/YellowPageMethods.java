package stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.util.Comparator;
import java.util.List;

/**
 * Yellow pages (YellowPageRequestHelper): categories in collection "yellowpage_types", entries in
 * "yellowpages" (type_id their category; id = shopid), phone calls counted in
 * "yellowpage_calls", corrections users send in "yellowpage_corrections"; the search hint in
 * document "yellowpage_index". Also the comments of yellow page entries (type "2") and news
 * (type "3") in collection "info_comments"; a comment holding a word of document
 * "comment_rules" ("review_words") waits for review (published 0, answer 503).
 */
public class YellowPageMethods implements Domain {
    static final String PAGES = "yellowpages";
    static final String TYPES = "yellowpage_types";
    static final String COMMENTS = "info_comments";

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        ForumMethods.relativeTimes(store, PAGES);
        ForumMethods.relativeTimes(store, COMMENTS);
        methods.add("yellowpagelist", YellowPageMethods::list);
        methods.add("yellowpagesearch", YellowPageMethods::search);
        methods.add("yellowpagedetail", YellowPageMethods::detail);
        methods.add("yellowpagecall", YellowPageMethods::call);
        methods.add("yellowpagecorrect", YellowPageMethods::correct);
        methods.add("commentlist", YellowPageMethods::comments);
        methods.add("commentadd", YellowPageMethods::addComment);
    }

    /**
     * Kilometres between two points (haversine).
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Nearest first when the caller gave a position (latitude and longitude not 0), else in
     * their order.
     */
    static void byDistance(List<JsonObject> list, double lat, double lng) {
        if (lat == 0 && lng == 0) {
            return;
        }
        list.sort(Comparator.comparingDouble(o -> distance(lat, lng,
                Json.number(o, "latitude", lat), Json.number(o, "longitude", lng))));
    }

    static JsonArray listViews(JsonArray page, int total) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            JsonObject v = Json.omit(e.getAsJsonObject(), "call_count", "address", "bg_pic", "type_id");
            v.addProperty("scount", total);
            views.add(v);
        }
        return views;
    }

    /**
     * Entries of a category (type "0" = all), nearest first; with type_fetch 1 the categories
     * and the search hint too (YellowPageMainBean).
     */
    static Reply list(Call call) {
        String type = call.str("type");
        List<JsonObject> pages = call.store.filter(PAGES, p -> ForumMethods.noFilter(type, "0") || Json.eq(p, "type_id", type.trim()));
        byDistance(pages, call.number("latitude", 0), call.number("longitude", 0));
        JsonObject msg = Json.object("yellowlist", listViews(Store.page(pages, call.page()), pages.size()));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        msg.addProperty("keyword", Json.str(call.store.doc("yellowpage_index"), "keyword", ""));
        return Reply.ok(msg);
    }

    /**
     * Entries whose name, description, phone or address hold the keyword; scount is the number
     * found.
     */
    static Reply search(Call call) {
        String keyword = call.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("504", "请输入搜索内容");
        }
        List<JsonObject> pages = call.store.filter(PAGES,
                p -> ForumMethods.contains(p, keyword, "shop_name", "description", "telephone", "address"));
        byDistance(pages, call.number("latitude", 0), call.number("longitude", 0));
        return Reply.ok(listViews(Store.page(pages, call.page()), pages.size()));
    }

    static List<JsonObject> commentsOf(Store store, String type, String id) {
        return ForumMethods.sortDesc(store.filter(COMMENTS,
                c -> Json.eq(c, "type", type) && Json.eq(c, "target_id", id) && ForumMethods.published(c)), "time");
    }

    static JsonArray commentViews(JsonArray page) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            views.add(Json.omit(e.getAsJsonObject(), "type", "target_id", "published"));
        }
        return views;
    }

    static Reply detail(Call call) {
        JsonObject page = call.store.get(PAGES, call.str("shopid"));
        if (page == null) {
            return Reply.fail("501", "商家不存在");
        }
        String id = Json.str(page, "id");
        JsonObject view = Json.omit(page, "call_count", "type_id");
        view.addProperty("shopid", id);
        List<JsonObject> comments = commentsOf(call.store, "2", id);
        view.addProperty("comment_count", comments.size());
        view.add("comments", commentViews(Store.page(comments, 0)));
        view.addProperty("collect_flag", ForumMethods.collectFlag(call, 2, id));
        view.addProperty("collect_count", ForumMethods.collectCount(call.store, 2, id));
        return Reply.ok(view);
    }

    /**
     * A call to the entry's phone: counted on the entry and logged.
     */
    static Reply call(Call call) {
        JsonObject page = call.store.get(PAGES, call.str("shopid"));
        if (page == null) {
            return Reply.fail("501", "商家不存在");
        }
        page.addProperty("call_count", Json.integer(page, "call_count", 0) + 1);
        call.store.insert("yellowpage_calls", Json.object("shopid", Json.str(page, "id"),
                "userid", call.str("userid", "0"), "time", ForumMethods.now()));
        return Reply.ok(Json.object("call_count", page.get("call_count")));
    }

    static Reply correct(Call call) {
        JsonObject page = call.store.get(PAGES, call.str("shopid"));
        if (page == null) {
            return Reply.fail("501", "商家不存在");
        }
        int name = call.integer("is_name", 0);
        int address = call.integer("is_address", 0);
        int phone = call.integer("is_phone", 0);
        if (name + address + phone == 0 && call.empty("content")) {
            return Reply.fail("504", "请选择错误的信息或填写说明");
        }
        call.store.insert("yellowpage_corrections", Json.object("shopid", Json.str(page, "id"), "is_name", name,
                "is_address", address, "is_phone", phone, "content", call.str("content", ""),
                "phone", call.str("phone", ""), "time", ForumMethods.now()));
        return Reply.ok();
    }

    static JsonObject commentTarget(Store store, String type, String id) {
        if ("2".equals(type)) {
            return store.get(PAGES, id);
        }
        if ("3".equals(type)) {
            return store.get(NewsMethods.NEWS, id);
        }
        return null;
    }

    static Reply comments(Call call) {
        String type = call.str("type", "").trim();
        String id = call.str("id");
        if (commentTarget(call.store, type, id) == null) {
            return Reply.fail("501", "评论的内容不存在");
        }
        return Reply.ok(commentViews(Store.page(commentsOf(call.store, type, id.trim()), call.page())));
    }

    /**
     * A comment on a yellow page entry or an article: 501 empty or unknown target, 504 the same
     * text again from the same user, 503 posted but waiting for review.
     */
    static Reply addComment(Call call) {
        String type = call.str("type", "").trim();
        JsonObject target = commentTarget(call.store, type, call.str("id"));
        String content = call.str("content", "").trim();
        if (target == null || content.isEmpty()) {
            return Reply.fail("501", "评论失败");
        }
        String targetId = Json.str(target, "id");
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user != null && call.store.find(COMMENTS, c -> Json.eq(c, "type", type) && Json.eq(c, "target_id", targetId)
                && Json.eq(c, "userid", Json.str(user, "id")) && Json.eq(c, "content", content)) != null) {
            return Reply.fail("504", "请勿重复评论");
        }
        boolean review = false;
        JsonElement words = call.store.doc("comment_rules").get("review_words");
        if (words != null && words.isJsonArray()) {
            for (JsonElement w : words.getAsJsonArray()) {
                review |= content.contains(w.getAsString());
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(call.store.nextId(COMMENTS)));
        comment.addProperty("type", type);
        comment.addProperty("target_id", targetId);
        if (user != null) {
            ForumMethods.putAuthor(comment, user);
        } else {
            comment.addProperty("userid", "0");
            comment.addProperty("nickname", "游客");
            comment.addProperty("headimage", "/img/avatar_default.png");
        }
        comment.addProperty("content", content);
        comment.addProperty("time", ForumMethods.now());
        comment.addProperty("reply_count", 0);
        comment.addProperty("published", review ? 0 : 1);
        call.store.insert(COMMENTS, comment);
        if (review) {
            return Reply.fail("503", "评论已提交,审核通过后显示");
        }
        target.addProperty("comment_count", Json.integer(target, "comment_count", 0) + 1);
        return Reply.ok(Json.object("id", comment.get("id"), "time", comment.get("time")));
    }
}
