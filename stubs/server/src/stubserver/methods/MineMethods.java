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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The "mine" pages (MineRemoteRequestHelper): profile, delivery addresses and their regions,
 * coupons, balance and points, deposits, shop applications, customer service, the counters of the
 * mine page and the favorites lists.
 * Collections: "addresses", "provinces" (provinces with their cities and districts), "coupons"
 * (what shops hand out), "user_coupons" (what users hold: status 3 unused, 1 used), "money_log"
 * (balance movements: deposit, cost, lucky, exchange, refund), "exchange_log", "deposit_orders",
 * "shop_applications", "support_staff"; document "findpage" holds exchange_rate and recharge_flag.
 * Users keep their balance in whole yuan ("money", an int as LoginBean reads it) and their points
 * in "score" (text).
 * The helpers at the top (user, money, points, now...) are shared by the other shopping domains.
 */
public class MineMethods implements Domain {
    static final String LOGIN_FIRST = "请先登录";
    static final int EXCHANGE_PAGE_SIZE = 50;

    @Override
    public void register(Methods methods) {
        methods.add("personinfo", MineMethods::personInfo);
        methods.add("personupdate", MineMethods::personUpdate);
        methods.add("addresslist", MineMethods::addressList);
        methods.add("addressadd", call -> saveAddress(call, true));
        methods.add("addressedit", call -> saveAddress(call, false));
        methods.add("addressdelete", MineMethods::addressDelete);
        methods.add("addressdefault", MineMethods::addressDefault);
        methods.add("pcd", MineMethods::pcd);
        methods.add("shopcouponlist", MineMethods::shopCouponList);
        methods.add("mycouponlist", MineMethods::myCouponList);
        methods.add("couponget", MineMethods::couponGet);
        methods.add("coupondelete", MineMethods::couponDelete);
        methods.add("balancecount", MineMethods::balanceCount);
        methods.add("depositorder", MineMethods::depositOrder);
        methods.add("shopapply", MineMethods::shopApply);
        methods.add("supportlist", MineMethods::supportList);
        methods.add("mycount", MineMethods::myCount);
        methods.add("exchange", MineMethods::exchange);
        methods.add("exchangelist", MineMethods::exchangeList);
        methods.add("collectionlist", MineMethods::collectionList);
        methods.add("collectiondelete", MineMethods::collectionDelete);
    }

    // ---- shared helpers -------------------------------------------------------------------

    /**
     * The user named by the "userid" parameter, or null ("0", empty or unknown).
     */
    public static JsonObject user(Call call) {
        return user(call.store, call.str("userid"));
    }

    public static JsonObject user(Store store, String userid) {
        if (Json.isEmpty(userid) || "0".equals(userid.trim())) {
            return null;
        }
        return store.get("users", userid.trim());
    }

    public static String id(JsonObject record) {
        return Json.str(record, "id");
    }

    public static int money(JsonObject user) {
        return Json.integer(user, "money", 0);
    }

    /**
     * Changes the balance and records the movement in "money_log" (kind: deposit, cost, lucky,
     * exchange, refund).
     */
    public static void addMoney(Store store, JsonObject user, int delta, String kind) {
        if (delta == 0) {
            return;
        }
        user.addProperty("money", money(user) + delta);
        store.insert("money_log", Json.object("userid", id(user), "kind", kind, "amount", delta, "time", now()));
    }

    public static int points(JsonObject user) {
        return Json.integer(user, "score", 0);
    }

    public static void addPoints(JsonObject user, int delta) {
        user.addProperty("score", String.valueOf(points(user) + delta));
    }

    public static void addEmpiric(JsonObject user, int delta) {
        user.addProperty("empiric", String.valueOf(Json.integer(user, "empiric", 0) + delta));
    }

    /**
     * Adds a reward ({add_jifen, add_empiric} of document "findpage" under key) to the user and
     * returns what was added.
     */
    public static JsonObject reward(Store store, JsonObject user, String key) {
        JsonObject r = store.doc("findpage").getAsJsonObject(key);
        int jifen = r == null ? 0 : Json.integer(r, "add_jifen", 0);
        int empiric = r == null ? 0 : Json.integer(r, "add_empiric", 0);
        if (user != null) {
            addPoints(user, jifen);
            addEmpiric(user, empiric);
        } else {
            jifen = 0;
            empiric = 0;
        }
        return Json.object("add_jifen", jifen, "add_empiric", empiric);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Records newest first (by numeric id).
     */
    public static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> r = new ArrayList<JsonObject>(records);
        r.sort((a, b) -> Integer.compare(Json.integer(b, "id", 0), Json.integer(a, "id", 0)));
        return r;
    }

