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
import java.util.Map;

/**
 * Houses for rent (HouseRequestHelper): listings in collection "houses", residential estates in
 * "villages" (district_id one of "city_districts"), furniture and appliances in
 * "house_furniture"; the words for the coded choices of a listing (orientation, renovation,
 * rental and housing type, 0-based) in document "house_options". identity is 0 for a private
 * landlord, 1 for an agency (the list filter sends 1 and 2). A listing sent with images stays
 * unpublished until bbsforumpublish (task type 4).
 */
public class HouseMethods implements Domain {
    static final String HOUSES = "houses";
    static final String VILLAGES = "villages";
    static final String FURNITURE = "house_furniture";

    @Override
    public void register(Methods methods) {
        ForumMethods.relativeTimes(methods.store(), HOUSES);
        methods.add("furniturelist", HouseMethods::furniture);
        methods.add("housedata", HouseMethods::data);
        methods.add("houselist", HouseMethods::list);
        methods.add("villagelist", HouseMethods::villages);
        methods.add("housecreate", HouseMethods::create);
        methods.add("housedetail", HouseMethods::detail);
        methods.add("housedelete", HouseMethods::delete);
    }

    static Reply furniture(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject f : call.store.list(FURNITURE)) {
            JsonObject item = f.deepCopy();
            item.addProperty("flag", "0");
            list.add(item);
        }
        return Reply.ok(list);
    }

    /**
     * Listings matching the filters, newest first: rent range, rooms ("5" = five or more), halls,
     * landlord kind (1 private, 2 agency), type, district; userid = that user's own listings
     * (unpublished too), else only published ones.
     */
    static List<JsonObject> find(Call call) {
        double max = call.number("max_rent", -1);
        double min = call.number("min_rent", -1);
        String room = call.str("room");
        String hall = call.str("hall");
        int identity = call.integer("identity", 0);
        String type = call.str("type");
        String district = call.str("district");
        String userid = call.str("userid");
        return ForumMethods.sortDesc(call.store.filter(HOUSES, h -> {
            boolean own = !ForumMethods.noFilter(userid, "0") && Json.eq(h, "userid", userid.trim());
            int rooms = Json.integer(h, "room", 0);
            return (own || (ForumMethods.noFilter(userid, "0") && ForumMethods.published(h)))
                    && (max <= 0 || Json.number(h, "rent", 0) <= max)
                    && (min <= 0 || Json.number(h, "rent", 0) >= min)
                    && (ForumMethods.noFilter(room) || ("5".equals(room.trim()) ? rooms >= 5 : Json.eq(h, "room", room.trim())))
                    && (ForumMethods.noFilter(hall) || Json.eq(h, "hall", hall.trim()))
                    && (identity <= 0 || Json.integer(h, "identity", 0) == identity - 1)
                    && (ForumMethods.noFilter(type) || Json.eq(h, "type", type.trim()))
                    && (ForumMethods.noFilter(district, "0") || Json.eq(h, "district_id", district.trim()));
        }), "creation_time");
    }

    /**
     * A listing as the lists show it (HouseListItemBean).
     */
    static JsonObject listView(JsonObject house) {
        return Json.pick(house, "id", "title", "address", "room", "housing_area", "rent", "image");
    }

    static JsonArray listViews(JsonArray page) {
        JsonArray views = new JsonArray();
        for (JsonElement e : page) {
            views.add(listView(e.getAsJsonObject()));
        }
        return views;
    }

    static Reply data(Call call) {
        JsonObject msg = Json.object("houselist", listViews(Store.page(find(call), call.page())));
        if (call.integer("area_fetch", 0) == 1) {
            msg.add("area", Json.arrayOf(call.store.list(UsedMethods.DISTRICTS)));
        }
        return Reply.ok(msg);
    }

    static Reply list(Call call) {
        return Reply.ok(listViews(Store.page(find(call), call.page())));
    }

    /**
     * Estates whose name or address holds the keyword, with their district's name
     * (HouseVillageBean).
     */
    static Reply villages(Call call) {
        String keyword = call.str("keyword", "").trim();
        List<JsonObject> villages = call.store.filter(VILLAGES, v -> keyword.isEmpty() || ForumMethods.contains(v, keyword, "name", "address"));
        JsonArray page = new JsonArray();
        for (JsonElement e : Store.page(villages, call.page())) {
            JsonObject v = e.getAsJsonObject();
            JsonObject district = call.store.get(UsedMethods.DISTRICTS, Json.str(v, "district_id"));
            page.add(Json.object("id", Json.str(v, "id"), "name", Json.str(v, "name", ""),
                    "district", district == null ? "" : Json.str(district, "name", "")));
        }
        return Reply.ok(page);
    }

    /**
     * The word for a coded choice (document "house_options", list key, 0-based), the code itself
     * when unknown.
     */
    static String option(Store store, String key, String code) {
        JsonElement words = store.doc("house_options").get(key);
        int index = Json.integer(Json.object("v", code), "v", -1);
        if (words != null && words.isJsonArray() && index >= 0 && index < words.getAsJsonArray().size()) {
            return words.getAsJsonArray().get(index).getAsString();
        }
        return code == null ? "" : code;
    }

    static Reply create(Call call) {
        JsonObject user = ForumMethods.user(call.store, call.str("userid"));
        if (user == null) {
            return Reply.fail("501", "请先登录");
        }
        String title = call.base64("title");
        String mobile = call.str("mobile", "").trim();
        if (Json.isEmpty(title) || call.empty("rent") || mobile.isEmpty()) {
            return Reply.fail("504", "请填写标题、租金和联系电话");
        }
        if (call.number("rent", -1) < 0 || call.integer("room", -1) < 0) {
            return Reply.fail("504", "租金或户型格式不正确");
        }
        JsonObject village = call.store.get(VILLAGES, call.str("village_id"));
        if (village == null) {
            return Reply.fail("504", "请选择小区");
        }
        JsonArray equipment = new JsonArray();
        JsonElement ids = call.json("equipment");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject item = call.store.get(FURNITURE, id.getAsString());
                if (item != null) {
                    equipment.add(Json.pick(item, "id", "name", "picture"));
                }
            }
        }
        JsonArray images = ForumMethods.images(call);
        String room = String.valueOf(call.integer("room", 0));
        String hall = String.valueOf(call.integer("hall", 0));
        String bathroom = String.valueOf(call.integer("bathroom", 0));
        JsonObject house = new JsonObject();
        house.addProperty("id", String.valueOf(call.store.nextId(HOUSES)));
        house.addProperty("userid", Json.str(user, "id"));
        house.addProperty("nickname", Json.str(user, "nickname", ""));
        house.addProperty("headimage", Json.str(user, "headimage", ""));
        house.addProperty("title", title.trim());
        house.addProperty("village_id", Json.str(village, "id"));
        house.addProperty("village", Json.str(village, "name", ""));
        house.addProperty("address", Json.str(village, "address", ""));
        house.addProperty("district_id", Json.str(village, "district_id", ""));
        house.addProperty("rent", call.str("rent").trim());
        house.addProperty("room", room);
        house.addProperty("hall", hall);
        house.addProperty("bathroom", bathroom);
        house.addProperty("room_type", room + "室" + hall + "厅" + bathroom + "卫");
        house.addProperty("description", call.empty("description") ? "" : call.base64("description"));
        house.addProperty("rental_mode", "押" + call.str("rental_mode_bet", "1") + "付" + call.str("rental_mode_pay", "3"));
        house.addProperty("orientation", option(call.store, "orientation", call.str("orientation")));
        house.addProperty("renovation_type", option(call.store, "renovation_type", call.str("renovation_type")));
        house.addProperty("housing_type", option(call.store, "housing_type", call.str("housing_type")));
        house.addProperty("rental_type", option(call.store, "rental_type", call.str("rental_type")));
        house.addProperty("housing_area", call.str("housing_area", ""));
        house.addProperty("floor", call.str("the_floor", "") + "/" + call.str("highest_floor", "") + "层");
        house.addProperty("type", call.str("type", "0"));
        house.addProperty("link_man", call.empty("link_man") ? Json.str(user, "nickname", "") : call.base64("link_man"));
        house.addProperty("mobile", mobile);
        house.addProperty("identity", "1".equals(call.str("identity")) ? 1 : 0);
        house.add("equipment", equipment);
        house.add("images", images);
        house.addProperty("image", images.size() > 0 ? Json.str(images.get(0).getAsJsonObject(), "thbpic") : "");
        house.addProperty("creation_time", ForumMethods.now());
        house.addProperty("readcount", 0);
        house.addProperty("published", images.size() > 0 ? 0 : 1);
        JsonObject reward = ForumMethods.reward(call.store, user, "house");
        house.add("reward", reward);
        call.store.insert(HOUSES, house);
        JsonObject msg = Json.object("id", house.get("id"));
        for (Map.Entry<String, JsonElement> e : reward.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        return Reply.ok(msg);
    }

    static Reply detail(Call call) {
        JsonObject house = call.store.get(HOUSES, call.str("id"));
        if (house == null) {
            return Reply.fail("501", "该房源不存在或已删除");
        }
        house.addProperty("readcount", Json.integer(house, "readcount", 0) + 1);
        JsonObject view = Json.omit(house, "published", "reward", "village_id", "district_id", "room", "hall", "bathroom", "type", "image");
        JsonArray pictures = ForumMethods.pictureUrls(house);
        view.add("images", pictures);
        view.addProperty("small_image", pictures.size() > 0 ? pictures.get(0).getAsString() : "");
        view.addProperty("identity", Json.str(house, "identity", "0"));
        view.addProperty("collect_flag", ForumMethods.collectFlag(call, 6, Json.str(house, "id")));
        return Reply.ok(view);
    }

    /**
     * The owner removes a listing (the app sends the owner as "userId").
     */
    static Reply delete(Call call) {
        String userid = call.str("userId", call.str("userid"));
        if (ForumMethods.user(call.store, userid) == null) {
            return Reply.fail("501", "请先登录");
        }
        JsonObject house = call.store.get(HOUSES, call.str("id"));
        if (house == null) {
            return Reply.fail("501", "该房源不存在或已删除");
        }
        if (!Json.eq(house, "userid", userid.trim())) {
            return Reply.fail("502", "只能删除自己发布的房源");
        }
        call.store.list(HOUSES).remove(house);
        String id = Json.str(house, "id");
        ForumMethods.dropFavourites(call.store, 6, id);
        return Reply.ok();
    }
}
