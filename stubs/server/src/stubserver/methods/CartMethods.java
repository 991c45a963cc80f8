package stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop cart (CartRequestHelper): its items grouped by shop, and removing items. Items are
 * added by FindMethods (cartadd) and bought by its cartordercreate. Collection "cart":
 * {userid, shopid, prodid, name, price, count, attrs ({parent attr id: [attr id]}), time}.
 */
public class CartMethods implements Domain {

    @Override
    public void register(Methods methods) {
        methods.add("cartlist", CartMethods::cartList);
        methods.add("cartdelete", CartMethods::cartDelete);
    }

    /**
     * The user's cart as CartOrderBean groups (one per shop, in the order items were added), each
     * with its CartOrderDetailBean items priced from the product as it is now.
     */
    static Reply cartList(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        List<JsonObject> items = call.store.filter("cart", c -> Json.eq(c, "userid", MineMethods.id(user)));
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject item : items) {
            JsonObject p = call.store.get("products", Json.str(item, "prodid"));
            JsonObject shop = FindMethods.shop(call.store, Json.str(item, "shopid"));
            if (p == null || shop == null) {
                continue;
            }
            JsonObject group = groups.get(Json.str(shop, "shopid"));
            if (group == null) {
                group = Json.object("shopId", Json.str(shop, "shopid"), "shopName", Json.str(shop, "shopname"),
                        "isClose", Json.integer(shop, "isClose", 0), "cash_flag", Json.str(shop, "cash_flag", "0"),
                        "deduct", shop.get("deduct"), "give", shop.get("give"), "renturEntity", shop.get("retrunArr"),
                        "invoice", Json.str(shop, "invoice", "0"), "shipping_fee", Json.str(shop, "shipping_fee", "0"),
                        "from_time", Json.str(shop, "form_time", ""), "to_time", Json.str(shop, "to_time", ""),
                        "rest_from", Json.str(shop, "rest_from", ""), "rest_to", Json.str(shop, "rest_to", ""),
                        "check", false, "cartlist", new JsonArray());
                groups.put(Json.str(shop, "shopid"), group);
            }
            JsonObject row = null;
            try {
                row = FindMethods.attrRow(p, item.get("attrs"));
            } catch (IllegalArgumentException e) {
                // the product's attributes changed since: shown without them at the base price
            }
            double price = FindMethods.unitPrice(p, row);
            int count = Json.integer(item, "count", 0);
            group.getAsJsonArray("cartlist").add(Json.object("cartid", MineMethods.id(item),
                    "goods_id", Json.integer(p, "id", 0), "goods_name", Json.str(p, "name"),
                    "picture", Json.str(p, "image", ""), "goods_attr", FindMethods.attrNames(row),
                    "goods_price", FindMethods.money(price), "goods_number", count,
                    "subtotal", FindMethods.money(price * count), "send_type", Json.integer(p, "send_type", 0),
                    "check", false));
        }
        JsonArray a = new JsonArray();
        for (JsonObject g : groups.values()) {
            a.add(g);
        }
        return Reply.ok(a);
    }

    static Reply cartDelete(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        Set<String> ids = new HashSet<String>(MineMethods.texts(call.json("cartids")));
        List<JsonObject> gone = call.store.filter("cart", c -> Json.eq(c, "userid", MineMethods.id(user))
                && ids.contains(MineMethods.id(c)));
        if (gone.isEmpty()) {
            return Reply.fail("502", "购物车商品不存在");
        }
        call.store.list("cart").removeAll(gone);
        return Reply.ok(Json.object("count", gone.size()));
    }
}
