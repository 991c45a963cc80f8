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

import java.util.List;
import java.util.Map;

/**
 * Second-hand goods (UsedRequestHelper): categories in collection "used_types" (each with its
 * sub-categories in "sub"), the city's districts in "city_districts", listings in "used"
 * (parent_id / type_id their categories, identity 0 personal, 1 merchant; image and created are
 * the list's picture and time, so favourites and the home page can show the record itself). A listing sent with
 * images stays unpublished until bbsforumpublish (task type 6).
 */
public class UsedMethods implements Domain {
    static final String USED = "used";
    static final String TYPES = "used_types";
    static final String DISTRICTS = "city_districts";

    @Override
    public void register(Methods methods) {
        ForumMethods.relativeTimes(methods.store(), USED);
        methods.add("useddata", UsedMethods::data);
        methods.add("usedlist", UsedMethods::list);
        methods.add("useddetail", UsedMethods::detail);
        methods.add("usedcreate", UsedMethods::create);
        methods.add("useddelete", UsedMethods::delete);
    }

    /**
     * Listings matching the filters, newest first: keyword in title or description, categories,
     * district, condition, price range; userid = that user's own listings (unpublished too),
     * else only published ones.
     */
    static List<JsonObject> find(Call call) {
        String keyword = call.str("keyword");
        String parent = call.str("parent_id");
        String type = call.str("type_id");
        String district = call.str("district_id");
        String old = call.str("old");
        String userid = call.str("userid");
        double max = call.number("max_price", -1);
        double min = call.number("min_price", -1);
        return ForumMethods.sortDesc(call.store.filter(USED, u -> {
            boolean own = !ForumMethods.noFilter(userid, "0") && Json.eq(u, "userid", userid.trim());
            return (own || (ForumMethods.noFilter(userid, "0") && ForumMethods.published(u)))
                    && (Json.isEmpty(keyword) || ForumMethods.contains(u, keyword.trim(), "title", "description"))
                    && (ForumMethods.noFilter(parent, "0") || Json.eq(u, "parent_id", parent.trim()))
                    && (ForumMethods.noFilter(type, "0") || Json.eq(u, "type_id", type.trim()))
                    && (ForumMethods.noFilter(district, "0") || Json.eq(u, "district_id", district.trim()))
                    && (ForumMethods.noFilter(old) || Json.eq(u, "old", old.trim()))
                    && (max <= 0 || Json.number(u, "price", 0) <= max)
                    && (min <= 0 || Json.number(u, "price", 0) >= min);
        }), "creation_time");
    }

    /**
     * A listing as the lists show it (UsedListItemBean).
     */
    static JsonObject listView(JsonObject used) {
        return Json.pick(used, "id", "title", "district", "identity", "old", "price", "created", "image");
    }