    /**
     * The texts of a JSON parameter holding an array (numbers or texts); empty when absent.
     */
    public static List<String> texts(JsonElement e) {
        List<String> r = new ArrayList<String>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    r.add(item.getAsString());
                }
            }
        } else if (e != null && e.isJsonPrimitive()) {
            for (String s : e.getAsString().split(",")) {
                if (!s.trim().isEmpty()) {
                    r.add(s.trim());
                }
            }
        }
        return r;
    }

    // ---- profile --------------------------------------------------------------------------

    /**
     * The profile as PersonalBean reads it: the user with isign (stored as "isgin") and the names
     * of its province and city.
     */
    static JsonObject personal(Store store, JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id(user));
        p.addProperty("headimage", Json.str(user, "headimage", ""));
        p.addProperty("nickname", Json.str(user, "nickname", ""));
        p.addProperty("username", Json.str(user, "mobile", ""));
        p.addProperty("mobile", Json.str(user, "mobile", ""));
        p.addProperty("weixin", Json.str(user, "weixin", ""));
        p.addProperty("qq", Json.str(user, "qq", ""));
        p.addProperty("score", String.valueOf(points(user)));
        p.addProperty("isign", Json.str(user, "isgin", ""));
        p.addProperty("remark", Json.str(user, "remark", ""));
        p.addProperty("forbid", Json.integer(user, "forbid", 0));
        p.addProperty("sex", Json.integer(user, "sex", 0));
        p.addProperty("birthday", Json.str(user, "birthday", ""));
        String provinceId = Json.str(user, "province_id", "");
        String cityId = Json.str(user, "city_id", "");
        JsonObject province = store.get("provinces", provinceId);
        JsonObject city = cityOf(province, cityId);
        p.addProperty("province_id", provinceId);
        p.addProperty("province", province == null ? "" : Json.str(province, "province", ""));
        p.addProperty("city_id", cityId);
        p.addProperty("city", city == null ? "" : Json.str(city, "name", ""));
        p.addProperty("district_id", "");
        p.addProperty("district", "");
        p.addProperty("description", Json.str(user, "description", ""));
        p.addProperty("realname", Json.str(user, "realname", ""));
        p.add("medals", new JsonArray());
        p.addProperty("type", 0);
        p.addProperty("type_id", 0);
        p.addProperty("type_name", "");
        p.addProperty("designer_status", 0);
        return p;
    }

    static Reply personInfo(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", "用户不存在");
        }
        return Reply.ok(personal(call.store, user));
    }

    static Reply personUpdate(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        if (call.params.has("nickname") && call.empty("nickname")) {
            return Reply.fail("504", "昵称不能为空");
        }
        if (!call.empty("province_id") && call.store.get("provinces", call.str("province_id")) == null) {
            return Reply.fail("504", "所在地不存在");
        }
        if (!call.empty("headimg")) {
            user.addProperty("headimage", call.str("headimg"));
        }
        if (!call.empty("nickname")) {
            user.addProperty("nickname", call.str("nickname").trim());
        }
        if (call.str("isign") != null) {
            user.addProperty("isgin", call.str("isign"));
        }
        if (!call.empty("sex")) {
            user.addProperty("sex", call.integer("sex", 0));
        }
        if (call.str("birthday") != null) {
            user.addProperty("birthday", call.str("birthday"));
        }
        if (!call.empty("province_id")) {
            user.addProperty("province_id", call.str("province_id"));
        }
        if (!call.empty("city_id")) {
            user.addProperty("city_id", call.str("city_id"));
        }
        return Reply.ok(personal(call.store, user));
    }

    // ---- addresses ------------------------------------------------------------------------

    static JsonObject cityOf(JsonObject province, String cityId) {
        if (province == null || !province.has("cityList")) {
            return null;
        }
        for (JsonElement c : province.getAsJsonArray("cityList")) {
            if (Json.eq(c.getAsJsonObject(), "id", cityId)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject districtOf(JsonObject city, String districtId) {
        if (city == null || !city.has("districtList")) {
            return null;
        }
        for (JsonElement d : city.getAsJsonArray("districtList")) {
            if (Json.eq(d.getAsJsonObject(), "id", districtId)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * "省 市 区" of the ids, empty parts left out.
     */
    public static String regionText(Store store, String provinceId, String cityId, String districtId) {
        JsonObject province = store.get("provinces", provinceId);
        JsonObject city = cityOf(province, cityId);
        JsonObject district = districtOf(city, districtId);
        return (province == null ? "" : Json.str(province, "province", ""))
                + (city == null ? "" : Json.str(city, "name", ""))
                + (district == null ? "" : Json.str(district, "name", ""));
    }

    /**
     * An address as AddressBean reads it.
     */
    public static JsonObject addressView(Store store, JsonObject a) {
        JsonObject province = store.get("provinces", Json.str(a, "province_id"));
        JsonObject city = cityOf(province, Json.str(a, "city_id"));
        JsonObject district = districtOf(city, Json.str(a, "district_id"));
        JsonObject v = Json.pick(a, "contact", "mobile", "address", "zipcode", "default_flag");
        v.addProperty("address_id", id(a));
        v.addProperty("province_id", Json.integer(a, "province_id", 0));
        v.addProperty("city_id", Json.integer(a, "city_id", 0));
        v.addProperty("district_id", Json.integer(a, "district_id", 0));
        v.addProperty("province", province == null ? "" : Json.str(province, "province", ""));
        v.addProperty("city", city == null ? "" : Json.str(city, "name", ""));
        v.addProperty("district", district == null ? "" : Json.str(district, "name", ""));
        return v;
    }

    static List<JsonObject> addressesOf(Store store, String userid) {
        List<JsonObject> list = store.filter("addresses", a -> Json.eq(a, "userid", userid));
        // the default address first
        list.sort((a, b) -> Integer.compare(Json.integer(b, "default_flag", 0), Json.integer(a, "default_flag", 0)));
        return list;
    }

    static Reply addressList(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        JsonArray a = new JsonArray();
        for (JsonObject address : addressesOf(call.store, id(user))) {
            a.add(addressView(call.store, address));
        }
        return Reply.ok(a);
    }

    static void makeDefault(Store store, String userid, JsonObject address) {
        for (JsonObject a : store.filter("addresses", x -> Json.eq(x, "userid", userid))) {
            a.addProperty("default_flag", a == address ? "1" : "0");
        }
    }

    static Reply saveAddress(Call call, boolean create) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        String userid = id(user);
        if (call.empty("contact") || call.empty("mobile") || call.empty("address")) {
            return Reply.fail("504", "请填写联系人、手机号和详细地址");
        }
        JsonObject province = call.store.get("provinces", call.str("province_id"));
        JsonObject city = cityOf(province, call.str("city_id"));
        if (province == null || city == null
                || (!call.empty("district_id") && call.integer("district_id", 0) != 0
                && districtOf(city, call.str("district_id")) == null)) {
            return Reply.fail("504", "请选择所在地区");
        }
        JsonObject address;
        if (create) {
            address = new JsonObject();
            address.addProperty("userid", userid);
        } else {
            address = call.store.get("addresses", call.str("address_id"));
            if (address == null || !Json.eq(address, "userid", userid)) {
                return Reply.fail("502", "地址不存在");
            }
        }
        address.addProperty("contact", call.str("contact").trim());
        address.addProperty("mobile", call.str("mobile").trim());
        address.addProperty("province_id", call.integer("province_id", 0));
        address.addProperty("city_id", call.integer("city_id", 0));
        address.addProperty("district_id", call.integer("district_id", 0));
        address.addProperty("address", call.str("address").trim());
        address.addProperty("zipcode", call.str("zipcode", ""));
        if (create) {
            address.addProperty("default_flag", "0");
            call.store.insert("addresses", address);
        }
        boolean first = call.store.filter("addresses", a -> Json.eq(a, "userid", userid)).size() == 1;
        if (first || "1".equals(call.str("default_flag"))) {
            makeDefault(call.store, userid, address);
        }
        return Reply.ok(Json.object("address_id", id(address)));
    }

    static Reply addressDelete(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        String userid = id(user);
        Set<String> ids = new HashSet<String>(texts(call.json("address_ids")));
        List<JsonObject> gone = call.store.filter("addresses", a -> Json.eq(a, "userid", userid) && ids.contains(id(a)));
        if (gone.isEmpty()) {
            return Reply.fail("502", "地址不存在");
        }
        boolean hadDefault = false;
        for (JsonObject a : gone) {
            hadDefault |= Json.eq(a, "default_flag", "1");
            call.store.list("addresses").remove(a);
        }
        List<JsonObject> rest = call.store.filter("addresses", a -> Json.eq(a, "userid", userid));
        if (hadDefault && !rest.isEmpty()) {
            makeDefault(call.store, userid, rest.get(0));
        }
        return Reply.ok(Json.object("count", gone.size()));
    }

    static Reply addressDefault(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        JsonObject address = call.store.get("addresses", call.str("address_id"));
        if (address == null || !Json.eq(address, "userid", id(user))) {
            return Reply.fail("502", "地址不存在");
        }
        makeDefault(call.store, id(user), address);
        return Reply.ok(Json.object("address_id", id(address)));
    }

    /**
     * Every province with its cities and their districts: {addressList: [{province_id, province,
     * cityList: [{id, nid, nparentid, name, fullName, districtList: [{id, name}]}]}]}.
     */
    static Reply pcd(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject p : call.store.list("provinces")) {
            JsonObject v = new JsonObject();
            v.addProperty("province_id", Json.integer(p, "id", 0));
            v.addProperty("province", Json.str(p, "province", ""));
            v.add("cityList", p.has("cityList") ? p.get("cityList") : new JsonArray());
            list.add(v);
        }
        return Reply.ok(Json.object("addressList", list));
    }

    // ---- coupons --------------------------------------------------------------------------

    static boolean couponValid(JsonObject coupon) {
        String today = today();
        return Json.str(coupon, "from_time", "").compareTo(today) <= 0
                && Json.str(coupon, "to_time", "9999").compareTo(today) >= 0;
    }

    /**
     * A coupon as CouponBean reads it; owned, when given, is the user's copy (its id and number).
     */
    public static JsonObject couponView(Store store, JsonObject coupon, JsonObject owned) {
        JsonObject v = Json.pick(coupon, "coupon_name", "type", "discount", "money", "required_money", "from_time",
                "to_time", "shoptype", "prod_count", "description", "creation_time");
        v.addProperty("id", Json.integer(owned != null ? owned : coupon, "id", 0));
        v.addProperty("coupon_id", Json.integer(coupon, "id", 0));
        v.addProperty("coupon_no", owned != null ? Json.str(owned, "coupon_no", "") : "");
        v.addProperty("status", owned != null ? Json.integer(owned, "status", 3) : 0);
        String shopid = Json.str(coupon, "shopid", "0");
        v.addProperty("shopid", Json.integer(coupon, "shopid", 0));
        JsonObject shop = FindMethods.shop(store, shopid);
        v.addProperty("shopname", shop != null ? Json.str(shop, "shopname", "") : "平台通用");
        v.addProperty("shoppic", shop != null ? Json.str(shop, "logoImage", "") : "/img/logo.png");
        return v;
    }

    static boolean forShop(JsonObject coupon, String shopid) {
        return Json.isEmpty(shopid) || "0".equals(shopid) || Json.eq(coupon, "shopid", shopid)
                || Json.eq(coupon, "shopid", "0");
    }

    /**
     * The coupons the user can still get (valid, not held, not given out completely) in the shop
     * (all shops when shopid is empty).
     */
    static List<JsonObject> receivable(Store store, String userid, String shopid) {
        Set<String> held = new HashSet<String>();
        for (JsonObject uc : store.filter("user_coupons", c -> Json.eq(c, "userid", userid))) {
            held.add(Json.str(uc, "coupon_id"));
        }
        return store.filter("coupons", c -> couponValid(c) && forShop(c, shopid) && !held.contains(id(c))
                && given(store, c) < Json.integer(c, "total", Integer.MAX_VALUE));
    }

    static int given(Store store, JsonObject coupon) {
        return store.filter("user_coupons", uc -> Json.eq(uc, "coupon_id", id(coupon))).size();
    }

    /**
     * The user's coupons of a status: 1 used, 2 expired (unused past their end), 3 usable.
     */
    public static List<JsonObject> userCoupons(Store store, String userid, int status, String shopid) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject uc : store.filter("user_coupons", c -> Json.eq(c, "userid", userid))) {
            JsonObject coupon = store.get("coupons", Json.str(uc, "coupon_id"));
            if (coupon == null || !forShop(coupon, shopid)) {
                continue;
            }
            int s = Json.integer(uc, "status", 3);
            int shown = s == 1 ? 1 : couponValid(coupon) ? 3 : Json.str(coupon, "to_time", "").compareTo(today()) < 0 ? 2 : 0;
            if (shown == status) {
                r.add(uc);
            }
        }
        return newestFirst(r);
    }

    static JsonArray ownedViews(Store store, List<JsonObject> owned) {
        JsonArray a = new JsonArray();
        for (JsonObject uc : owned) {
            a.add(couponView(store, store.get("coupons", Json.str(uc, "coupon_id")), uc));
        }
        return a;
    }

    static Reply shopCouponList(Call call) {
        JsonObject user = user(call);
        String userid = user == null ? "" : id(user);
        String shopid = call.str("shopid", "");
        List<JsonObject> coupons = receivable(call.store, userid, shopid);
        JsonArray list = new JsonArray();
        for (JsonElement c : Store.page(coupons, call.page())) {
            list.add(couponView(call.store, c.getAsJsonObject(), null));
        }
        int usable = user == null ? 0 : userCoupons(call.store, userid, 3, shopid).size();
        return Reply.ok(Json.object("list", list, "cnt0", String.valueOf(coupons.size()), "cnt3", String.valueOf(usable)));
    }

    /**
     * status "0" the coupons the user can get, "1" used, "2" expired, "3" usable.
     */
    static Reply myCouponList(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        String userid = id(user);
        String shopid = call.str("shopid", "");
        int status = call.integer("status", 3);
        if (status < 0 || status > 3) {
            return Reply.fail("504", "参数错误");
        }
        List<JsonObject> receivable = receivable(call.store, userid, shopid);
        List<JsonObject> usable = userCoupons(call.store, userid, 3, shopid);
        JsonArray list;
        if (status == 0) {
            list = new JsonArray();
            for (JsonElement c : Store.page(receivable, call.page())) {
                list.add(couponView(call.store, c.getAsJsonObject(), null));
            }
        } else {
            List<JsonObject> owned = status == 3 ? usable : userCoupons(call.store, userid, status, shopid);
            List<JsonObject> page = new ArrayList<JsonObject>();
            for (JsonElement e : Store.page(owned, call.page())) {
                page.add(e.getAsJsonObject());
            }
            list = ownedViews(call.store, page);
        }
        return Reply.ok(Json.object("list", list, "cnt0", String.valueOf(receivable.size()), "cnt3", String.valueOf(usable.size())));
    }

    static Reply couponGet(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        JsonObject coupon = call.store.get("coupons", call.str("coupon_id"));
        if (coupon == null) {
            return Reply.fail("502", "优惠券不存在");
        }
        if (!couponValid(coupon)) {
            return Reply.fail("503", "优惠券不在领取时间内");
        }
        if (call.store.find("user_coupons", uc -> Json.eq(uc, "userid", id(user)) && Json.eq(uc, "coupon_id", id(coupon))) != null) {
            return Reply.fail("504", "您已领取过该优惠券");
        }
        if (given(call.store, coupon) >= Json.integer(coupon, "total", Integer.MAX_VALUE)) {
            return Reply.fail("505", "优惠券已领完");
        }
        int next = call.store.nextId("user_coupons");
        JsonObject uc = Json.object("userid", id(user), "coupon_id", Json.integer(coupon, "id", 0), "status", 3,
                "coupon_no", String.format("C%08d", next), "creation_time", now());
        call.store.insert("user_coupons", uc);
        return Reply.ok(couponView(call.store, coupon, uc));
    }

    static Reply couponDelete(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        JsonObject uc = call.store.get("user_coupons", call.str("coupon_id"));
        if (uc == null || !Json.eq(uc, "userid", id(user))) {
            return Reply.fail("502", "优惠券不存在");
        }
        call.store.list("user_coupons").remove(uc);
        return Reply.ok(Json.object("id", id(uc)));
    }

    // ---- balance and points ---------------------------------------------------------------

    static int sumLog(Store store, String userid, String kind) {
        int sum = 0;
        for (JsonObject m : store.filter("money_log", x -> Json.eq(x, "userid", userid) && Json.eq(x, "kind", kind))) {
            sum += Json.integer(m, "amount", 0);
        }
        return sum;
    }

    static int exchangeRate(Store store) {
        return Math.max(1, Json.integer(store.doc("findpage"), "exchange_rate", 10));
    }

    /**
     * The wallet's amounts; flag 1 means no top-up is offered (MyMoneyActivity then hides it).
     */
    static Reply balanceCount(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        String userid = id(user);
        return Reply.ok(Json.object("exchange_rate", exchangeRate(call.store), "points", points(user),
                "balance", money(user), "lucky_amount", sumLog(call.store, userid, "lucky"),
                "flag", Json.integer(call.store.doc("findpage"), "recharge_flag", 1) == 0 ? 1 : 0,
                "cost_amount", -sumLog(call.store, userid, "cost"),
                "deposit_amount", String.valueOf(sumLog(call.store, userid, "deposit"))));
    }

    /**
     * A deposit order waiting for its payment: the payment stand-ins never pay, so the balance
     * changes only once a payment is confirmed (never here).
     */
    static Reply depositOrder(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        double fee = call.number("order_fee", 0);
        if (fee <= 0) {
            return Reply.fail("504", "请输入充值金额");
        }
        if (call.empty("pay_way")) {
            return Reply.fail("504", "请选择支付方式");
        }
        int next = call.store.nextId("deposit_orders");
        JsonObject order = Json.object("userid", id(user), "pay_way", call.str("pay_way"),
                "order_fee", String.format(Locale.US, "%.2f", fee), "order_no", String.format("D%s%04d",
                        new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()), next),
                "paystatus", 0, "token", call.str("token", ""), "add_time", now());
        call.store.insert("deposit_orders", order);
        JsonObject v = Json.object("order_id", Json.integer(order, "id", 0), "order_no", Json.str(order, "order_no"),
                "order_fee", Json.str(order, "order_fee"), "order_url", "/wweb_8/paynotify.php?type=deposit",
                "al_account", "", "al_partner_id", "", "al_private_key", "", "al_public_key", "",
                "weixin", Json.object("appid", "", "partnerid", "", "prepayid", "", "noncestr", "", "timestamp", "",
                        "sign", "", "apikey", "", "wpackage", "Sign=WXPay"));
        return Reply.ok(v);
    }

    static Reply exchange(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        int type = call.integer("type", -1);
        int number = call.integer("number", 0);
        int rate = exchangeRate(call.store);
        if (number <= 0 || (type != 0 && type != 1)) {
            return Reply.fail("504", "请输入兑换数量");
        }
        if (type == 0) {
            if (points(user) < number * rate) {
                return Reply.fail("502", "积分不足");
            }
            addPoints(user, -number * rate);
            addMoney(call.store, user, number, "exchange");
        } else {
            if (money(user) < number) {
                return Reply.fail("502", "余额不足");
            }
            addMoney(call.store, user, -number, "exchange");
            addPoints(user, number * rate);
        }
        call.store.insert("exchange_log", Json.object("userid", id(user), "type", type,
                "bal_amount", String.valueOf(number), "poi_amount", String.valueOf(number * rate), "time", now()));
        return Reply.ok(Json.object("balance", money(user), "points", String.valueOf(points(user))));
    }

    static Reply exchangeList(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        List<JsonObject> log = newestFirst(call.store.filter("exchange_log", x -> Json.eq(x, "userid", id(user))));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(log, call.page(), EXCHANGE_PAGE_SIZE)) {
            a.add(Json.pick(e.getAsJsonObject(), "type", "bal_amount", "poi_amount", "time"));
        }
        return Reply.ok(a);
    }

    // ---- shops, service, counters ---------------------------------------------------------

    static Reply shopApply(Call call) {
        if (call.empty("name") || call.empty("phone") || call.empty("address")) {
            return Reply.fail("504", "请填写店铺名称、电话和地址");
        }
        String phone = call.str("phone").trim();
        if (call.store.find("shop_applications", a -> Json.eq(a, "phone", phone) && Json.integer(a, "status", 0) == 0) != null) {
            return Reply.fail("502", "该电话已提交过申请,请等待审核");
        }
        JsonObject a = Json.object("name", call.str("name").trim(), "phone", phone, "address", call.str("address").trim(),
                "introduce", call.str("introduce", ""), "type", call.str("type", ""), "status", 0, "time", now());
        call.store.insert("shop_applications", a);
        return Reply.ok(Json.object("id", id(a)));
    }

    /**
     * The customer service staff of a shop, or of the platform (shopid "0") when none is named.
     */
    static Reply supportList(Call call) {
        String shopid = call.empty("shopid") ? "0" : call.str("shopid").trim();
        JsonArray a = new JsonArray();
        for (JsonObject s : call.store.filter("support_staff", x -> Json.eq(x, "shopid", shopid))) {
            JsonObject user = call.store.get("users", Json.str(s, "userid"));
            JsonObject v = Json.pick(s, "userid", "nickname", "headimg");
            if (user != null) {
                v.addProperty("headimg", Json.str(user, "headimage", Json.str(s, "headimg")));
            }
            a.add(v);
        }
        return Reply.ok(a);
    }

    static Reply myCount(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        String userid = id(user);
        JsonObject c = Json.pick(user, "empiric_max", "empiric", "empiric_min", "level_id", "level_name", "level_pic",
                "medal_pic", "sign_count", "signed", "forbid");
        for (int tab = 1; tab <= 5; tab++) {
            final int t = tab;
            c.addProperty("order" + tab, call.store.filter("orders", o -> Json.eq(o, "user_id", userid)
                    && OrderMethods.isProductOrder(o) && OrderMethods.inTab(o, t)).size());
        }
        int cart = 0;
        for (JsonObject item : call.store.filter("cart", x -> Json.eq(x, "userid", userid))) {
            cart += Json.integer(item, "count", 0);
        }
        c.addProperty("cart", cart);
        c.addProperty("oneyuan", call.store.filter("oneshop_terms", t -> Json.integer(t, "status", 0) == OneShoppingMethods.DRAWN
                && Json.eq(t, "winner_userid", userid)).size());
        c.addProperty("outorder", OrderMethods.takeawayOrderCount(call.store, userid));
        c.addProperty("coupon", userCoupons(call.store, userid, 3, "").size());
        c.addProperty("score", String.valueOf(points(user)));
        c.addProperty("balance", String.valueOf(money(user)));
        return Reply.ok(c);
    }

    // ---- favorites ------------------------------------------------------------------------

    static Reply collectionList(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        int type = call.integer("type", 0);
        String collection = CommonMethods.collectionOf(type);
        if (collection == null) {
            return Reply.fail("504", "收藏类型错误");
        }
        List<JsonObject> favorites = newestFirst(call.store.filter("collections",
                c -> Json.eq(c, "userid", id(user)) && Json.integer(c, "type", 0) == type));
        List<JsonObject> targets = new ArrayList<JsonObject>();
        for (JsonObject f : favorites) {
            JsonObject target = call.store.get(collection, Json.str(f, "target_id"));
            if (target != null) {
                targets.add(target);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(targets, call.page())) {
            JsonObject v = favoriteView(call.store, type, e.getAsJsonObject(), id(user));
            v.addProperty("collect_flag", "1");
            a.add(v);
        }
        return Reply.ok(a);
    }

    /**
     * A favorite as the list of its kind shows it (the domain's own list view).
     */
    static JsonObject favoriteView(Store store, int type, JsonObject target, String userid) {
        switch (type) {
            case 1:
                return FindMethods.prodListView(store, target);
            case 2:
                JsonArray one = new JsonArray();
                one.add(target);
                return YellowPageMethods.listViews(one, 1).get(0).getAsJsonObject();
            case 4:
                return FindMethods.shopView(store, target, userid);
            case 5:
                return ForumMethods.listView(store, target);
            case 6:
                return HouseMethods.listView(target);
            case 7:
                return UsedMethods.listView(target);
            default:
                return target.deepCopy();
        }
    }

    static Reply collectionDelete(Call call) {
        JsonObject user = user(call);
        if (user == null) {
            return Reply.fail("501", LOGIN_FIRST);
        }
        int type = call.integer("type", 0);
        if (CommonMethods.collectionOf(type) == null || call.empty("id")) {
            return Reply.fail("501", "参数错误");
        }
        String target = call.str("id").trim();
        JsonObject favorite = call.store.find("collections", c -> Json.eq(c, "userid", id(user))
                && Json.integer(c, "type", 0) == type && Json.eq(c, "target_id", target));
        if (favorite == null) {
            return Reply.fail("502", "收藏不存在");
        }
        call.store.list("collections").remove(favorite);
        CommonMethods.countCollect(call.store, type, target, -1);
        return Reply.ok(Json.object("id", target));
    }
}
