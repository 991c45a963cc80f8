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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The forum (ForumRequestHelper) and the publish step that follows every image upload
 * (bbsforumpublish, UploadImgService). Boards in collection "bbs_types", posts, votes and
 * activities in "forum_posts" (bbs_type 1 post, 2 vote, 3 activity), replies in "bbs_replies"
 * (parent_id "0" for a floor, else the floor answered), activity tags in "bbs_act_tags", votes
 * cast in "bbs_votes", likes in "bbs_goods", sign-ups in "bbs_signups", users forbidden to post
 * in a board in "bbs_forbids", moderator applications in "bbs_admin_applies"; the forum page's
 * banners in document "bbs_ads", the points a publication earns in document "publish_rewards"
 * (granted when it is created; bbsforumpublish reports the record's "reward").
 * A post, reply or listing sent with images stays unpublished ("published" 0) until
 * bbsforumpublish reports its upload done.
 * Also the helpers the other city-life domains share (authors, times, rewards, images).
 */
public class ForumMethods implements Domain {
    static final String BOARDS = "bbs_types";
    static final String POSTS = "forum_posts";
    static final String REPLIES = "bbs_replies";
    static final String TAGS = "bbs_act_tags";
    static final String VOTES = "bbs_votes";
    static final String GOODS = "bbs_goods";
    static final String SIGNUPS = "bbs_signups";
    static final String FORBIDS = "bbs_forbids";
    static final String APPLIES = "bbs_admin_applies";

    static final int POST = 1;
    static final int VOTE = 2;
    static final int ACTIVITY = 3;

    /**
     * Task types of UploadImgService (TaskType): what a bbsforumpublish names.
     */
    static final int TASK_ORDER = 1;
    static final int TASK_BBS = 2;
    static final int TASK_ONESHOP = 3;
    static final int TASK_HOUSE = 4;
    static final int TASK_TAKEAWAY = 5;
    static final int TASK_USED = 6;

    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Sub-replies shown under each floor of a reply list.
     */
    static final int SUB_PREVIEW = 3;
    static final int JOIN_PREVIEW = 10;

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        relativeTimes(store, POSTS);
        relativeTimes(store, REPLIES);
        relativeTimes(store, SIGNUPS);
        relativeTimes(store, FORBIDS);
        relativeTimes(store, VOTES);
        relativeTimes(store, GOODS);
        for (JsonObject p : store.filter(POSTS, p -> Json.integer(p, "bbs_type", POST) == ACTIVITY && Json.isEmpty(Json.str(p, "act_time")))) {
            p.addProperty("act_time", actTime(Json.str(p, "start_time", ""), Json.str(p, "end_time", "")));
        }
        methods.add("bbsindex", ForumMethods::index);
        methods.add("forumuserinfo", ForumMethods::userInfo);
        methods.add("bbsforumlist", ForumMethods::postList);
        methods.add("bbsforumsearch", ForumMethods::search);
        methods.add("bbsdata", ForumMethods::data);
        methods.add("bbstypelist", call -> Reply.ok(boards(call.store)));
        methods.add("bbsacttaglist", call -> Reply.ok(call.store.list(TAGS)));
        methods.add("bbsforumdetail", ForumMethods::detail);
        methods.add("bbsreplylist", ForumMethods::replyList);
        methods.add("bbssubcomment", ForumMethods::subComments);
        methods.add("bbsforumcreate", ForumMethods::create);
        methods.add("bbsforumpublish", ForumMethods::publish);
        methods.add("bbsvote", ForumMethods::vote);
        methods.add("bbsforumgood", ForumMethods::good);
        methods.add("bbssignup", ForumMethods::signUp);
        methods.add("bbsjoinuserlist", ForumMethods::joinUsers);
        methods.add("bbsforumreply", ForumMethods::reply);
        methods.add("bbsforumsubreply", ForumMethods::subReply);
        methods.add("bbsmyreply", ForumMethods::myReplies);
        methods.add("bbsforumdelete", ForumMethods::deleteOwn);
        methods.add("bbsadmindelete", ForumMethods::adminDelete);
        methods.add("bbsadmincfg", ForumMethods::adminConfig);
        methods.add("bbsadminforbid", ForumMethods::adminForbid);
        methods.add("bbsforbidlist", ForumMethods::forbidList);
        methods.add("bbsadminapply", ForumMethods::adminApply);
        methods.add("bbsadminapplyquery", ForumMethods::adminApplyQuery);
    }

    // ---- helpers shared by the city-life domains ----

    /**
     * Seed records may give a time relative to the server's start: "KEY_in_minutes": -90 sets KEY
     * to the time 90 minutes ago ("yyyy-MM-dd HH:mm:ss"), so sample data stays fresh.
     */
    static void relativeTimes(Store store, String collection) {
        long now = System.currentTimeMillis();
        for (JsonObject o : store.list(collection)) {
            for (String key : new ArrayList<String>(o.keySet())) {
                if (key.endsWith("_in_minutes")) {
                    long minutes = Json.integer(o, key, 0);
                    o.addProperty(key.substring(0, key.length() - "_in_minutes".length()),
                            format(now + minutes * 60000L));
                    o.remove(key);
                }
            }
        }
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" (or shorter) time, -1 when unreadable.
     */
    static long millis(String time) {
        if (Json.isEmpty(time)) {
            return -1;
        }
        for (String pattern : new String[]{TIME_PATTERN, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
                f.setLenient(false);
                return f.parse(time.trim()).getTime();
            } catch (ParseException e) {
                // next form
            }
        }
        return -1;
    }

    /**
     * A time sent as unix seconds (text), formatted; null when not a number.
     */
    static String fromSeconds(String seconds) {
        if (Json.isEmpty(seconds)) {
            return null;
        }
        try {
            return format((long) (Double.parseDouble(seconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True when a filter parameter means "no filter": absent, blank, or one of the given values
     * (typically "0").
     */
    static boolean noFilter(String value, String... alsoNone) {
        if (Json.isEmpty(value)) {
            return true;
        }
        for (String v : alsoNone) {
            if (v.equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user with this id, or null ("0" and "" are nobody).
     */
    public static JsonObject user(Store store, String userid) {
        if (noFilter(userid, "0")) {
            return null;
        }
        return store.get("users", userid.trim());
    }

    /**
     * Copies the author's public face (userid, nickname, headimage, level and medal pictures,
     * sex) into a record.
     */
    static void putAuthor(JsonObject record, JsonObject user) {
        record.addProperty("userid", Json.str(user, "id"));
        record.addProperty("nickname", Json.str(user, "nickname", ""));
        record.addProperty("headimage", Json.str(user, "headimage", ""));
        record.addProperty("level_pic", Json.str(user, "level_pic", ""));
        record.addProperty("medal_pic", Json.str(user, "medal_pic", ""));
        record.addProperty("sex", Json.integer(user, "sex", 0));
    }

    /**
     * "1" when the user holds a favourite of this type and id (CommonMethods, collection
     * "collections"), else "0". The detail requests send no user, so this reads an optional
     * "userid" parameter.
     */
    static String collectFlag(Call call, int type, String id) {
        String userid = call.str("userid");
        return noFilter(userid, "0") ? "0" : CommonMethods.isCollected(call.store, userid.trim(), type, id);
    }

    /**
     * Number of favourites of this type and id held by anybody.
     */
    static int collectCount(Store store, int type, String id) {
        return store.filter("collections", c -> Json.integer(c, "type", -1) == type && Json.eq(c, "target_id", id)).size();
    }

    /**
     * Drops every favourite of a removed record.
     */
    static void dropFavourites(Store store, int type, String id) {
        store.list("collections").removeIf(c -> Json.integer(c, "type", -1) == type && Json.eq(c, "target_id", id));
    }

    /**
     * Credits the user with the points and experience document "publish_rewards" grants for the
     * action; returns {add_jifen, add_empiric} (0 when the action earns nothing).
     */
    static JsonObject reward(Store store, JsonObject user, String action) {
        JsonObject rule = store.doc("publish_rewards").getAsJsonObject(action);
        int jifen = rule == null ? 0 : Json.integer(rule, "jifen", 0);
        int empiric = rule == null ? 0 : Json.integer(rule, "empiric", 0);
        if (user != null) {
            user.addProperty("score", String.valueOf(Json.integer(user, "score", 0) + jifen));
            user.addProperty("empiric", String.valueOf(Json.integer(user, "empiric", 0) + empiric));
        }
        return Json.object("add_jifen", jifen, "add_empiric", empiric);
    }

    /**
     * The images of a publish request ([{url, thumb_url, w, h}]) as stored:
     * {pic, thbpic, w, h, pw, ph, tw, th}, the thumbnail 200 pixels wide.
     */
    static JsonArray images(Call call) {
        JsonArray stored = new JsonArray();
        JsonElement e = call.json("images");
        if (e == null || !e.isJsonArray()) {
            return stored;
        }
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                continue;
            }
            JsonObject in = item.getAsJsonObject();
            int w = Json.integer(in, "w", 0);
            int h = Json.integer(in, "h", 0);
            int tw = w > 0 ? Math.min(w, 200) : 200;
            int th = w > 0 ? Math.round(h * (float) tw / w) : 200;
            stored.add(Json.object("pic", Json.str(in, "url", ""), "thbpic", Json.str(in, "thumb_url", Json.str(in, "url", "")),
                    "w", w, "h", h, "pw", w, "ph", h, "tw", tw, "th", th));
        }
        return stored;
    }

    /**
     * The picture addresses of stored images, as the List<String> of the listing beans.
     */
    static JsonArray pictureUrls(JsonObject record) {
        JsonArray urls = new JsonArray();
        if (record.has("images") && record.get("images").isJsonArray()) {
            for (JsonElement e : record.getAsJsonArray("images")) {
                urls.add(e.isJsonObject() ? Json.str(e.getAsJsonObject(), "pic", "") : e.getAsString());
            }
        }
        return urls;
    }

    static boolean published(JsonObject record) {
        return Json.integer(record, "published", 1) == 1;
    }

    /**
     * The board list the app keeps (HomeResultBean's forum categories): entry 0 is "全部" with id 0,
     * the whole forum, which the app's screens leave out of its choosers or put at the grid's end.
     */
    static JsonArray boards(Store store) {
        return FindMethods.withAll("全部", Json.arrayOf(store.list(BOARDS)));
    }

    static List<JsonObject> sortDesc(List<JsonObject> list, String key) {
        list.sort(Comparator.comparing((JsonObject o) -> Json.str(o, key, "")).reversed());
        return list;
    }

    static Comparator<JsonObject> byNumber(String key) {
        return Comparator.comparingDouble(o -> Json.number(o, key, 0));
    }

    // ---- boards, moderators, forbidding ----

    static boolean moderates(JsonObject user, String typeId) {
        return user != null && Json.integer(user, "moderator_type", 0) == 1 && !noFilter(typeId, "0")
                && Json.eq(user, "bbs_type_id", typeId.trim());
    }

    static boolean forbidden(Store store, String typeId, String userid) {
        return store.find(FORBIDS, f -> Json.eq(f, "type_id", typeId) && Json.eq(f, "userid", userid)) != null;
    }

    static int forbidCount(Store store, String typeId) {
        return store.filter(FORBIDS, f -> Json.eq(f, "type_id", typeId)).size();
    }

    // ---- posts ----

    /**
     * A post as the lists show it (ForumBBsListBean), with the author's forbid flag in its board.
     */
    static JsonObject listView(Store store, JsonObject post) {
        JsonObject view = Json.omit(post, "published", "reward", "start_time", "tag_id", "join_limit", "costs");
        String typeId = Json.str(post, "type_id");
        view.addProperty("forbid_flag_owner", forbidden(store, typeId, Json.str(post, "userid")) ? 1 : 0);
        view.addProperty("forbid_count", forbidCount(store, typeId));
        return view;
    }

    static JsonArray listViews(Store store, JsonArray page) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            views.add(listView(store, e.getAsJsonObject()));
        }
        return views;
    }

    /**
     * Posts matching the list filters of bbsforumlist / bbsdata, in the asked order.
     */
    static List<JsonObject> findPosts(Call call) {
        String typeId = call.str("type_id");
        int bbsType = call.integer("bbs_type", 0);
        String userid = call.str("userid");
        boolean joined = "1".equals(call.str("join"));
        String keyword = call.str("keyword");
        String actTag = call.str("act_tag");
        int endType = call.integer("end_type", 0);
        Set<String> joinedIds = new HashSet<String>();
        if (joined && !noFilter(userid, "0")) {
            for (JsonObject v : call.store.filter(VOTES, v -> Json.eq(v, "userid", userid.trim()))) {
                joinedIds.add(Json.str(v, "post_id"));
            }
            for (JsonObject s : call.store.filter(SIGNUPS, s -> Json.eq(s, "userid", userid.trim()))) {
                joinedIds.add(Json.str(s, "post_id"));
            }
        }
        long now = System.currentTimeMillis();
        List<JsonObject> posts = call.store.filter(POSTS, p -> {
            boolean own = !noFilter(userid, "0") && !joined && Json.eq(p, "userid", userid.trim());
            if (!published(p) && !own) {
                return false;
            }
            if (!noFilter(typeId, "0") && !Json.eq(p, "type_id", typeId.trim())) {
                return false;
            }
            if (bbsType > 0 && Json.integer(p, "bbs_type", POST) != bbsType) {
                return false;
            }
            if (!noFilter(userid, "0")) {
                if (joined ? !joinedIds.contains(Json.str(p, "id")) : !own) {
                    return false;
                }
            }
            if (!Json.isEmpty(keyword) && !contains(p, keyword.trim(), "title", "content")) {
                return false;
            }
            if (!noFilter(actTag, "0") && !Json.eq(p, "tag_id", actTag.trim())) {
                return false;
            }
            if (endType != 0) {
                long end = millis(Json.str(p, "end_time"));
                boolean ended = end >= 0 && end < now;
                if ((endType == 1) == ended) {
                    return false;
                }
            }
            return true;
        });
        int order = call.integer("order_type", 1);
        sortDesc(posts, "creation_time");
        if (order == 2) {
            posts.sort(byNumber("click_count").thenComparing(byNumber("comment_count")).reversed());
        } else if (order == 3) {
            posts.removeIf(p -> Json.integer(p, "recommend", 0) != 1);
        }
        if (noFilter(userid, "0")) {
            posts.sort(byNumber("isTop").reversed());
        }
        return posts;
    }

    static boolean contains(JsonObject o, String keyword, String... keys) {
        for (String k : keys) {
            if (Json.str(o, k, "").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The forum page: boards (type_fetch 1), banners, the posts on top and the first page of posts.
     */
    static Reply index(Call call) {
        JsonObject msg = new JsonObject();
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", boards(call.store));
        }
        JsonObject ads = call.store.doc("bbs_ads");
        msg.add("aadlist", ads.has("aadlist") ? ads.get("aadlist") : new JsonArray());
        msg.add("badlist", ads.has("badlist") ? ads.get("badlist") : new JsonArray());
        JsonArray top = new JsonArray();
        for (JsonObject p : sortDesc(call.store.filter(POSTS, p -> published(p) && Json.integer(p, "isTop", 0) == 1), "creation_time")) {
            top.add(Json.pick(p, "id", "title"));
        }
        msg.add("topbbs", top);
        List<JsonObject> posts = sortDesc(call.store.filter(POSTS, ForumMethods::published), "creation_time");
        msg.add("bbslist", listViews(call.store, Store.page(posts, call.page())));
        return Reply.ok(msg);
    }

    static Reply postList(Call call) {
        return Reply.ok(listViews(call.store, Store.page(findPosts(call), call.page())));
    }

    static Reply search(Call call) {
        String keyword = call.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("504", "请输入搜索内容");
        }
        List<JsonObject> posts = sortDesc(call.store.filter(POSTS,
                p -> published(p) && contains(p, keyword, "title", "content")), "creation_time");
        return Reply.ok(listViews(call.store, Store.page(posts, call.page())));
    }

    /**
     * A board's posts (ForumCousBean), with the boards (type_fetch 1) and activity tags
     * (tag_fetch 1).
     */
    static Reply data(Call call) {
        JsonObject msg = new JsonObject();
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", boards(call.store));
        }
        if (call.integer("tag_fetch", 0) == 1) {
            msg.add("tag", Json.arrayOf(call.store.list(TAGS)));
        }
        msg.add("bbslist", listViews(call.store, Store.page(findPosts(call), call.page())));
        return Reply.ok(msg);
    }

    static Reply detail(Call call) {
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        post.addProperty("click_count", Json.integer(post, "click_count", 0) + 1);
        JsonObject view = listView(call.store, post);
        String id = Json.str(post, "id");
        for (String k : new String[]{"costs", "join_limit"}) {
            if (post.has(k)) {
                view.add(k, post.get(k).deepCopy());
            }
        }
        view.addProperty("collect_flag", collectFlag(call, 5, id));
        String viewer = call.str("userid");
        JsonObject user = user(call.store, viewer);
        boolean liked = user != null && call.store.find(GOODS,
                g -> Json.eq(g, "post_id", id) && Json.eq(g, "userid", viewer.trim())) != null;
        view.addProperty("good_flag", liked ? 1 : 0);
        view.addProperty("act_flag", user == null ? 0 : actFlag(call.store, post, viewer.trim()));
        view.addProperty("forbid_flag", user != null && forbidden(call.store, Json.str(post, "type_id"), viewer.trim()) ? 1 : 0);
        if (Json.integer(post, "bbs_type", POST) == VOTE) {
            view.addProperty("choice_count", post.has("vote_choices") ? post.getAsJsonArray("vote_choices").size() : 0);
        }
        List<JsonObject> floors = floors(call.store, post, 0, 0, call.integer("order_type", 1));
        JsonArray comments = new JsonArray();
        for (JsonElement e : Store.page(floors, 0)) {
            comments.add(replyView(call.store, e.getAsJsonObject(), true));
        }
        view.add("comments", comments);
        JsonArray joins = new JsonArray();
        for (JsonObject s : sortDesc(call.store.filter(SIGNUPS, s -> Json.eq(s, "post_id", id)), "join_time")) {
            if (joins.size() < JOIN_PREVIEW) {
                joins.add(Json.pick(s, "userid", "nickname", "headimage", "level_pic"));
            }
        }
        view.add("join_list", joins);
        return Reply.ok(view);
    }

    /**
     * 1 when the viewer has voted in the vote today, or signed up for the activity.
     */
    static int actFlag(Store store, JsonObject post, String userid) {
        String id = Json.str(post, "id");
        int type = Json.integer(post, "bbs_type", POST);
        if (type == VOTE) {
            String today = now().substring(0, 10);
            return store.find(VOTES, v -> Json.eq(v, "post_id", id) && Json.eq(v, "userid", userid)
                    && Json.str(v, "time", "").startsWith(today)) != null ? 1 : 0;
        }
        if (type == ACTIVITY) {
            return store.find(SIGNUPS, s -> Json.eq(s, "post_id", id) && Json.eq(s, "userid", userid)) != null ? 1 : 0;
        }
        return 0;
    }

    // ---- replies ----

    /**
     * The published floors of a post after the reply lastid (0 from the start), ascending
     * (order 1) or descending (order 0), only the author's when ownerOnly is 1.
     */
    static List<JsonObject> floors(Store store, JsonObject post, int lastid, int ownerOnly, int order) {
        String postId = Json.str(post, "id");
        JsonObject last = lastid > 0 ? store.get(REPLIES, lastid) : null;
        int lastFloor = last == null ? -1 : Json.integer(last, "floor", 0);
        List<JsonObject> list = store.filter(REPLIES, r -> Json.eq(r, "post_id", postId) && Json.eq(r, "parent_id", "0")
                && published(r)
                && (ownerOnly != 1 || Json.eq(r, "userid", Json.str(post, "userid")))
                && (lastFloor < 0 || (order == 0 ? Json.integer(r, "floor", 0) < lastFloor : Json.integer(r, "floor", 0) > lastFloor)));
        list.sort(byNumber("floor"));
        if (order == 0) {
            list.sort(byNumber("floor").reversed());
        }
        return list;
    }

    static List<JsonObject> subReplies(Store store, String floorId) {
        List<JsonObject> list = store.filter(REPLIES, r -> Json.eq(r, "parent_id", floorId) && published(r));
        list.sort(byNumber("id"));
        return list;
    }

    /**
     * A reply as CommentEntity: forumId, reply_count and, for a floor, its first sub-replies.
     */
    static JsonObject replyView(Store store, JsonObject reply, boolean withSubs) {
        JsonObject view = Json.omit(reply, "published", "post_id", "parent_id", "reward");
        view.addProperty("forumId", Json.str(reply, "post_id"));
        if (withSubs) {
            List<JsonObject> subs = subReplies(store, Json.str(reply, "id"));
            view.addProperty("reply_count", subs.size());
            JsonArray preview = new JsonArray();
            for (int i = 0; i < subs.size() && i < SUB_PREVIEW; i++) {
                preview.add(replyView(store, subs.get(i), false));
            }
            view.add("comments", preview);
        }
        return view;
    }

    static Reply replyList(Call call) {
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        List<JsonObject> floors = floors(call.store, post, call.integer("lastid", 0),
                call.integer("owner_type", 0), call.integer("order_type", 1));
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(floors, 0)) {
            list.add(replyView(call.store, e.getAsJsonObject(), true));
        }
        return Reply.ok(list);
    }

    static Reply subComments(Call call) {
        JsonObject floor = call.store.get(REPLIES, call.str("replyid"));
        if (floor == null || !Json.eq(floor, "post_id", call.str("id"))) {
            return Reply.fail("501", "回复不存在或已被删除");
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : subReplies(call.store, Json.str(floor, "id"))) {
            list.add(replyView(call.store, r, false));
        }
        return Reply.ok(list);
    }

    /**
     * The checks before a user writes in a board: logged in, not forbidden.
     */
    static Reply writeCheck(Call call, JsonObject user, String typeId) {
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        if (Json.integer(user, "forbid", 0) == 1 || forbidden(call.store, typeId, Json.str(user, "id"))) {
            return Reply.fail("502", "您已被禁言,暂时不能发言");
        }
        return null;
    }

    static Reply create(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        String typeId = call.str("type_id");
        Reply refused = writeCheck(call, user, typeId);
        if (refused != null) {
            return refused;
        }
        JsonObject board = call.store.get(BOARDS, typeId);
        if (board == null) {
            return Reply.fail("504", "请选择版块");
        }
        String title = call.str("title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail("504", "请输入标题");
        }
        int bbsType = call.integer("bbs_type", 0);
        if (bbsType != VOTE && bbsType != ACTIVITY) {
            bbsType = POST;
        }
        JsonArray images = images(call);
        if (bbsType == POST && call.empty("content") && images.size() == 0) {
            return Reply.fail("504", "请输入内容");
        }
        String now = now();
        JsonObject post = new JsonObject();
        post.addProperty("id", call.store.nextId(POSTS));
        post.addProperty("type_id", Json.integer(board, "id", 0));
        post.addProperty("type_name", Json.str(board, "title", ""));
        putAuthor(post, user);
        post.addProperty("bbs_type", bbsType);
        post.addProperty("title", title);
        post.addProperty("content", call.str("content", ""));
        post.addProperty("address", call.str("address", ""));
        post.addProperty("latitude", call.str("latitude", ""));
        post.addProperty("longitude", call.str("longitude", ""));
        post.add("images", images);
        post.addProperty("img_count", images.size());
        post.addProperty("creation_time", now);
        post.addProperty("last_reply_time", now);
        for (String k : new String[]{"click_count", "comment_count", "total_reply_count", "good_count",
                "recommend", "isTop", "hot", "vote_count", "actual_count"}) {
            post.addProperty(k, 0);
        }
        if (bbsType == VOTE) {
            Reply bad = voteFields(call, post);
            if (bad != null) {
                return bad;
            }
        } else if (bbsType == ACTIVITY) {
            Reply bad = activityFields(call, post);
            if (bad != null) {
                return bad;
            }
        }
        post.addProperty("published", images.size() > 0 ? 0 : 1);
        JsonObject reward = reward(call.store, user, "bbs_post");
        post.add("reward", reward);
        call.store.insert(POSTS, post);
        JsonObject msg = Json.object("id", post.get("id"));
        for (Map.Entry<String, JsonElement> e : reward.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        return Reply.ok(msg);
    }

    /**
     * A vote's end (valid_time, seconds), single (choice_count 0) or multiple choice, and its
     * choices [{id, desc, url?, thumb_url?, w?, h?}].
     */
    static Reply voteFields(Call call, JsonObject post) {
        String end = fromSeconds(call.str("valid_time"));
        if (end == null || millis(end) <= System.currentTimeMillis()) {
            return Reply.fail("504", "请选择正确的截止时间");
        }
        JsonElement given = call.json("choices");
        JsonArray choices = new JsonArray();
        int withPicture = 0;
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                if (Json.isEmpty(Json.str(in, "desc")) && Json.isEmpty(Json.str(in, "url"))) {
                    continue;
                }
                JsonObject c = Json.object("id", String.valueOf(choices.size() + 1), "title", Json.str(in, "desc", ""), "count", 0);
                if (!Json.isEmpty(Json.str(in, "url"))) {
                    int w = Json.integer(in, "w", 0);
                    int h = Json.integer(in, "h", 0);
                    c.addProperty("pic", Json.str(in, "url"));
                    c.addProperty("thbpic", Json.str(in, "thumb_url", Json.str(in, "url")));
                    c.addProperty("pw", w);
                    c.addProperty("ph", h);
                    c.addProperty("tw", w > 0 ? Math.min(w, 200) : 200);
                    c.addProperty("th", w > 0 ? Math.round(h * Math.min(w, 200f) / w) : 200);
                    withPicture++;
                }
                choices.add(c);
            }
        }
        if (choices.size() < 2) {
            return Reply.fail("504", "请至少添加两个投票选项");
        }
        int multiple = call.integer("choice_count", 0) == 1 ? 1 : 0;
        post.addProperty("vote_type", multiple);
        post.addProperty("max_count", multiple == 1 ? choices.size() : 1);
        post.addProperty("choice_count", choices.size());
        post.addProperty("item_type", call.integer("item_type", 0));
        post.addProperty("img_count", withPicture);
        post.addProperty("end_time", end);
        post.add("vote_choices", choices);
        return null;
    }

    /**
     * An activity's time (start_time, end_time in seconds), participant cap, tag, cap of one
     * sign-up and costs.
     */
    static Reply activityFields(Call call, JsonObject post) {
        String start = fromSeconds(call.str("start_time"));
        String end = fromSeconds(call.str("end_time"));
        // end_time is the sign-up deadline (ForumPublishHDActivity): not after the start
        if (start == null || end == null || millis(end) > millis(start)) {
            return Reply.fail("504", "请选择正确的活动时间");
        }
        JsonObject tag = call.store.get(TAGS, call.str("tag_id"));
        if (tag == null) {
            return Reply.fail("504", "请选择活动类型");
        }
        post.addProperty("start_time", start);
        post.addProperty("end_time", end);
        post.addProperty("act_time", actTime(start, end));
        post.addProperty("tag_id", Json.integer(tag, "id", 0));
        post.addProperty("act_type", Json.str(tag, "title", ""));
        post.addProperty("max_count", Math.max(0, call.integer("max_count", 0)));
        post.addProperty("join_limit", String.valueOf(Math.max(0, call.integer("join_limit", 0))));
        JsonArray costs = new JsonArray();
        JsonElement given = call.json("costs");
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                costs.add(Json.object("cost", Json.str(in, "cost", ""), "count", Json.str(in, "count", "")));
            }
        }
        post.add("costs", costs);
        return null;
    }

    /**
     * An activity's time as shown: its start, "yyyy-MM-dd HH:mm" (end is the sign-up deadline,
     * which the detail shows apart).
     */
    static String actTime(String start, String end) {
        return start.length() >= 16 ? start.substring(0, 16) : start;
    }

    /**
     * The images of a task are uploaded: publishes the record the task names (type: TaskType;
     * bbsforumid the record, or, with replyid, replyid the record and bbsforumid its parent) and
     * reports the rewards it earned.
     */
    static Reply publish(Call call) {
        int type = call.integer("type", 0);
        String parentId = call.str("bbsforumid");
        String replyId = call.str("replyid");
        boolean sub = !Json.isEmpty(replyId);
        String collection = publishCollection(call.store, type, sub);
        if (collection == null) {
            return Reply.fail("504", "未知的发布类型");
        }
        JsonObject record = call.store.get(collection, sub ? replyId : parentId);
        if (record == null) {
            return Reply.fail("501", "发布的内容不存在");
        }
        String owner = Json.str(record, "userid", Json.str(record, "user_id"));
        if (!call.empty("userid") && owner != null && !owner.equals(call.str("userid").trim())) {
            return Reply.fail("501", "无权发布该内容");
        }
        record.addProperty("published", 1);
        JsonObject msg = Json.object("id", Json.str(record, "id"), "bbsforumid", parentId, "replyid", sub ? replyId : null,
                "userid", call.str("userid", owner), "type", type);
        JsonObject reward = record.has("reward") ? record.getAsJsonObject("reward") : new JsonObject();
        msg.addProperty("add_jifen", Json.integer(reward, "add_jifen", 0));
        msg.addProperty("add_empiric", Json.integer(reward, "add_empiric", 0));
        return Reply.ok(msg);
    }

    /**
     * Where the record of a publish task lives. Order evaluations (1) and one-yuan reviews (3)
     * belong to the shop domain: their collections are named by document "publish_targets"
     * ({"1": collection, "3": collection}).
     */
    static String publishCollection(Store store, int type, boolean sub) {
        switch (type) {
            case TASK_BBS:
                return sub ? REPLIES : POSTS;
            case TASK_HOUSE:
                return HouseMethods.HOUSES;
            case TASK_TAKEAWAY:
                return TakeAwayMethods.COMMENTS;
            case TASK_USED:
                return UsedMethods.USED;
            default:
                return Json.str(store.doc("publish_targets"), String.valueOf(type));
        }
    }

    // ---- votes, likes, activities ----

    static Reply vote(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null || Json.integer(post, "bbs_type", POST) != VOTE) {
            return Reply.fail("501", "投票不存在或已被删除");
        }
        if (millis(Json.str(post, "end_time")) < System.currentTimeMillis()) {
            return Reply.fail("503", "投票已结束");
        }
        String userid = Json.str(user, "id");
        if (actFlag(call.store, post, userid) == 1) {
            return Reply.fail("502", "今日已投票");
        }
        JsonElement idsElement = call.json("ids");
        List<String> ids = new ArrayList<String>();
        if (idsElement != null && idsElement.isJsonArray()) {
            for (JsonElement e : idsElement.getAsJsonArray()) {
                if (!ids.contains(e.getAsString())) {
                    ids.add(e.getAsString());
                }
            }
        }
        if (ids.isEmpty()) {
            return Reply.fail("504", "请选择投票项");
        }
        if (Json.integer(post, "vote_type", 0) == 0 && ids.size() > 1) {
            return Reply.fail("504", "该投票为单选");
        }
        int max = Json.integer(post, "max_count", 0);
        if (max > 0 && ids.size() > max) {
            return Reply.fail("504", "最多可选" + max + "项");
        }
        JsonArray choices = post.getAsJsonArray("vote_choices");
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject hit = null;
            for (JsonElement c : choices) {
                if (Json.eq(c.getAsJsonObject(), "id", id)) {
                    hit = c.getAsJsonObject();
                }
            }
            if (hit == null) {
                return Reply.fail("504", "投票项不存在");
            }
            chosen.add(hit);
        }
        for (JsonObject c : chosen) {
            c.addProperty("count", Json.integer(c, "count", 0) + 1);
        }
        boolean first = call.store.find(VOTES, v -> Json.eq(v, "post_id", Json.str(post, "id")) && Json.eq(v, "userid", userid)) == null;
        if (first) {
            post.addProperty("vote_count", Json.integer(post, "vote_count", 0) + 1);
        }
        call.store.insert(VOTES, Json.object("post_id", Json.str(post, "id"), "userid", userid,
                "ids", Json.toTree(ids), "time", now()));
        return Reply.ok();
    }

    static Reply good(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        String postId = Json.str(post, "id");
        String userid = Json.str(user, "id");
        JsonObject mine = call.store.find(GOODS, g -> Json.eq(g, "post_id", postId) && Json.eq(g, "userid", userid));
        if (call.integer("flag", 1) == 1) {
            if (mine != null) {
                return Reply.fail("502", "您已经赞过了");
            }
            call.store.insert(GOODS, Json.object("post_id", postId, "userid", userid, "time", now()));
            post.addProperty("good_count", Json.integer(post, "good_count", 0) + 1);
        } else {
            if (mine == null) {
                return Reply.fail("502", "您还没有赞过");
            }
            call.store.list(GOODS).remove(mine);
            post.addProperty("good_count", Math.max(0, Json.integer(post, "good_count", 0) - 1));
        }
        return Reply.ok();
    }

    static Reply signUp(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null || Json.integer(post, "bbs_type", POST) != ACTIVITY) {
            return Reply.fail("501", "活动不存在或已被删除");
        }
        if (millis(Json.str(post, "end_time")) < System.currentTimeMillis()) {
            return Reply.fail("503", "报名已结束");
        }
        String name = call.str("name", "").trim();
        String mobile = call.str("mobile", "").trim();
        int count = call.integer("count", 0);
        if (name.isEmpty() || mobile.isEmpty() || count < 1) {
            return Reply.fail("504", "请填写姓名、电话和人数");
        }
        int limit = Json.integer(post, "join_limit", 0);
        if (limit > 0 && count > limit) {
            return Reply.fail("504", "每次报名最多" + limit + "人");
        }
        String userid = Json.str(user, "id");
        if (actFlag(call.store, post, userid) == 1) {
            return Reply.fail("502", "您已报名");
        }
        int max = Json.integer(post, "max_count", 0);
        int actual = Json.integer(post, "actual_count", 0);
        if (max > 0 && actual + count > max) {
            return Reply.fail("502", "报名人数已满");
        }
        JsonObject signup = new JsonObject();
        signup.addProperty("post_id", Json.str(post, "id"));
        putAuthor(signup, user);
        signup.addProperty("mobile", mobile);
        signup.addProperty("contact", name);
        signup.addProperty("join_count", count);
        signup.addProperty("join_time", now());
        call.store.insert(SIGNUPS, signup);
        post.addProperty("actual_count", actual + count);
        return Reply.ok();
    }

    static Reply joinUsers(Call call) {
        String postId = call.str("id");
        if (call.store.get(POSTS, postId) == null) {
            return Reply.fail("501", "活动不存在或已被删除");
        }
        List<JsonObject> list = sortDesc(call.store.filter(SIGNUPS, s -> Json.eq(s, "post_id", postId)), "join_time");
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(list, call.page())) {
            page.add(Json.omit(e.getAsJsonObject(), "id", "post_id"));
        }
        return Reply.ok(page);
    }

    static Reply reply(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        Reply refused = writeCheck(call, user, Json.str(post, "type_id"));
        if (refused != null) {
            return refused;
        }
        JsonArray images = images(call);
        if (call.empty("content") && images.size() == 0) {
            return Reply.fail("504", "请输入回复内容");
        }
        String postId = Json.str(post, "id");
        int floor = 0;
        for (JsonObject r : call.store.filter(REPLIES, r -> Json.eq(r, "post_id", postId) && Json.eq(r, "parent_id", "0"))) {
            floor = Math.max(floor, Json.integer(r, "floor", 0));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(call.store.nextId(REPLIES)));
        reply.addProperty("post_id", postId);
        reply.addProperty("parent_id", "0");
        reply.addProperty("floor", floor + 1);
        putAuthor(reply, user);
        reply.addProperty("content", call.str("content", ""));
        reply.add("images", images);
        String now = now();
        reply.addProperty("time", now);
        reply.addProperty("published", images.size() > 0 ? 0 : 1);
        JsonObject reward = reward(call.store, user, "bbs_reply");
        reply.add("reward", reward);
        call.store.insert(REPLIES, reply);
        post.addProperty("comment_count", Json.integer(post, "comment_count", 0) + 1);
        post.addProperty("total_reply_count", Json.integer(post, "total_reply_count", 0) + 1);
        post.addProperty("last_reply_time", now);
        JsonObject msg = Json.object("replyid", reply.get("id"), "id", postId, "floor", floor + 1, "time", now);
        for (Map.Entry<String, JsonElement> e : reward.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        return Reply.ok(msg);
    }

    static Reply subReply(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        JsonObject post = call.store.get(POSTS, call.str("id"));
        JsonObject floor = call.store.get(REPLIES, call.str("replyid"));
        if (post == null || floor == null || !Json.eq(floor, "post_id", Json.str(post, "id"))) {
            return Reply.fail("501", "回复的内容不存在或已被删除");
        }
        Reply refused = writeCheck(call, user, Json.str(post, "type_id"));
        if (refused != null) {
            return refused;
        }
        if (call.empty("content")) {
            return Reply.fail("504", "请输入回复内容");
        }
        if (!Json.eq(floor, "parent_id", "0")) {
            floor = call.store.get(REPLIES, Json.str(floor, "parent_id"));
        }
        JsonObject to = user(call.store, call.str("to_userid"));
        if (to == null) {
            to = user(call.store, Json.str(floor, "userid"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(call.store.nextId(REPLIES)));
        reply.addProperty("post_id", Json.str(post, "id"));
        reply.addProperty("parent_id", Json.str(floor, "id"));
        reply.addProperty("floor", Json.integer(floor, "floor", 0));
        putAuthor(reply, user);
        reply.addProperty("reuserid", to == null ? "" : Json.str(to, "id"));
        reply.addProperty("renickname", to == null ? "" : Json.str(to, "nickname", ""));
        reply.addProperty("content", call.str("content"));
        reply.add("images", new JsonArray());
        String now = now();
        reply.addProperty("time", now);
        call.store.insert(REPLIES, reply);
        post.addProperty("total_reply_count", Json.integer(post, "total_reply_count", 0) + 1);
        post.addProperty("last_reply_time", now);
        return Reply.ok(Json.object("replyid", reply.get("id"), "time", now));
    }

    /**
     * The user's replies grouped by post (FourmMyReplyInfoBean), posts with the latest reply
     * first.
     */
    static Reply myReplies(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        String userid = Json.str(user, "id");
        int bbsType = call.integer("bbs_type", 0);
        Map<String, List<JsonObject>> byPost = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject r : sortDesc(call.store.filter(REPLIES, r -> Json.eq(r, "userid", userid)), "time")) {
            JsonObject post = call.store.get(POSTS, Json.str(r, "post_id"));
            if (post == null || (bbsType > 0 && Json.integer(post, "bbs_type", POST) != bbsType)) {
                continue;
            }
            byPost.computeIfAbsent(Json.str(post, "id"), k -> new ArrayList<JsonObject>()).add(r);
        }
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> e : byPost.entrySet()) {
            JsonObject post = call.store.get(POSTS, e.getKey());
            JsonObject entry = Json.pick(post, "title", "type_name", "userid", "nickname", "headimage", "level_pic",
                    "medal_pic", "comment_count", "good_count", "creation_time");
            entry.addProperty("forumid", e.getKey());
            JsonArray replies = new JsonArray();
            for (JsonObject r : e.getValue()) {
                JsonObject item = Json.pick(r, "content", "images", "nickname", "renickname", "reuserid", "time", "userid");
                item.addProperty("replyid", Json.str(r, "id"));
                item.addProperty("forumId", e.getKey());
                replies.add(item);
            }
            entry.add("replylist", replies);
            entries.add(entry);
        }
        return Reply.ok(Store.page(entries, call.page()));
    }

    // ---- deleting and moderating ----

    static void removePost(Store store, JsonObject post) {
        String id = Json.str(post, "id");
        store.list(POSTS).remove(post);
        store.list(REPLIES).removeIf(r -> Json.eq(r, "post_id", id));
        store.list(VOTES).removeIf(v -> Json.eq(v, "post_id", id));
        store.list(GOODS).removeIf(g -> Json.eq(g, "post_id", id));
        store.list(SIGNUPS).removeIf(s -> Json.eq(s, "post_id", id));
        dropFavourites(store, 5, id);
    }

    /**
     * Removes a reply (a floor with its sub-replies) and updates the post's counts.
     */
    static void removeReply(Store store, JsonObject reply) {
        String id = Json.str(reply, "id");
        List<JsonObject> gone = store.filter(REPLIES, r -> Json.eq(r, "parent_id", id));
        gone.add(reply);
        store.list(REPLIES).removeAll(gone);
        JsonObject post = store.get(POSTS, Json.str(reply, "post_id"));
        if (post != null) {
            if (Json.eq(reply, "parent_id", "0")) {
                post.addProperty("comment_count", Math.max(0, Json.integer(post, "comment_count", 0) - 1));
            }
            post.addProperty("total_reply_count", Math.max(0, Json.integer(post, "total_reply_count", 0) - gone.size()));
        }
    }

    static Reply deleteOwn(Call call) {
        String userid = call.str("userid");
        if (user(call.store, userid) == null) {
            return Reply.fail("501", "请先登录");
        }
        if (call.integer("type", 1) == 2) {
            JsonObject reply = call.store.get(REPLIES, call.str("id"));
            if (reply == null) {
                return Reply.fail("501", "回复不存在或已被删除");
            }
            if (!Json.eq(reply, "userid", userid.trim())) {
                return Reply.fail("502", "只能删除自己的回复");
            }
            removeReply(call.store, reply);
            return Reply.ok();
        }
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        if (!Json.eq(post, "userid", userid.trim())) {
            return Reply.fail("502", "只能删除自己的帖子");
        }
        removePost(call.store, post);
        return Reply.ok();
    }

    static Reply adminDelete(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        boolean isReply = call.integer("type", 1) == 2;
        JsonObject reply = isReply ? call.store.get(REPLIES, call.str("id")) : null;
        JsonObject post = call.store.get(POSTS, isReply ? (reply == null ? null : Json.str(reply, "post_id")) : call.str("id"));
        if (post == null || (isReply && reply == null)) {
            return Reply.fail("501", isReply ? "回复不存在或已被删除" : "帖子不存在或已被删除");
        }
        if (!moderates(user, Json.str(post, "type_id"))) {
            return Reply.fail("504", "您不是该版块的版主");
        }
        if (isReply) {
            removeReply(call.store, reply);
        } else {
            removePost(call.store, post);
        }
        return Reply.ok();
    }

    static Reply adminConfig(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        JsonObject post = call.store.get(POSTS, call.str("id"));
        if (post == null) {
            return Reply.fail("501", "帖子不存在或已被删除");
        }
        if (!moderates(user, Json.str(post, "type_id"))) {
            return Reply.fail("504", "您不是该版块的版主");
        }
        int type = call.integer("type", 0);
        if (type != 1 && type != 2) {
            return Reply.fail("504", "参数错误");
        }
        post.addProperty(type == 1 ? "recommend" : "isTop", call.integer("op", 0) == 1 ? 1 : 0);
        return Reply.ok();
    }

    static Reply adminForbid(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        String typeId = call.str("type_id");
        if (!moderates(user, typeId)) {
            return Reply.fail("504", "您不是该版块的版主");
        }
        JsonObject target = user(call.store, call.str("to_userid"));
        if (target == null || target == user) {
            return Reply.fail("502", "操作失败");
        }
        String targetId = Json.str(target, "id");
        JsonObject existing = call.store.find(FORBIDS, f -> Json.eq(f, "type_id", typeId.trim()) && Json.eq(f, "userid", targetId));
        if (call.integer("flag", 1) == 1) {
            if (existing != null) {
                return Reply.fail("502", "该用户已被禁言");
            }
            JsonObject forbid = Json.object("type_id", typeId.trim(), "time", now(), "by", Json.str(user, "id"));
            putAuthor(forbid, target);
            call.store.insert(FORBIDS, forbid);
        } else {
            if (existing == null) {
                return Reply.fail("502", "该用户未被禁言");
            }
            call.store.list(FORBIDS).remove(existing);
        }
        return Reply.ok(Json.object("count", forbidCount(call.store, typeId.trim())));
    }

    static Reply forbidList(Call call) {
        String typeId = call.str("type_id");
        List<JsonObject> list = sortDesc(call.store.filter(FORBIDS, f -> Json.eq(f, "type_id", typeId)), "time");
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(list, call.page())) {
            page.add(Json.pick(e.getAsJsonObject(), "userid", "nickname", "headimage", "level_pic", "sex", "time"));
        }
        return Reply.ok(page);
    }

    static Reply adminApply(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject board = call.store.get(BOARDS, call.str("type_id"));
        String name = call.str("name", "").trim();
        String phone = call.str("phone", "").trim();
        if (board == null || name.isEmpty() || phone.isEmpty()) {
            return Reply.fail("504", "请选择版块并填写姓名和电话");
        }
        if (Json.integer(user, "moderator_type", 0) == 1) {
            return Reply.fail("502", "您已经是版主");
        }
        String userid = Json.str(user, "id");
        if (call.store.find(APPLIES, a -> Json.eq(a, "userid", userid) && Json.integer(a, "status", 0) == 0) != null) {
            return Reply.fail("502", "您的申请正在审核中");
        }
        call.store.insert(APPLIES, Json.object("userid", userid, "type_id", Json.integer(board, "id", 0),
                "realname", name, "telephone", phone, "remark", call.str("msg", ""), "status", 0, "message", "",
                "time", now()));
        // the board is the user's (bbs_type_id) once the application passes: ForumPostMainActivity
        // gives its moderator tools on bbs_type_id alone
        user.addProperty("moderator_status", 0);
        return Reply.ok();
    }

    static Reply adminApplyQuery(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        List<JsonObject> mine = sortDesc(call.store.filter(APPLIES, a -> Json.eq(a, "userid", Json.str(user, "id"))), "time");
        if (mine.isEmpty()) {
            return Reply.fail("501", "没有版主申请记录");
        }
        return Reply.ok(Json.omit(mine.get(0), "id", "userid", "time"));
    }

    /**
     * A user's forum home page (FourmUserInfoBean): the public face, the city, what the user has
     * published (posts, used goods, houses), red packets grabbed, the latest post and the
     * one-yuan shopping record, all counted from the store.
     */
    static Reply userInfo(Call call) {
        JsonObject user = user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "用户不存在");
        }
        String id = Json.str(user, "id");
        JsonObject msg = new JsonObject();
        putAuthor(msg, user);
        msg.addProperty("isgin", Json.str(user, "isign", ""));
        JsonObject city = call.store.get("cities", Json.str(user, "city_id"));
        JsonObject province = call.store.get("provinces", Json.str(user, "province_id"));
        msg.addProperty("city", city == null ? "" : Json.str(city, "fullName", ""));
        msg.addProperty("province", province == null ? "" : Json.str(province, "province", ""));
        List<JsonObject> posts = sortDesc(call.store.filter("forum_posts", p -> Json.eq(p, "userid", id)), "creation_time_in_minutes");
        msg.addProperty("bbs", posts.size());
        msg.addProperty("used", call.store.filter("used", u -> Json.eq(u, "userid", id)).size());
        msg.addProperty("house", call.store.filter("houses", h -> Json.eq(h, "userid", id)).size());
        msg.addProperty("lucky", call.store.filter("red_packet_grabs", g -> Json.eq(g, "userid", id)).size());
        msg.addProperty("chat_flag", 1);
        msg.add("medals", new JsonArray());
        if (!posts.isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("id", Json.integer(posts.get(0), "id", 0));
            last.addProperty("title", Json.str(posts.get(0), "title", ""));
            msg.add("last_bbs", last);
        }
        JsonObject oneyuan = new JsonObject();
        List<JsonObject> buys = call.store.filter("oneshop_buys", b -> Json.eq(b, "userid", id));
        int total = 0;
        for (JsonObject b : buys) {
            total += Json.integer(b, "buy_count", 0);
        }
        oneyuan.addProperty("order", buys.size());
        oneyuan.addProperty("total", total);
        oneyuan.addProperty("win", call.store.filter("oneshop_terms", t -> Json.eq(t, "winner_userid", id)).size());
        oneyuan.addProperty("cmt", call.store.filter("oneshop_comments", c -> Json.eq(c, "userid", id)).size());
        msg.add("oneyuan", oneyuan);
        return Reply.ok(msg);
    }
}
