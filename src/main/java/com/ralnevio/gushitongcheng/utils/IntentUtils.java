package com.ralnevio.gushitongcheng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketMainActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.SupermarketMainMode1Activity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayShopMainActivity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;

/**
 * Opening screens: a screen class with the extras it reads, optionally for a result, and the shop
 * page of a takeaway shop. A Context that is not an Activity starts the screen in a new task.
 */
public class IntentUtils {
    /**
     * A takeaway shop with more products than this is a supermarket and opens on the supermarket
     * page, with its goods in categories; a smaller shop opens on the shop page with its menu.
     */
    public static final int SUPERMARKET_MIN_PRODUCTS = 100;
    /** Display mode of a supermarket: the tabbed page instead of the category page. */
    public static final int SUPERMARKET_MODE_TABS = 1;

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    public static void openActivity(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        startActivity(context, cls, extras);
    }

    /** Opens the screen with the given Intent flags, e.g. Intent.FLAG_ACTIVITY_CLEAR_TOP; 0 for none. */
    public static void startActivityWithFlags(Context context, Class<?> cls, int flags) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(flags);
        start(context, intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle extras, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, extras), requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> cls, Bundle extras, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), cls, extras), requestCode);
    }

    public static void startForResult(Fragment fragment, Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(fragment, cls, extras, requestCode);
    }

    /**
     * Opens a takeaway shop from its bean (an id is enough; the page loads the rest). prodCount
     * is the shop's number of products and mode the supermarket display mode (0 for the category
     * page, SUPERMARKET_MODE_TABS for the tabbed page).
     */
    public static void startTakeAwayShop(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        Intent intent;
        if (prodCount > SUPERMARKET_MIN_PRODUCTS) {
            if (mode == SUPERMARKET_MODE_TABS) {
                intent = new Intent(context, SupermarketMainMode1Activity.class);
                intent.putExtra(SupermarketMainMode1Activity.SHOP_ITEM_KEY, shop);
            } else {
                intent = new Intent(context, SupermarketMainActivity.class);
                intent.putExtra(SupermarketMainActivity.SUPERMARKET_INFO_DATA, shop);
            }
        } else {
            intent = new Intent(context, TakeAwayShopMainActivity.class);
            intent.putExtra(TakeAwayShopMainActivity.SHOP_ITEM_KEY, shop);
        }
        start(context, intent);
    }

    public static void startTakeawayShop(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    public static void launchTakeAwayShop(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    public static void launchTakeawayShop(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    public static void startShopActivity(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    public static void toTakeAwayShop(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    public static void toTakeAwayShopActivity(Context context, TakeAwayOutShopBean shop, int prodCount, int mode) {
        startTakeAwayShop(context, shop, prodCount, mode);
    }

    private static Intent intent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
