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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Takeaway and supermarket shops (TakeAwayRequestHelper). Shops in collection "takeaway_shops"
 * (type_id one of "takeaway_types"), their menu categories in "takeaway_menus", products in
 * "takeaway_products" (menu_id their category, sold_out 1 when unavailable, attrs the priced
 * combinations of up to two attributes as FindProdAttrEntity reads them), delivery addresses in
 * "takeaway_addresses", reviews in "takeaway_comments", search words in "hot_search_words"
 * (type 3 takeaway); the takeaway page's banners and templates in document "takeaway_index".
 * Orders live in the shared collection "orders" with order_type "takeaway" (one id space with
 * product and errand orders); sender_status is their delivery state (see DeliveryMethods).
 * order_status: 1 to pay, 2 paid, 3 cash on delivery, 5 sent, 6 finished, 7 cancel applied for,
 * 8 cancelled.
 */
public class TakeAwayMethods implements Domain {
    static final String SHOPS = "takeaway_shops";
    static final String TYPES = "takeaway_types";
    static final String MENUS = "takeaway_menus";
    static final String PRODUCTS = "takeaway_products";
    static final String ADDRESSES = "takeaway_addresses";
    static final String COMMENTS = "takeaway_comments";
    static final String HOT_WORDS = "hot_search_words";
    static final String ORDERS = "orders";
    static final String KIND = "takeaway";
    static final int SEARCH_TAKEAWAY = 3;

    static final int TO_PAY = 1;
    static final int PAID = 2;
    static final int CASH = 3;
    static final int SENT = 5;
    static final int FINISHED = 6;
    static final int CANCEL_APPLIED = 7;
    static final int CANCELLED = 8;

    @Override
    public void register(Methods methods) {
        ForumMethods.relativeTimes(methods.store(), COMMENTS);
        methods.add("takeawayindex", TakeAwayMethods::index);
        methods.add("takeawayshoplist", TakeAwayMethods::shopList);
        methods.add("takeawayshopsearch", TakeAwayMethods::shopSearch);
        methods.add("hotsearchwords", TakeAwayMethods::hotWords);
        methods.add("takeawayshopdetail", TakeAwayMethods::shopDetail);
        methods.add("takeawayshopprodlist", TakeAwayMethods::menu);
        methods.add("marketprodlist", TakeAwayMethods::marketProducts);
        methods.add("takeawayproddetail", TakeAwayMethods::productDetail);
        methods.add("takeawayaddresslist", TakeAwayMethods::addresses);
        methods.add("takeawayaddressadd", call -> saveAddress(call, true));
        methods.add("takeawayaddressedit", call -> saveAddress(call, false));
        methods.add("takeawayaddressdelete", TakeAwayMethods::deleteAddress);
        methods.add("takeawayordercreate", TakeAwayMethods::createOrder);
        methods.add("takeawayorderlist", TakeAwayMethods::orderList);
        methods.add("takeawayorderdetail", TakeAwayMethods::orderDetail);
        methods.add("takeawaycommentadd", TakeAwayMethods::addComment);
        methods.add("takeawaycommentlist", TakeAwayMethods::comments);
    }

    // ---- shops ----

    static List<JsonObject> products(Store store, String shopid) {
        return store.filter(PRODUCTS, p -> Json.eq(p, "shopid", shopid));
    }

    /**
     * A shop as TakeAwayOutShopBean: the record with its product count and rating.
     */
    static JsonObject shopView(Call call, JsonObject shop) {
        JsonObject v = shop.deepCopy();
        String id = Json.str(shop, "id");
        v.addProperty("prod_count", products(call.store, id).size());
        List<JsonObject> reviews = call.store.filter(COMMENTS, c -> Json.eq(c, "shopid", id) && ForumMethods.published(c));
        if (!reviews.isEmpty()) {
            double quality = 0;
            double transit = 0;
            for (JsonObject r : reviews) {
                quality += Json.number(r, "quality_score", 0);
                transit += Json.number(r, "send_score", 0);
            }
            v.addProperty("quality_score", (int) Math.round(quality / reviews.size()));
            v.addProperty("transit_score", (int) Math.round(transit / reviews.size()));
            v.addProperty("score", Math.round((quality + transit) / reviews.size() / 2 * 10) / 10.0);
        }
        v.addProperty("collect_flag", "0");
        return v;
    }

