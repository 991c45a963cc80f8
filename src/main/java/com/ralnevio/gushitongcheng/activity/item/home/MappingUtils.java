package com.ralnevio.gushitongcheng.activity.item.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.gushitongcheng.activity.IntegralShoppingMallActivity;
import com.ralnevio.gushitongcheng.activity.InviteAwardsActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.NewsLocalActivity;
import com.ralnevio.gushitongcheng.activity.NewsdetailsActivity;
import com.ralnevio.gushitongcheng.activity.PanicbuyingProListActivity;
import com.ralnevio.gushitongcheng.activity.RecommendShopListActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.activity.SimpleGPSNaviActivity;
import com.ralnevio.gushitongcheng.activity.StoreEnterActivity;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.activity.delivery.DeliveryActivity;
import com.ralnevio.gushitongcheng.activity.delivery.RunErrandsMainMapActivity;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.find.FindCommondityActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.FindShopListActivity;
import com.ralnevio.gushitongcheng.activity.find.MerchantInTypeMerchantActivity;
import com.ralnevio.gushitongcheng.activity.find.NewUserProductActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSportActivity;
import com.ralnevio.gushitongcheng.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.activity.limittime.LimittimeGoodsActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMainActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitListActivity;
import com.ralnevio.gushitongcheng.activity.recruit.RecruitdetailActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayInTypeActivity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeAwayMainActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedElectrcalActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageDetailActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageMainActivity;
import com.ralnevio.gushitongcheng.activity.yellowpage.YellowPageSpecificActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.PublicMappingEntity;
import com.ralnevio.gushitongcheng.data.find.RecommendProdEntity;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.data.home.AppShortcutEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the screen a server mapping names. A mapping is {type, id, level, parent_id[], prod_count,
 * ...}; type picks the screen and the other fields are its arguments (see the TYPE_ constants).
 * parent_id lists the ids of the columns above id, outermost first. Links with a url open in
 * WebViewActivity instead.
 * <p>
 * The openMapping forms return true when they switched a tab of MainActivity, so a screen that
 * was opened only to pick an entry (the full shortcut menu) can close itself; false when a screen
 * was started or the mapping was empty or unknown.
 */
public class MappingUtils {

    /** MainActivity tabs. */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_FIND = 2;
    /** Product list of a category: level 1 id is the main category; level 2 id is the sub category, parent_id ends with its main category. */
    public static final int TYPE_PRODUCT_CATEGORY = 3;
    /** Shop list of a shop category (id). */
    public static final int TYPE_SHOP_CATEGORY = 4;
    /** Product detail (id). */
    public static final int TYPE_PRODUCT = 5;
    /** Points mall; parent_id goes along as its category path. */
    public static final int TYPE_INTEGRAL = 6;
    /** Shop detail (id). */
    public static final int TYPE_SHOP = 7;
    /** Takeaway: without id the takeaway home, with id that shop (prod_count picks the supermarket page). */
    public static final int TYPE_TAKEAWAY = 8;
    /** Takeaway shops of a takeaway category (id). */
    public static final int TYPE_TAKEAWAY_CATEGORY = 9;
    /** Errands. */
    public static final int TYPE_RUN_ERRANDS = 10;
    /** One-yuan shopping win notice: the user's winning records. */
    public static final int TYPE_ONESHOPPING_WIN = 11;
    /** One-yuan shopping: without id the home, with id that product (ad_id, when set, its term). */
    public static final int TYPE_ONESHOPPING = 12;
    /** Red packets, of the shop id when set. */
    public static final int TYPE_RED_PACKET = 13;
    /** Used goods: without id the home, with id that category (parent_id its path). */
    public static final int TYPE_USED = 14;
    /** Used goods detail (id). */
    public static final int TYPE_USED_DETAIL = 15;
    /** Houses. */
    public static final int TYPE_HOUSE = 16;
    /** House detail (id). */
    public static final int TYPE_HOUSE_DETAIL = 17;
    /** Jobs, of the category id when set. */
    public static final int TYPE_RECRUIT = 18;
    /** Group buying. */
    public static final int TYPE_GROUP_BUY = 19;
    /** Limited-time goods. */
    public static final int TYPE_LIMIT_TIME = 20;
    /** Job detail (id). */
    public static final int TYPE_RECRUIT_DETAIL = 21;
    /** Yellow pages: without id the home, with id that category. */
    public static final int TYPE_YELLOW_PAGE = 22;
    /** Yellow page shop (id). */
    public static final int TYPE_YELLOW_PAGE_DETAIL = 23;
    /** Local news, of the category id when set. */
    public static final int TYPE_NEWS = 24;
    /** News detail (id). */
    public static final int TYPE_NEWS_DETAIL = 25;
    /** Flash sale. */
    public static final int TYPE_PANIC_BUY = 26;
    /** New products. */
    public static final int TYPE_NEW_PRODUCT = 27;
    /** Global buying: the commodity page of the category path parent_id + id. */
    public static final int TYPE_GLOBAL_BUY = 28;
    public static final int TYPE_FORUM = 29;
    /** Forum board (id). */
    public static final int TYPE_FORUM_BOARD = 30;
    /** Forum post (id). */
    public static final int TYPE_FORUM_POST = 31;
    /** City activities. */
    public static final int TYPE_FORUM_ACTIVITY = 32;
    /** Coupons to take, of the shop id when set. */
    public static final int TYPE_COUPON = 33;
    public static final int TYPE_MINE = 34;
    /** The user's messages. */
    public static final int TYPE_MESSAGE = 35;
    /** Recommended shops. */
    public static final int TYPE_RECOMMEND_SHOP = 36;
    /** Invite friends. */
    public static final int TYPE_INVITE = 38;
    /** Tasks. */
    public static final int TYPE_TASK = 39;
    /** Shop sign-up. */
    public static final int TYPE_STORE_ENTER = 40;
    /** Delivery runner's orders. */
    public static final int TYPE_DELIVERY = 41;