    static JsonArray listViews(JsonArray page) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            views.add(listView(e.getAsJsonObject()));
        }
        return views;
    }

    /**
     * The listing page (UsedMainDataBean): listings, with the categories (type_fetch 1) and the
     * districts (area_fetch 1).
     */
    static Reply data(Call call) {
        JsonObject msg = Json.object("usedlist", listViews(Store.page(find(call), call.page())));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        if (call.integer("area_fetch", 0) == 1) {
            msg.add("area", Json.arrayOf(call.store.list(DISTRICTS)));
        }
        return Reply.ok(msg);
    }

    static Reply list(Call call) {
        if (ForumMethods.user(call.store, call.str("userid")) == null) {
            return Reply.fail("501", "请先登录");
        }
        return Reply.ok(listViews(Store.page(find(call), call.page())));
    }

    static Reply detail(Call call) {
        JsonObject used = call.store.get(USED, call.str("id"));
        if (used == null) {
            return Reply.fail("501", "该信息不存在或已删除");
        }
        used.addProperty("readcount", Json.integer(used, "readcount", 0) + 1);
        JsonObject view = Json.omit(used, "published", "reward", "district_id", "parent_id", "type_id", "pre_price",
                "created", "image");
        JsonArray pictures = ForumMethods.pictureUrls(used);
        view.add("images", pictures);
        view.addProperty("small_image", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        view.addProperty("identity", Json.str(used, "identity", "0"));
        view.addProperty("collect_flag", ForumMethods.collectFlag(call, 7, Json.str(used, "id")));
        return Reply.ok(view);
    }

    /**
     * A new listing of the user in a category, sub-category and district; msg.id names it (and
     * the upload task of its images).
     */
    static Reply create(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        String title = call.str("title", "").trim();
        String mobile = call.str("mobile", "").trim();
        if (title.isEmpty() || call.empty("price") || mobile.isEmpty()) {
            return Reply.fail("504", "请填写标题、价格和联系电话");
        }
        if (call.number("price", -1) < 0) {
            return Reply.fail("504", "价格格式不正确");
        }
        JsonObject parent = call.store.get(TYPES, call.str("parent_id"));
        JsonObject type = null;
        if (parent != null && parent.has("sub")) {
            for (JsonElement e : parent.getAsJsonArray("sub")) {
                if (Json.eq(e.getAsJsonObject(), "id", call.str("type_id"))) {
                    type = e.getAsJsonObject();
                }
            }
        }
        if (parent == null || type == null) {
            return Reply.fail("504", "请选择分类");
        }
        JsonObject district = call.store.get(DISTRICTS, call.str("district_id"));
        if (district == null) {
            return Reply.fail("504", "请选择区域");
        }
        JsonArray images = ForumMethods.images(call);
        JsonObject used = new JsonObject();
        used.addProperty("id", String.valueOf(call.store.nextId(USED)));
        used.addProperty("userid", Json.str(user, "id"));
        used.addProperty("nickname", Json.str(user, "nickname", ""));
        used.addProperty("headimage", Json.str(user, "headimage", ""));
        used.addProperty("title", title);
        used.addProperty("price", call.str("price").trim());
        used.addProperty("pre_price", call.str("pre_price", ""));
        used.addProperty("old", call.str("old", ""));
        used.addProperty("parent_id", Json.str(parent, "id"));
        used.addProperty("parent_name", Json.str(parent, "title", ""));
        used.addProperty("type_id", Json.str(type, "id"));
        used.addProperty("type_name", Json.str(type, "title", ""));
        used.addProperty("district_id", Json.str(district, "id"));
        used.addProperty("district", Json.str(district, "name", ""));
        used.addProperty("description", call.str("description", ""));
        used.addProperty("link_man", call.str("link_man", Json.str(user, "nickname", "")));
        used.addProperty("mobile", mobile);
        used.addProperty("identity", "1".equals(call.str("from")) ? 1 : 0);
        used.add("images", images);
        used.addProperty("image", images.size() > 0 ? Json.str(images.get(0).getAsJsonObject(), "thbpic") : "");
        String now = ForumMethods.now();
        used.addProperty("creation_time", now);
        used.addProperty("created", now);
        used.addProperty("readcount", 0);
        used.addProperty("published", images.size() > 0 ? 0 : 1);
        JsonObject reward = ForumMethods.reward(call.store, user, "used");
        used.add("reward", reward);
        call.store.insert(USED, used);
        JsonObject msg = Json.object("id", used.get("id"));
        for (Map.Entry<String, JsonElement> e : reward.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        return Reply.ok(msg);
    }

    static Reply delete(Call call) {
        String userid = call.str("userid");
        if (ForumMethods.user(call.store, userid) == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject used = call.store.get(USED, call.str("id"));
        if (used == null) {
            return Reply.fail("501", "该信息不存在或已删除");
        }
        if (!Json.eq(used, "userid", userid.trim())) {
            return Reply.fail("502", "只能删除自己发布的信息");
        }
        call.store.list(USED).remove(used);
        String id = Json.str(used, "id");
        ForumMethods.dropFavourites(call.store, 7, id);
        return Reply.ok();
    }
}
