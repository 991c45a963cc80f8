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

/**
 * The user's product orders (OrderRequestHelper, and orderstatus for FindRequestHelper's payment
 * confirmation): list by tab, detail, delete, cancel, and the status changes a user may make.
 * Product orders live in collection "orders" (order_type "product"). Their order_status: 1 to be
 * paid, 2 paid and waiting to be sent, 3 cash on delivery waiting to be sent, 5 sent, 6 finished,
 * 7 refund applied for, 8 cancelled. Tabs of the list (status param): 1 to pay, 2 to send (2, 3),
 * 3 to receive (5), 4 finished (6), 5 cancelled (7, 8).
 * A user moves an order only 1 -> 2 (the app's payment confirmation after its payment SDK
 * reported success; creating an order or a payment never marks it paid) and 5 -> 6 (receipt
 * confirmed); sending (2/3 -> 5) is the shop's step.
 * Product, takeaway and errand orders share collection "orders" (order_type "product",
 * "takeaway", "runner") and so one id space; ordercancel and orderstatus hand the orders of the other
 * types to their domain.
 */
public class OrderMethods implements Domain {
    static final int TO_PAY = 1;
    static final int TO_SEND = 2;
    static final int CASH = 3;
    static final int SENT = 5;
    static final int FINISHED = 6;
    static final int APPLYING = 7;
    static final int CANCELLED = 8;

    @Override
    public void register(Methods methods) {
        methods.add("orderlist", OrderMethods::orderList);
        methods.add("orderdetail", OrderMethods::orderDetail);
        methods.add("orderdelete", OrderMethods::orderDelete);
        methods.add("ordercancel", OrderMethods::orderCancel);
        methods.add("orderstatus", OrderMethods::orderStatus);
    }

    /**
     * The next id of the shared order id space.
     */
    public static int nextOrderId(Store store) {
        return store.nextId("orders");
    }

    static boolean isProductOrder(JsonObject o) {
        return "product".equals(Json.str(o, "order_type", "product"));
    }

    static boolean inTab(JsonObject o, int tab) {
        int s = Json.integer(o, "order_status", 0);
        switch (tab) {
            case 1:
                return s == TO_PAY;
            case 2:
                return s == TO_SEND || s == CASH;
            case 3:
                return s == SENT;
            case 4:
                return s == FINISHED;
            case 5:
                return s == APPLYING || s == CANCELLED;
            default:
                return false;
        }
    }

    /**
     * How many takeaway orders of the user are under way (neither finished nor cancelled), for
     * the mine page's counter.
     */
    static int takeawayOrderCount(Store store, String userid) {
        return store.filter("orders", o -> TakeAwayMethods.KIND.equals(Json.str(o, "order_type"))
                && Json.eq(o, "user_id", userid) && Json.integer(o, "order_status", 0) != FINISHED
                && Json.integer(o, "order_status", 0) != CANCELLED).size();
    }

