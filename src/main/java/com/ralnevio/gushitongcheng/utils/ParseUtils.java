package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.gushitongcheng.data.house.HouseRentEntity;
import com.ralnevio.gushitongcheng.data.house.HouseSortEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The fixed filter lists of the house, job and used-goods screens, shipped as JSON assets:
 * <ul>
 * <li>house_rent.json: rent ranges, [{"title": "500-1000元", "minRent": "500", "maxRent": "1000"}, ...]
 * <li>house_room_type.json: room types, [{"id": "1", "name": "一室"}, ...]
 * <li>house_from.json: who publishes, [{"id": "1", "name": "个人"}, ...]
 * <li>recruit_time_sort.json: publish time filters, [{"id": "1", "name": "今天"}, ...]
 * </ul>
 * Each list starts with its "no filter" entry. A missing or broken asset gives an empty list.
 */
public class ParseUtils {
    private static final String TAG = "ParseUtils";

    public static List<HouseRentEntity> parseRentList(Context context) {
        return read(context, "house_rent.json", new TypeToken<List<HouseRentEntity>>() {
        }.getType());
    }

    /** The price ranges of the used-goods filter, the same ranges as house rents. */
    public static List<HouseRentEntity> parseHouseRentList(Context context) {
        return parseRentList(context);
    }

    public static List<HouseSortEntity> parseRoomTypeList(Context context) {
        return read(context, "house_room_type.json", new TypeToken<List<HouseSortEntity>>() {
        }.getType());
    }

    public static List<HouseSortEntity> parseFromList(Context context) {
        return read(context, "house_from.json", new TypeToken<List<HouseSortEntity>>() {
        }.getType());
    }

    public static List<HouseSortEntity> getTimeSortList(Context context) {
        return read(context, "recruit_time_sort.json", new TypeToken<List<HouseSortEntity>>() {
        }.getType());
    }

    private static <T> List<T> read(Context context, String asset, Type type) {
        InputStream in = null;
        try {
            in = context.getAssets().open(asset);
            Reader reader = new InputStreamReader(in, "UTF-8");
            List<T> list = new Gson().fromJson(reader, type);
            return list != null ? list : new ArrayList<T>();
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + asset, e);
        } catch (JsonParseException e) {
            Log.e(TAG, "Broken " + asset, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
        return new ArrayList<T>();
    }
}
