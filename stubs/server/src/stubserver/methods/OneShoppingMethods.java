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
import java.security.SecureRandom;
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
 * One-yuan shopping (OneShoppingRequestHelper). A product ("oneshop_products") is sold in terms
 * ("oneshop_terms") of total_count shares at one yuan each, paid from the balance. Each share
 * bought gets a number from 10000001 up ("oneshop_buys"). A term that sells out is drawn
 * draw seconds later (document "findpage": oneshop_draw_seconds): the winning number is
 * 10000001 + (sum of the millisecond times of its purchases) mod total_count, and the product's
 * next term opens at once. Term status: 0 selling, 1 being drawn (left_time counts down), 2 drawn.
 * "oneshop_cart" holds the shares users put aside, "oneshop_comments" the winners' reviews.
 * Pages: the rules (/wweb_8/1yuan_rule.php, document "web_pages" key "oneyuan_rule") and a term's
 * calculation (/wweb_8/1yuan_calculate.php?tid=, its purchases, their time sum and the number).
 */
public class OneShoppingMethods implements Domain {
    static final int SELLING = 0;
    static final int DRAWING = 1;
    static final int DRAWN = 2;
    static final int FIRST_NUMBER = 10000001;
    static final int BUYERS_PAGE_SIZE = 30;
    static final String TIME = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Methods methods) {
        methods.add("oneshopindex", OneShoppingMethods::index);
        methods.add("oneshopendlist", OneShoppingMethods::endList);
        methods.add("oneshopresults", OneShoppingMethods::results);
        methods.add("oneshopdetail", OneShoppingMethods::detail);
        methods.add("oneshopbuyerlist", OneShoppingMethods::buyerList);
        methods.add("oneshoptermlist", OneShoppingMethods::termList);
        methods.add("oneshopcommentlist", OneShoppingMethods::commentList);
        methods.add("oneshopcartadd", OneShoppingMethods::cartAdd);
        methods.add("oneshopcartlist", OneShoppingMethods::cartList);
        methods.add("oneshopcartdelete", OneShoppingMethods::cartDelete);
        methods.add("oneshopcartupdate", OneShoppingMethods::cartUpdate);
        methods.add("mybalance", OneShoppingMethods::myBalance);
        methods.add("oneshoporder", OneShoppingMethods::order);
        methods.add("oneshopcommentadd", OneShoppingMethods::commentAdd);
        methods.add("oneshopmybuylist", OneShoppingMethods::myBuyList);
        methods.add("oneshopmywinlist", OneShoppingMethods::myWinList);
        methods.add("oneshopmycommentlist", OneShoppingMethods::myCommentList);
        methods.add("oneshopwinner", OneShoppingMethods::winner);
        Store store = methods.store();
        methods.route("/wweb_8/1yuan_rule.php", exchange -> rulePage(exchange, store));
        methods.route("/wweb_8/1yuan_calculate.php", exchange -> calculatePage(exchange, store));
    }

    static void rulePage(HttpExchange exchange, Store store) throws IOException {
        WebPageMethods.paragraphs(exchange, store, "oneyuan_rule", "规则");
    }

    /** How a term's number is drawn: its purchases with their times, the time sum and the result. */
    static void calculatePage(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder(NewsMethods.head("计算详情"));
        synchronized (store) {
            JsonObject term = store.get("oneshop_terms", query.get("tid"));
            if (term == null) {
                html.append("<p class=\"empty\">该期不存在</p>");
            } else {
                long sum = 0;
                for (JsonObject b : buysOf(store, Json.str(term, "id"))) {
                    sum += millis(Json.str(b, "creation_time"));
                    JsonObject user = MineMethods.user(store, Json.str(b, "userid"));
                    html.append("<p>").append(NewsMethods.escape(Json.str(b, "creation_time", ""))).append(" ")
                            .append(NewsMethods.escape(user == null ? "" : Json.str(user, "nickname", ""))).append(" ")
                            .append(Json.integer(b, "buy_count", 0)).append("人次</p>");
                }
                int total = Math.max(1, Json.integer(term, "total_count", 1));
                html.append("<p>时间和:").append(sum).append("</p><p>幸运号码 = ").append(FIRST_NUMBER)
                        .append(" + ").append(sum).append(" % ").append(total).append("</p><p>")
                        .append(Json.integer(term, "status", 0) == DRAWN ? "幸运号码:" + Json.str(term, "selected_no", "") : "等待揭晓")
                        .append("</p>");
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    // ---- terms and the draw ---------------------------------------------------------------

    static long millis(String time) {
        if (Json.isEmpty(time)) {
            return 0;
        }
        String t = time.length() == 19 ? time + ".000" : time;
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * A time without its milliseconds.
     */
    static String seconds(String time) {
        return time.length() > 19 ? time.substring(0, 19) : time;
    }

    static String stamp(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Draws every term whose countdown has ended.
     */
    static void settle(Store store) {
        long now = System.currentTimeMillis();
        for (JsonObject term : store.filter("oneshop_terms", t -> Json.integer(t, "status", 0) == DRAWING)) {
            long drawAt = millis(Json.str(term, "draw_time"));
            if (drawAt > now) {
                continue;
            }
            List<JsonObject> buys = buysOf(store, Json.str(term, "id"));
            long sum = 0;
            for (JsonObject b : buys) {
                sum += millis(Json.str(b, "creation_time"));
            }
            int total = Math.max(1, Json.integer(term, "total_count", 1));
            String selected = String.valueOf(FIRST_NUMBER + (int) (sum % total));
            JsonObject winning = null;
            for (JsonObject b : buys) {
                if (MineMethods.texts(b.get("numbers")).contains(selected)) {
                    winning = b;
                }
            }
            String winner = winning == null ? "" : Json.str(winning, "userid");
            int winnerCount = 0;
            for (JsonObject b : buys) {
                if (Json.eq(b, "userid", winner)) {
                    winnerCount += Json.integer(b, "buy_count", 0);
                }
            }
            term.addProperty("status", DRAWN);
            term.addProperty("end_time", MineMethods.format(drawAt));
            term.addProperty("selected_no", selected);
            term.addProperty("winner_userid", winner);
            term.addProperty("winner_buy_count", winnerCount);
            term.addProperty("is_received", 0);
            term.addProperty("is_cmt", 0);
            term.addProperty("verify_code", String.format("%06d", RANDOM.nextInt(1000000)));
        }
    }

    static List<JsonObject> buysOf(Store store, String termId) {
        return store.filter("oneshop_buys", b -> Json.eq(b, "term_id", termId));
    }

    static JsonObject product(Store store, JsonObject term) {
        return store.get("oneshop_products", Json.str(term, "prod_id"));
    }

    /**
     * The product's term that is selling now, or null.
     */
    static JsonObject currentTerm(Store store, String prodid) {
        return store.find("oneshop_terms", t -> Json.eq(t, "prod_id", prodid) && Json.integer(t, "status", 0) == SELLING);
    }

    static int left(JsonObject term) {
        return Json.integer(term, "total_count", 0) - Json.integer(term, "actual_count", 0);
    }

    static long leftSeconds(JsonObject term) {
        if (Json.integer(term, "status", 0) != DRAWING) {
            return 0;
        }
        return Math.max(0, (millis(Json.str(term, "draw_time")) - System.currentTimeMillis() + 999) / 1000);
    }

    static String image(JsonObject product) {
        return Json.str(product, "middle_image", "");
    }

    static JsonObject userBits(Store store, String userid) {
        JsonObject u = store.get("users", userid);
        return Json.object("userid", userid, "nickname", u == null ? "" : Json.str(u, "nickname", ""),
                "headimage", u == null ? "" : Json.str(u, "headimage", ""),
                "level_pic", u == null ? "" : Json.str(u, "level_pic", ""),
                "medal_pic", u == null ? "" : Json.str(u, "medal_pic", ""));
    }

    /**
     * A term being drawn or drawn, as OneShoppingEndBean reads it.
     */
    static JsonObject endView(Store store, JsonObject term) {
        JsonObject p = product(store, term);
        JsonObject v = Json.object("id", Json.str(term, "prod_id"), "term_id", Json.str(term, "id"),
                "term_no", Json.str(term, "term_no"), "name", p == null ? "" : Json.str(p, "name", ""),
                "total_count", Json.str(term, "total_count"), "middle_image", p == null ? "" : image(p),
                "image", p == null ? "" : image(p), "status", Json.str(term, "status"),
                "left_time", String.valueOf(leftSeconds(term)), "planned_end_time", seconds(Json.str(term, "draw_time", "")),
                "end_time", Json.str(term, "end_time", ""), "selected_no", Json.str(term, "selected_no", ""),
                "buy_count", Json.str(term, "winner_buy_count", ""));
        if (Json.integer(term, "status", 0) == DRAWN) {
            for (Map.Entry<String, JsonElement> e : userBits(store, Json.str(term, "winner_userid", "")).entrySet()) {
                v.add(e.getKey(), e.getValue());
            }
        }
        return v;
    }

    static JsonObject openView(Store store, JsonObject term) {
        JsonObject p = product(store, term);
        return Json.object("id", Json.integer(term, "prod_id", 0), "term_id", Json.str(term, "id"),
                "name", p == null ? "" : Json.str(p, "name", ""), "total_count", Json.integer(term, "total_count", 0),
                "actual_count", Json.integer(term, "actual_count", 0), "middle_image", p == null ? "" : image(p));
    }

    static List<JsonObject> ended(Store store) {
        List<JsonObject> terms = store.filter("oneshop_terms", t -> Json.integer(t, "status", 0) != SELLING);
        // being drawn first, then the latest draws
        terms.sort(Comparator.comparingInt((JsonObject t) -> Json.integer(t, "status", 0))
                .thenComparing((JsonObject t) -> Json.str(t, "end_time", ""), Comparator.reverseOrder()));
        return terms;
    }

    static JsonArray views(Store store, JsonArray page, boolean open) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page) {
            a.add(open ? openView(store, e.getAsJsonObject()) : endView(store, e.getAsJsonObject()));
        }
        return a;
    }

    /**
     * order_type 1 newest, 2 recommended, 3 closest to selling out, 4/5 total price up/down.
     */
    static Reply index(Call call) {
        settle(call.store);
        List<JsonObject> open = call.store.filter("oneshop_terms", t -> Json.integer(t, "status", 0) == SELLING);
        Comparator<JsonObject> c;
        switch (call.integer("order_type", 1)) {
            case 2:
                c = Comparator.comparingInt((JsonObject t) -> -Json.integer(product(call.store, t), "recommended", 0));
                break;
            case 3:
                c = Comparator.comparingInt(OneShoppingMethods::left);
                break;
            case 4:
                c = Comparator.comparingInt((JsonObject t) -> Json.integer(t, "total_count", 0));
                break;
            case 5:
                c = Comparator.comparingInt((JsonObject t) -> -Json.integer(t, "total_count", 0));
                break;
            default:
                c = Comparator.comparing((JsonObject t) -> Json.str(t, "start_time", ""), Comparator.reverseOrder());
        }
        open.sort(c.thenComparingInt(t -> Json.integer(t, "id", 0)));
        JsonObject msg = Json.object("openlist", views(call.store, Store.page(open, call.page()), true));
        if (call.integer("open_only", 0) != 1) {
            msg.add("endlist", views(call.store, Store.page(ended(call.store), 0, 4), false));
            msg.add("adlist", FindMethods.page(call.store, "oneshop_ad"));
        }
        return Reply.ok(msg);
    }

    static Reply endList(Call call) {
        settle(call.store);
        return Reply.ok(views(call.store, Store.page(ended(call.store), call.page()), false));
    }

    static Reply results(Call call) {
        settle(call.store);
        JsonObject term = call.store.get("oneshop_terms", call.str("term_id"));
        if (term == null) {
            return Reply.fail("502", "该期不存在");
        }
        JsonArray a = new JsonArray();
        if (Json.integer(term, "status", 0) != SELLING) {
            a.add(endView(call.store, term));
        }
        return Reply.ok(a);
    }

    /**
     * The term named by term_id ("" / "0" = the product's current one, else its latest).
     */
    static JsonObject term(Call call) {
        String prodid = call.str("prodid", "");
        String termId = call.str("term_id", "");
        if (!termId.isEmpty() && !"0".equals(termId)) {
            JsonObject t = call.store.get("oneshop_terms", termId);
            return t != null && (prodid.isEmpty() || Json.eq(t, "prod_id", prodid)) ? t : null;
        }
        JsonObject t = currentTerm(call.store, prodid);
        if (t == null) {
            List<JsonObject> all = MineMethods.newestFirst(call.store.filter("oneshop_terms", x -> Json.eq(x, "prod_id", prodid)));
            t = all.isEmpty() ? null : all.get(0);
        }
        return t;
    }

    static Reply detail(Call call) {
        settle(call.store);
        JsonObject term = term(call);
        if (term == null) {
            return Reply.fail("502", "商品不存在");
        }
        JsonObject p = product(call.store, term);
        JsonObject shop = FindMethods.shop(call.store, Json.str(p, "shopid"));
        JsonObject current = currentTerm(call.store, Json.str(p, "id"));
        int total = Json.integer(term, "total_count", 0);
        int actual = Json.integer(term, "actual_count", 0);
        JsonObject v = Json.object("id", Json.str(p, "id"), "name", Json.str(p, "name", ""),
                "description", Json.str(p, "description", ""), "image", p.get("image"), "image_desc", p.get("image_desc"),
                "small_image", Json.str(p, "small_image", ""), "productid", Json.str(p, "productid", ""),
                "max_buy", Json.integer(p, "max_buy", total), "term_id", Json.str(term, "id"),
                "term_no", Json.str(term, "term_no"), "total_count", total, "actual_count", actual,
                "progress", String.valueOf(total == 0 ? 0 : actual * 100 / total), "status", Json.integer(term, "status", 0),
                "left_time", String.valueOf(leftSeconds(term)),
                "cur_term_id", current == null ? "" : Json.str(current, "id"),
                "cur_term_no", current == null ? "" : Json.str(current, "term_no"),
                "shopid", Json.str(p, "shopid", ""), "shoptype", 0, "buy_list", new JsonArray());
        if (shop != null) {
            v.addProperty("shopname", Json.str(shop, "shopname", ""));
            v.addProperty("shoppic", Json.str(shop, "logoImage", ""));
            v.addProperty("shopfans", Json.integer(shop, "collect_count", 0));
            v.addProperty("shop_ad", Json.str(shop, "notice", ""));
            v.addProperty("prod_count", FindMethods.shopProducts(call.store, Json.str(shop, "shopid")).size());
        }
        if (Json.integer(term, "status", 0) == DRAWN) {
            JsonObject w = userBits(call.store, Json.str(term, "winner_userid", ""));
            w.addProperty("buy_count", Json.str(term, "winner_buy_count", ""));
            w.addProperty("end_time", Json.str(term, "end_time", ""));
            w.addProperty("open_number", Json.str(term, "selected_no", ""));
            v.add("selcted", w);
        }
        JsonArray mine = new JsonArray();
        JsonObject user = MineMethods.user(call);
        if (user != null) {
            for (JsonObject b : buysOf(call.store, Json.str(term, "id"))) {
                if (Json.eq(b, "userid", MineMethods.id(user))) {
                    for (String n : MineMethods.texts(b.get("numbers"))) {
                        mine.add(Json.object("buy_no", n));
                    }
                }
            }
        }
        v.add("my_list", mine);
        return Reply.ok(v);
    }

    /**
     * The purchases of a term, newest first, 30 at a time before list_id ("0" = from the newest).
     */
    static Reply buyerList(Call call) {
        JsonObject term = term(call);
        if (term == null) {
            return Reply.fail("502", "该期不存在");
        }
        int before = call.integer("list_id", 0);
        List<JsonObject> buys = MineMethods.newestFirst(buysOf(call.store, Json.str(term, "id")));
        buys.removeIf(b -> before > 0 && Json.integer(b, "id", 0) >= before);
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(buys, 0, BUYERS_PAGE_SIZE)) {
            JsonObject b = e.getAsJsonObject();
            JsonObject v = userBits(call.store, Json.str(b, "userid"));
            v.addProperty("id", Json.str(b, "id"));
            v.addProperty("buy_count", Json.str(b, "buy_count"));
            v.addProperty("creation_time", Json.str(b, "creation_time"));
            a.add(v);
        }
        return Reply.ok(a);
    }

    /**
     * The drawn terms of a product before term_id ("" / "0" = from the latest), 10 at a time.
     */
    static Reply termList(Call call) {
        settle(call.store);
        String prodid = call.str("prodid", "");
        if (call.store.get("oneshop_products", prodid) == null) {
            return Reply.fail("502", "商品不存在");
        }
        int before = call.integer("term_id", 0);
        List<JsonObject> terms = MineMethods.newestFirst(call.store.filter("oneshop_terms", t -> Json.eq(t, "prod_id", prodid)
                && Json.integer(t, "status", 0) == DRAWN && (before <= 0 || Json.integer(t, "id", 0) < before)));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(terms, 0)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject v = userBits(call.store, Json.str(t, "winner_userid", ""));
            v.addProperty("term_id", Json.str(t, "id"));
            v.addProperty("term_no", Json.str(t, "term_no"));
            v.addProperty("selected_no", Json.str(t, "selected_no", ""));
            v.addProperty("buy_count", Json.str(t, "winner_buy_count", ""));
            v.addProperty("end_time", Json.str(t, "end_time", ""));
            a.add(v);
        }
        return Reply.ok(a);
    }

    static JsonObject commentView(Store store, JsonObject c) {
        JsonObject term = store.get("oneshop_terms", Json.str(c, "term_id"));
        JsonObject p = store.get("oneshop_products", Json.str(c, "prod_id"));
        JsonObject v = userBits(store, Json.str(c, "userid"));
        v.addProperty("id", Json.str(c, "id"));
        v.addProperty("term_id", Json.str(c, "term_id"));
        v.addProperty("prod_id", Json.str(c, "prod_id"));
        v.addProperty("prod_name", p == null ? "" : Json.str(p, "name", ""));
        v.addProperty("term_no", term == null ? "" : Json.str(term, "term_no"));
        v.addProperty("end_time", term == null ? "" : Json.str(term, "end_time", ""));
        v.addProperty("open_number", term == null ? "" : Json.str(term, "selected_no", ""));
        v.addProperty("buy_count", term == null ? "" : Json.str(term, "winner_buy_count", ""));
        v.addProperty("content", Json.str(c, "content", ""));
        v.addProperty("time", Json.str(c, "time", ""));
        v.add("pictures", c.has("pictures") ? c.get("pictures") : new JsonArray());
        v.add("thb_pictures", c.has("thb_pictures") ? c.get("thb_pictures") : new JsonArray());
        return v;
    }

    /**
     * The posts of one product, or of all products when no prodid is given (the forum's entry).
     */
    static Reply commentList(Call call) {
        String prodid = call.empty("prodid") ? "" : call.str("prodid");
        if (!prodid.isEmpty() && call.store.get("oneshop_products", prodid) == null) {
            return Reply.fail("502", "商品不存在");
        }
        List<JsonObject> comments = MineMethods.newestFirst(call.store.filter("oneshop_comments",
                c -> prodid.isEmpty() || Json.eq(c, "prod_id", prodid)));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(comments, call.page())) {
            a.add(commentView(call.store, e.getAsJsonObject()));
        }
        return Reply.ok(a);
    }

    // ---- cart and buying ------------------------------------------------------------------

    static int myCount(Store store, String userid, String termId) {
        int n = 0;
        for (JsonObject b : buysOf(store, termId)) {
            if (Json.eq(b, "userid", userid)) {
                n += Json.integer(b, "buy_count", 0);
            }
        }
        return n;
    }

    static Reply cartAdd(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject term = term(call);
        if (term == null) {
            return Reply.fail("502", "商品不存在");
        }
        if (Json.integer(term, "status", 0) != SELLING) {
            return Reply.fail("503", "本期已满员,请参与下一期");
        }
        int count = call.integer("count", 0);
        if (count <= 0) {
            return Reply.fail("504", "请选择参与人次");
        }
        String userid = MineMethods.id(user);
        JsonObject item = call.store.find("oneshop_cart", c -> Json.eq(c, "userid", userid) && Json.eq(c, "term_id", Json.str(term, "id")));
        int total = Math.min(left(term), count + (item == null ? 0 : Json.integer(item, "count", 0)));
        if (item == null) {
            item = call.store.insert("oneshop_cart", Json.object("userid", userid, "prod_id", Json.integer(term, "prod_id", 0),
                    "term_id", Json.integer(term, "id", 0), "time", MineMethods.now()));
        }
        item.addProperty("count", total);
        return Reply.ok(Json.object("cartid", Json.integer(item, "id", 0), "count", total));
    }

    static Reply cartList(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        String userid = MineMethods.id(user);
        JsonArray a = new JsonArray();
        for (JsonObject item : call.store.filter("oneshop_cart", c -> Json.eq(c, "userid", userid))) {
            JsonObject term = call.store.get("oneshop_terms", Json.str(item, "term_id"));
            JsonObject p = call.store.get("oneshop_products", Json.str(item, "prod_id"));
            if (term == null || p == null) {
                continue;
            }
            int left = Json.integer(term, "status", 0) == SELLING ? left(term) : 0;
            a.add(Json.object("cartid", Json.integer(item, "id", 0), "prod_id", Json.integer(p, "id", 0),
                    "term_id", Json.integer(term, "id", 0), "term_no", Json.integer(term, "term_no", 0),
                    "prod_name", Json.str(p, "name", ""), "prod_picture", image(p),
                    "max_count", Json.integer(p, "max_buy", Json.integer(term, "total_count", 0)),
                    "total_count", Json.integer(term, "total_count", 0), "left_count", left,
                    "planned_count", Json.integer(item, "count", 0), "buy_count", Json.integer(item, "count", 0),
                    "myCount", myCount(call.store, userid, Json.str(term, "id")), "isCheck", false));
        }
        return Reply.ok(a);
    }

    static Reply cartDelete(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        Set<String> ids = new HashSet<String>(MineMethods.texts(call.json("cartids")));
        List<JsonObject> gone = call.store.filter("oneshop_cart", c -> Json.eq(c, "userid", MineMethods.id(user))
                && ids.contains(MineMethods.id(c)));
        if (gone.isEmpty()) {
            return Reply.fail("502", "清单中没有这些商品");
        }
        call.store.list("oneshop_cart").removeAll(gone);
        return Reply.ok(Json.object("count", gone.size()));
    }

    /**
     * Sets the counts of cart lines ([{cartid, count}]), each kept within what its term has left.
     */
    static Reply cartUpdate(Call call) {
        JsonElement cart = call.json("cart");
        if (cart == null || !cart.isJsonArray() || cart.getAsJsonArray().size() == 0) {
            return Reply.fail("504", "参数错误");
        }
        List<JsonObject[]> changes = new ArrayList<JsonObject[]>();
        for (JsonElement e : cart.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject item = call.store.get("oneshop_cart", Json.str(in, "cartid"));
            if (item == null) {
                return Reply.fail("502", "清单中没有该商品");
            }
            if (Json.integer(in, "count", 0) <= 0) {
                return Reply.fail("504", "参与人次至少为1");
            }
            changes.add(new JsonObject[]{item, in});
        }
        JsonArray a = new JsonArray();
        for (JsonObject[] c : changes) {
            JsonObject term = call.store.get("oneshop_terms", Json.str(c[0], "term_id"));
            int count = Math.min(Json.integer(c[1], "count", 0), term == null ? 0 : Math.max(1, left(term)));
            c[0].addProperty("count", count);
            a.add(Json.object("cartid", Json.integer(c[0], "id", 0), "count", count));
        }
        return Reply.ok(a);
    }

    /**
     * The balance (money) and whether recharging is offered (flag).
     */
    static Reply myBalance(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        return Reply.ok(Json.object("money", MineMethods.money(user),
                "flag", Json.integer(call.store.doc("findpage"), "recharge_flag", 1)));
    }

    /**
     * Buys cart lines ([{cartid, prodid, term_id, count}]) from the balance. Each line takes the
     * next free numbers of its term; a line whose term has too few shares left is not bought
     * (status 0) and not paid. A term that sells out goes to its draw and the next term opens.
     */
    static Reply order(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        if (!"balance".equals(call.str("pay_way", "balance"))) {
            return Reply.fail("504", "仅支持余额支付");
        }
        JsonElement cart = call.json("cart");
        if (cart == null || !cart.isJsonArray() || cart.getAsJsonArray().size() == 0) {
            return Reply.fail("504", "请选择要参与的商品");
        }
        String userid = MineMethods.id(user);
        Map<String, Integer> wanted = new LinkedHashMap<String, Integer>();
        List<JsonObject> cartItems = new ArrayList<JsonObject>();
        int cost = 0;
        for (JsonElement e : cart.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject term = call.store.get("oneshop_terms", Json.str(in, "term_id"));
            int count = Json.integer(in, "count", 0);
            if (term == null || count <= 0) {
                return Reply.fail("504", "参数错误");
            }
            JsonObject item = call.store.get("oneshop_cart", Json.str(in, "cartid"));
            if (item != null && Json.eq(item, "userid", userid)) {
                cartItems.add(item);
            }
            wanted.merge(MineMethods.id(term), count, Integer::sum);
        }
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject term = call.store.get("oneshop_terms", w.getKey());
            if (Json.integer(term, "status", 0) == SELLING && left(term) >= w.getValue()) {
                cost += w.getValue();
            }
        }
        if (MineMethods.money(user) < cost) {
            return Reply.fail("502", "余额不足,请先充值");
        }
        JsonArray bought = new JsonArray();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Integer> w : wanted.entrySet()) {
            JsonObject term = call.store.get("oneshop_terms", w.getKey());
            int count = w.getValue();
            JsonObject p = product(call.store, term);
            boolean ok = Json.integer(term, "status", 0) == SELLING && left(term) >= count;
            bought.add(Json.object("term_no", Json.str(term, "term_no"), "prod_name", p == null ? "" : Json.str(p, "name", ""),
                    "buy_count", count, "status", ok ? 1 : 0));
            if (!ok) {
                continue;
            }
            int from = Json.integer(term, "actual_count", 0);
            JsonArray numbers = new JsonArray();
            for (int i = 0; i < count; i++) {
                numbers.add(String.valueOf(FIRST_NUMBER + from + i));
            }
            call.store.insert("oneshop_buys", Json.object("userid", userid, "term_id", Json.integer(term, "id", 0),
                    "prod_id", Json.integer(term, "prod_id", 0), "buy_count", count, "numbers", numbers,
                    "creation_time", stamp(now)));
            term.addProperty("actual_count", from + count);
            if (left(term) == 0) {
                int seconds = Json.integer(call.store.doc("findpage"), "oneshop_draw_seconds", 180);
                term.addProperty("status", DRAWING);
                term.addProperty("full_time", MineMethods.format(now));
                term.addProperty("draw_time", stamp(now + seconds * 1000L));
                call.store.insert("oneshop_terms", Json.object("prod_id", Json.integer(term, "prod_id", 0),
                        "term_no", Json.integer(term, "term_no", 0) + 1, "total_count", Json.integer(term, "total_count", 0),
                        "actual_count", 0, "status", SELLING, "start_time", MineMethods.format(now)));
            }
        }
        MineMethods.addMoney(call.store, user, -cost, "cost");
        call.store.list("oneshop_cart").removeAll(cartItems);
        return Reply.ok(Json.object("buy_list", bought, "money", MineMethods.money(user)));
    }

    /**
     * The winner's review of a drawn term (once); images are filled in later by the upload.
     */
    static Reply commentAdd(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject term = term(call);
        if (term == null || Json.integer(term, "status", 0) != DRAWN) {
            return Reply.fail("502", "该期尚未揭晓");
        }
        if (!Json.eq(term, "winner_userid", MineMethods.id(user))) {
            return Reply.fail("503", "只有获奖者才能晒单");
        }
        if (Json.integer(term, "is_cmt", 0) == 1) {
            return Reply.fail("504", "您已晒过单了");
        }
        if (call.empty("content")) {
            return Reply.fail("504", "请填写晒单内容");
        }
        JsonArray pictures = new JsonArray();
        JsonArray thumbs = new JsonArray();
        JsonElement images = call.json("images");
        if (images != null && images.isJsonArray()) {
            for (JsonElement i : images.getAsJsonArray()) {
                pictures.add(Json.str(i.getAsJsonObject(), "url", ""));
                thumbs.add(Json.str(i.getAsJsonObject(), "thumb_url", ""));
            }
        }
        JsonObject reward = MineMethods.reward(call.store, user, "comment_reward");
        JsonObject c = call.store.insert("oneshop_comments", Json.object("userid", MineMethods.id(user),
                "prod_id", Json.integer(term, "prod_id", 0), "term_id", Json.integer(term, "id", 0),
                "content", call.str("content").trim(), "pictures", pictures, "thb_pictures", thumbs,
                "time", MineMethods.now(), "reward", reward));
        term.addProperty("is_cmt", 1);
        JsonObject msg = reward.deepCopy();
        msg.addProperty("id", MineMethods.id(c));
        return Reply.ok(msg);
    }

    // ---- the user's records ---------------------------------------------------------------

    /**
     * The terms the user joined: status 0 all, 1 not yet drawn, 2 drawn; newest first.
     */
    static Reply myBuyList(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        String userid = MineMethods.id(user);
        int status = call.integer("status", 0);
        Set<String> joined = new HashSet<String>();
        for (JsonObject b : call.store.filter("oneshop_buys", b -> Json.eq(b, "userid", userid))) {
            joined.add(Json.str(b, "term_id"));
        }
        List<JsonObject> terms = MineMethods.newestFirst(call.store.filter("oneshop_terms", t -> joined.contains(MineMethods.id(t))
                && (status == 0 || (status == 1) == (Json.integer(t, "status", 0) != DRAWN))));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(terms, call.page())) {
            JsonObject t = e.getAsJsonObject();
            JsonObject p = product(call.store, t);
            int total = Json.integer(t, "total_count", 0);
            int actual = Json.integer(t, "actual_count", 0);
            JsonObject v = Json.object("term_id", Json.integer(t, "id", 0), "term_no", Json.integer(t, "term_no", 0),
                    "total_count", total, "actual_count", actual, "buy_count", myCount(call.store, userid, MineMethods.id(t)),
                    "status", Json.integer(t, "status", 0), "prod_name", p == null ? "" : Json.str(p, "name", ""),
                    "progress", total == 0 ? 0 : actual * 100 / total, "prod_id", Json.integer(t, "prod_id", 0),
                    "prod_picture", p == null ? "" : image(p), "is_selected", Json.eq(t, "winner_userid", userid) ? 1 : 0);
            JsonObject selected = new JsonObject();
            if (Json.integer(t, "status", 0) == DRAWN) {
                selected = userBits(call.store, Json.str(t, "winner_userid", ""));
                selected.addProperty("buy_count", Json.str(t, "winner_buy_count", ""));
                selected.addProperty("open_number", Json.str(t, "selected_no", ""));
                selected.addProperty("end_time", Json.str(t, "end_time", ""));
                v.addProperty("nickname", Json.str(selected, "nickname", ""));
            }
            v.add("selcted", selected);
            a.add(v);
        }
        return Reply.ok(a);
    }

    static Reply myWinList(Call call) {
        settle(call.store);
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        List<JsonObject> won = MineMethods.newestFirst(call.store.filter("oneshop_terms",
                t -> Json.integer(t, "status", 0) == DRAWN && Json.eq(t, "winner_userid", MineMethods.id(user))));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(won, call.page())) {
            JsonObject t = e.getAsJsonObject();
            JsonObject p = product(call.store, t);
            a.add(Json.object("prod_id", Json.str(t, "prod_id"), "term_id", Json.str(t, "id"), "term_no", Json.str(t, "term_no"),
                    "prod_name", p == null ? "" : Json.str(p, "name", ""), "prod_picture", p == null ? "" : image(p),
                    "total_count", Json.str(t, "total_count"), "buy_count", Json.integer(t, "winner_buy_count", 0),
                    "selected_no", Json.str(t, "selected_no", ""), "end_time", Json.str(t, "end_time", ""),
                    "verify_code", Json.str(t, "verify_code", ""), "is_received", Json.integer(t, "is_received", 0),
                    "is_cmt", Json.integer(t, "is_cmt", 0)));
        }
        return Reply.ok(a);
    }

    static Reply myCommentList(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        List<JsonObject> comments = MineMethods.newestFirst(call.store.filter("oneshop_comments",
                c -> Json.eq(c, "userid", MineMethods.id(user))));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(comments, call.page())) {
            a.add(commentView(call.store, e.getAsJsonObject()));
        }
        return Reply.ok(a);
    }

    static Reply winner(Call call) {
        settle(call.store);
        JsonObject term = term(call);
        if (term == null) {
            return Reply.fail("502", "该期不存在");
        }
        if (Json.integer(term, "status", 0) != DRAWN) {
            return Reply.fail("503", "该期尚未揭晓");
        }
        JsonObject v = userBits(call.store, Json.str(term, "winner_userid", ""));
        v.addProperty("buy_count", Json.str(term, "winner_buy_count", ""));
        v.addProperty("end_time", Json.str(term, "end_time", ""));
        v.addProperty("selected_no", Json.str(term, "selected_no", ""));
        v.addProperty("term_id", Json.str(term, "id"));
        return Reply.ok(v);
    }
}