    public static void openUrl(Context context, String url, String title) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.INTENT_KEY, url);
        intent.putExtra(WebViewActivity.INTENT_NAME, title);
        start(context, intent);
    }

    public static void openWebPage(Context context, String url, String title) {
        openUrl(context, url, title);
    }

    public static boolean openMapping(Context context, AppShortcutEntity.Mapping mapping) {
        if (mapping == null) {
            return false;
        }
        return open(context, mapping.getType(), mapping.getId(), mapping.getLevel(), mapping.getParent_id(),
                mapping.getProd_count(), mapping.getAd_id());
    }

    public static boolean openMapping(Context context, PublicMappingEntity mapping) {
        if (mapping == null) {
            return false;
        }
        return open(context, mapping.getType(), mapping.getId(), mapping.getLevel(), mapping.getParent_id(),
                mapping.getProd_count(), mapping.getAd_id());
    }

    public static boolean openByMapping(Context context, AppShortcutEntity.Mapping mapping) {
        return openMapping(context, mapping);
    }

    public static boolean handleMapping(Context context, PublicMappingEntity mapping) {
        return openMapping(context, mapping);
    }

    /**
     * Opens a mapping that arrived with a push or a chat message while MainActivity is shown.
     */
    public static boolean jumpTo(Activity activity, AppShortcutEntity.Mapping mapping) {
        return openMapping(activity, mapping);
    }

    /**
     * A recommended product opens its url when it has one, otherwise its mapping.
     */
    public static void openRecommendProduct(Context context, RecommendProdEntity prod) {
        if (prod == null) {
            return;
        }
        if (!StringUtils.isEmpty(prod.url)) {
            openUrl(context, prod.url, prod.name);
        } else if (prod.mapping != null) {
            List<Integer> parentIds = new ArrayList<Integer>();
            if (prod.mapping.parent_id != null) {
                for (int parentId : prod.mapping.parent_id) {
                    parentIds.add(parentId);
                }
            }
            open(context, String.valueOf(prod.mapping.type), prod.mapping.id, prod.mapping.level, parentIds, 0,
                    prod.mapping.ad_id);
        }
    }

    /**
     * Asks whether to navigate to the point, and starts the navigation on confirm.
     */
    public static void showLocationDialog(final Activity activity, String title, final double latitude, final double longitude) {
        DialogUtils.ComfirmDialog.showConfirmDialog(activity, title, new DialogCallBack() {
            @Override
            public void onConfirm() {
                navigate(activity, latitude, longitude);
            }
        });
    }

    /**
     * Shows the tip and then navigates from the current location to the point.
     */
    public static void startNavigation(final Activity activity, String tip, final double latitude, final double longitude) {
        DialogUtils.ComfirmDialog.showConfirmDialog(activity, tip, new DialogCallBack() {
            @Override
            public void onConfirm() {
                navigate(activity, latitude, longitude);
            }
        });
    }

    /**
     * Navigation needs a known current location; without one a toast says so.
     */
    private static void navigate(Activity activity, double latitude, double longitude) {
        if (Constant.Location.latitude <= 0 || Constant.Location.longitude <= 0) {
            ToastUtils.showToast(activity, activity.getString(com.ralnevio.gushitongcheng.R.string.my_gps_error_info));
            return;
        }
        Intent intent = new Intent(activity, SimpleGPSNaviActivity.class);
        intent.putExtra("csl.map.lat", String.valueOf(latitude));
        intent.putExtra("csl.map.lng", String.valueOf(longitude));
        activity.startActivity(intent);
    }

    private static boolean open(Context context, String typeText, String id, int level, List<Integer> parentIds,
                                int prodCount, String adId) {
        if (StringUtils.isEmpty(typeText)) {
            return false;
        }
        int type;
        try {
            type = Integer.parseInt(typeText.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        boolean hasId = !StringUtils.isEmpty(id) && !"0".equals(id);
        Intent intent;
        switch (type) {
            case TYPE_HOME:
                return switchTab(context, "csl.shortcuts.home.jump.broadcast", null);
            case TYPE_FIND:
                return switchTab(context, "csl.shortcuts.find.jump.broadcast", null);
            case TYPE_FORUM:
                return switchTab(context, "csl.shortcuts.forum.jump.broadcast", null);
            case TYPE_MINE:
                return switchTab(context, "csl.shortcuts.mine.jump.broadcast", null);
            case TYPE_PRODUCT_CATEGORY:
                if (level > 1 && parentIds != null && !parentIds.isEmpty()) {
                    FindShopListActivity.launchActivity(context, parentIds.get(parentIds.size() - 1), toInt(id));
                } else {
                    FindShopListActivity.launchActivity(context, toInt(id), 0);
                }
                return false;
            case TYPE_SHOP_CATEGORY:
                intent = new Intent(context, MerchantInTypeMerchantActivity.class);
                intent.putExtra(MerchantInTypeMerchantActivity.MERCHANT_TYPE_ID, toInt(id));
                break;
            case TYPE_PRODUCT:
                if (!hasId) {
                    return false;
                }
                ProductDetailsActivity.laucnher(context, id);
                return false;
            case TYPE_INTEGRAL:
                intent = new Intent(context, IntegralShoppingMallActivity.class);
                intent.putExtra("intent.parentId", toArray(parentIds, null));
                break;
            case TYPE_SHOP:
                if (!hasId) {
                    return false;
                }
                FindMerchantMainActivity.launcher(context, id);
                return false;
            case TYPE_TAKEAWAY:
                if (hasId) {
                    TakeAwayOutShopBean shop = new TakeAwayOutShopBean();
                    shop.id = toInt(id);
                    IntentUtils.startTakeAwayShop(context, shop, prodCount, 0);
                    return false;
                }
                intent = new Intent(context, TakeAwayMainActivity.class);
                break;
            case TYPE_TAKEAWAY_CATEGORY:
                intent = new Intent(context, TakeAwayInTypeActivity.class);
                intent.putExtra(TakeAwayInTypeActivity.TAKEAWAY_TYPE_ID, toInt(id));
                break;
            case TYPE_RUN_ERRANDS:
                intent = new Intent(context, RunErrandsMainMapActivity.class);
                break;
            case TYPE_ONESHOPPING_WIN:
                if (!checkLogin(context)) {
                    return false;
                }
                intent = new Intent(context, OneShoppingMyWinnerRecordActivity.class);
                break;
            case TYPE_ONESHOPPING:
                if (hasId) {
                    intent = new Intent(context, OneShoppingDetailActivity.class);
                    intent.putExtra(OneShoppingDetailActivity.KEY_ID, id);
                    if (!StringUtils.isEmpty(adId)) {
                        intent.putExtra(OneShoppingDetailActivity.KEY_TERM_ID, adId);
                    }
                } else {
                    intent = new Intent(context, OneShoppingMainActivity.class);
                }
                break;
            case TYPE_RED_PACKET:
                intent = new Intent(context, RedPacketMainActivity.class);
                if (hasId) {
                    intent.putExtra(RedPacketMainActivity.KEY_SHOPID, id);
                }
                break;
            case TYPE_USED:
                if (hasId) {
                    intent = new Intent(context, UsedElectrcalActivity.class);
                    intent.putExtra("intent.parentId", toArray(parentIds, id));
                } else {
                    intent = new Intent(context, UsedMainActivity.class);
                }
                break;
            case TYPE_USED_DETAIL:
                intent = new Intent(context, UsedDetailActivity.class);
                intent.putExtra("intent.detailId", id);
                break;
            case TYPE_HOUSE:
                intent = new Intent(context, HouseListActivity.class);
                break;
            case TYPE_HOUSE_DETAIL:
                intent = new Intent(context, HouseDetailActivity.class);
                intent.putExtra("intent.detailId", id);
                break;
            case TYPE_RECRUIT:
                intent = new Intent(context, RecruitListActivity.class);
                if (hasId) {
                    intent.putExtra(RecruitListActivity.KEY_TYPEID, id);
                }
                break;
            case TYPE_RECRUIT_DETAIL:
                if (!hasId) {
                    return false;
                }
                RecruitdetailActivity.launcher(context, id);
                return false;
            case TYPE_GROUP_BUY:
                intent = new Intent(context, GroupBuyingActivity.class);
                break;
            case TYPE_LIMIT_TIME:
                intent = new Intent(context, LimittimeGoodsActivity.class);
                break;
            case TYPE_YELLOW_PAGE:
                if (hasId) {
                    intent = new Intent(context, YellowPageSpecificActivity.class);
                    intent.putExtra("intent.parentId", id);
                } else {
                    intent = new Intent(context, YellowPageMainActivity.class);
                }
                break;
            case TYPE_YELLOW_PAGE_DETAIL:
                intent = new Intent(context, YellowPageDetailActivity.class);
                intent.putExtra(YellowPageDetailActivity.YP_SHOP_ID, id);
                break;
            case TYPE_NEWS:
                intent = new Intent(context, NewsLocalActivity.class);
                if (hasId) {
                    intent.putExtra("intent.parentId", id);
                }
                break;
            case TYPE_NEWS_DETAIL:
                intent = new Intent(context, NewsdetailsActivity.class);
                intent.putExtra("intent.detailId", id);
                break;
            case TYPE_PANIC_BUY:
                intent = new Intent(context, PanicbuyingProListActivity.class);
                break;
            case TYPE_NEW_PRODUCT:
                intent = new Intent(context, NewUserProductActivity.class);
                break;
            case TYPE_GLOBAL_BUY:
                FindCommondityActivity.launcher(context, toArray(parentIds, id));
                return false;
            case TYPE_FORUM_BOARD:
                AppForumCategoryEntity category = findForumCategory(toInt(id));
                if (category == null) {
                    return switchTab(context, "csl.shortcuts.forum.jump.broadcast", null);
                }
                intent = new Intent(context, ForumPostMainActivity.class);
                intent.putExtra(ForumPostMainActivity.FORUM_POST_INTRODUCE, category);
                break;
            case TYPE_FORUM_POST:
                if (!hasId) {
                    return false;
                }
                ForumDetailActivity.launcher(context, id, 0);
                return false;
            case TYPE_FORUM_ACTIVITY:
                intent = new Intent(context, ForumSportActivity.class);
                break;
            case TYPE_COUPON:
                intent = new Intent(context, CouponGetActivity.class);
                if (hasId) {
                    intent.putExtra(CouponGetActivity.SHOP_COUPONS_ID, id);
                }
                break;
            case TYPE_MESSAGE:
                if (!checkLogin(context)) {
                    return false;
                }
                ChatMsgMainActivity.launcher(context);
                return false;
            case TYPE_RECOMMEND_SHOP:
                intent = new Intent(context, RecommendShopListActivity.class);
                break;
            case TYPE_INVITE:
                if (!checkLogin(context)) {
                    return false;
                }
                intent = new Intent(context, InviteAwardsActivity.class);
                break;
            case TYPE_TASK:
                if (!checkLogin(context)) {
                    return false;
                }
                intent = new Intent(context, TaskListActivity.class);
                break;
            case TYPE_STORE_ENTER:
                intent = new Intent(context, StoreEnterActivity.class);
                break;
            case TYPE_DELIVERY:
                if (!checkLogin(context)) {
                    return false;
                }
                intent = new Intent(context, DeliveryActivity.class);
                break;
            default:
                return false;
        }
        start(context, intent);
        return false;
    }

    /**
     * Brings MainActivity forward and has it show the tab named by the broadcast action.
     */
    private static boolean switchTab(Context context, String action, Bundle extras) {
        if (!(context instanceof MainActivity)) {
            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            start(context, main);
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
        return true;
    }

    private static AppForumCategoryEntity findForumCategory(int id) {
        HomeResultBean home = BaseApplication.getInstance().getHomeResultBean();
        if (home != null && home.getmForumCategory() != null) {
            for (AppForumCategoryEntity category : home.getmForumCategory()) {
                if (category.getId() == id) {
                    return category;
                }
            }
        }
        return null;
    }

    private static boolean checkLogin(Context context) {
        LoginBean user = (LoginBean) BaseApplication.getInstance()
                .getUserPreference(BaseApplication.getInstance()).readObject("APP_USER_KEY");
        if (user == null) {
            start(context, new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * The path parent_id, with id appended when given. Example: parent_id [3] and id "12" give
     * {3, 12}.
     */
    private static int[] toArray(List<Integer> parentIds, String id) {
        List<Integer> path = new ArrayList<Integer>();
        if (parentIds != null) {
            path.addAll(parentIds);
        }
        if (!StringUtils.isEmpty(id)) {
            path.add(toInt(id));
        }
        if (path.isEmpty()) {
            path.add(0);
        }
        int[] result = new int[path.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = path.get(i) == null ? 0 : path.get(i);
        }
        return result;
    }

    private static int toInt(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