    /**
     * An order as OrderBean reads it: the record, its id as orderid, and the payment parameters
     * of the stand-in payment services (which never pay).
     */
    static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("orderid", Json.str(o, "id"));
        for (JsonElement e : v.getAsJsonArray("sub")) {
            e.getAsJsonObject().remove("attrs");
            e.getAsJsonObject().remove("panic");
        }
        v.addProperty("order_url", "/wweb_8/paynotify.php?type=order");
        for (String k : new String[]{"al_account", "al_partner_id", "al_private_key", "al_public_key", "wx_appid",
                "wx_partnerid", "wx_prepayid", "wx_noncestr", "wx_timestamp", "wx_sign", "wx_apikey"}) {
            v.addProperty(k, "");
        }
        return v;
    }

    /**
     * The user's product order named by orderid, or null.
     */
    static JsonObject ownOrder(Call call, JsonObject user) {
        JsonObject o = call.store.get("orders", call.str("orderid"));
        return o != null && isProductOrder(o) && Json.eq(o, "user_id", MineMethods.id(user)) ? o : null;
    }

    static Reply orderList(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        int tab = call.integer("status", 1);
        List<JsonObject> orders = MineMethods.newestFirst(call.store.filter("orders",
                o -> isProductOrder(o) && Json.eq(o, "user_id", MineMethods.id(user)) && inTab(o, tab)));
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(orders, call.page())) {
            a.add(orderView(e.getAsJsonObject()));
        }
        return Reply.ok(a);
    }

    static Reply orderDetail(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject o = ownOrder(call, user);
        if (o == null) {
            return Reply.fail("502", "订单不存在");
        }
        return Reply.ok(orderView(o));
    }

    /**
     * Gives back what an unpaid or cancelled order took: stock, coupon, balance and points.
     */
    static void restore(Store store, JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("sub")) {
            JsonObject line = e.getAsJsonObject();
            int count = Json.integer(line, "goods_number", 0);
            JsonObject p = store.get("products", Json.str(line, "goods_id"));
            if (p != null) {
                p.addProperty("onhand", Json.integer(p, "onhand", 0) + count);
                p.addProperty("sale_count", Math.max(0, Json.integer(p, "sale_count", 0) - count));
                JsonObject chosen = line.has("attrs") ? line.getAsJsonObject("attrs") : new JsonObject();
                if (p.has("attrs") && chosen.has("oneId")) {
                    for (JsonElement r : p.getAsJsonArray("attrs")) {
                        JsonObject row = r.getAsJsonObject();
                        if (Json.eq(row, "oneId", Json.str(chosen, "oneId")) && Json.eq(row, "twoId", Json.str(chosen, "twoId", ""))) {
                            row.addProperty("onhane", Json.integer(row, "onhane", 0) + count);
                        }
                    }
                }
            }
            JsonObject panic = Json.integer(line, "panic", 0) == 1 ? store.get("panic_products", Json.str(line, "goods_id")) : null;
            if (panic != null) {
                panic.addProperty("stock", Json.integer(panic, "stock", 0) + count);
            }
        }
        JsonObject uc = store.get("user_coupons", Json.str(o, "coupon_id"));
        if (uc != null) {
            uc.addProperty("status", 3);
        }
        JsonObject user = store.get("users", Json.str(o, "user_id"));
        if (user != null) {
            MineMethods.addMoney(store, user, Json.integer(o, "balance", 0), "refund");
            if (Json.integer(o, "buy_type", 0) == 1) {
                MineMethods.addPoints(user, Json.integer(o, "jfcount", 0));
            }
        }
    }

    /**
     * Deletes an order from the list: one still to be paid (giving back what it took), finished
     * or cancelled.
     */
    static Reply orderDelete(Call call) {
        JsonObject o = call.store.get("orders", call.str("orderid"));
        if (o == null || !isProductOrder(o)) {
            return Reply.fail("502", "订单不存在");
        }
        int s = Json.integer(o, "order_status", 0);
        if (s != TO_PAY && s != FINISHED && s != CANCELLED) {
            return Reply.fail("503", "该订单当前不能删除");
        }
        if (s == TO_PAY) {
            restore(call.store, o);
        }
        call.store.list("orders").remove(o);
        return Reply.ok(Json.object("orderid", Json.str(o, "id")));
    }

    /**
     * Cancels an order not yet sent: the stock, coupon, balance and points go back; a paid
     * order's payment is refunded the way it came.
     */
    static Reply orderCancel(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        Reply other = otherDomain(call, true);
        if (other != null) {
            return other;
        }
        JsonObject o = ownOrder(call, user);
        if (o == null) {
            return Reply.fail("502", "订单不存在");
        }
        int s = Json.integer(o, "order_status", 0);
        if (s != TO_PAY && s != TO_SEND && s != CASH) {
            return Reply.fail("503", s == CANCELLED ? "订单已取消" : "商家已发货,不能取消订单");
        }
        restore(call.store, o);
        o.addProperty("order_status", CANCELLED);
        o.addProperty("cancel_time", MineMethods.now());
        String desc = s == TO_SEND && Json.number(o, "actual_fee", 0) > 0
                ? "订单已取消,已付款项将原路退回" : "订单已取消";
        return Reply.ok(Json.object("orderid", Json.str(o, "id"), "order_status", CANCELLED, "order_desc", desc));
    }

    /**
     * status 2: the payment of an unpaid order is confirmed; status 6: receipt of a sent order is
     * confirmed (reply: the rewards, TakeOrderStatusBean).
     */
    static Reply orderStatus(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        Reply other = otherDomain(call, false);
        if (other != null) {
            return other;
        }
        JsonObject o = ownOrder(call, user);
        if (o == null) {
            return Reply.fail("502", "订单不存在");
        }
        int s = Json.integer(o, "order_status", 0);
        int to = call.integer("status", 0);
        JsonObject msg = Json.object("coupon_count", 0, "coupon_money", "", "add_jifen", 0, "add_empiric", 0, "add_money", 0);
        if (to == TO_SEND && s == TO_PAY) {
            o.addProperty("order_status", TO_SEND);
            o.addProperty("paystatus", 1);
            o.addProperty("pay_time", MineMethods.now());
            if (!call.empty("token")) {
                o.addProperty("pay_token", call.str("token"));
            }
        } else if (to == FINISHED && s == SENT) {
            o.addProperty("order_status", FINISHED);
            o.addProperty("finish_time", MineMethods.now());
            JsonObject reward = MineMethods.reward(call.store, user, "order_reward");
            msg.add("add_jifen", reward.get("add_jifen"));
            msg.add("add_empiric", reward.get("add_empiric"));
            msg.addProperty("finish_time", MineMethods.now());
        } else if (to == s) {
            return Reply.fail("503", "订单状态已更新");
        } else {
            return Reply.fail("503", "订单当前状态不能进行此操作");
        }
        msg.addProperty("orderid", Json.str(o, "id"));
        msg.addProperty("order_status", Json.integer(o, "order_status", 0));
        return Reply.ok(msg);
    }

    /**
     * ordercancel (cancel true) or orderstatus for an order of another type, answered by its
     * domain; null when the order is a product order or does not exist.
     */
    static Reply otherDomain(Call call, boolean cancel) {
        JsonObject o = call.store.get("orders", call.str("orderid"));
        if (o == null || isProductOrder(o)) {
            return null;
        }
        if (TakeAwayMethods.KIND.equals(Json.str(o, "order_type"))) {
            return cancel ? TakeAwayMethods.cancel(call, o) : TakeAwayMethods.orderStatus(call, o);
        }
        if (DeliveryMethods.KIND.equals(Json.str(o, "order_type"))) {
            return cancel ? DeliveryMethods.cancel(call, o) : DeliveryMethods.orderStatus(call, o);
        }
        return Reply.fail("504", "该订单不支持此操作");
    }
}
