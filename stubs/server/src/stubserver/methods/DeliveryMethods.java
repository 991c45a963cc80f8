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
import java.util.Collections;
import java.util.List;

/**
 * Errands and deliveries (DeliveryHelper). Runners are the users listed in collection "runners"
 * (their users get send 1 at start-up; latest positions in "runner_locations", kept by
 * locationpost); the errand fee rules in document "errand_settings" (runcash, btime, bdesc,
 * bscope, perfee, fsetup: base fee per time window), weight options in "runner_weights", urgent
 * options in "runner_urgents". Errand orders live in the shared collection "orders" with
 * order_type "runner". Runners deliver errand and takeaway orders; sender_status is the delivery
 * state: 0 waiting for a runner, 1 accepted, 2 picked up, 3 delivered, 4 finished, 5 cancelled.
 * An errand order waits for a runner from its creation (its fee may change at pickup and be paid
 * later); a takeaway order once paid or taken cash on delivery.
 */
public class DeliveryMethods implements Domain {
    static final String RUNNERS = "runners";
    static final String WEIGHTS = "runner_weights";
    static final String URGENTS = "runner_urgents";
    static final String ORDERS = "orders";
    static final String KIND = "runner";

    static final int WAITING = 0;
    static final int ACCEPTED = 1;
    static final int PICKED_UP = 2;
    static final int DELIVERED = 3;
    static final int FINISHED = 4;
    static final int CANCELLED = 5;

