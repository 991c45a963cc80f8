/*
 * Builds the parameter sets for house rental requests and hands each one to
 * BaseActivity.sendRemoteProto. Every method starts a Param from a server action name, adds its
 * fields and sends it with its own numeric code. The read requests also pass the bean class the
 * reply is parsed into, while create and delete use the two-argument overload with no reply class.
 * The class keeps no state beyond two constant names, so calls can come in any order.
 */
package com.ralnevio.gushitongcheng.data.helper;

import android.util.Base64;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumPublishContentImgsItem;
import com.ralnevio.gushitongcheng.data.home.AppHouseEquipmentEntity;
import com.ralnevio.gushitongcheng.data.house.HouseDetailBean;
import com.ralnevio.gushitongcheng.data.house.HouseListItemBean;
import com.ralnevio.gushitongcheng.data.house.HouseMainBean;
import com.ralnevio.gushitongcheng.data.house.HouseVillageBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseRequestHelper {
    /**
     * Server action names given to the Param constructor; the other requests pass their action
     * names as inline literals.
     */
    private static final String HOUSE_FURNITRUE_LIST = "furniturelist"; //家具家电
    private static final String HOUSE_HOUSE_DATA = "housedata"; //搜索条件

    /**
     * 获取家具家电
     */
    public static void getFurnitureList(BaseActivity activity) {
        // Sends the action name alone, with no filter fields, and asks for the reply to be parsed
        // into AppHouseEquipmentEntity.
        activity.sendRemoteProto(524294, false, new Param(HOUSE_FURNITRUE_LIST).getParams(), AppHouseEquipmentEntity.class, true);
    }

    /**
     * 房屋搜索条件
     */
    public static void getHouseData(BaseActivity activity, String max_rent, String min_rent, String room,
                                    String hall, String identity, String userid, int page, String type,
                                    String district, int area_fetch) {
        // Values are added as given with no checks; page and area_fetch go in as ints.
        Param param = new Param(HOUSE_HOUSE_DATA);
        param.add("max_rent", max_rent);
        param.add("min_rent", min_rent);
        param.add("hall", hall);
        param.add("userid", userid);
        param.add("page", page);
        // app id 61 filters by type and district instead of room and identity
        if (Constant.APP_ID == 61) {
            param.add("type", type);
            param.add("district", district);
        } else {
            param.add("room", room);
            param.add("identity", identity);
        }
        // area_fetch is added whatever the app ID, and only this request sends it; getHouseList
        // has the same filters without it.
        param.add("area_fetch", area_fetch);


        activity.sendRemoteProto(524295, false, param.getParams(), HouseMainBean.class, true);
    }

    /**
     * 房源列表
     *
     * @param activity
     * @param userid
     * @param page
     * @param max_rent
     * @param min_rent
     * @param room
     * @param hall
     * @param identity
     */
    public static void getHouseList(BaseActivity activity, String userid, int page, String max_rent, String min_rent, String room, String hall, String identity, String type, String district) {
        // Same filter fields as getHouseData apart from area_fetch, with the reply parsed into
        // HouseListItemBean.
        Param param = new Param("houselist");
        param.add("userid", userid);
        param.add("page", page);
        param.add("max_rent", max_rent);
        param.add("min_rent", min_rent);
        param.add("hall", hall);
        // Same split as getHouseData: with app ID 61 the room and identity arguments are dropped,
        // otherwise type and district are.
        if (Constant.APP_ID == 61) {
            param.add("type", type);
            param.add("district", district);
        } else {
            param.add("room", room);
            param.add("identity", identity);
        }
        activity.sendRemoteProto(524289, false, param.getParams(), HouseListItemBean.class, true);
    }

    public static void getVillageList(BaseActivity activity, String keyword, int page) {
        Param param = new Param("villagelist");
        // Village search by keyword, one page at a time; the reply is parsed into
        // HouseVillageBean.
        param.add("keyword", keyword);
        param.add("page", page);
        activity.sendRemoteProto(524291, false, param.getParams(), HouseVillageBean.class, true);
    }

    public static void houseCreate(BaseActivity activity, String userid, String title, List<ForumPublishContentImgsItem> images, String village_id, String rent, String room, String hall, String bathroom, String description,
                                   String rental_mode_bet, String rental_mode_pay, String orientation, String renovation_type, String housing_type, String housing_area, String the_floor,
                                   String highest_floor, List<String> equipment, String type, String link_man, String mobile, String identity, String rental_type) {
        // Every argument except the two lists is added as a string, and title, description and
        // link_man are the only ones Base64-encoded.
        Param param = new Param("housecreate");
        param.add("userid", userid);
        // Encoded only when StringUtils.isBlank is false, otherwise passed as is. Base64.DEFAULT wraps
        // long output and ends it with a newline, and getBytes uses the platform charset.
        if (!StringUtils.isBlank(title))
            title = Base64.encodeToString(title.getBytes(), Base64.DEFAULT);
        param.add("title", title);
        param.add("village_id", village_id);
        param.add("rent", rent);
        param.add("room", room);
        param.add("hall", hall);
        param.add("bathroom", bathroom);
        if (!StringUtils.isBlank(description))
            description = Base64.encodeToString(description.getBytes(), Base64.DEFAULT);
        param.add("description", description);
        param.add("rental_mode_bet", rental_mode_bet);
        param.add("rental_mode_pay", rental_mode_pay);
        param.add("orientation", orientation);
        param.add("renovation_type", renovation_type);
        param.add("housing_type", housing_type);
        param.add("housing_area", housing_area);
        param.add("the_floor", the_floor);
        param.add("highest_floor", highest_floor);
        param.add("type", type);
        if (!StringUtils.isBlank(link_man))
            link_man = Base64.encodeToString(link_man.getBytes(), Base64.DEFAULT);
        param.add("link_man", link_man);
        param.add("mobile", mobile);
        param.add("identity", identity);
        param.add("rental_type", rental_type);

        // Images become a JSON array of objects with url, thumb_url, w and h, built only from
        // items whose local pic is set.
        if (images != null && !images.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            int j = 0;
            for (ForumPublishContentImgsItem publishContentImgsItem : images) {
                // The local pic only decides whether an item is included; the URLs sent are the
                // server paths prefixed with AppConfig.imageUrlPrefix.
                if (!StringUtils.isBlank(publishContentImgsItem.getLocalPic())) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", AppConfig.imageUrlPrefix + publishContentImgsItem.getPic());
                        jsonObject.put("thumb_url", AppConfig.imageUrlPrefix + publishContentImgsItem.getThbpic());
                        jsonObject.put("w", publishContentImgsItem.getPw());
                        jsonObject.put("h", publishContentImgsItem.getPh());
                        // The index is j, counted over included items rather than the loop
                        // position, because org.json pads any gap with nulls; with three images
                        // whose middle one has no local pic, the array gets entries 0 and 1 only.
                        jsonArray.put(j, jsonObject);
                        j++;
                    } catch (JSONException e) {
                        // A JSONException here drops only this image, j is not advanced and the
                        // loop carries on.
                        e.printStackTrace();
                    }
                }
            }
            // If no item qualified, the images key is left out rather than sent as an empty array.
            if (jsonArray.length() > 0)
                param.add("images", jsonArray);
        }

        // Equipment is sent as a JSON array of the given strings in list order, and the key is
        // left out for a null or empty list.
        if (equipment != null && !equipment.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < equipment.size(); i++) {
                try {
                    jsonArray.put(i, equipment.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            param.add("equipment", jsonArray);
        }
        // Sent with the two-argument overload, so no reply bean class is given.
        activity.sendRemoteProto(524292, param.getParams());
    }

    public static void getHouseDetail(BaseActivity activity, String id, int page) {
        Param param = new Param("housedetail");
        // Detail lookup by house id; page is sent with it and the reply is parsed into
        // HouseDetailBean.
        param.add("id", id);
        param.add("page", page);
        activity.sendRemoteProto(524290, false, param.getParams(), HouseDetailBean.class, true);
    }

    /**
     *  删除  houseDelete
     */
    public static void houseDelete(BaseActivity activity,String userId,String id){
        Param param = new Param("housedelete");
        // This request spells the key userId, with a capital I, where the others use userid.
        param.add("userId", userId);
        param.add("id", id);
        // Like housecreate, sent with no reply bean class.
        activity.sendRemoteProto(524293, param.getParams());
    }
}
