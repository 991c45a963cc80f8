package stubserver.methods;

import com.google.gson.JsonObject;

import stubserver.Call;
import stubserver.Domain;
import stubserver.Json;
import stubserver.Methods;
import stubserver.Reply;
import stubserver.Store;

import java.util.List;

/**
 * Search of products and shops (SearchRequestHelper). A keyword matches the name, description or
 * shop name of a product (inside one shop, shopid given, its name and description only), and the
 * name, category or address of a shop. area_id names the area the
 * user browses; shops without an "area_id" belong to area 1, the city of the sample data.
 * Searches are recorded in "search_log".
 */
public class SearchMethods implements Domain {

    @Override
    public void register(Methods methods) {
        methods.add("searchproduct", SearchMethods::searchProduct);
        methods.add("searchshop", SearchMethods::searchShop);
    }

    static boolean inArea(Store store, JsonObject shop, int area) {
        return area <= 0 || shop == null || Json.integer(shop, "area_id", 1) == area;
    }

    static void log(Call call, String kind, String keyword) {
        call.store.insert("search_log", Json.object("userid", call.str("userid", "0"), "kind", kind,
                "keyword", keyword, "time", MineMethods.now()));
    }

    static Reply searchProduct(Call call) {
        String keyword = call.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("504", "请输入搜索关键字");
        }
        String shopid = call.str("shopid", "").trim();
        if (!shopid.isEmpty() && FindMethods.shop(call.store, shopid) == null) {
            return Reply.fail("502", "商家不存在");
        }
        int area = call.integer("area_id", 0);
        List<JsonObject> found = call.store.filter("products", p -> (shopid.isEmpty() || Json.eq(p, "shopid", shopid))
                && inArea(call.store, FindMethods.shop(call.store, Json.str(p, "shopid")), area)
                && (Json.str(p, "name", "").contains(keyword) || Json.str(p, "description", "").contains(keyword)
                || shopid.isEmpty() && Json.str(p, "shopname", "").contains(keyword)));
        if (call.page() == 0) {
            log(call, "product", keyword);
        }
        return Reply.ok(FindMethods.prodListViews(call.store, Store.page(FindMethods.sortProducts(found, 1), call.page())));
    }

    static Reply searchShop(Call call) {
        String keyword = call.str("keyword", "").trim();
        if (keyword.isEmpty()) {
            return Reply.fail("504", "请输入搜索关键字");
        }
        int area = call.integer("area_id", 0);
        List<JsonObject> found = call.store.filter("shops", s -> inArea(call.store, s, area)
                && (Json.str(s, "shopname", "").contains(keyword) || Json.str(s, "category", "").contains(keyword)
                || Json.str(s, "address", "").contains(keyword)));
        if (call.page() == 0) {
            log(call, "shop", keyword);
        }
        JsonObject user = MineMethods.user(call);
        return Reply.ok(FindMethods.shopViews(call.store, Store.page(found, call.page()),
                user == null ? null : MineMethods.id(user)));
    }
}
