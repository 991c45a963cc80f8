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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The "find" part (FindRequestHelper): shops, products and their categories, product comments,
 * merchant dynamics, the points mall, new-user, time-limited and group-buying products, the shop
 * cart's add, and the product orders (single product and cart checkout).
 * Collections: "shops" (shared with the home page; shopcat_id / sq_id are the find page's category
 * and business district), "shop_categories", "business_districts", "products" (ids 1..14 are the
 * products of "panic_products", whose record with the same id gives the flash-sale price),
 * "product_categories" (parent_id 0 = main category), "product_comments", "shop_news", "cart";
 * document "findpage" (ads, share texts, time tags, rewards). Orders are kept by OrderMethods.
 * Product sort keys (order): 1 sales, 3 price up, 7 price down, 5 hot, 8 newest.
 */
public class FindMethods implements Domain {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Methods methods) {
        methods.add("prodindex", FindMethods::prodIndex);
        methods.add("prodlistbytype", FindMethods::prodListByType);
        methods.add("prodtypepart", FindMethods::prodTypePart);
        methods.add("shopprodlist", FindMethods::shopProdList);
        methods.add("proddetail", FindMethods::prodDetail);
        methods.add("prodcommentlist", FindMethods::prodCommentList);
        methods.add("prodcommentadd", FindMethods::prodCommentAdd);
        methods.add("integralprodlist", call -> specialList(call, "jfbuy_type", "integral"));
        methods.add("newuserprodlist", call -> specialList(call, "new_buy", "newuser"));
        methods.add("groupbuyinglist", call -> specialList(call, "group_buy", "group"));
        methods.add("limittimeprodlist", FindMethods::limitTimeList);
        methods.add("shopindex", FindMethods::shopIndex);
        methods.add("shoplistbytype", FindMethods::shopListByType);
        methods.add("shopdetail", FindMethods::shopDetail);
        methods.add("shopdynamiclist", FindMethods::shopDynamicList);
        methods.add("lovedshopindex", FindMethods::lovedShopIndex);
        methods.add("lovedshopdetail", FindMethods::lovedShopDetail);
        methods.add("cartadd", FindMethods::cartAdd);
        methods.add("ordercreate", FindMethods::orderCreate);
        methods.add("cartordercreate", FindMethods::cartOrderCreate);
        methods.add("orderqrcode", FindMethods::orderQrCode);
    }

    // ---- shared lookups and views ---------------------------------------------------------

    public static JsonObject shop(Store store, String shopid) {
        return Json.isEmpty(shopid) ? null : store.get("shops", shopid.trim());
    }

    static JsonObject findpage(Store store) {
        return store.doc("findpage");
    }

    static JsonElement page(Store store, String key) {
        JsonElement e = findpage(store).get(key);
        return e == null ? new JsonArray() : e;
    }

    static double price(JsonObject p) {
        return Json.number(p, "price", 0);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /**
     * True when a "yyyy-MM-dd[ HH:mm:ss]" deadline has not passed.
     */
    static boolean notPassed(String deadline) {
        if (Json.isEmpty(deadline)) {
            return false;
        }
        String d = deadline.trim().length() == 10 ? deadline.trim() + " 23:59:59" : deadline.trim();
        return d.compareTo(MineMethods.now()) >= 0;
    }

    static boolean timeBuyOn(JsonObject p) {
        return Json.integer(p, "time_buy", 0) == 1 && notPassed(Json.str(p, "time_date"));
    }

    /**
     * A product as FindProdListBean reads it.
     */
    public static JsonObject prodListView(Store store, JsonObject p) {
        JsonObject v = Json.pick(p, "id", "name", "price", "time_price", "time_date", "onhand", "sale_count", "image",
                "middle_image", "type_id", "shopid", "shopname", "group_buy", "recommended", "panic_buy", "time_buy",
                "new_buy", "jfbuy_type", "jfcount", "discount_price", "gbuy_count");
        v.add("tag", new JsonArray());
        v.addProperty("panic_buy_price", "");
        // lists show discount_price as the selling price: the plain price when there is no discount
        int discount = Json.integer(p, "discount_price", 0);
        v.addProperty("discount_price", discount > 0 ? String.valueOf(discount) : Json.str(p, "price"));
        JsonObject shop = shop(store, Json.str(p, "shopid"));
        v.addProperty("longitude", shop == null ? "" : Json.str(shop, "longitude", ""));
        v.addProperty("latitude", shop == null ? "" : Json.str(shop, "latitude", ""));
        return v;
    }

    static JsonArray prodListViews(Store store, JsonArray page) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page) {
            a.add(prodListView(store, e.getAsJsonObject()));
        }
        return a;
    }

    static List<JsonObject> sortProducts(List<JsonObject> products, int order) {
        Comparator<JsonObject> c;
        switch (order) {
            case 1:
                c = Comparator.comparingInt((JsonObject p) -> Json.integer(p, "sale_count", 0)).reversed();
                break;
            case 3:
                c = Comparator.comparingDouble(FindMethods::price);
                break;
            case 7:
                c = Comparator.comparingDouble(FindMethods::price).reversed();
                break;
            case 5:
                c = Comparator.comparingInt((JsonObject p) -> Json.integer(p, "hot", 0))
                        .thenComparingInt(p -> Json.integer(p, "sale_count", 0)).reversed();
                break;
            case 8:
                c = Comparator.comparing((JsonObject p) -> Json.str(p, "add_time", "")).reversed();
                break;
            default:
                c = Comparator.comparingInt((JsonObject p) -> -Json.integer(p, "recommended", 0))
                        .thenComparingInt(p -> Json.integer(p, "id", 0));
        }
        List<JsonObject> r = new ArrayList<JsonObject>(products);
        r.sort(c);
        return r;
    }

    static List<JsonObject> categories(Store store, int parent) {
        return store.filter("product_categories", t -> Json.integer(t, "parent_id", 0) == parent);
    }

    static JsonArray typeViews(List<JsonObject> types) {
        JsonArray a = new JsonArray();
        for (JsonObject t : types) {
            a.add(Json.pick(t, "id", "title", "color", "pic"));
        }
        return a;
    }

    /**
     * A category list as the app reads it: led by the id-0 entry for all categories, which the
     * menus drop or place last (FindMerchantMainAdapter, FindProductMainAdapter, ProductAllTypeActivity).
     */
    static JsonArray withAll(String title, JsonArray types) {
        JsonArray a = new JsonArray();
        a.add(Json.object("id", 0, "title", title));
        a.addAll(types);
        return a;
    }

    /**
     * A shop as AppRecommendedShopEntity / FindMerchantBean read it, with the viewer's
     * collect_flag (followed shop).
     */
    public static JsonObject shopView(Store store, JsonObject shop, String userid) {
        JsonObject v = Json.omit(shop, "images", "sq_id", "shopcat_id", "email", "site_url", "username", "lucky",
                "levelid", "levelname", "service_score", "logistics_score", "description", "newopen", "outid",
                "outprod_count", "share_url");
        v.addProperty("collect_flag", CommonMethods.isCollected(store, userid, 4, Json.str(shop, "shopid")));
        v.addProperty("product_count", String.valueOf(shopProducts(store, Json.str(shop, "shopid")).size()));
        return v;
    }

    static List<JsonObject> shopProducts(Store store, String shopid) {
        return store.filter("products", p -> Json.eq(p, "shopid", shopid));
    }

    static List<JsonObject> followedShops(Store store, String userid) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        if (Json.isEmpty(userid) || "0".equals(userid)) {
            return r;
        }
        for (JsonObject c : MineMethods.newestFirst(store.filter("collections",
                x -> Json.eq(x, "userid", userid) && Json.integer(x, "type", 0) == 4))) {
            JsonObject shop = shop(store, Json.str(c, "target_id"));
            if (shop != null) {
                r.add(shop);
            }
        }
        return r;
    }

    /**
     * A shop as FindGZMerchantBean reads it (camel-case names), with its products.
     */
    static JsonObject gzView(Store store, JsonObject s, String userid) {
        String shopid = Json.str(s, "shopid");
        JsonObject v = Json.pick(s, "shopid", "notice", "shopname", "lucky", "logoImage", "userid", "nickname",
                "headimage", "score", "longitude", "latitude", "phone", "certpicture", "address", "rest_from", "rest_to",
                "nextday_flag", "send_flag", "send_fee", "cash_flag", "clerk_cnt", "deduct", "give", "retrunArr",
                "wifi", "wifilist", "isClose", "invoice");
        v.addProperty("coupon", MineMethods.receivable(store, userid == null ? "" : userid, shopid).size());
        v.addProperty("typeId", Json.integer(s, "type_id", 0));
        List<JsonObject> products = shopProducts(store, shopid);
        v.addProperty("productCount", String.valueOf(products.size()));
        v.add("prodlist", prodListViews(store, Store.page(sortProducts(products, 0), 0)));
        v.addProperty("msgCount", store.filter("shop_news", n -> Json.eq(n, "shopid", shopid)).size());
        v.addProperty("fromTime", Json.str(s, "form_time", ""));
        v.addProperty("toTime", Json.str(s, "to_time", ""));
        v.addProperty("saleCount", Json.str(s, "sale_count", "0"));
        v.addProperty("transitTime", Json.integer(s, "transit_time", 0));
        v.addProperty("leastMoney", Json.integer(s, "least_money", 0));
        v.addProperty("shippingFee", Json.number(s, "shipping_fee", 0));
        v.addProperty("avgTransitTime", Json.integer(s, "avg_transit_time", 0));
        v.addProperty("qualityScore", Json.str(s, "quality_score", ""));
        v.addProperty("transitScore", Json.str(s, "transit_score", ""));
        v.addProperty("shippingScope", Json.integer(s, "shipping_scope", 0));
        v.addProperty("collect_flag", CommonMethods.isCollected(store, userid, 4, shopid));
        v.addProperty("collectCount", Json.str(s, "collect_count", "0"));
        return v;
    }

    static double distance(JsonObject shop, double lat, double lng) {
        double la = Math.toRadians(Json.number(shop, "latitude", 0));
        double lo = Math.toRadians(Json.number(shop, "longitude", 0));
        double dLat = la - Math.toRadians(lat);
        double dLng = lo - Math.toRadians(lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(la) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- products -------------------------------------------------------------------------

    static Reply prodIndex(Call call) {
        Store store = call.store;
        List<JsonObject> all = store.list("products");
        JsonObject msg = new JsonObject();
        if (call.page() == 0) {
            msg.add("ad", page(store, "prod_ad"));
        }
        msg.addProperty("global_cnt", String.valueOf(all.size()));
        msg.addProperty("group_cnt", String.valueOf(store.filter("products", p -> Json.integer(p, "group_buy", 0) == 1).size()));
        msg.addProperty("new_cnt", String.valueOf(store.filter("products", p -> Json.integer(p, "new_buy", 0) == 1).size()));
        msg.addProperty("panic_cnt", String.valueOf(store.list("panic_products").size()));
        msg.addProperty("score_cnt", String.valueOf(store.filter("products", p -> Json.integer(p, "jfbuy_type", 0) == 1).size()));
        msg.addProperty("time_cnt", String.valueOf(store.filter("products", FindMethods::timeBuyOn).size()));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", withAll("全部分类", typeViews(categories(store, 0))));
        }
        msg.add("tpls", new JsonArray());
        msg.add("prodlist", prodListViews(store, Store.page(sortProducts(all, 1), call.page())));
        msg.addProperty("prodtpl", Json.integer(findpage(store), "prodtpl", 1));
        return Reply.ok(msg);
    }

    static Reply prodListByType(Call call) {
        int ptype = call.integer("ptype", 0);
        int stype = call.integer("stype", 0);
        List<JsonObject> products = call.store.filter("products", p -> (ptype <= 0 || Json.integer(p, "ptype", 0) == ptype)
                && (stype <= 0 || Json.integer(p, "stype", 0) == stype));
        JsonObject msg = new JsonObject();
        if (call.integer("ptype_fetch", 0) == 1) {
            msg.add("ptype", withAll("全部分类", typeViews(categories(call.store, 0))));
        }
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", typeViews(ptype > 0 ? categories(call.store, ptype) : new ArrayList<JsonObject>()));
        }
        msg.add("prodlist", prodListViews(call.store, Store.page(sortProducts(products, call.integer("order", 0)), call.page())));
        return Reply.ok(msg);
    }

    static Reply prodTypePart(Call call) {
        List<JsonObject> parents = categories(call.store, 0);
        int ptype = call.integer("ptype", 0);
        if (ptype <= 0 && !parents.isEmpty()) {
            ptype = Json.integer(parents.get(0), "id", 0);
        } else if (call.store.get("product_categories", ptype) == null) {
            return Reply.fail("502", "分类不存在");
        }
        JsonObject msg = new JsonObject();
        if (call.integer("parent_fetch", 0) == 1) {
            msg.add("parent", withAll("全部分类", typeViews(parents)));
        }
        msg.add("sub", typeViews(categories(call.store, ptype)));
        msg.add("ad", page(call.store, "prodtype_ad"));
        return Reply.ok(msg);
    }

    static Reply shopProdList(Call call) {
        String shopid = call.str("shopid", "");
        if (shop(call.store, shopid) == null) {
            return Reply.fail("502", "商家不存在");
        }
        int typeId = call.integer("type_id", 0);
        String keyword = call.str("keyword", "").trim();
        String tag = call.str("tag_id", "").trim();
        List<JsonObject> products = call.store.filter("products", p -> Json.eq(p, "shopid", shopid)
                && (typeId <= 0 || Json.integer(p, "stype", 0) == typeId)
                && (keyword.isEmpty() || Json.str(p, "name", "").contains(keyword))
                && (tag.isEmpty() || "0".equals(tag) || Json.eq(p, "tag_id", tag)));
        return Reply.ok(prodListViews(call.store, Store.page(sortProducts(products, call.integer("order", 0)), call.page())));
    }

    /**
     * State of a flash-sale record's slot now: {start (unix s), end (unix s), flag 0 not begun,
     * 1 running, 2 ended}.
     */
    static long[] panicSlot(Store store, JsonObject panicProduct) {
        JsonObject panic = store.doc("panic");
        JsonArray slots = panic.has("slots") ? panic.getAsJsonArray("slots") : new JsonArray();
        int slot = Json.integer(panicProduct, "slot", 0);
        if (slot < 0 || slot >= slots.size()) {
            return new long[]{0, 0, 2};
        }
        long start = RemoteMethods.slotTime(slots.get(slot).getAsString());
        long end = start + Json.integer(panic, "duration_minutes", 120) * 60L;
        long now = System.currentTimeMillis() / 1000;
        return new long[]{start, end, now < start ? 0 : now < end ? 1 : 2};
    }

    static List<JsonObject> comments(Store store, String prodid) {
        return MineMethods.newestFirst(store.filter("product_comments", c -> Json.eq(c, "prodid", prodid)));
    }

    static double commentScore(JsonObject c) {
        return (Json.integer(c, "quality_score", 0) + Json.integer(c, "serve_score", 0)
                + Json.integer(c, "logistics_score", 0) + Json.integer(c, "cost_score", 0)) / 4.0;
    }

    /**
     * A comment as ProdDetailsCommentEntity reads it (score 0..5; reply {content, time} the shop's
     * answer, when there is one).
     */
    static JsonObject commentView(Store store, JsonObject c) {
        JsonObject user = store.get("users", Json.str(c, "userid"));
        JsonObject v = Json.pick(c, "userid", "content", "time", "pictures", "thb_pictures", "reply");
        v.addProperty("id", MineMethods.id(c));
        v.addProperty("score", String.format(Locale.US, "%.1f", commentScore(c) / 2));
        v.addProperty("nickname", user == null ? "匿名用户" : Json.str(user, "nickname", ""));
        v.addProperty("headimage", user == null ? "" : Json.str(user, "headimage", ""));
        v.addProperty("level_pic", user == null ? "" : Json.str(user, "level_pic", ""));
        v.addProperty("medal_pic", user == null ? "" : Json.str(user, "medal_pic", ""));
        return v;
    }

    static Reply prodDetail(Call call) {
        Store store = call.store;
        JsonObject p = store.get("products", call.str("id"));
        if (p == null) {
            return Reply.fail("502", "商品不存在或已下架");
        }
        JsonObject shop = shop(store, Json.str(p, "shopid"));
        String shopid = Json.str(p, "shopid");
        JsonObject v = Json.pick(p, "description", "image_desc", "tips", "specs", "services", "groupPackages", "group_buy",
                "jfbuy_type", "jfcount", "onhand", "images", "recommended", "name", "send_type", "shipping_fee", "price",
                "shopid", "shopname", "small_image", "time_buy", "time_date", "time_price", "gbuy_count", "gbuy_end_time");
        v.addProperty("id", Json.integer(p, "id", 0));
        v.add("attrList", p.has("attrs") ? p.get("attrs") : new JsonArray());
        v.addProperty("sale_count", Json.str(p, "sale_count", "0"));
        List<JsonObject> comments = comments(store, Json.str(p, "id"));
        JsonArray firstComments = new JsonArray();
        for (int i = 0; i < comments.size() && i < 3; i++) {
            firstComments.add(commentView(store, comments.get(i)));
        }
        v.add("comments", firstComments);
        v.addProperty("comment_count", String.valueOf(comments.size()));
        int discount = Json.integer(p, "discount_price", 0);
        // the screen shows and charges discount_price as the selling price, the plain price when there is no discount
        v.addProperty("discount_price", discount > 0 ? String.valueOf(discount) : Json.str(p, "price"));
        v.addProperty("newBuyFlag", Json.integer(p, "new_buy", 0));
        v.addProperty("time_count", Json.integer(p, "time_buy", 0) == 1 ? 1 : 0);
        v.addProperty("collect_flag", CommonMethods.isCollected(store, call.str("userid"), 1, Json.str(p, "id")));
        v.addProperty("cart", 0);
        v.add("returnEntityList", new JsonArray());
        if (shop != null) {
            v.addProperty("longitude", Json.str(shop, "longitude", ""));
            v.addProperty("latitude", Json.str(shop, "latitude", ""));
            v.addProperty("isClose", Json.integer(shop, "isClose", 0));
            v.addProperty("cash_flag", Json.str(shop, "cash_flag", "0"));
            v.add("deduct", shop.get("deduct"));
            v.add("give", shop.get("give"));
            v.addProperty("invoice", Json.str(shop, "invoice", "0"));
            v.addProperty("from_time", Json.str(shop, "form_time", ""));
            v.addProperty("to_time", Json.str(shop, "to_time", ""));
            v.addProperty("rest_from", Json.str(shop, "rest_from", ""));
            v.addProperty("rest_to", Json.str(shop, "rest_to", ""));
            v.addProperty("clerk_cnt", Json.integer(shop, "clerk_cnt", 0));
            v.addProperty("userid", Json.str(shop, "userid", ""));
            v.addProperty("nickname", Json.str(shop, "nickname", ""));
            v.addProperty("headimage", Json.str(shop, "headimage", ""));
            v.addProperty("address", Json.str(shop, "address", ""));
            v.addProperty("phone", Json.str(shop, "phone", ""));
            v.addProperty("jcom_id", Json.integer(shop, "shopid", 0));
            v.addProperty("jcom_pic", Json.str(shop, "logoImage", ""));
            v.addProperty("jcom_name", Json.str(shop, "shopname", ""));
            v.addProperty("jshop_ad", Json.str(shop, "notice", ""));
            v.addProperty("jcom_fans", Json.str(shop, "collect_count", "0"));
            v.addProperty("jcom_type", 0);
            v.addProperty("jprod_count", String.valueOf(shopProducts(store, shopid).size()));
            v.addProperty("com_collect", Json.integer(shop, "collect_count", 0));
            v.addProperty("com_quality_score", Json.str(shop, "quality_score", ""));
            v.addProperty("com_service_score", Json.str(shop, "service_score", ""));
            v.addProperty("com_logistics_score", Json.str(shop, "logistics_score", ""));
        }
        v.addProperty("jprod_id", 0);
        v.addProperty("panic_buy", 0);
        v.addProperty("panic_buy_flag", 0);
        v.addProperty("panic_buy_max", 0);
        v.addProperty("panic_end", "");
        v.addProperty("panic_buy_price", "");
        if (call.integer("panic_buy", 0) == 1) {
            JsonObject panic = store.get("panic_products", Json.str(p, "id"));
            if (panic == null) {
                return Reply.fail("503", "该商品不在抢购中");
            }
            long[] slot = panicSlot(store, panic);
            v.addProperty("panic_buy", 1);
            v.addProperty("panic_buy_flag", (int) slot[2]);
            v.addProperty("panic_buy_price", Json.str(panic, "panic_buy_price", ""));
            v.addProperty("panic_buy_max", Json.integer(panic, "max_buy", 2));
            v.addProperty("panic_end", MineMethods.format(slot[1] * 1000));
            v.addProperty("onhand", Json.integer(panic, "stock", 0));
        }
        return Reply.ok(v);
    }

    /**
     * type 0 all, 1 good (average score 7 or more of 10), 2 bad (4 or less), 3 with pictures.
     */
    static Reply prodCommentList(Call call) {
        String prodid = call.str("prodid", "");
        if (call.store.get("products", prodid) == null) {
            return Reply.fail("502", "商品不存在");
        }
        List<JsonObject> all = comments(call.store, prodid);
        int type = call.integer("type", 0);
        List<JsonObject> good = new ArrayList<JsonObject>();
        List<JsonObject> bad = new ArrayList<JsonObject>();
        List<JsonObject> pic = new ArrayList<JsonObject>();
        double[] sums = new double[4];
        for (JsonObject c : all) {
            double s = commentScore(c);
            if (s >= 7) {
                good.add(c);
            } else if (s <= 4) {
                bad.add(c);
            }
            if (!MineMethods.texts(c.get("pictures")).isEmpty()) {
                pic.add(c);
            }
            sums[0] += Json.integer(c, "quality_score", 0);
            sums[1] += Json.integer(c, "serve_score", 0);
            sums[2] += Json.integer(c, "cost_score", 0);
            sums[3] += Json.integer(c, "logistics_score", 0);
        }
        int n = Math.max(1, all.size());
        JsonObject counts = Json.object("qty", avg(sums[0], n), "svr", avg(sums[1], n), "per", avg(sums[2], n),
                "spd", avg(sums[3], n), "total", String.valueOf(all.size()), "good", String.valueOf(good.size()),
                "bad", String.valueOf(bad.size()), "pic", String.valueOf(pic.size()));
        List<JsonObject> chosen = type == 1 ? good : type == 2 ? bad : type == 3 ? pic : all;
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(chosen, call.page())) {
            list.add(commentView(call.store, e.getAsJsonObject()));
        }
        return Reply.ok(Json.object("commentCountObj", counts, "commentList", list));
    }

    static String avg(double sum, int n) {
        return String.format(Locale.US, "%.1f", sum / n / 2);
    }

    /**
     * Comments one line of a finished order of the user; its images are filled in later by the
     * upload (msg.id names the comment).
     */
    static Reply prodCommentAdd(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject order = call.store.get("orders", call.str("orderid"));
        if (order == null || !Json.eq(order, "user_id", MineMethods.id(user)) || !OrderMethods.isProductOrder(order)) {
            return Reply.fail("502", "订单不存在");
        }
        if (Json.integer(order, "order_status", 0) != OrderMethods.FINISHED) {
            return Reply.fail("503", "订单完成后才能评价");
        }
        JsonObject line = null;
        for (JsonElement e : order.getAsJsonArray("sub")) {
            if (Json.eq(e.getAsJsonObject(), "lineid", call.str("lineid"))) {
                line = e.getAsJsonObject();
            }
        }
        if (line == null) {
            return Reply.fail("502", "订单商品不存在");
        }
        if (Json.integer(line, "is_cmt", 0) == 1) {
            return Reply.fail("504", "您已评价过该商品");
        }
        if (call.empty("content")) {
            return Reply.fail("504", "请填写评价内容");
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
        JsonObject comment = Json.object("prodid", String.valueOf(Json.integer(line, "goods_id", 0)),
                "userid", MineMethods.id(user), "orderid", MineMethods.id(order), "lineid", Json.str(line, "lineid"),
                "quality_score", clamp(call.integer("quality_score", 10)), "serve_score", clamp(call.integer("serve_score", 10)),
                "logistics_score", clamp(call.integer("logistics_score", 10)), "cost_score", clamp(call.integer("cost_score", 10)),
                "content", call.str("content").trim(), "pictures", pictures, "thb_pictures", thumbs, "time", MineMethods.now());
        JsonObject msg = MineMethods.reward(call.store, user, "comment_reward");
        comment.add("reward", msg.deepCopy());
        call.store.insert("product_comments", comment);
        line.addProperty("is_cmt", 1);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("sub")) {
            all &= Json.integer(e.getAsJsonObject(), "is_cmt", 0) == 1;
        }
        order.addProperty("is_cmt", all ? 1 : 0);
        msg.addProperty("id", MineMethods.id(comment));
        return Reply.ok(msg);
    }

    static int clamp(int score) {
        return Math.max(0, Math.min(10, score));
    }

    /**
     * A list of the products flagged by flag (points mall, new-user, group buying) with the ad and
     * share texts of document "findpage" under prefix; order 3/7 sorts by price (points for the
     * points mall), 1 by sales, 5 recommended first.
     */
    static Reply specialList(Call call, String flag, String prefix) {
        int order = call.integer("order", 0);
        List<JsonObject> products = call.store.filter("products", p -> Json.integer(p, flag, 0) == 1);
        if ("jfbuy_type".equals(flag) && (order == 3 || order == 7)) {
            products.sort(Comparator.comparingInt((JsonObject p) -> Json.integer(p, "jfcount", 0)));
            if (order == 7) {
                Collections.reverse(products);
            }
        } else {
            products = sortProducts(products, order == 5 ? 0 : order);
        }
        JsonObject msg = new JsonObject();
        msg.add("prodlist", prodListViews(call.store, Store.page(products, call.page())));
        msg.add("ad", page(call.store, prefix + "_ad"));
        msg.add("shareUrl", findpage(call.store).get(prefix + "_share_url"));
        msg.add("shareTxt", findpage(call.store).get(prefix + "_share_txt"));
        return Reply.ok(msg);
    }

    static Reply limitTimeList(Call call) {
        JsonElement tags = page(call.store, "limittime_tags");
        String tag = call.str("tag_id", "0");
        if (("0".equals(tag) || Json.isEmpty(tag)) && tags.isJsonArray() && tags.getAsJsonArray().size() > 0) {
            tag = Json.str(tags.getAsJsonArray().get(0).getAsJsonObject(), "id");
        }
        final String chosen = tag;
        List<JsonObject> products = call.store.filter("products", p -> timeBuyOn(p) && Json.eq(p, "time_tag", chosen));
        JsonObject msg = new JsonObject();
        if (call.integer("tag_fetch", 0) == 1) {
            msg.add("tag", tags);
        }
        msg.add("ad", page(call.store, "limittime_ad"));
        msg.add("share_url", findpage(call.store).get("limittime_share_url"));
        msg.add("share_txt", findpage(call.store).get("limittime_share_txt"));
        msg.add("prodlist", prodListViews(call.store, Store.page(sortProducts(products, 0), call.page())));
        return Reply.ok(msg);
    }

    // ---- shops ----------------------------------------------------------------------------

    static JsonArray shopViews(Store store, JsonArray page, String userid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page) {
            a.add(shopView(store, e.getAsJsonObject(), userid));
        }
        return a;
    }

    static Reply shopIndex(Call call) {
        List<JsonObject> shops = new ArrayList<JsonObject>(call.store.list("shops"));
        shops.sort(Comparator.comparingInt((JsonObject s) -> -Json.integer(s, "recommended", 0))
                .thenComparingInt(s -> Json.integer(s, "id", 0)));
        JsonObject msg = new JsonObject();
        if (call.page() == 0) {
            msg.add("ad", page(call.store, "shop_ad"));
        }
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", withAll("全部", Json.arrayOf(call.store.list("shop_categories"))));
        }
        msg.add("tpls", new JsonArray());
        msg.add("shoplist", shopViews(call.store, Store.page(shops, call.page()), null));
        return Reply.ok(msg);
    }

    /**
     * Shops of a category (type_id, 0 all) and business district (sq_id, 0 all); order 0 nearest
     * to latitude/longitude, 1 level, 2 recommended, 3 rating; distance (km, 0 any) limits.
     */
    static Reply shopListByType(Call call) {
        int type = call.integer("type_id", 0);
        int sq = call.integer("sq_id", 0);
        double lat = call.number("latitude", 0);
        double lng = call.number("longitude", 0);
        int distance = call.integer("distance", 0);
        boolean located = lat != 0 || lng != 0;
        List<JsonObject> shops = call.store.filter("shops", s -> (type <= 0 || Json.integer(s, "shopcat_id", 0) == type)
                && (sq <= 0 || Json.integer(s, "sq_id", 0) == sq)
                && (distance <= 0 || !located || distance(s, lat, lng) <= distance));
        Comparator<JsonObject> c;
        switch (call.integer("order", 0)) {
            case 1:
                c = Comparator.comparingInt((JsonObject s) -> -Json.integer(s, "levelid", 0));
                break;
            case 2:
                c = Comparator.comparingInt((JsonObject s) -> -Json.integer(s, "recommended", 0));
                break;
            case 3:
                c = Comparator.comparingDouble((JsonObject s) -> -Json.number(s, "score", 0));
                break;
            default:
                c = located ? Comparator.comparingDouble((JsonObject s) -> distance(s, lat, lng))
                        : Comparator.comparingInt((JsonObject s) -> Json.integer(s, "id", 0));
        }
        shops.sort(c.thenComparingInt(s -> Json.integer(s, "id", 0)));
        JsonObject msg = new JsonObject();
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", withAll("全部", Json.arrayOf(call.store.list("shop_categories"))));
        }
        if (call.integer("lbs_fetch", 0) == 1) {
            msg.add("lbs", Json.arrayOf(call.store.list("business_districts")));
        }
        msg.add("shoplist", shopViews(call.store, Store.page(shops, call.page()), null));
        return Reply.ok(msg);
    }

    static JsonObject newsView(JsonObject n) {
        return Json.pick(n, "id", "date", "title", "content", "image");
    }

    static Reply shopDetail(Call call) {
        JsonObject s = shop(call.store, call.str("shopid"));
        if (s == null) {
            return Reply.fail("502", "商家不存在");
        }
        String shopid = Json.str(s, "shopid");
        JsonObject v = s.deepCopy();
        v.addProperty("from_time", Json.str(s, "form_time", ""));
        JsonObject category = call.store.get("shop_categories", Json.str(s, "shopcat_id"));
        v.addProperty("shopcat_name", category == null ? "" : Json.str(category, "title", ""));
        List<JsonObject> products = sortProducts(shopProducts(call.store, shopid), 0);
        v.addProperty("product_count", String.valueOf(products.size()));
        v.add("prodlist", prodListViews(call.store, Store.page(products, 0)));
        Set<Integer> types = new HashSet<Integer>();
        for (JsonObject p : products) {
            types.add(Json.integer(p, "stype", 0));
        }
        v.addProperty("prodtypes", types.size());
        List<JsonObject> news = MineMethods.newestFirst(call.store.filter("shop_news", n -> Json.eq(n, "shopid", shopid)));
        if (!news.isEmpty()) {
            v.add("news", newsView(news.get(0)));
        }
        v.addProperty("coupon", MineMethods.receivable(call.store, "", shopid).size());
        v.addProperty("collect_flag", CommonMethods.isCollected(call.store, call.str("userid"), 4, shopid));
        v.addProperty("cart", 0);
        v.add("lucks", new JsonObject());
        v.add("coupons", new JsonObject());
        v.add("return", s.has("retrunArr") ? s.get("retrunArr") : new JsonArray());
        return Reply.ok(v);
    }

    /**
     * Dynamics of one shop, of the shops the user follows (userid set, shopid empty), or of all
     * shops; newest first.
     */
    static Reply shopDynamicList(Call call) {
        String shopid = call.str("shopid", "").trim();
        List<JsonObject> news;
        if (!shopid.isEmpty()) {
            if (shop(call.store, shopid) == null) {
                return Reply.fail("502", "商家不存在");
            }
            news = call.store.filter("shop_news", n -> Json.eq(n, "shopid", shopid));
        } else if (!call.empty("userid")) {
            JsonObject user = MineMethods.user(call);
            if (user == null) {
                return Reply.fail("501", MineMethods.LOGIN_FIRST);
            }
            Set<String> followed = new HashSet<String>();
            for (JsonObject s : followedShops(call.store, MineMethods.id(user))) {
                followed.add(Json.str(s, "shopid"));
            }
            news = call.store.filter("shop_news", n -> followed.contains(Json.str(n, "shopid")));
        } else {
            news = call.store.list("shop_news");
        }
        news = new ArrayList<JsonObject>(news);
        news.sort(Comparator.comparing((JsonObject n) -> Json.str(n, "date", "")).reversed()
                .thenComparingInt(n -> -Json.integer(n, "id", 0)));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(news, call.page())) {
            a.add(newsView(e.getAsJsonObject()));
        }
        return Reply.ok(a);
    }

    /**
     * The followed-shops page: recommended products (adlist, paged), the shops the user follows
     * with the first one's details, and the recommended shops (first page only).
     */
    static Reply lovedShopIndex(Call call) {
        JsonObject user = MineMethods.user(call);
        String userid = user == null ? null : MineMethods.id(user);
        JsonArray ads = new JsonArray();
        for (JsonElement e : Store.page(sortProducts(call.store.list("products"), 0), call.page())) {
            JsonObject p = e.getAsJsonObject();
            ads.add(Json.object("name", Json.str(p, "name"), "description", Json.str(p, "description", ""),
                    "image", Json.str(p, "image", ""), "type", 1, "url", ""));
        }
        JsonObject msg = Json.object("adlist", ads);
        if (call.page() == 0) {
            JsonArray followed = new JsonArray();
            for (JsonObject s : followedShops(call.store, userid)) {
                followed.add(gzView(call.store, s, userid));
            }
            msg.add("shoplist", followed);
            if (followed.size() > 0) {
                msg.add("shopdetail", followed.get(0));
            }
            List<JsonObject> top = call.store.filter("shops", s -> Json.integer(s, "recommended", 0) == 1);
            msg.add("topshoplist", shopViews(call.store, Store.page(top, 0), userid));
        }
        return Reply.ok(msg);
    }

    static Reply lovedShopDetail(Call call) {
        JsonObject s = shop(call.store, call.str("shopid"));
        if (s == null) {
            return Reply.fail("502", "商家不存在");
        }
        JsonObject user = MineMethods.user(call);
        return Reply.ok(gzView(call.store, s, user == null ? null : MineMethods.id(user)));
    }

    // ---- cart and orders ------------------------------------------------------------------

    /**
     * The attribute row of a product chosen by attrs ({parent attr id: [attr id]}); null when
     * the product has no attributes. Throws IllegalArgumentException when attrs choose none.
     */
    static JsonObject attrRow(JsonObject product, JsonElement attrs) {
        JsonArray rows = product.has("attrs") ? product.getAsJsonArray("attrs") : new JsonArray();
        if (rows.size() == 0) {
            return null;
        }
        JsonObject chosen = attrs != null && attrs.isJsonObject() ? attrs.getAsJsonObject() : new JsonObject();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String two = Json.str(row, "pTwoid", "");
            if (picked(chosen, Json.str(row, "pOneId"), Json.str(row, "oneId"))
                    && (two.isEmpty() || "0".equals(two) || picked(chosen, two, Json.str(row, "twoId")))) {
                return row;
            }
        }
        throw new IllegalArgumentException("请选择商品属性");
    }

    /**
     * The chosen attribute names of a cart item as text, "" when its attributes no longer match.
     */
    static String attrKey(JsonObject product, JsonElement attrs) {
        try {
            return attrNames(attrRow(product, attrs)).toString();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static boolean picked(JsonObject chosen, String parent, String value) {
        return parent != null && chosen.has(parent) && MineMethods.texts(chosen.get(parent)).contains(value);
    }

    static JsonArray attrNames(JsonObject row) {
        JsonArray a = new JsonArray();
        if (row != null) {
            a.add(Json.object("name", Json.str(row, "pOneName", ""), "value", Json.str(row, "oneName", "")));
            String two = Json.str(row, "pTwoid", "");
            if (!two.isEmpty() && !"0".equals(two)) {
                a.add(Json.object("name", Json.str(row, "pTwoname", ""), "value", Json.str(row, "twoName", "")));
            }
        }
        return a;
    }

    /**
     * The unit price of a product (attribute row, time-limited price, new-user price); the
     * flash-sale price is applied by the order itself.
     */
    static double unitPrice(JsonObject p, JsonObject row) {
        double base = row != null ? Json.number(row, "price", price(p)) : price(p);
        if (timeBuyOn(p)) {
            double limit = row != null ? Json.number(row, "limitTimePrice", 0) : 0;
            return limit > 0 ? limit : Json.number(p, "time_price", base);
        }
        if (Json.integer(p, "new_buy", 0) == 1 && Json.integer(p, "discount_price", 0) > 0) {
            return Json.integer(p, "discount_price", 0);
        }
        return base;
    }

    static int stock(JsonObject p, JsonObject row) {
        return row != null ? Json.integer(row, "onhane", 0) : Json.integer(p, "onhand", 0);
    }

    static Reply cartAdd(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject p = call.store.get("products", call.str("prodid"));
        if (p == null) {
            return Reply.fail("502", "商品不存在或已下架");
        }
        if (Json.integer(p, "jfbuy_type", 0) == 1) {
            return Reply.fail("504", "积分商品不能加入购物车");
        }
        int count = call.integer("count", 0);
        if (count <= 0) {
            return Reply.fail("504", "请选择购买数量");
        }
        JsonObject row;
        try {
            row = attrRow(p, call.json("attrs"));
        } catch (IllegalArgumentException e) {
            return Reply.fail("504", e.getMessage());
        }
        String userid = MineMethods.id(user);
        String attrKey = attrNames(row).toString();
        JsonObject item = call.store.find("cart", c -> Json.eq(c, "userid", userid)
                && Json.eq(c, "prodid", Json.str(p, "id")) && attrKey.equals(attrKey(p, c.get("attrs"))));
        int total = count + (item == null ? 0 : Json.integer(item, "count", 0));
        if (total > stock(p, row)) {
            return Reply.fail("503", "库存不足");
        }
        if (item == null) {
            item = Json.object("userid", userid, "shopid", Json.str(p, "shopid"), "prodid", Json.str(p, "id"),
                    "name", Json.str(p, "name"), "attrs", row == null ? new JsonObject() : call.json("attrs"), "time", MineMethods.now());
            call.store.insert("cart", item);
        }
        item.addProperty("count", total);
        item.addProperty("price", money(unitPrice(p, row)));
        int inCart = 0;
        for (JsonObject c : call.store.filter("cart", c -> Json.eq(c, "userid", userid))) {
            inCart += Json.integer(c, "count", 0);
        }
        return Reply.ok(Json.object("add_count", inCart, "cartid", MineMethods.id(item)));
    }

    /**
     * What one order line is made of, checked against stock before anything is stored.
     */
    static final class Line {
        JsonObject product;
        JsonObject row;
        JsonObject panic;
        JsonObject cartItem;
        int count;
        double price;
    }

    static Line line(Store store, JsonObject p, JsonElement attrs, int count, boolean panicBuy) {
        if (count <= 0) {
            throw new IllegalArgumentException("请选择购买数量");
        }
        Line l = new Line();
        l.product = p;
        l.count = count;
        l.row = attrRow(p, attrs);
        l.price = unitPrice(p, l.row);
        if (panicBuy) {
            l.panic = store.get("panic_products", Json.str(p, "id"));
            if (l.panic == null || panicSlot(store, l.panic)[2] != 1) {
                throw new IllegalArgumentException("该商品还未开抢或已结束");
            }
            if (count > Json.integer(l.panic, "max_buy", 2)) {
                throw new IllegalArgumentException("超过抢购限购数量");
            }
            if (Json.integer(l.panic, "stock", 0) < count) {
                throw new IllegalArgumentException("商品已抢光");
            }
            l.price = Json.number(l.panic, "panic_buy_price", l.price);
        }
        if (stock(p, l.row) < count) {
            throw new IllegalArgumentException("库存不足");
        }
        return l;
    }

    /**
     * The delivery part of an order form: to the store (to_store_date given / send_type 1) or to
     * an address (province, city, district, address).
     */
    static JsonObject delivery(Call call, boolean toStore) {
        JsonObject d = new JsonObject();
        d.addProperty("shipping_way", toStore ? 1 : 0);
        if (toStore) {
            if (call.empty("to_store_date")) {
                throw new IllegalArgumentException("请选择到店时间");
            }
            d.addProperty("planned_date", call.str("to_store_date"));
            d.addProperty("planned_time", call.str("to_store_time", ""));
            d.addProperty("address", "");
            d.addProperty("zipcode", "");
        } else {
            if (call.empty("address")) {
                throw new IllegalArgumentException("请选择收货地址");
            }
            d.addProperty("address", MineMethods.regionText(call.store, call.str("province_id"), call.str("city_id"),
                    call.str("district_id")) + call.str("address").trim());
            d.addProperty("zipcode", call.str("zipcode", ""));
            d.addProperty("planned_date", "");
            d.addProperty("planned_time", "");
        }
        return d;
    }

    /**
     * Builds and stores one order of a shop's lines: prices, shipping, coupon, balance and points,
     * then the stock. The caller has checked the lines; a failure before storing throws
     * IllegalArgumentException with the text for the user.
     */
    static JsonObject placeOrder(Call call, JsonObject user, JsonObject shop, List<Line> lines, JsonObject delivery,
                                 JsonObject userCoupon, boolean useBalance) {
        Store store = call.store;
        String payWay = call.str("pay_way", "").trim();
        boolean points = Json.integer(lines.get(0).product, "jfbuy_type", 0) == 1;
        boolean toStore = Json.integer(delivery, "shipping_way", 0) == 1;
        double goods = 0;
        int jf = 0;
        double shipping = 0;
        for (Line l : lines) {
            goods += l.price * l.count;
            jf += Json.integer(l.product, "jfcount", 0) * l.count;
            if (!toStore) {
                // the cart shows and charges its shop's fee (CartOrderBean.shipping_fee), a single product its own
                shipping = l.cartItem != null ? Json.number(shop, "shipping_fee", 0)
                        : Math.max(shipping, Json.number(l.product, "shipping_fee", 0));
            }
        }
        if (points) {
            goods = 0;
            shipping = 0;
            payWay = "jifen";
            if (MineMethods.points(user) < jf) {
                throw new IllegalArgumentException("积分不足");
            }
        } else if ("cash".equals(payWay) && Json.integer(shop, "cash_flag", 0) != 1) {
            throw new IllegalArgumentException("该商家不支持货到付款");
        }
        double couponFee = 0;
        JsonObject coupon = null;
        if (userCoupon != null) {
            coupon = store.get("coupons", Json.str(userCoupon, "coupon_id"));
            if (goods < Json.number(coupon, "required_money", 0)) {
                throw new IllegalArgumentException("未达到优惠券使用金额");
            }
            couponFee = Json.integer(coupon, "type", 0) == 1
                    ? goods * (10 - Json.integer(coupon, "discount", 10)) / 10.0 : Json.number(coupon, "money", 0);
            couponFee = Math.min(goods, Math.round(couponFee * 100) / 100.0);
        }
        double total = goods + shipping;
        double due = total - couponFee;
        int balance = useBalance && !points ? (int) Math.min(MineMethods.money(user), Math.floor(due)) : 0;
        due -= balance;
        int status;
        if (points || due <= 0.0001) {
            status = OrderMethods.TO_SEND;
            if (payWay.isEmpty() || (!points && !"cash".equals(payWay))) {
                payWay = points ? "jifen" : "balance";
            }
        } else if ("cash".equals(payWay)) {
            status = OrderMethods.CASH;
        } else if ("alipay".equals(payWay) || "weixin".equals(payWay) || "stripe".equals(payWay)) {
            status = OrderMethods.TO_PAY;
        } else {
            throw new IllegalArgumentException("请选择支付方式");
        }
        // everything checked: store the order and its effects
        String orderid = String.valueOf(OrderMethods.nextOrderId(store));
        JsonArray sub = new JsonArray();
        int n = 0;
        StringBuilder names = new StringBuilder();
        int count = 0;
        for (Line l : lines) {
            JsonObject p = l.product;
            sub.add(Json.object("lineid", orderid + String.format("%02d", ++n), "goods_id", Json.integer(p, "id", 0),
                    "goods_name", Json.str(p, "name"), "picture1", Json.str(p, "image", ""), "goods_attr", attrNames(l.row),
                    "goods_price", money(l.price), "goods_number", String.valueOf(l.count),
                    "jfcount", String.valueOf(Json.integer(p, "jfcount", 0) * l.count), "subtotal", money(l.price * l.count),
                    "is_give", 0, "is_cmt", 0, "panic", l.panic != null ? 1 : 0,
                    "attrs", l.row == null ? new JsonObject() : l.row.deepCopy()));
            names.append(names.length() > 0 ? "," : "").append(Json.str(p, "name"));
            count += l.count;
            if (l.row != null) {
                l.row.addProperty("onhane", Json.integer(l.row, "onhane", 0) - l.count);
            }
            p.addProperty("onhand", Json.integer(p, "onhand", 0) - l.count);
            p.addProperty("sale_count", Json.integer(p, "sale_count", 0) + l.count);
            if (l.panic != null) {
                l.panic.addProperty("stock", Json.integer(l.panic, "stock", 0) - l.count);
                l.panic.addProperty("sale_count", String.valueOf(Json.integer(l.panic, "sale_count", 0) + l.count));
            }
            if (l.cartItem != null) {
                store.list("cart").remove(l.cartItem);
            }
        }
        if (points) {
            MineMethods.addPoints(user, -jf);
        }
        MineMethods.addMoney(store, user, -balance, "cost");
        if (userCoupon != null) {
            userCoupon.addProperty("status", 1);
        }
        JsonObject o = Json.object("id", orderid, "order_type", "product", "user_id", MineMethods.id(user),
                "company_id", Json.str(shop, "shopid"), "shop_name", Json.str(shop, "shopname"), "order_status", status,
                "paystatus", status == OrderMethods.TO_SEND ? 1 : 0, "pay_way", payWay,
                "order_no", "P" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                        + String.format("%04d", Integer.parseInt(orderid)),
                "order_name", names.toString(), "goods_name", names.toString(),
                "picture1", Json.str(lines.get(0).product, "image", ""), "goodscount", String.valueOf(count),
                "total_fee", money(total), "actual_fee", money(Math.max(0, due)), "ordertotal", money(total),
                "shipping_fee", money(shipping), "add_time", MineMethods.now(),
                "consignee", call.str("contact", Json.str(user, "nickname", "")), "mobile", call.str("mobile", Json.str(user, "mobile", "")),
                "remarks", call.str("remark", ""), "invoice_title", call.str("invoice", ""),
                "coupon_id", userCoupon == null ? "" : MineMethods.id(userCoupon), "coupon_fee", money(couponFee),
                "coupon_name", coupon == null ? "" : Json.str(coupon, "coupon_name", ""),
                "coupon_type", coupon == null ? "" : Json.str(coupon, "type", ""),
                "coupon_discount", coupon == null ? "" : Json.str(coupon, "discount", ""),
                "buy_type", points ? 1 : 0, "jfcount", String.valueOf(jf),
                "group_buy", Json.integer(lines.get(0).product, "group_buy", 0), "panic_buy", lines.get(0).panic != null ? 1 : 0,
                "balance", balance, "deduct_money", 0, "is_cmt", 0, "express_company", "", "express_type", "", "express_no", "",
                "verify_code", toStore ? String.format("%06d", RANDOM.nextInt(1000000)) : "", "sub", sub);
        for (Map.Entry<String, JsonElement> e : delivery.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        store.insert("orders", o);
        return o;
    }

    /**
     * The user's usable coupon named by coupon_id ("" or "0" = none) for a shop, or null.
     */
    static JsonObject usableCoupon(Call call, JsonObject user, String shopid) {
        String id = call.str("coupon_id", "").trim();
        if (id.isEmpty() || "0".equals(id)) {
            return null;
        }
        JsonObject uc = call.store.get("user_coupons", id);
        if (uc == null || !Json.eq(uc, "userid", MineMethods.id(user))
                || !MineMethods.userCoupons(call.store, MineMethods.id(user), 3, shopid).contains(uc)) {
            throw new IllegalArgumentException("优惠券不可用");
        }
        return uc;
    }

    static Reply orderCreate(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject p = call.store.get("products", call.str("prodid"));
        if (p == null) {
            return Reply.fail("502", "商品不存在或已下架");
        }
        JsonObject shop = shop(call.store, Json.str(p, "shopid"));
        if (shop == null || Json.integer(shop, "isClose", 0) == 1) {
            return Reply.fail("503", "商家已打烊");
        }
        try {
            if (Json.integer(p, "new_buy", 0) == 1 && Json.integer(p, "discount_price", 0) > 0
                    && call.store.find("orders", o -> Json.eq(o, "user_id", MineMethods.id(user))
                    && Json.integer(o, "order_status", 0) != OrderMethods.CANCELLED) != null) {
                throw new IllegalArgumentException("新人专享仅限首单购买");
            }
            Line l = line(call.store, p, call.json("attrs"), call.integer("count", 0), call.integer("panic_buy", 0) == 1);
            List<Line> lines = new ArrayList<Line>();
            lines.add(l);
            // the to-store form sends no region, the delivery form always does
            JsonObject delivery = delivery(call, !call.params.has("province_id"));
            JsonObject order = placeOrder(call, user, shop, lines, delivery, usableCoupon(call, user, Json.str(shop, "shopid")),
                    call.integer("balance", 0) == 1);
            return Reply.ok(OrderMethods.orderView(order));
        } catch (IllegalArgumentException e) {
            return Reply.fail("504", e.getMessage());
        }
    }

    /**
     * Checks out cart items: one order per shop. The coupon goes to the first order it fits, the
     * balance is spent order by order.
     */
    static Reply cartOrderCreate(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        String userid = MineMethods.id(user);
        List<String> ids = MineMethods.texts(call.json("cartids"));
        Map<String, List<Line>> byShop = new LinkedHashMap<String, List<Line>>();
        try {
            for (String id : ids) {
                JsonObject item = call.store.get("cart", id);
                if (item == null || !Json.eq(item, "userid", userid)) {
                    return Reply.fail("502", "购物车商品不存在");
                }
                JsonObject p = call.store.get("products", Json.str(item, "prodid"));
                if (p == null) {
                    return Reply.fail("502", Json.str(item, "name") + "已下架");
                }
                Line l = line(call.store, p, item.get("attrs"), Json.integer(item, "count", 0), false);
                l.cartItem = item;
                byShop.computeIfAbsent(Json.str(p, "shopid"), k -> new ArrayList<Line>()).add(l);
            }
            if (byShop.isEmpty()) {
                return Reply.fail("504", "请选择要结算的商品");
            }
            boolean toStore = call.integer("send_type", 0) == 1;
            JsonObject delivery = delivery(call, toStore);
            String couponId = call.str("coupon_id", "").trim();
            JsonObject coupon = null;
            if (!couponId.isEmpty() && !"0".equals(couponId)) {
                coupon = call.store.get("user_coupons", couponId);
                if (coupon == null || !MineMethods.userCoupons(call.store, userid, 3, "").contains(coupon)) {
                    throw new IllegalArgumentException("优惠券不可用");
                }
            }
            for (String shopid : byShop.keySet()) {
                JsonObject shop = shop(call.store, shopid);
                if (shop == null || Json.integer(shop, "isClose", 0) == 1) {
                    throw new IllegalArgumentException(Json.str(byShop.get(shopid).get(0).product, "shopname") + "已打烊");
                }
            }
            JsonArray orders = new JsonArray();
            for (Map.Entry<String, List<Line>> e : byShop.entrySet()) {
                JsonObject shop = shop(call.store, e.getKey());
                JsonObject c = null;
                if (coupon != null && MineMethods.userCoupons(call.store, userid, 3, e.getKey()).contains(coupon)) {
                    c = coupon;
                    coupon = null;
                }
                JsonObject order = placeOrder(call, user, shop, e.getValue(), delivery.deepCopy(), c,
                        call.integer("balance", 0) == 1);
                orders.add(OrderMethods.orderView(order));
            }
            return Reply.ok(orders);
        } catch (IllegalArgumentException e) {
            return Reply.fail("504", e.getMessage());
        }
    }

    /**
     * The text of the QR code a shop scans to accept a paid to-store order.
     */
    static Reply orderQrCode(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject o = call.store.get("orders", call.str("orderid"));
        if (o == null || !Json.eq(o, "user_id", MineMethods.id(user)) || !OrderMethods.isProductOrder(o)) {
            return Reply.fail("502", "订单不存在");
        }
        int status = Json.integer(o, "order_status", 0);
        if (Json.integer(o, "shipping_way", 0) != 1 || (status != OrderMethods.TO_SEND && status != OrderMethods.CASH)) {
            return Reply.fail("503", "该订单不能生成核销码");
        }
        return Reply.ok(Json.object("qrcode_data", "/wweb_8/orderverify.php?accid=307&orderid=" + MineMethods.id(o)
                + "&code=" + Json.str(o, "verify_code", ""), "verify_code", Json.str(o, "verify_code", "")));
    }
}
