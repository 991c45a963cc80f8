package stubserver.methods;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.util.Calendar;
import java.util.List;

/**
 * RemoteRequestHelper's lists: the panic-buy page (document "panic", collection
 * "panic_products") and the recommended shops (collection "shops").
 */
public class RemoteMethods implements Domain {

    @Override
    public void register(Methods methods) {
        methods.add("panicprodlist", RemoteMethods::panicProducts);
        methods.add("recommendshoplist", RemoteMethods::recommendedShops);
    }

    /**
     * Today's slots (document "panic": "slots" as "HH:mm", each lasting "duration_minutes"), each
     * as {time: unix seconds, open: 0 not begun, 1 running, 2 ended}; the products of the slot
     * named by timestamp (else the running one, else the first), one page; ads, rule, share.
     */
    static Reply panicProducts(Call call) {
        JsonObject panic = call.store.doc("panic");
        JsonArray slots = panic.has("slots") ? panic.getAsJsonArray("slots") : new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        long duration = Json.integer(panic, "duration_minutes", 120) * 60L;
        JsonArray times = new JsonArray();
        int selected = -1;
        int running = -1;
        for (int i = 0; i < slots.size(); i++) {
            long start = slotTime(slots.get(i).getAsString());
            int open = now < start ? 0 : now < start + duration ? 1 : 2;
            times.add(Json.object("time", start, "open", open));
            if (String.valueOf(start).equals(call.str("timestamp"))) {
                selected = i;
            }
            if (open == 1 && running < 0) {
                running = i;
            }
        }
        if (selected < 0) {
            selected = running >= 0 ? running : 0;
        }
        final int slot = selected;
        List<JsonObject> products = call.store.filter("panic_products", p -> Json.integer(p, "slot", 0) == slot);
        JsonObject msg = Json.object("times", times, "prodlist", Store.page(products, call.page()),
                "ad", panic.get("ad"), "rule_url", panic.get("rule_url"),
                "share_url", panic.get("share_url"), "share_txt", panic.get("share_txt"));
        return Reply.ok(msg);
    }

    /**
     * Today's time of day "HH:mm" in unix seconds.
     */
    static long slotTime(String hhmm) {
        String[] parts = hhmm.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        c.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Shops with "recommended" equal to the asked value (1 = recommended), one page.
     */
    static Reply recommendedShops(Call call) {
        int recommended = call.integer("recommended", 1);
        List<JsonObject> shops = call.store.filter("shops", s -> Json.integer(s, "recommended", 0) == recommended);
        return Reply.ok(Store.page(shops, call.page()));
    }
}