    static JsonArray shopViews(Call call, JsonArray page) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            views.add(shopView(call, e.getAsJsonObject()));
        }
        return views;
    }

    static double distanceTo(JsonObject shop, double lat, double lng) {
        return YellowPageMethods.distance(lat, lng, Json.number(shop, "latitude", lat), Json.number(shop, "longitude", lng));
    }

    /**
     * The takeaway page: banners and templates (page 0), categories (type_fetch 1), shops nearest
     * first.
     */
    static Reply index(Call call) {
        List<JsonObject> shops = new ArrayList<JsonObject>(call.store.list(SHOPS));
        YellowPageMethods.byDistance(shops, call.number("latitude", 0), call.number("longitude", 0));
        JsonObject msg = Json.object("shoplist", shopViews(call, Store.page(shops, call.page())));
        JsonObject index = call.store.doc("takeaway_index");
        if (call.page() == 0) {
            msg.add("ad", index.has("ad") ? index.get("ad") : new JsonArray());
            msg.add("tpls", index.has("tpls") ? index.get("tpls") : new JsonArray());
        }
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        return Reply.ok(msg);
    }

    /**
     * Shops of a category (0 = all) within distance km of the caller (0 = whole city), by sales
     * (order_type 0), recommendation (1), rating (2) or delivery time (3).
     */
    static Reply shopList(Call call) {
        String type = call.str("type_id");
        double lat = call.number("latitude", 0);
        double lng = call.number("longitude", 0);
        int distance = call.integer("distance", 0);
        List<JsonObject> shops = call.store.filter(SHOPS, s -> (ForumMethods.noFilter(type, "0") || Json.eq(s, "type_id", type.trim()))
                && (distance <= 0 || (lat == 0 && lng == 0) || distanceTo(s, lat, lng) <= distance));
        YellowPageMethods.byDistance(shops, lat, lng);
        switch (call.integer("order_type", 0)) {
            case 1:
                shops.sort(ForumMethods.byNumber("recommended").reversed());
                break;
            case 2:
                shops.sort(ForumMethods.byNumber("score").reversed());
                break;
            case 3:
                shops.sort(ForumMethods.byNumber("avg_transit_time"));
                break;
            default:
                shops.sort(ForumMethods.byNumber("sale_count").reversed());
                break;
        }
        JsonObject msg = Json.object("shoplist", shopViews(call, Store.page(shops, call.page())));
        if (call.integer("type_fetch", 0) == 1) {
            msg.add("type", Json.arrayOf(call.store.list(TYPES)));
        }
        return Reply.ok(msg);
    }

    /**
     * Shops whose name, or one of whose products, holds the keyword, nearest first; the keyword
     * counts towards the hot search words.
     */
    static Reply shopSearch(Call call) {
        String keyword = call.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("504", "请输入搜索内容");
        }
        if (call.page() == 0) {
            countSearch(call.store, SEARCH_TAKEAWAY, keyword);
        }
        List<JsonObject> shops = call.store.filter(SHOPS, s -> Json.str(s, "name", "").contains(keyword)
                || call.store.find(PRODUCTS, p -> Json.eq(p, "shopid", Json.str(s, "id")) && Json.str(p, "name", "").contains(keyword)) != null);
        YellowPageMethods.byDistance(shops, call.number("latitude", 0), call.number("longitude", 0));
        return Reply.ok(shopViews(call, Store.page(shops, call.page())));
    }

    static void countSearch(Store store, int type, String keyword) {
        JsonObject word = store.find(HOT_WORDS, w -> Json.integer(w, "type", 0) == type && Json.eq(w, "keyword", keyword));
        if (word == null) {
            store.insert(HOT_WORDS, Json.object("type", type, "keyword", keyword, "count", 1));
        } else {
            word.addProperty("count", Json.integer(word, "count", 0) + 1);
        }
    }

    /**
     * The ten most searched words of a search kind.
     */
    static Reply hotWords(Call call) {
        int type = call.integer("type", SEARCH_TAKEAWAY);
        List<JsonObject> words = call.store.filter(HOT_WORDS, w -> Json.integer(w, "type", 0) == type);
        words.sort(ForumMethods.byNumber("count").reversed());
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(words, 0)) {
            list.add(Json.pick(e.getAsJsonObject(), "keyword"));
        }
        return Reply.ok(list);
    }

    static Reply shopDetail(Call call) {
        JsonObject shop = call.store.get(SHOPS, call.str("shopid"));
        if (shop == null) {
            return Reply.fail("501", "店铺不存在");
        }
        return Reply.ok(shopView(call, shop));
    }

    // ---- products and carts ----

    /**
     * A product as the menus list it (TakeawayShopProdBean): i id, n name, p picture, c price,
     * s sales, d description, f 1 when unavailable.
     */
    static JsonObject productView(JsonObject p) {
        return Json.object("i", Json.str(p, "id"), "n", Json.str(p, "name", ""), "p", Json.str(p, "pic", ""),
                "c", money(Json.number(p, "price", 0)), "s", Json.str(p, "sales", "0"), "d", Json.str(p, "desc", ""),
                "f", Json.integer(p, "sold_out", 0));
    }

    /**
     * A sum as a JSON number, whole sums without decimals.
     */
    static JsonElement amount(double value) {
        return value == Math.rint(value) ? Json.prim((long) value) : Json.prim(value);
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }

    /**
     * The priced combination of attributes a cart line or order line names, the product itself
     * (price) when it has no attributes or the line names none (the shop menu's plus button adds a
     * dish without a choice); null when the choice does not exist.
     */
    static JsonObject combination(JsonObject product, String pai1, String ai1, String pai2, String ai2) {
        JsonArray attrs = product.has("attrs") ? product.getAsJsonArray("attrs") : new JsonArray();
        if (attrs.size() == 0 || ForumMethods.noFilter(pai1, "0")) {
            return ForumMethods.noFilter(pai1, "0") ? product : null;
        }
        for (JsonElement e : attrs) {
            JsonObject c = e.getAsJsonObject();
            boolean one = Json.eq(c, "pOneId", pai1) && Json.eq(c, "oneId", ai1);
            boolean two = Json.isEmpty(Json.str(c, "pTwoid")) ? ForumMethods.noFilter(pai2, "0")
                    : Json.eq(c, "pTwoid", pai2) && Json.eq(c, "twoId", ai2);
            if (one && two) {
                return c;
            }
        }
        return null;
    }

    static JsonObject node(String id, String name) {
        return Json.isEmpty(id) ? null : Json.object("id", id, "name", name == null ? "" : name);
    }

    /**
     * The stored cart the app sends ([{id, pai1, ai1, pai2, ai2}]) as the shop sells it now
     * (TakeAwayProdShopcarItem: id, p1, a1, p2, a2 {id, name}, name, type, price); lines of
     * products gone or unavailable are left out.
     */
    static JsonArray cart(Call call, String shopid) {
        JsonArray items = new JsonArray();
        JsonElement cart = call.json("cart");
        if (cart == null || !cart.isJsonArray()) {
            return items;
        }
        for (JsonElement e : cart.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = call.store.get(PRODUCTS, Json.str(line, "id"));
            if (product == null || !Json.eq(product, "shopid", shopid) || Json.integer(product, "sold_out", 0) == 1) {
                continue;
            }
            JsonObject c = combination(product, Json.str(line, "pai1"), Json.str(line, "ai1"), Json.str(line, "pai2"), Json.str(line, "ai2"));
            if (c == null) {
                continue;
            }
            boolean attributed = c != product;
            JsonObject item = Json.object("id", Json.str(product, "id"),
                    "p1", attributed ? node(Json.str(c, "pOneId"), Json.str(c, "pOneName")) : null,
                    "a1", attributed ? node(Json.str(c, "oneId"), Json.str(c, "oneName")) : null,
                    "p2", attributed ? node(Json.str(c, "pTwoid"), Json.str(c, "pTwoname")) : null,
                    "a2", attributed ? node(Json.str(c, "twoId"), Json.str(c, "twoName")) : null,
                    "name", Json.str(product, "name", ""), "type", Json.str(product, "menu_id", ""));
            item.add("price", amount(Json.number(c, "price", 0)));
            items.add(item);
        }
        return items;
    }

    static List<JsonObject> menus(Store store, String shopid) {
        List<JsonObject> menus = store.filter(MENUS, m -> Json.eq(m, "shopid", shopid));
        menus.sort(ForumMethods.byNumber("sort"));
        return menus;
    }

    /**
     * A takeaway shop's menu (TakeawayShopProdNewBean): typeListItems [{i, n, p: products}] and
     * the cart as priced now (takeAwayProdShopcarItems).
     */
    static Reply menu(Call call) {
        JsonObject shop = call.store.get(SHOPS, call.str("shopid"));
        if (shop == null) {
            return Reply.fail("501", "店铺不存在");
        }
        String shopid = Json.str(shop, "id");
        JsonArray types = new JsonArray();
        for (JsonObject m : menus(call.store, shopid)) {
            JsonArray prods = new JsonArray();
            for (JsonObject p : call.store.filter(PRODUCTS, p -> Json.eq(p, "menu_id", Json.str(m, "id")))) {
                prods.add(productView(p));
            }
            if (prods.size() > 0) {
                types.add(Json.object("i", Json.integer(m, "id", 0), "n", Json.str(m, "name", ""), "p", prods));
            }
        }
        return Reply.ok(Json.object("typeListItems", types, "takeAwayProdShopcarItems", cart(call, shopid)));
    }

    /**
     * A supermarket's products (MarketProdListBean): p one page of a category's products (type_id
     * "0" all) or of those named like keyword, t the categories (is_first 1), c the cart.
     */
    static Reply marketProducts(Call call) {
        JsonObject shop = call.store.get(SHOPS, call.str("shopid"));
        if (shop == null) {
            return Reply.fail("501", "店铺不存在");
        }
        String shopid = Json.str(shop, "id");
        String type = call.str("type_id");
        String keyword = call.str("keyword");
        List<JsonObject> prods = call.store.filter(PRODUCTS, p -> Json.eq(p, "shopid", shopid)
                && (ForumMethods.noFilter(type, "0") || Json.eq(p, "menu_id", type.trim()))
                && (Json.isEmpty(keyword) || Json.str(p, "name", "").contains(keyword.trim())));
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(prods, call.page())) {
            page.add(productView(e.getAsJsonObject()));
        }
        JsonObject msg = Json.object("p", page, "c", cart(call, shopid));
        if (call.integer("is_first", 0) == 1) {
            JsonArray types = new JsonArray();
            for (JsonObject m : menus(call.store, shopid)) {
                types.add(Json.object("i", Json.integer(m, "id", 0), "n", Json.str(m, "name", "")));
            }
            msg.add("t", types);
        }
        return Reply.ok(msg);
    }

    /**
     * A product with its attribute combinations, its shop and the cart (TakeAwayProdDetailBean).
     */
    static Reply productDetail(Call call) {
        JsonObject shop = call.store.get(SHOPS, call.str("shopid"));
        JsonObject product = call.store.get(PRODUCTS, call.str("prodid"));
        if (shop == null || product == null || !Json.eq(product, "shopid", Json.str(shop, "id"))) {
            return Reply.fail("501", "商品不存在或已下架");
        }
        JsonObject detail = Json.object("id", Json.str(product, "id"), "name", Json.str(product, "name", ""),
                "pic", Json.str(product, "pic", ""), "price", Json.number(product, "price", 0),
                "salecount", Json.str(product, "sales", "0"), "desc", Json.str(product, "desc", ""),
                "f", Json.integer(product, "sold_out", 0), "type", Json.str(product, "menu_id", ""),
                "attrList", product.has("attrs") ? product.get("attrs") : new JsonArray());
        return Reply.ok(Json.object("prodDetail", detail, "outShop", shopView(call, shop),
                "takeAwayProdShopcarItems", cart(call, Json.str(shop, "id"))));
    }

    // ---- addresses ----

    static JsonObject addressView(JsonObject a) {
        JsonObject v = Json.pick(a, "contact", "mobile", "address", "detailaddr", "latitude", "longitude");
        v.addProperty("address_id", Json.integer(a, "id", 0));
        return v;
    }

    static Reply addresses(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> mine = call.store.filter(ADDRESSES, a -> Json.eq(a, "userid", Json.str(user, "id")));
        for (int i = mine.size() - 1; i >= 0; i--) {
            list.add(addressView(mine.get(i)));
        }
        return Reply.ok(list);
    }

    /**
     * Adds (create) or changes an address of the user; 502 when the user already has one with the
     * same address and phone.
     */
    static Reply saveAddress(Call call, boolean create) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        String userid = Json.str(user, "id");
        String contact = call.str("contact", "").trim();
        String mobile = call.str("mobile", "").trim();
        String address = call.str("address", "").trim();
        String detail = call.str("detailaddr", "").trim();
        if (contact.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
            return Reply.fail("504", "请填写联系人、电话和地址");
        }
        JsonObject record = null;
        if (!create) {
            record = call.store.find(ADDRESSES, a -> Json.eq(a, "id", call.str("address_id")) && Json.eq(a, "userid", userid));
            if (record == null) {
                return Reply.fail("501", "地址不存在");
            }
        }
        final JsonObject self = record;
        if (call.store.find(ADDRESSES, a -> a != self && Json.eq(a, "userid", userid) && Json.eq(a, "mobile", mobile)
                && Json.eq(a, "address", address) && Json.str(a, "detailaddr", "").equals(detail)) != null) {
            return Reply.fail("502", "该地址已存在");
        }
        if (record == null) {
            record = call.store.insert(ADDRESSES, Json.object("userid", userid));
        }
        record.addProperty("contact", contact);
        record.addProperty("mobile", mobile);
        record.addProperty("address", address);
        record.addProperty("detailaddr", detail);
        record.addProperty("latitude", call.str("latitude", ""));
        record.addProperty("longitude", call.str("longitude", ""));
        return Reply.ok(Json.object("address_id", Json.integer(record, "id", 0)));
    }

    static Reply deleteAddress(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject record = call.store.find(ADDRESSES, a -> Json.eq(a, "id", call.str("address_id"))
                && Json.eq(a, "userid", Json.str(user, "id")));
        if (record == null) {
            return Reply.fail("501", "地址不存在");
        }
        call.store.list(ADDRESSES).remove(record);
        return Reply.ok();
    }

    // ---- orders ----

    static JsonObject order(Store store, String id) {
        JsonObject o = store.get(ORDERS, id);
        return o != null && Json.eq(o, "order_type", KIND) ? o : null;
    }

    /**
     * An order as TakeawayOrderBean (orderid, sub lines, the runner as sender).
     */
    static JsonObject orderView(Store store, JsonObject order) {
        JsonObject v = Json.omit(order, "order_type", "user_coupon_id", "runner_id", "latitude", "longitude", "shop_deduct");
        v.addProperty("orderid", Json.str(order, "id"));
        JsonObject sender = DeliveryMethods.sender(store, Json.str(order, "runner_id"));
        if (sender != null) {
            v.add("sender", sender);
        }
        return v;
    }

    static String orderNo(String prefix, Store store) {
        return prefix + ForumMethods.now().replaceAll("\\D", "").substring(0, 8) + String.format("%05d", store.nextId(ORDERS));
    }

    /**
     * An order of the shop's products for delivery to the address: lines priced by the shop,
     * shipping fee, the shop's best spend-and-save, the user's coupon, the account balance (all
     * paid by balance: 2 paid; cash on delivery: 3; otherwise 1, waiting for the payment).
     */
    static Reply createOrder(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject shop = call.store.get(SHOPS, call.str("shopid"));
        if (shop == null) {
            return Reply.fail("501", "店铺不存在");
        }
        if (Json.integer(shop, "isClose", 0) == 1) {
            return Reply.fail("501", "店铺休息中,暂不接单");
        }
        String contact = call.str("contact", "").trim();
        String mobile = call.str("mobile", "").trim();
        String address = call.str("address", "").trim();
        if (contact.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
            return Reply.fail("504", "请选择收货地址");
        }
        String payWay = call.str("pay_way", "").trim();
        if (payWay.isEmpty()) {
            return Reply.fail("504", "请选择支付方式");
        }
        if ("cash".equals(payWay) && Json.integer(shop, "cash_flag", 0) != 1) {
            return Reply.fail("501", "该店铺不支持货到付款");
        }
        String shopid = Json.str(shop, "id");
        JsonElement goods = call.json("goods");
        if (goods == null || !goods.isJsonArray() || goods.getAsJsonArray().size() == 0) {
            return Reply.fail("504", "请选择商品");
        }
        JsonArray sub = new JsonArray();
        double total = 0;
        int count = 0;
        for (JsonElement e : goods.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject product = call.store.get(PRODUCTS, Json.str(line, "id"));
            int n = Json.integer(line, "count", 0);
            if (product == null || !Json.eq(product, "shopid", shopid)) {
                return Reply.fail("501", "商品不存在或已下架");
            }
            if (Json.integer(product, "sold_out", 0) == 1) {
                return Reply.fail("501", Json.str(product, "name", "") + " 已售完");
            }
            JsonObject c = combination(product, Json.str(line, "pai1"), Json.str(line, "ai1"), Json.str(line, "pai2"), Json.str(line, "ai2"));
            if (c == null || n <= 0) {
                return Reply.fail("504", "商品规格或数量不正确");
            }
            double price = Json.number(c, "price", 0);
            // goods_attr: the chosen values as TakeawayCheckAttrNodeEntity {n, v}; checkAttr: the ids as
            // TakeawayCheckAttrParamsEntity (the fields the app's menu fills when it builds an order line)
            JsonArray attr = new JsonArray();
            JsonObject checkAttr = null;
            if (c != product) {
                attr.add(Json.object("n", Json.str(c, "pOneName", ""), "v", Json.str(c, "oneName", "")));
                checkAttr = Json.object("attrId", Json.str(c, "pOneId"), "attrType", Json.str(c, "pOneName", ""),
                        "attrValue", Json.str(c, "oneId"), "attrKey", Json.str(c, "oneName", ""));
                if (!Json.isEmpty(Json.str(c, "twoName"))) {
                    attr.add(Json.object("n", Json.str(c, "pTwoname", ""), "v", Json.str(c, "twoName")));
                    checkAttr.addProperty("attrLabel", Json.str(c, "pTwoid"));
                    checkAttr.addProperty("attrUnit", Json.str(c, "pTwoname", ""));
                    checkAttr.addProperty("attrGroup", Json.str(c, "twoId"));
                    checkAttr.addProperty("attrExtra", Json.str(c, "twoName"));
                }
            }
            sub.add(Json.object("goods_id", Json.str(product, "id"), "goods_name", Json.str(product, "name", ""),
                    "goods_number", String.valueOf(n), "goods_price", money(price), "goods_attr", attr,
                    "checkAttr", checkAttr, "is_give", 0));
            total += price * n;
            count += n;
        }
        double least = Json.number(shop, "least_money", 0);
        if (total < least) {
            return Reply.fail("501", "未达到起送价" + money(least) + "元");
        }
        double shipping = Json.number(shop, "shipping_fee", 0);
        double deductMoney = 0;
        double deductCost = 0;
        if (shop.has("deduct")) {
            for (JsonElement e : shop.getAsJsonArray("deduct")) {
                JsonObject d = e.getAsJsonObject();
                if (total >= Json.number(d, "cost", 0) && Json.number(d, "money", 0) > deductMoney) {
                    deductMoney = Json.number(d, "money", 0);
                    deductCost = Json.number(d, "cost", 0);
                }
            }
        }
        JsonObject userCoupon = null;
        JsonObject coupon = null;
        double couponFee = 0;
        int couponId = call.integer("coupon_id", 0);
        if (couponId > 0) {
            userCoupon = call.store.find("user_coupons", uc -> Json.eq(uc, "id", couponId) && Json.eq(uc, "userid", Json.str(user, "id"))
                    && Json.integer(uc, "status", 3) == 3);
            coupon = userCoupon == null ? null : call.store.get("coupons", Json.str(userCoupon, "coupon_id"));
            String today = ForumMethods.now().substring(0, 10);
            if (coupon == null || Json.str(coupon, "from_time", "").compareTo(today) > 0 || Json.str(coupon, "to_time", "9999").compareTo(today) < 0
                    || !(Json.eq(coupon, "shopid", "0") || (Json.eq(coupon, "shopid", shopid) && Json.integer(coupon, "shoptype", 0) == 1))) {
                return Reply.fail("501", "优惠券不可用");
            }
            if (total < Json.number(coupon, "required_money", 0)) {
                return Reply.fail("501", "未达到优惠券使用条件");
            }
            couponFee = Json.integer(coupon, "type", 0) == 1
                    ? total * (1 - Json.number(coupon, "discount", 10) / 10.0) : Json.number(coupon, "money", 0);
        }
        double due = Math.max(0, total + shipping - deductMoney - couponFee);
        due = Math.round(due * 100) / 100.0;
        int balanceUsed = 0;
        if (call.integer("balance", 0) == 1) {
            balanceUsed = (int) Math.min(Json.integer(user, "money", 0), Math.floor(due));
        }
        double actual = Math.round((due - balanceUsed) * 100) / 100.0;
        int status = actual <= 0 ? PAID : "cash".equals(payWay) ? CASH : TO_PAY;
        if (balanceUsed > 0) {
            user.addProperty("money", Json.integer(user, "money", 0) - balanceUsed);
            call.store.insert("money_log", Json.object("userid", Json.str(user, "id"), "kind", "cost", "amount", -balanceUsed,
                    "time", ForumMethods.now()));
        }
        if (userCoupon != null) {
            userCoupon.addProperty("status", 1);
        }
        String now = ForumMethods.now();
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(call.store.nextId(ORDERS)));
        order.addProperty("order_type", KIND);
        order.addProperty("order_no", orderNo("T", call.store));
        order.addProperty("user_id", Json.str(user, "id"));
        order.addProperty("company_id", Json.integer(shop, "id", 0));
        order.addProperty("shop_name", Json.str(shop, "name", ""));
        order.addProperty("comtel", Json.str(shop, "telephone", ""));
        order.addProperty("comuserid", Json.str(shop, "userid", ""));
        order.addProperty("comnickname", Json.str(shop, "nickname", ""));
        order.addProperty("comheadimage", Json.str(shop, "headimage", ""));
        order.addProperty("clerk_cnt", Json.integer(shop, "clerk_cnt", 0));
        order.addProperty("order_name", Json.str(sub.get(0).getAsJsonObject(), "goods_name") + (sub.size() > 1 ? "等" + sub.size() + "件商品" : ""));
        order.addProperty("order_status", status);
        order.addProperty("paystatus", status == PAID ? 1 : 0);
        order.addProperty("pay_way", payWay);
        order.add("sub", sub);
        order.addProperty("goodscount", String.valueOf(count));
        order.addProperty("prod_count", String.valueOf(sub.size()));
        order.addProperty("total_fee", money(total));
        order.addProperty("shipping_fee", money(shipping));
        order.addProperty("deduct_cost", (int) deductCost);
        order.addProperty("deduct_money", (int) deductMoney);
        order.addProperty("coupon_fee", money(couponFee));
        order.addProperty("coupon_name", coupon == null ? "" : Json.str(coupon, "coupon_name", ""));
        order.addProperty("coupon_type", coupon == null ? "" : Json.str(coupon, "type", ""));
        order.addProperty("coupon_discount", coupon == null ? "" : Json.str(coupon, "discount", ""));
        order.addProperty("user_coupon_id", userCoupon == null ? "" : Json.str(userCoupon, "id"));
        order.addProperty("ordertotal", due);
        order.addProperty("balance", balanceUsed);
        order.addProperty("actual_fee", money(actual));
        order.addProperty("consignee", contact);
        order.addProperty("mobile", mobile);
        order.addProperty("address", address);
        order.addProperty("latitude", call.str("latitude", ""));
        order.addProperty("longitude", call.str("longitude", ""));
        order.addProperty("remarks", call.str("remark", ""));
        order.addProperty("planned_time", (call.str("send_date", "") + " " + call.str("send_time", "")).trim());
        order.addProperty("invoice_title", call.str("invoice", ""));
        order.addProperty("add_time", now);
        order.addProperty("accept_time", "");
        order.addProperty("sent_time", "");
        order.addProperty("finish_time", "");
        order.addProperty("is_cmt", 0);
        order.addProperty("sender_status", status == TO_PAY ? -1 : DeliveryMethods.WAITING);
        order.addProperty("runner_id", "");
        payment(order, "takeaway");
        call.store.insert(ORDERS, order);
        return Reply.ok(orderView(call.store, order));
    }

    /**
     * The payment fields of an order waiting to be paid online: the order's number, name and sum
     * with the notify page; no merchant accounts are set up, so the account fields stay empty and
     * no payment can complete here.
     */
    static void payment(JsonObject order, String kind) {
        for (String k : new String[]{"wx_appid", "wx_apikey", "wx_noncestr", "wx_partnerid", "wx_prepayid", "wx_sign",
                "wx_timestamp", "al_account", "al_private_key", "al_partner_id", "al_public_key"}) {
            order.addProperty(k, "");
        }
        order.addProperty("order_url", "/wweb_8/paynotify.php?type=" + kind);
    }

    /**
     * Tabs of the order list: 1 to pay, 2 to send (paid or cash), 3 sent, 4 finished, 5 cancelled.
     */
    static boolean inTab(JsonObject order, int tab) {
        int s = Json.integer(order, "order_status", 0);
        switch (tab) {
            case 1:
                return s == TO_PAY;
            case 2:
                return s == PAID || s == CASH;
            case 3:
                return s == SENT;
            case 4:
                return s == FINISHED;
            case 5:
                return s == CANCEL_APPLIED || s == CANCELLED;
            default:
                return true;
        }
    }

    /**
     * The user's orders of a tab, newest first, with the count of each tab (TakeawayOrderListBean).
     */
    static Reply orderList(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        List<JsonObject> mine = ForumMethods.sortDesc(call.store.filter(ORDERS, o -> Json.eq(o, "order_type", KIND)
                && Json.eq(o, "user_id", Json.str(user, "id"))), "add_time");
        int tab = call.integer("status", 0);
        List<JsonObject> shown = new ArrayList<JsonObject>();
        JsonObject msg = new JsonObject();
        for (int t = 1; t <= 5; t++) {
            int n = 0;
            for (JsonObject o : mine) {
                if (inTab(o, t)) {
                    n++;
                }
            }
            msg.addProperty("order" + t, n);
        }
        for (JsonObject o : mine) {
            if (inTab(o, tab)) {
                shown.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(shown, call.page())) {
            list.add(orderView(call.store, e.getAsJsonObject()));
        }
        msg.add("list", list);
        return Reply.ok(msg);
    }

    static Reply orderDetail(Call call) {
        JsonObject order = order(call.store, call.str("orderid"));
        if (order == null) {
            return Reply.fail("501", "订单不存在");
        }
        String userid = call.str("userid", "").trim();
        if (!Json.eq(order, "user_id", userid) && !Json.eq(order, "runner_id", userid) && !Json.eq(order, "comuserid", userid)) {
            return Reply.fail("501", "无权查看该订单");
        }
        return Reply.ok(orderView(call.store, order));
    }

    /**
     * orderstatus for a takeaway order (the order domain hands these over): 2 paid (from 1,
     * the client's payment confirmation; online ways only), 7 cancel before pickup (an unpaid or
     * cash order is cancelled at once, balance and coupon given back; a paid one waits for the
     * shop's refund), 6
     * received (from 5: the order is finished, the shop's sales counted, the user rewarded).
     * Replies TakeOrderStatusBean fields.
     */
    public static Reply orderStatus(Call call, JsonObject order) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "无权操作该订单");
        }
        int current = Json.integer(order, "order_status", 0);
        int wanted = call.integer("status", 0);
        String now = ForumMethods.now();
        JsonObject msg = Json.object("coupon_count", 0, "coupon_money", "0", "add_jifen", 0, "add_empiric", 0, "add_money", 0);
        switch (wanted) {
            case PAID:
                if (current != TO_PAY) {
                    return Reply.fail("502", "订单状态已改变");
                }
                if ("cash".equals(Json.str(order, "pay_way")) || ("stripe".equals(Json.str(order, "pay_way")) && call.empty("token"))) {
                    return Reply.fail("502", "支付未完成");
                }
                order.addProperty("order_status", PAID);
                order.addProperty("paystatus", 1);
                order.addProperty("pay_time", now);
                order.addProperty("sender_status", DeliveryMethods.WAITING);
                break;
            case CANCEL_APPLIED:
                if (current == TO_PAY || (current == CASH && Json.integer(order, "sender_status", 0) <= DeliveryMethods.ACCEPTED)) {
                    cancelNow(call.store, order, user);
                } else if (current == PAID && Json.integer(order, "sender_status", 0) <= DeliveryMethods.ACCEPTED) {
                    order.addProperty("order_status", CANCEL_APPLIED);
                    order.addProperty("sender_status", DeliveryMethods.CANCELLED);
                } else {
                    return Reply.fail("502", "订单已配送,不能取消");
                }
                break;
            case FINISHED:
                if (current != SENT) {
                    return Reply.fail("502", "订单尚未配送");
                }
                order.addProperty("order_status", FINISHED);
                order.addProperty("paystatus", 1);
                order.addProperty("finish_time", now);
                order.addProperty("sender_status", DeliveryMethods.FINISHED);
                countSales(call.store, order);
                JsonObject reward = ForumMethods.reward(call.store, user, "takeaway_finish");
                msg.add("add_jifen", reward.get("add_jifen"));
                msg.add("add_empiric", reward.get("add_empiric"));
                break;
            default:
                return Reply.fail("504", "参数错误");
        }
        msg.addProperty("finish_time", Json.str(order, "finish_time", ""));
        msg.addProperty("order_status", Json.integer(order, "order_status", 0));
        return Reply.ok(msg);
    }

    /**
     * ordercancel for a takeaway order: only one not yet paid (or cash, not yet sent) is
     * cancelled; msg.order_desc tells the result.
     */
    public static Reply cancel(Call call, JsonObject order) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "无权操作该订单");
        }
        int current = Json.integer(order, "order_status", 0);
        if (current == TO_PAY || (current == CASH && Json.integer(order, "sender_status", 0) <= DeliveryMethods.WAITING)) {
            cancelNow(call.store, order, user);
            return Reply.ok(Json.object("order_desc", "订单已取消"));
        }
        if (current == PAID) {
            order.addProperty("order_status", CANCEL_APPLIED);
            order.addProperty("sender_status", DeliveryMethods.CANCELLED);
            return Reply.ok(Json.object("order_desc", "已申请取消,等待商家处理"));
        }
        return Reply.fail("502", "订单当前状态不能取消");
    }

    /**
     * Cancels at once: balance used and coupon are given back.
     */
    static void cancelNow(Store store, JsonObject order, JsonObject user) {
        order.addProperty("order_status", CANCELLED);
        order.addProperty("sender_status", DeliveryMethods.CANCELLED);
        int balance = Json.integer(order, "balance", 0);
        if (balance > 0) {
            user.addProperty("money", Json.integer(user, "money", 0) + balance);
            store.insert("money_log", Json.object("userid", Json.str(user, "id"), "kind", "refund", "amount", balance,
                    "time", ForumMethods.now()));
            order.addProperty("balance", 0);
        }
        JsonObject userCoupon = store.get("user_coupons", Json.str(order, "user_coupon_id"));
        if (userCoupon != null) {
            userCoupon.addProperty("status", 3);
        }
    }

    /**
     * A finished order adds to the monthly sales of its products and shop.
     */
    static void countSales(Store store, JsonObject order) {
        int total = 0;
        for (JsonElement e : order.getAsJsonArray("sub")) {
            JsonObject line = e.getAsJsonObject();
            int n = Json.integer(line, "goods_number", 0);
            total += n;
            JsonObject product = store.get(PRODUCTS, Json.str(line, "goods_id"));
            if (product != null) {
                product.addProperty("sales", String.valueOf(Json.integer(product, "sales", 0) + n));
            }
        }
        JsonObject shop = store.get(SHOPS, Json.str(order, "company_id"));
        if (shop != null) {
            shop.addProperty("sale_count", String.valueOf(Json.integer(shop, "sale_count", 0) + total));
        }
    }

    // ---- reviews ----

    /**
     * The user reviews a finished order once: quality and delivery scores 0..10, text, images
     * (published after their upload, task type 5); msg.id names the review.
     */
    static Reply addComment(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject order = order(call.store, call.str("orderid"));
        if (order == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "订单不存在");
        }
        if (Json.integer(order, "order_status", 0) != FINISHED) {
            return Reply.fail("502", "订单完成后才能评价");
        }
        if (Json.integer(order, "is_cmt", 0) == 1) {
            return Reply.fail("502", "该订单已评价");
        }
        int quality = call.integer("quality_score", -1);
        int send = call.integer("send_score", -1);
        if (quality < 0 || quality > 10 || send < 0 || send > 10) {
            return Reply.fail("504", "请为商品和配送打分");
        }
        JsonArray images = ForumMethods.images(call);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(call.store.nextId(COMMENTS)));
        comment.addProperty("shopid", Json.str(order, "company_id"));
        comment.addProperty("orderid", Json.str(order, "id"));
        boolean anonymous = "1".equals(call.str("anonymous"));
        comment.addProperty("userid", Json.str(user, "id"));
        comment.addProperty("nickname", anonymous ? "匿名用户" : Json.str(user, "nickname", ""));
        comment.addProperty("headimage", anonymous ? "/img/avatar_default.png" : Json.str(user, "headimage", ""));
        comment.addProperty("quality_score", quality);
        comment.addProperty("send_score", send);
        comment.addProperty("score", String.valueOf(Math.round((quality + send) / 2.0)));
        comment.addProperty("content", call.str("content", ""));
        comment.add("images", images);
        comment.addProperty("reply", "");
        comment.addProperty("time", ForumMethods.now());
        comment.addProperty("published", images.size() > 0 ? 0 : 1);
        JsonObject reward = ForumMethods.reward(call.store, user, "takeaway_comment");
        comment.add("reward", reward);
        call.store.insert(COMMENTS, comment);
        order.addProperty("is_cmt", 1);
        JsonObject msg = Json.object("id", comment.get("id"));
        for (Map.Entry<String, JsonElement> e : reward.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        return Reply.ok(msg);
    }

    /**
     * A shop's published reviews, newest first (TakeAwayDiscussBean: pictures and thb_pictures as
     * lists of addresses).
     */
    static Reply comments(Call call) {
        String shopid = call.str("shopid");
        if (call.store.get(SHOPS, shopid) == null) {
            return Reply.fail("501", "店铺不存在");
        }
        List<JsonObject> list = ForumMethods.sortDesc(call.store.filter(COMMENTS,
                c -> Json.eq(c, "shopid", shopid) && ForumMethods.published(c)), "time");
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(list, call.page())) {
            JsonObject c = e.getAsJsonObject();
            JsonObject v = Json.omit(c, "images", "published", "reward", "shopid", "orderid");
            JsonArray pictures = new JsonArray();
            JsonArray thumbs = new JsonArray();
            for (JsonElement i : c.getAsJsonArray("images")) {
                pictures.add(Json.str(i.getAsJsonObject(), "pic", ""));
                thumbs.add(Json.str(i.getAsJsonObject(), "thbpic", ""));
            }
            v.add("pictures", pictures);
            v.add("thb_pictures", thumbs);
            page.add(v);
        }
        return Reply.ok(page);
    }
}