    /**
     * order_type of DeliveryOrderItemEntity: 1 takeaway, 2 errand.
     */
    static final int ITEM_TAKEAWAY = 1;
    static final int ITEM_ERRAND = 2;

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        for (JsonObject r : store.list(RUNNERS)) {
            JsonObject user = store.get("users", Json.str(r, "userid"));
            if (user != null) {
                user.addProperty("send", 1);
            }
        }
        methods.add("deliveryorderlist", DeliveryMethods::deliveryList);
        methods.add("deliveryuserinfo", DeliveryMethods::userInfo);
        methods.add("deliveryorderaccept", DeliveryMethods::accept);
        methods.add("deliveryorderpickup", DeliveryMethods::pickUp);
        methods.add("deliveryorderreach", DeliveryMethods::reach);
        methods.add("deliveryorderdetail", DeliveryMethods::deliveryDetail);
        methods.add("deliveryordercancel", DeliveryMethods::runnerCancel);
        methods.add("runerrandsindex", DeliveryMethods::index);
        methods.add("runnerorderlist", DeliveryMethods::errandList);
        methods.add("runnerorderpay", DeliveryMethods::pay);
        methods.add("runnerordercreate", DeliveryMethods::create);
        methods.add("runnertimeparams", call -> Reply.ok(call.store.list(URGENTS)));
        methods.add("runnerweightparams", call -> Reply.ok(call.store.list(WEIGHTS)));
        methods.add("runnerorderdetail", DeliveryMethods::errandDetail);
    }

    // ---- runners ----

    static JsonObject runner(Store store, String userid) {
        if (ForumMethods.noFilter(userid, "0")) {
            return null;
        }
        return store.find(RUNNERS, r -> Json.eq(r, "userid", userid.trim()));
    }

    /**
     * The runner of an order as TakeawaySenderEntity (id, pic, nickName, phone and the latest
     * position), or null.
     */
    static JsonObject sender(Store store, String userid) {
        JsonObject r = runner(store, userid);
        if (r == null) {
            return null;
        }
        JsonObject user = store.get("users", userid);
        JsonObject where = store.find("runner_locations", l -> Json.eq(l, "userid", userid));
        return Json.object("id", userid, "pic", user == null ? "" : Json.str(user, "headimage", ""),
                "nickName", Json.str(r, "name", user == null ? "" : Json.str(user, "nickname", "")),
                "phone", Json.str(r, "phone", user == null ? "" : Json.str(user, "mobile", "")),
                "latitude", where == null ? Json.str(r, "latitude", "") : Json.str(where, "latitude", ""),
                "longitude", where == null ? Json.str(r, "longitude", "") : Json.str(where, "longitude", ""));
    }

    /**
     * An order runners deliver (errand or takeaway), or null.
     */
    static JsonObject deliverable(Store store, String id) {
        JsonObject o = store.get(ORDERS, id);
        return o != null && (Json.eq(o, "order_type", KIND) || Json.eq(o, "order_type", TakeAwayMethods.KIND)) ? o : null;
    }

    static boolean errand(JsonObject order) {
        return Json.eq(order, "order_type", KIND);
    }

    static int senderStatus(JsonObject order) {
        return Json.integer(order, "sender_status", -1);
    }

    /**
     * Whether the runner sees the order in a tab: 0 the pool (waiting, not cancelled), others
     * the runner's own orders in that delivery state.
     */
    static boolean inTab(JsonObject order, String runnerId, int tab) {
        int s = senderStatus(order);
        if (tab == WAITING) {
            int status = Json.integer(order, "order_status", 0);
            return s == WAITING && status != TakeAwayMethods.CANCELLED && status != TakeAwayMethods.CANCEL_APPLIED;
        }
        return s == tab && Json.eq(order, "runner_id", runnerId);
    }

    /**
     * An order as the runner's lists show it (DeliveryOrderItemEntity).
     */
    static JsonObject item(Store store, JsonObject order) {
        JsonObject v = new JsonObject();
        boolean errand = errand(order);
        v.addProperty("order_type", errand ? ITEM_ERRAND : ITEM_TAKEAWAY);
        v.addProperty("orderid", Json.str(order, "id"));
        v.addProperty("order_no", Json.str(order, "order_no", ""));
        v.addProperty("order_status", Json.integer(order, "order_status", 0));
        v.addProperty("sender_status", senderStatus(order));
        v.addProperty("is_cmt", Json.integer(order, "is_cmt", 0));
        v.addProperty("add_time", Json.str(order, "add_time", ""));
        v.addProperty("planned_time", Json.str(order, "planned_time", ""));
        v.addProperty("accept_time", Json.str(order, "accept_time", ""));
        v.addProperty("end_time", Json.str(order, "end_time", ""));
        v.addProperty("run_time", ForumMethods.now());
        v.addProperty("transit_time", Json.str(order, "transit_time", ""));
        v.addProperty("transit_score", Json.number(order, "transit_score", 0));
        v.addProperty("pay_way", Json.str(order, "pay_way", ""));
        v.addProperty("remarks", Json.str(order, "remarks", ""));
        v.addProperty("invoice_title", Json.str(order, "invoice_title", ""));
        v.addProperty("balance", Json.number(order, "balance", 0));
        v.addProperty("actual_fee", Json.number(order, "actual_fee", 0));
        v.addProperty("user_id", Json.str(order, "user_id", ""));
        JsonObject user = store.get("users", Json.str(order, "user_id"));
        v.addProperty("unickname", user == null ? "" : Json.str(user, "nickname", ""));
        v.addProperty("uheadimage", user == null ? "" : Json.str(user, "headimage", ""));
        v.addProperty("cancelOrder", Json.integer(order, "order_status", 0) == TakeAwayMethods.CANCELLED ? 1 : 0);
        if (errand) {
            v.addProperty("shop_name", Json.str(order, "fcontact", ""));
            v.addProperty("shop_addr", Json.str(order, "faddress", ""));
            v.addProperty("comtel", Json.str(order, "fmobile", ""));
            v.addProperty("ulatitude", Json.number(order, "flatitude", 0));
            v.addProperty("ulongitude", Json.number(order, "flongitude", 0));
            v.addProperty("address", Json.str(order, "taddress", ""));
            v.addProperty("consignee", Json.str(order, "tcontact", ""));
            v.addProperty("mobile", Json.str(order, "tmobile", ""));
            v.addProperty("clatitude", Json.number(order, "tlatitude", 0));
            v.addProperty("clongitude", Json.number(order, "tlongitude", 0));
            v.addProperty("run_title", Json.str(order, "goods_name", ""));
            v.addProperty("goodscount", "1");
            for (String k : new String[]{"run_bfee", "run_wfee", "run_dfee", "run_tfee", "total_fee"}) {
                v.addProperty(k, Json.number(order, k, 0));
            }
            v.addProperty("shipping_fee", Json.number(order, "total_fee", 0));
            v.addProperty("run_wfee_id", Json.str(order, "run_wfee_id", ""));
            v.addProperty("run_wname", Json.str(order, "run_wname", ""));
            v.addProperty("run_tfee_id", Json.str(order, "run_tfee_id", ""));
            v.addProperty("run_tname", Json.str(order, "run_tname", ""));
        } else {
            JsonObject shop = store.get(TakeAwayMethods.SHOPS, Json.str(order, "company_id"));
            v.addProperty("shop_name", Json.str(order, "shop_name", ""));
            v.addProperty("shop_addr", shop == null ? "" : Json.str(shop, "address", ""));
            v.addProperty("comtel", Json.str(order, "comtel", ""));
            v.addProperty("ulatitude", shop == null ? 0 : Json.number(shop, "latitude", 0));
            v.addProperty("ulongitude", shop == null ? 0 : Json.number(shop, "longitude", 0));
            v.addProperty("address", Json.str(order, "address", ""));
            v.addProperty("consignee", Json.str(order, "consignee", ""));
            v.addProperty("mobile", Json.str(order, "mobile", ""));
            v.addProperty("clatitude", Json.number(order, "latitude", 0));
            v.addProperty("clongitude", Json.number(order, "longitude", 0));
            v.addProperty("run_title", Json.str(order, "order_name", ""));
            v.addProperty("goodscount", Json.str(order, "goodscount", "0"));
            v.addProperty("total_fee", Json.number(order, "total_fee", 0));
            v.addProperty("shipping_fee", Json.number(order, "shipping_fee", 0));
            v.addProperty("coupon_fee", Json.number(order, "coupon_fee", 0));
            v.addProperty("coupon_type", Json.integer(order, "coupon_type", 0));
            v.addProperty("deduct_cost", Json.number(order, "deduct_cost", 0));
            v.addProperty("deduct_money", Json.number(order, "deduct_money", 0));
        }
        return v;
    }

    /**
     * The runner's orders of a tab, newest first, with the counts of tabs 0 to 3 (DeliveryListBean).
     */
    static Reply deliveryList(Call call) {
        String userid = call.str("userid", "").trim();
        if (runner(call.store, userid) == null) {
            return Reply.fail("501", "您还不是配送员");
        }
        int tab = call.integer("status", 0);
        List<JsonObject> all = ForumMethods.sortDesc(call.store.filter(ORDERS, o -> deliverable(call.store, Json.str(o, "id")) != null), "add_time");
        JsonObject msg = new JsonObject();
        for (int t = WAITING; t <= DELIVERED; t++) {
            int n = 0;
            for (JsonObject o : all) {
                if (inTab(o, userid, t)) {
                    n++;
                }
            }
            msg.addProperty("order" + t, n);
        }
        List<JsonObject> shown = new ArrayList<JsonObject>();
        for (JsonObject o : all) {
            if (inTab(o, userid, tab)) {
                shown.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(shown, call.page())) {
            list.add(item(call.store, e.getAsJsonObject()));
        }
        msg.add("list", list);
        return Reply.ok(msg);
    }

    /**
     * The runner and the order of a runner's action; a failure reply when either is missing or
     * the order is not the runner's (ownOnly).
     */
    static Object runnerOrder(Call call, boolean ownOnly) {
        String userid = call.str("userid", "").trim();
        if (runner(call.store, userid) == null) {
            return Reply.fail("501", "您还不是配送员");
        }
        JsonObject order = deliverable(call.store, call.str("orderid"));
        if (order == null) {
            return Reply.fail("501", "订单不存在");
        }
        if (ownOnly && !Json.eq(order, "runner_id", userid)) {
            return Reply.fail("502", "该订单不是您配送的");
        }
        return order;
    }

    static Reply accept(Call call) {
        Object o = runnerOrder(call, false);
        if (o instanceof Reply) {
            return (Reply) o;
        }
        JsonObject order = (JsonObject) o;
        if (!inTab(order, "", WAITING)) {
            return Reply.fail("502", "该订单已被抢走或已取消");
        }
        order.addProperty("runner_id", call.str("userid").trim());
        order.addProperty("sender_status", ACCEPTED);
        order.addProperty("accept_time", ForumMethods.now());
        return Reply.ok();
    }

    /**
     * The runner has the goods: an errand's weight and urgent choice may change while it is not
     * yet paid (fees recomputed); a takeaway order becomes sent.
     */
    static Reply pickUp(Call call) {
        Object o = runnerOrder(call, true);
        if (o instanceof Reply) {
            return (Reply) o;
        }
        JsonObject order = (JsonObject) o;
        if (senderStatus(order) != ACCEPTED) {
            return Reply.fail("502", "订单状态已改变");
        }
        String now = ForumMethods.now();
        if (errand(order)) {
            boolean changed = !call.empty("run_wfee_id") && !Json.eq(order, "run_wfee_id", call.str("run_wfee_id").trim())
                    || !call.empty("run_tfee_id") && !Json.eq(order, "run_tfee_id", call.str("run_tfee_id").trim());
            if (changed) {
                if (Json.integer(order, "order_status", 0) != TakeAwayMethods.TO_PAY) {
                    return Reply.fail("502", "订单已支付,不能修改费用");
                }
                Reply bad = setOptions(call.store, order, call.str("run_wfee_id", Json.str(order, "run_wfee_id")),
                        call.str("run_tfee_id", Json.str(order, "run_tfee_id")));
                if (bad != null) {
                    return bad;
                }
                totals(order);
            }
        } else {
            order.addProperty("order_status", TakeAwayMethods.SENT);
        }
        order.addProperty("sender_status", PICKED_UP);
        order.addProperty("sent_time", now);
        return Reply.ok();
    }

    static Reply reach(Call call) {
        Object o = runnerOrder(call, true);
        if (o instanceof Reply) {
            return (Reply) o;
        }
        JsonObject order = (JsonObject) o;
        if (senderStatus(order) != PICKED_UP) {
            return Reply.fail("502", "请先取件");
        }
        String now = ForumMethods.now();
        order.addProperty("sender_status", DELIVERED);
        order.addProperty("end_time", now);
        long accepted = ForumMethods.millis(Json.str(order, "accept_time"));
        if (accepted > 0) {
            order.addProperty("transit_time", String.valueOf(Math.max(1, (System.currentTimeMillis() - accepted) / 60000)));
        }
        int status = Json.integer(order, "order_status", 0);
        if (errand(order) && (status == TakeAwayMethods.PAID || status == TakeAwayMethods.CASH)) {
            order.addProperty("order_status", TakeAwayMethods.SENT);
        }
        return Reply.ok();
    }

    /**
     * The runner lets an order go: without type (or 0) it goes back to the pool, from accepted
     * or picked up; type 1 ends it (an unpaid or cash order is cancelled with its balance given
     * back; a paid one waits for its refund).
     */
    static Reply runnerCancel(Call call) {
        Object o = runnerOrder(call, true);
        if (o instanceof Reply) {
            return (Reply) o;
        }
        JsonObject order = (JsonObject) o;
        int s = senderStatus(order);
        if (s != ACCEPTED && s != PICKED_UP) {
            return Reply.fail("502", "订单当前状态不能取消");
        }
        if (call.integer("type", 0) == 1) {
            JsonObject user = call.store.get("users", Json.str(order, "user_id"));
            int status = Json.integer(order, "order_status", 0);
            if (status == TakeAwayMethods.TO_PAY || status == TakeAwayMethods.CASH) {
                TakeAwayMethods.cancelNow(call.store, order, user == null ? new JsonObject() : user);
            } else {
                order.addProperty("order_status", TakeAwayMethods.CANCEL_APPLIED);
                order.addProperty("sender_status", CANCELLED);
            }
            return Reply.ok();
        }
        order.addProperty("sender_status", WAITING);
        order.addProperty("runner_id", "");
        order.addProperty("accept_time", "");
        if (!errand(order) && Json.integer(order, "order_status", 0) == TakeAwayMethods.SENT) {
            order.addProperty("order_status", Json.integer(order, "paystatus", 0) == 1 ? TakeAwayMethods.PAID : TakeAwayMethods.CASH);
        }
        return Reply.ok();
    }

    /**
     * An order for the runner (DeliveryDetailsBean): header (head_flag 1) and its lines.
     */
    static Reply deliveryDetail(Call call) {
        Object o = runnerOrder(call, false);
        if (o instanceof Reply) {
            return (Reply) o;
        }
        JsonObject order = (JsonObject) o;
        if (senderStatus(order) != WAITING && !Json.eq(order, "runner_id", call.str("userid").trim())) {
            return Reply.fail("502", "该订单不是您配送的");
        }
        JsonObject msg = new JsonObject();
        if (call.integer("head_flag", 1) == 1) {
            msg.add("header", item(call.store, order));
        }
        JsonArray sub = new JsonArray();
        if (errand(order)) {
            sub.add(Json.object("goods_name", Json.str(order, "goods_name", ""), "goods_number", "1",
                    "goods_price", TakeAwayMethods.money(Json.number(order, "total_fee", 0)), "goods_attr",
                    Json.arrayOf(Collections.singletonList(Json.object("n", "重量", "v", Json.str(order, "run_wname", "")))), "is_give", 0));
        } else if (order.has("sub")) {
            sub = order.getAsJsonArray("sub");
        }
        msg.add("sub", sub);
        return Reply.ok(msg);
    }

    // ---- errands ----

    static JsonObject settings(Store store) {
        return store.doc("errand_settings");
    }

    /**
     * The errand page (RunErrandsMainBean): fee rules, options, runner positions, and recent
     * customers (masked) whose errands were delivered.
     */
    static Reply index(Call call) {
        JsonObject msg = settings(call.store).deepCopy();
        msg.add("wsetup", Json.arrayOf(call.store.list(WEIGHTS)));
        msg.add("tsetup", Json.arrayOf(call.store.list(URGENTS)));
        JsonArray runners = new JsonArray();
        for (JsonObject r : call.store.list(RUNNERS)) {
            JsonObject s = sender(call.store, Json.str(r, "userid"));
            if (!Json.isEmpty(Json.str(s, "latitude")) && !Json.isEmpty(Json.str(s, "longitude"))) {
                runners.add(Json.object("lat", Json.number(s, "latitude", 0), "lng", Json.number(s, "longitude", 0)));
            }
        }
        msg.add("runner", runners);
        JsonArray endUsers = new JsonArray();
        for (JsonObject o : ForumMethods.sortDesc(call.store.filter(ORDERS, o -> errand(o) && senderStatus(o) >= DELIVERED
                && senderStatus(o) <= FINISHED), "end_time")) {
            String mobile = Json.str(o, "tmobile", "");
            if (endUsers.size() < 10 && mobile.length() == 11) {
                endUsers.add(mobile.substring(0, 3) + "****" + mobile.substring(7));
            }
        }
        msg.add("enduser", endUsers);
        return Reply.ok(msg);
    }

    /**
     * Sets an errand's weight and urgent options (names and fees); a failure when one is unknown.
     */
    static Reply setOptions(Store store, JsonObject order, String weightId, String urgentId) {
        JsonObject weight = store.get(WEIGHTS, weightId);
        if (weight == null) {
            return Reply.fail("504", "请选择物品重量");
        }
        JsonObject urgent = ForumMethods.noFilter(urgentId, "0") ? null : store.get(URGENTS, urgentId);
        if (!ForumMethods.noFilter(urgentId, "0") && urgent == null) {
            return Reply.fail("504", "加急选项不存在");
        }
        order.addProperty("run_wfee_id", Json.str(weight, "id"));
        order.addProperty("run_wname", Json.str(weight, "name", ""));
        order.addProperty("run_wfee", Json.number(weight, "fee", 0));
        order.addProperty("run_tfee_id", urgent == null ? "" : Json.str(urgent, "id"));
        order.addProperty("run_tname", urgent == null ? "" : Json.str(urgent, "name", ""));
        order.addProperty("run_tfee", urgent == null ? 0 : Json.number(urgent, "fee", 0));
        return null;
    }

    /**
     * total = base + weight + distance + urgent fee; what is due after the balance used.
     */
    static void totals(JsonObject order) {
        double total = Json.number(order, "run_bfee", 0) + Json.number(order, "run_wfee", 0)
                + Json.number(order, "run_dfee", 0) + Json.number(order, "run_tfee", 0);
        total = Math.round(total * 100) / 100.0;
        order.addProperty("total_fee", total);
        order.addProperty("actual_fee", Math.max(0, Math.round((total - Json.number(order, "balance", 0)) * 100) / 100.0));
    }

    /**
     * The base fee of the time window ("HH:mm"–"HH:mm" of fsetup) holding the chosen slot, or
     * -1 when no window does.
     */
    static double baseFee(Store store, String slot) {
        JsonElement windows = settings(store).get("fsetup");
        if (Json.isEmpty(slot) || windows == null || !windows.isJsonArray()) {
            return -1;
        }
        String hhmm = slot.trim().length() >= 5 ? slot.trim().substring(slot.trim().length() - 5) : slot.trim();
        for (JsonElement e : windows.getAsJsonArray()) {
            JsonObject w = e.getAsJsonObject();
            if (hhmm.compareTo(Json.str(w, "startTime", "")) >= 0 && hhmm.compareTo(Json.str(w, "endTime", "")) <= 0) {
                return Json.number(w, "fee", 0);
            }
        }
        return -1;
    }

    /**
     * A new errand: goods, weight and urgent option, sender's and receiver's address, the delivery
     * slot; the fees are worked out here (distance from the two positions). It waits to be paid
     * (msg.order_id).
     */
    static Reply create(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        String goods = call.str("goods_name", "").trim();
        if (goods.isEmpty()) {
            return Reply.fail("504", "请填写物品名称");
        }
        for (String k : new String[]{"faddress", "fcontact", "fmobile", "taddress", "tcontact", "tmobile"}) {
            if (call.empty(k)) {
                return Reply.fail("504", "请填写发货和收货信息");
            }
        }
        double flat = call.number("flatitude", 0);
        double flng = call.number("flongitude", 0);
        double tlat = call.number("tlatitude", 0);
        double tlng = call.number("tlongitude", 0);
        if ((flat == 0 && flng == 0) || (tlat == 0 && tlng == 0)) {
            return Reply.fail("504", "请在地图上选择地址");
        }
        double base = baseFee(call.store, call.str("send_time"));
        if (base < 0) {
            return Reply.fail("504", "请选择正确的配送时间");
        }
        JsonObject order = new JsonObject();
        Reply bad = setOptions(call.store, order, call.str("run_wfee_id"), call.str("run_tfee_id"));
        if (bad != null) {
            return bad;
        }
        double distance = Math.round(YellowPageMethods.distance(flat, flng, tlat, tlng) * 100) / 100.0;
        double scope = Json.number(settings(call.store), "bscope", 0);
        double perKm = Json.number(settings(call.store), "perfee", 0);
        String now = ForumMethods.now();
        String slot = call.str("send_time").trim();
        order.addProperty("id", String.valueOf(call.store.nextId(ORDERS)));
        order.addProperty("order_type", KIND);
        order.addProperty("order_no", TakeAwayMethods.orderNo("R", call.store));
        order.addProperty("user_id", Json.str(user, "id"));
        order.addProperty("goods_name", goods);
        order.addProperty("order_name", "跑腿:" + goods);
        for (String k : new String[]{"faddress", "fcontact", "fmobile", "taddress", "tcontact", "tmobile"}) {
            order.addProperty(k, call.str(k).trim());
        }
        order.addProperty("flatitude", flat);
        order.addProperty("flongitude", flng);
        order.addProperty("tlatitude", tlat);
        order.addProperty("tlongitude", tlng);
        order.addProperty("distance", distance);
        order.addProperty("run_bfee", base);
        order.addProperty("run_dfee", Math.round(Math.max(0, distance - scope) * perKm * 100) / 100.0);
        order.addProperty("balance", 0);
        totals(order);
        order.addProperty("remarks", call.str("remark", ""));
        order.addProperty("pay_way", call.str("pay_way", ""));
        order.addProperty("planned_time", slot.length() <= 5 ? now.substring(0, 11) + slot + ":00" : slot);
        order.addProperty("order_status", TakeAwayMethods.TO_PAY);
        order.addProperty("paystatus", 0);
        order.addProperty("sender_status", WAITING);
        order.addProperty("runner_id", "");
        order.addProperty("add_time", now);
        order.addProperty("accept_time", "");
        order.addProperty("sent_time", "");
        order.addProperty("end_time", "");
        order.addProperty("finish_time", "");
        order.addProperty("is_cmt", 0);
        TakeAwayMethods.payment(order, KIND);
        call.store.insert(ORDERS, order);
        return Reply.ok(Json.object("order_id", Json.str(order, "id")));
    }

    static JsonObject errandOrder(Store store, String id) {
        JsonObject o = store.get(ORDERS, id);
        return o != null && errand(o) ? o : null;
    }

    /**
     * An errand as RunnerOrderBean.
     */
    static JsonObject errandView(Store store, JsonObject o) {
        JsonObject v = Json.object("userId", Json.str(o, "user_id"), "orderId", Json.str(o, "id"),
                "orderNo", Json.str(o, "order_no", ""), "payWay", Json.str(o, "pay_way", ""),
                "bfee", TakeAwayMethods.money(Json.number(o, "run_bfee", 0)), "wfee", TakeAwayMethods.money(Json.number(o, "run_wfee", 0)),
                "dfee", TakeAwayMethods.money(Json.number(o, "run_dfee", 0)), "tfee", TakeAwayMethods.money(Json.number(o, "run_tfee", 0)),
                "totalFee", TakeAwayMethods.money(Json.number(o, "total_fee", 0)), "actualFee", Json.number(o, "actual_fee", 0),
                "balance", Json.number(o, "balance", 0), "goodsName", Json.str(o, "goods_name", ""),
                "faddress", Json.str(o, "faddress", ""), "fcontact", Json.str(o, "fcontact", ""), "fmobile", Json.str(o, "fmobile", ""),
                "taddress", Json.str(o, "taddress", ""), "tcontact", Json.str(o, "tcontact", ""), "tmobile", Json.str(o, "tmobile", ""),
                "flatitude", Json.number(o, "flatitude", 0), "flongitude", Json.number(o, "flongitude", 0),
                "tlatitude", Json.number(o, "tlatitude", 0), "tlongitude", Json.number(o, "tlongitude", 0),
                "orderStatus", Json.integer(o, "order_status", 0), "senderStatus", senderStatus(o),
                "wname", Json.str(o, "run_wname", ""), "tname", Json.str(o, "run_tname", ""), "remarks", Json.str(o, "remarks", ""),
                "addTime", Json.str(o, "add_time", ""), "time", ForumMethods.now(), "sentTime", Json.str(o, "sent_time", ""),
                "finishTime", Json.str(o, "finish_time", ""), "order_url", Json.str(o, "order_url", ""), "wx_package", "Sign=WXPay",
                "st_key", "");
        String planned = Json.str(o, "planned_time", "");
        v.addProperty("plannedDate", planned.length() >= 10 ? planned.substring(0, 10) : planned);
        v.addProperty("plannedTime", planned.length() >= 16 ? planned.substring(11, 16) : planned);
        for (String k : new String[]{"wx_appid", "wx_apikey", "wx_noncestr", "wx_partnerid", "wx_prepayid", "wx_sign",
                "wx_timestamp", "al_account", "al_private_key", "al_partner_id", "al_public_key"}) {
            v.addProperty(k, Json.str(o, k, ""));
        }
        JsonObject sender = sender(store, Json.str(o, "runner_id"));
        if (sender != null) {
            v.add("sender", sender);
        }
        return v;
    }

    static Reply errandList(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        List<JsonObject> mine = ForumMethods.sortDesc(call.store.filter(ORDERS, o -> errand(o)
                && Json.eq(o, "user_id", Json.str(user, "id"))), "add_time");
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.page(mine, call.page())) {
            list.add(errandView(call.store, e.getAsJsonObject()));
        }
        return Reply.ok(list);
    }

    static Reply errandDetail(Call call) {
        JsonObject order = errandOrder(call.store, call.str("orderid"));
        if (order == null) {
            return Reply.fail("501", "订单不存在");
        }
        String userid = call.str("userid", "").trim();
        if (!Json.eq(order, "user_id", userid) && !Json.eq(order, "runner_id", userid)) {
            return Reply.fail("501", "无权查看该订单");
        }
        return Reply.ok(errandView(call.store, order));
    }

    /**
     * Paying an errand: the balance (balance 1) is taken first; paid in full it is paid (2); cash
     * on delivery (when document "errand_settings" runcash allows) becomes 3; otherwise it stays
     * waiting for the online payment, whose parameters are returned (RunnerOrderPayBean).
     */
    static Reply pay(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        JsonObject order = errandOrder(call.store, call.str("orderid"));
        if (user == null || order == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "订单不存在");
        }
        if (Json.integer(order, "order_status", 0) != TakeAwayMethods.TO_PAY) {
            return Reply.fail("502", "订单无需支付");
        }
        String payWay = call.str("pay_way", "").trim();
        if (payWay.isEmpty()) {
            return Reply.fail("504", "请选择支付方式");
        }
        if ("cash".equals(payWay) && Json.integer(settings(call.store), "runcash", 0) != 1) {
            return Reply.fail("501", "跑腿订单不支持货到付款");
        }
        order.addProperty("pay_way", payWay);
        if (call.integer("balance", 0) == 1 && Json.number(order, "balance", 0) == 0) {
            int used = (int) Math.min(Json.integer(user, "money", 0), Math.floor(Json.number(order, "total_fee", 0)));
            if (used > 0) {
                user.addProperty("money", Json.integer(user, "money", 0) - used);
                call.store.insert("money_log", Json.object("userid", Json.str(user, "id"), "kind", "cost", "amount", -used,
                        "time", ForumMethods.now()));
                order.addProperty("balance", used);
                totals(order);
            }
        }
        double due = Json.number(order, "actual_fee", 0);
        if (due <= 0) {
            order.addProperty("order_status", TakeAwayMethods.PAID);
            order.addProperty("paystatus", 1);
        } else if ("cash".equals(payWay)) {
            order.addProperty("order_status", TakeAwayMethods.CASH);
        }
        JsonObject msg = new JsonObject();
        for (String k : new String[]{"wx_appid", "wx_apikey", "wx_noncestr", "wx_partnerid", "wx_prepayid", "wx_sign",
                "wx_timestamp", "al_account", "al_private_key", "al_partner_id", "al_public_key", "order_url"}) {
            msg.addProperty(k, Json.str(order, k, ""));
        }
        msg.addProperty("wx_package", "Sign=WXPay");
        msg.addProperty("st_key", "");
        msg.addProperty("orderStatus", Json.integer(order, "order_status", 0));
        msg.addProperty("sentTime", Json.str(order, "sent_time", ""));
        msg.addProperty("orderMoney", due);
        return Reply.ok(msg);
    }

    /**
     * orderstatus for an errand (the order domain hands these over): 2 paid (from 1, the
     * client's payment confirmation), 6 received (once delivered and paid or cash: finished,
     * the user rewarded). Replies TakeOrderStatusBean fields.
     */
    public static Reply orderStatus(Call call, JsonObject order) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "无权操作该订单");
        }
        int current = Json.integer(order, "order_status", 0);
        JsonObject msg = Json.object("coupon_count", 0, "coupon_money", "0", "add_jifen", 0, "add_empiric", 0, "add_money", 0);
        switch (call.integer("status", 0)) {
            case TakeAwayMethods.PAID:
                if (current != TakeAwayMethods.TO_PAY) {
                    return Reply.fail("502", "订单状态已改变");
                }
                if ("stripe".equals(Json.str(order, "pay_way")) && call.empty("token")) {
                    return Reply.fail("502", "支付未完成");
                }
                order.addProperty("order_status", senderStatus(order) >= DELIVERED ? TakeAwayMethods.SENT : TakeAwayMethods.PAID);
                order.addProperty("paystatus", 1);
                order.addProperty("pay_time", ForumMethods.now());
                break;
            case TakeAwayMethods.FINISHED:
                if (senderStatus(order) != DELIVERED) {
                    return Reply.fail("502", "订单尚未送达");
                }
                if (current == TakeAwayMethods.TO_PAY) {
                    return Reply.fail("502", "请先支付订单");
                }
                order.addProperty("order_status", TakeAwayMethods.FINISHED);
                order.addProperty("paystatus", 1);
                order.addProperty("sender_status", FINISHED);
                order.addProperty("finish_time", ForumMethods.now());
                JsonObject reward = ForumMethods.reward(call.store, user, "runner_finish");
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
     * ordercancel for an errand: only while no runner has taken it; the balance used comes back.
     */
    public static Reply cancel(Call call, JsonObject order) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null || !Json.eq(order, "user_id", Json.str(user, "id"))) {
            return Reply.fail("501", "无权操作该订单");
        }
        if (senderStatus(order) != WAITING || Json.integer(order, "order_status", 0) == TakeAwayMethods.CANCELLED) {
            return Reply.fail("502", "跑腿员已接单,不能取消");
        }
        TakeAwayMethods.cancelNow(call.store, order, user);
        return Reply.ok(Json.object("order_desc", "订单已取消"));
    }

    /**
     * The delivery areas of a runner with their service times (DeliveryUserAreaEntity list).
     */
    static Reply userInfo(Call call) {
        JsonObject runner = runner(call.store, call.str("userid", ""));
        if (runner == null) {
            return Reply.fail("501", "您还不是配送员");
        }
        JsonArray areas = runner.getAsJsonArray("areas");
        return Reply.ok(areas == null ? new JsonArray() : areas);
    }
}
