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
import java.util.List;
import java.util.Map;

/**
 * Red packets (RedPacketHelper). A packet ("red_packets") of a shop (company_id, "0" = the
 * platform) holds total_money whole yuan for total_count grabs and opens at start_time (sample
 * data give start_in, seconds after the server starts). A grab ("red_packet_grabs") takes a
 * random share, at least 1 yuan, leaving at least 1 yuan for every grab still to come; the last
 * grab takes the rest. The money goes to the user's balance. A packet's page
 * (/wweb_8/luckymoney.php?id=, the url a packet carries) shows it with what is grabbed of it.
 */
public class RedPacketMethods implements Domain {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Methods methods) {
        long now = System.currentTimeMillis();
        for (JsonObject p : methods.store().list("red_packets")) {
            if (!p.has("start_time")) {
                p.addProperty("start_time", MineMethods.format(now + Json.integer(p, "start_in", 0) * 1000L));
            }
        }
        methods.add("luckymoneyindex", RedPacketMethods::index);
        methods.add("luckymoneylist", RedPacketMethods::list);
        methods.add("luckymoneydetail", RedPacketMethods::detail);
        methods.add("luckymoneyreceivers", RedPacketMethods::receivers);
        methods.add("luckymoneymycount", RedPacketMethods::myCount);
        methods.add("luckymoneymylist", RedPacketMethods::myList);
        methods.add("luckymoneyget", RedPacketMethods::grab);
        Store store = methods.store();
        methods.route("/wweb_8/luckymoney.php", exchange -> page(exchange, store));
    }

    static void page(HttpExchange exchange, Store store) throws IOException {
        Map<String, String> query = NewsMethods.query(exchange);
        StringBuilder html = new StringBuilder();
        synchronized (store) {
            JsonObject packet = store.get("red_packets", query.get("id"));
            String title = packet == null ? "红包" : Json.str(packet, "title", "红包");
            html.append(NewsMethods.head(title)).append("<h1>").append(NewsMethods.escape(title)).append("</h1>");
            if (packet == null) {
                html.append("<p class=\"empty\">该红包不存在</p>");
            } else {
                List<JsonObject> grabs = grabs(store, Json.str(packet, "id"));
                html.append("<p>").append(NewsMethods.escape(Json.str(packet, "description", ""))).append("</p>")
                        .append("<p>开抢时间:").append(NewsMethods.escape(Json.str(packet, "start_time", ""))).append("</p>")
                        .append("<p>已领取").append(grabs.size()).append("/").append(Json.integer(packet, "total_count", 0))
                        .append("个,共").append(grabbedMoney(grabs)).append("/").append(Json.integer(packet, "total_money", 0))
                        .append("元</p>");
            }
        }
        NewsMethods.sendHtml(exchange, html.append("</body></html>").toString());
    }

    static long leftSeconds(JsonObject packet) {
        long start = OneShoppingMethods.millis(Json.str(packet, "start_time"));
        return Math.max(0, (start - System.currentTimeMillis() + 999) / 1000);
    }

    static boolean open(JsonObject packet) {
        return leftSeconds(packet) == 0;
    }

    static List<JsonObject> grabs(Store store, String packetId) {
        return store.filter("red_packet_grabs", g -> Json.eq(g, "packet_id", packetId));
    }

    static int grabbedMoney(List<JsonObject> grabs) {
        int sum = 0;
        for (JsonObject g : grabs) {
            sum += Json.integer(g, "money", 0);
        }
        return sum;
    }

    static JsonObject grabOf(Store store, String packetId, String userid) {
        return Json.isEmpty(userid) ? null
                : store.find("red_packet_grabs", g -> Json.eq(g, "packet_id", packetId) && Json.eq(g, "userid", userid));
    }

    /**
     * A packet as RedReadEntity / RedPlannedEntity read it, with get_flag 1 when the user has
     * grabbed it.
     */
    static JsonObject view(Store store, JsonObject p, String userid) {
        List<JsonObject> grabs = grabs(store, MineMethods.id(p));
        JsonObject v = Json.pick(p, "id", "title", "description", "company_id", "company_type", "prod_count", "logo",
                "picture", "share_flag", "total_count");
        v.addProperty("total_money", Json.str(p, "total_money", "0"));
        v.addProperty("actual_count", grabs.size());
        v.addProperty("actual_money", String.valueOf(grabbedMoney(grabs)));
        v.addProperty("left_time", String.valueOf(leftSeconds(p)));
        v.addProperty("get_flag", grabOf(store, MineMethods.id(p), userid) != null ? 1 : 0);
        return v;
    }

    static String userid(Call call) {
        JsonObject user = MineMethods.user(call);
        return user == null ? null : MineMethods.id(user);
    }

    static List<JsonObject> packets(Call call, boolean open) {
        String shopid = call.str("shopid", "").trim();
        List<JsonObject> list = MineMethods.newestFirst(call.store.filter("red_packets", p -> open(p) == open
                && (shopid.isEmpty() || "0".equals(shopid) || Json.eq(p, "company_id", shopid))));
        list.sort((a, b) -> open ? Json.str(b, "start_time", "").compareTo(Json.str(a, "start_time", ""))
                : Json.str(a, "start_time", "").compareTo(Json.str(b, "start_time", "")));
        return list;
    }

    static JsonArray views(Store store, JsonArray page, String userid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page) {
            a.add(view(store, e.getAsJsonObject(), userid));
        }
        return a;
    }

    /**
     * The packets still to open (soonest first) and the first page of the open ones (newest first).
     */
    static Reply index(Call call) {
        String userid = userid(call);
        return Reply.ok(Json.object("plannedlist", views(call.store, Json.arrayOf(packets(call, false)), userid),
                "readylist", views(call.store, Store.page(packets(call, true), 0), userid)));
    }

    static Reply list(Call call) {
        return Reply.ok(views(call.store, Store.page(packets(call, true), call.page()), userid(call)));
    }

    /**
     * The grabs of a packet as GetRedPacketPepoleBean reads them, newest first, with the largest
     * and the earliest grab marked.
     */
    static JsonArray receiverViews(Store store, JsonObject packet, int page) {
        List<JsonObject> grabs = grabs(store, MineMethods.id(packet));
        JsonObject largest = null;
        JsonObject earliest = grabs.isEmpty() ? null : grabs.get(0);
        for (JsonObject g : grabs) {
            if (largest == null || Json.integer(g, "money", 0) > Json.integer(largest, "money", 0)) {
                largest = g;
            }
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(MineMethods.newestFirst(grabs), page)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject v = OneShoppingMethods.userBits(store, Json.str(g, "userid"));
            v.addProperty("money", Json.str(g, "money"));
            v.addProperty("get_time", Json.str(g, "get_time"));
            v.addProperty("is_largest", g == largest && grabs.size() == Json.integer(packet, "total_count", 0) ? 1 : 0);
            v.addProperty("is_earliest", g == earliest ? 1 : 0);
            a.add(v);
        }
        return a;
    }

    static Reply detail(Call call) {
        JsonObject p = call.store.get("red_packets", call.str("id"));
        if (p == null) {
            return Reply.fail("502", "红包不存在");
        }
        String userid = userid(call);
        JsonObject mine = grabOf(call.store, MineMethods.id(p), userid);
        JsonObject v = Json.pick(p, "id", "url", "title", "company_id", "company_type", "prod_count", "logo", "picture",
                "description");
        v.addProperty("total_money", Json.str(p, "total_money", "0"));
        v.addProperty("total_count", Json.str(p, "total_count", "0"));
        v.addProperty("actual_count", String.valueOf(grabs(call.store, MineMethods.id(p)).size()));
        v.addProperty("my_money", mine == null ? "" : Json.str(mine, "money"));
        v.add("getlist", receiverViews(call.store, p, 0));
        return Reply.ok(v);
    }

    static Reply receivers(Call call) {
        JsonObject p = call.store.get("red_packets", call.str("id"));
        if (p == null) {
            return Reply.fail("502", "红包不存在");
        }
        return Reply.ok(receiverViews(call.store, p, call.page()));
    }

    static JsonArray myViews(Store store, JsonArray page) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page) {
            JsonObject g = e.getAsJsonObject();
            JsonObject p = store.get("red_packets", Json.str(g, "packet_id"));
            a.add(Json.object("id", Json.str(g, "packet_id"), "title", p == null ? "" : Json.str(p, "title", ""),
                    "logo", p == null ? "" : Json.str(p, "logo", ""), "get_time", Json.str(g, "get_time"),
                    "money", Json.str(g, "money")));
        }
        return a;
    }

    static List<JsonObject> myGrabs(Store store, String userid) {
        return MineMethods.newestFirst(store.filter("red_packet_grabs", g -> Json.eq(g, "userid", userid)));
    }

    /**
     * The user's totals: grabs, money, how often the grab was the largest of a finished packet and
     * the earliest of its packet, and the first page of the grabs.
     */
    static Reply myCount(Call call) {
        String userid = userid(call);
        if (userid == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        List<JsonObject> mine = myGrabs(call.store, userid);
        int largest = 0;
        int earliest = 0;
        for (JsonObject g : mine) {
            JsonObject p = call.store.get("red_packets", Json.str(g, "packet_id"));
            List<JsonObject> all = grabs(call.store, Json.str(g, "packet_id"));
            if (!all.isEmpty() && all.get(0) == g) {
                earliest++;
            }
            boolean top = p != null && all.size() == Json.integer(p, "total_count", 0);
            for (JsonObject other : all) {
                top &= Json.integer(other, "money", 0) <= Json.integer(g, "money", 0);
            }
            largest += top ? 1 : 0;
        }
        return Reply.ok(Json.object("total_count", String.valueOf(mine.size()), "total_money", String.valueOf(grabbedMoney(mine)),
                "total_lagest", largest, "total_earliest", earliest,
                "mylist", myViews(call.store, Store.page(mine, 0))));
    }

    static Reply myList(Call call) {
        String userid = userid(call);
        if (userid == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        return Reply.ok(myViews(call.store, Store.page(myGrabs(call.store, userid), call.page())));
    }

    /**
     * Grabs a share of an open packet: 505 when the user already has one, 504 when none is left.
     */
    static Reply grab(Call call) {
        JsonObject user = MineMethods.user(call);
        if (user == null) {
            return Reply.fail("501", MineMethods.LOGIN_FIRST);
        }
        JsonObject p = call.store.get("red_packets", call.str("id"));
        if (p == null) {
            return Reply.fail("502", "红包不存在");
        }
        if (!open(p)) {
            return Reply.fail("503", "红包还未开抢");
        }
        JsonObject had = grabOf(call.store, MineMethods.id(p), MineMethods.id(user));
        if (had != null) {
            return Reply.fail("505", "您已经抢过这个红包了");
        }
        List<JsonObject> grabs = grabs(call.store, MineMethods.id(p));
        int countLeft = Json.integer(p, "total_count", 0) - grabs.size();
        int moneyLeft = Json.integer(p, "total_money", 0) - grabbedMoney(grabs);
        if (countLeft <= 0 || moneyLeft <= 0) {
            return Reply.fail("504", "手慢了,红包已抢完");
        }
        int money;
        if (countLeft == 1) {
            money = moneyLeft;
        } else {
            // at most twice the average, leaving 1 yuan for each grab to come
            int max = Math.max(1, Math.min(moneyLeft - (countLeft - 1), 2 * moneyLeft / countLeft));
            money = 1 + RANDOM.nextInt(max);
        }
        call.store.insert("red_packet_grabs", Json.object("packet_id", Json.integer(p, "id", 0), "userid", MineMethods.id(user),
                "money", money, "get_time", MineMethods.now()));
        MineMethods.addMoney(call.store, user, money, "lucky");
        return Reply.ok(Json.object("id", MineMethods.id(p), "money", String.valueOf(money)));
    }
}
