package stubserver.methods;

import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

/**
 * Requests shared by many screens (CommonRequestHelper): adding a favorite, reporting a share and
 * the runner's position.
 * Favorites live in collection "collections" as {userid, type, target_id, time}; type names the
 * collection of the target (see collectionOf). Other domains read a user's favorite with
 * isCollected to fill their collect_flag.
 */
public class CommonMethods implements Domain {

    @Override
    public void register(Methods methods) {
        methods.add("collectionadd", CommonMethods::collectionAdd);
        methods.add("share", CommonMethods::share);
        methods.add("locationpost", CommonMethods::locationPost);
    }

    /**
     * The collection holding the targets of a favorite type: 1 product, 2 yellow page shop,
     * 3 news, 4 shop (followed), 5 forum post, 6 house, 7 used goods; null for other types.
     */
    public static String collectionOf(int type) {
        switch (type) {
            case 1:
                return "products";
            case 2:
                return "yellowpages";
            case 3:
                return "news";
            case 4:
                return "shops";
            case 5:
                return "forum_posts";
            case 6:
                return "houses";
            case 7:
                return "used";
            default:
                return null;
        }
    }

    /**
     * "1" when the user has the target among the favorites of this type, else "0".
     */
    public static String isCollected(Store store, String userid, int type, String targetId) {
        if (Json.isEmpty(userid) || targetId == null) {
            return "0";
        }
        return store.find("collections", c -> Json.eq(c, "userid", userid) && Json.integer(c, "type", 0) == type
                && Json.eq(c, "target_id", targetId)) != null ? "1" : "0";
    }

    /**
     * Keeps the favorite count of a followed shop (collect_count) in step.
     */
    static void countCollect(Store store, int type, String targetId, int delta) {
        if (type != 4) {
            return;
        }
        JsonObject shop = FindMethods.shop(store, targetId);
        if (shop != null) {
            shop.addProperty("collect_count", String.valueOf(Math.max(0, Json.integer(shop, "collect_count", 0) + delta)));
        }
    }

    static Reply collectionAdd(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        int type = call.integer("type", 0);
        String collection = collectionOf(type);
        if (collection == null || call.empty("id")) {
            return Reply.fail("504", "参数错误");
        }
        String target = call.str("id").trim();
        if (call.store.get(collection, target) == null) {
            return Reply.fail("502", "收藏的内容不存在");
        }
        String userid = MineMethods.id(user);
        if ("1".equals(isCollected(call.store, userid, type, target))) {
            return Reply.fail("503", "您已收藏过了");
        }
        call.store.insert("collections", Json.object("userid", userid, "type", type, "target_id", target,
                "time", MineMethods.now()));
        countCollect(call.store, type, target, 1);
        return Reply.ok(Json.object("id", target, "type", type));
    }

    /**
     * Records a share; a logged-in user earns the share reward of document "findpage"
     * (share_reward, at most daily_limit times a day), a visitor nothing.
     */
    static Reply share(Call call) {
        JsonObject user = MineMethods.user(call);
        String userid = user == null ? "0" : MineMethods.id(user);
        String today = MineMethods.today();
        int sharedToday = call.store.filter("shares", s -> Json.eq(s, "userid", userid)
                && Json.str(s, "time", "").startsWith(today)).size();
        call.store.insert("shares", Json.object("userid", userid, "type", call.integer("type", 0),
                "target_id", call.str("id", ""), "time", MineMethods.now()));
        JsonObject limit = call.store.doc("findpage").getAsJsonObject("share_reward");
        int max = limit == null ? 0 : Json.integer(limit, "daily_limit", 0);
        if (user == null || sharedToday >= max) {
            return Reply.ok(Json.object("add_jifen", 0, "add_empiric", 0));
        }
        return Reply.ok(MineMethods.reward(call.store, user, "share_reward"));
    }

    /**
     * The runner's latest position (the user must be one of "runners"), one record per user in
     * "runner_locations".
     */
    static Reply locationPost(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        if (call.empty("latitude") || call.empty("longitude")) {
            return Reply.fail("504", "位置无效");
        }
        String userid = MineMethods.id(user);
        if (call.store.find("runners", r -> Json.eq(r, "userid", userid)) == null) {
            return Reply.fail("502", "您不是配送员");
        }
        JsonObject location = call.store.find("runner_locations", l -> Json.eq(l, "userid", userid));
        if (location == null) {
            location = call.store.insert("runner_locations", Json.object("userid", userid));
        }
        location.addProperty("latitude", call.str("latitude"));
        location.addProperty("longitude", call.str("longitude"));
        location.addProperty("time", MineMethods.now());
        return Reply.ok(Json.pick(location, "userid", "latitude", "longitude", "time"));
    }
}
