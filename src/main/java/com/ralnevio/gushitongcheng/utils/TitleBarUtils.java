package com.ralnevio.gushitongcheng.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ProdDetailsCommentActivity;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

/**
 * The title bar of each screen: its title, and the right button where the screen has one (a text
 * such as "提交", or the "more" icon that opens the top menu). The bar goes into the given
 * container, or into the screen's public_title_bar view. Without a left listener its back button
 * closes the screen.
 */
public class TitleBarUtils {

    // ---- bars with the title given by the screen ----

    public static PublicTitleBarBuilder create(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder createTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    /** The one-yuan cart: its right button, shown when the cart has rows, reads 编辑 until it is tapped. */
    public static PublicTitleBarBuilder createTitleBar(Activity activity, ViewGroup container, String title) {
        return bar(activity, container, title, "编辑");
    }

    /** A title and a right text, e.g. an album name and the "3/9" picked count. */
    public static PublicTitleBarBuilder createTitleBar(Activity activity, ViewGroup container, String title,
                                                       String rightText) {
        return bar(activity, container, title, rightText);
    }

    public static PublicTitleBarBuilder buildTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder createTitleBarWithText(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder createPublicTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder createPublicTitleBar(Activity activity, ViewGroup container, String title) {
        return bar(activity, container, title, null);
    }

    public static PublicTitleBarBuilder createPayOrderTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder descriptionTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder districtTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder getTitleBarBuilder(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initBackTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initCommentDetailTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initCommonTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initPhotosTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initSimpleTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initUsedSecondSortTitleBar(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder setTitleBarText(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder setTitleText(Activity activity, String title) {
        return bar(activity, title, null);
    }

    public static PublicTitleBarBuilder initTitleBar(Activity activity, ViewGroup container, String title) {
        return bar(activity, container, title, null);
    }

    public static PublicTitleBarBuilder showTitleBar(Activity activity, ViewGroup container, String title) {
        return bar(activity, container, title, null);
    }

    public static PublicTitleBarBuilder initRightTextTitleBar(Activity activity, String title, String rightText) {
        return bar(activity, title, rightText);
    }

    /** The used-goods list of a category, with the publish button. */
    public static PublicTitleBarBuilder initUsedTitleBar(Activity activity, String title) {
        return bar(activity, title, "发布");
    }

    // ---- bars of particular screens ----

    /** The house list; house_flag 0 means the platform only lists houses for rent. */
    public static PublicTitleBarBuilder createHouseTitleBar(Activity activity, int houseFlag) {
        return bar(activity, houseFlag == 0 ? "房屋出租" : "房屋租售", "发布");
    }

    /** The reviews of a shop, with their count when known, e.g. "评价(12)". */
    public static PublicTitleBarBuilder setDiscussTitleBar(Activity activity, int count) {
        return bar(activity, count > 0 ? "评价(" + count + ")" : "评价", null);
    }

    public static PublicTitleBarBuilder buildMapTitleBar(Activity activity, ViewGroup container) {
        return bar(activity, container, "地图", "导航");
    }

    public static PublicTitleBarBuilder createOrderDetailsTitleBar(Activity activity, ViewGroup container) {
        return bar(activity, container, "订单详情", null);
    }

    public static PublicTitleBarBuilder createOrderDetailsCancelTitleBar(Activity activity, ViewGroup container) {
        return bar(activity, container, "订单详情", "取消订单");
    }

    public static PublicTitleBarBuilder initForumCostSetTitleBar(Activity activity, ViewGroup container) {
        return bar(activity, container, "费用设置", "确定");
    }

    public static PublicTitleBarBuilder initStripePayTitleBar(Activity activity, ViewGroup container) {
        return bar(activity, container, "银行卡支付", null);
    }

    /** A supermarket: the centre is the product search, the right button opens the menu. */
    public static PublicTitleBarBuilder createSupermarketTitleBar(Activity activity, ViewGroup container) {
        return moreBar(new PublicTitleBarBuilder(activity, container), "搜索商品");
    }

    /** A supermarket in the tabbed layout, as createSupermarketTitleBar. */
    public static PublicTitleBarBuilder createTitleBar(Activity activity, ViewGroup container) {
        return moreBar(new PublicTitleBarBuilder(activity, container), "搜索商品");
    }

    // ---- detail screens: the "more" menu on the right ----

    public static PublicExpandTitleBar createExpandTitleBar(Activity activity, String title) {
        return expandBar(activity, title);
    }

    /** A one-yuan product: the cart button left of the menu. */
    public static PublicExpandTitleBar createExpandTitleBar(Activity activity) {
        PublicExpandTitleBar bar = expandBar(activity, "商品详情");
        bar.setRightTwoImageResource(R.drawable.ic_shop_cart_select);
        return bar;
    }

    public static PublicExpandTitleBar createHouseDetailTitleBar(Activity activity) {
        return expandBar(activity, "房屋详情");
    }

    public static PublicExpandTitleBar createInviteAwardsTitleBar(Activity activity) {
        return expandBar(activity, "邀请有奖");
    }

    public static PublicExpandTitleBar initFindMerchantTitleBar(Activity activity) {
        return expandBar(activity, "商家");
    }

    public static PublicExpandTitleBar initJumpShopTitleBar(Activity activity) {
        return expandBar(activity, "商品");
    }

    public static PublicExpandTitleBar setupCommentDetailTitleBar(Activity activity) {
        return expandBar(activity, "晒单详情");
    }

    // ---- bars with a fixed title ----

    public static PublicTitleBarBuilder initFindCommodityTitleBar(Activity activity) {
        return bar(activity, "商品", null);
    }

    public static PublicTitleBarBuilder initAddToStoreInfoTitleBar(Activity activity) {
        return bar(activity, "到店信息", "确定");
    }

    public static PublicTitleBarBuilder aboutUsTitleBar(Activity activity) {
        return bar(activity, "关于我们", null);
    }

    public static PublicTitleBarBuilder addressAddTitleBar(Activity activity) {
        return bar(activity, "编辑收货地址", "保存");
    }

    public static PublicTitleBarBuilder addressManagerTitleBar(Activity activity) {
        return bar(activity, "收货地址", null);
    }

    public static PublicTitleBarBuilder initMoneyExchangeTitleBar(Activity activity) {
        return bar(activity, "兑换", "兑换记录");
    }

    public static PublicTitleBarBuilder initExchangeRecordTitleBar(Activity activity) {
        return bar(activity, "兑换记录", null);
    }

    public static PublicTitleBarBuilder initTakeAwayAddAddressTitleBar(Activity activity) {
        return bar(activity, "收货地址", "保存");
    }

    public static PublicTitleBarBuilder initTakeAwayOrderEvaluationTitleBar(Activity activity) {
        return bar(activity, "评价订单", "提交");
    }

    public static PublicTitleBarBuilder initMyMoneyTitleBar(Activity activity) {
        return bar(activity, "我的钱包", "充值");
    }

    public static PublicTitleBarBuilder buildBirthdayTitleBar(Activity activity) {
        return bar(activity, "生日", null);
    }

    public static PublicTitleBarBuilder buildCommitOrderTitleBar(Activity activity) {
        return bar(activity, "提交订单", null);
    }

    public static PublicTitleBarBuilder buildForumPublishTitleBar(Activity activity) {
        return bar(activity, "发帖", "发布");
    }

    public static PublicTitleBarBuilder buildMapPointTitleBar(Activity activity) {
        return bar(activity, "位置", null);
    }

    public static PublicTitleBarBuilder createDefaultTitleBar(Activity activity) {
        return bar(activity, "图文详情", null);
    }

    public static PublicTitleBarBuilder createForgetPassChangeTitleBar(Activity activity) {
        return bar(activity, "重置密码", "完成");
    }

    public static PublicTitleBarBuilder createForgetPassWordTitleBar(Activity activity) {
        return bar(activity, "找回密码", "下一步");
    }

    public static PublicTitleBarBuilder createForumApplyHostTitleBar(Activity activity) {
        return bar(activity, "申请版主", "提交");
    }

    public static PublicTitleBarBuilder createForumReplyTitleBar(Activity activity) {
        return bar(activity, "回复", "发布");
    }

    public static PublicTitleBarBuilder createForumSportTitleBar(Activity activity) {
        return bar(activity, "活动", "发起");
    }

    public static PublicTitleBarBuilder createHousePublishTitleBar(Activity activity) {
        return bar(activity, "发布房源", "发布");
    }

    public static PublicTitleBarBuilder createKeFuTitleBar(Activity activity) {
        return bar(activity, "客服", null);
    }

    public static PublicTitleBarBuilder createLoginTitleBar(Activity activity) {
        return bar(activity, "登录", "注册");
    }

    public static PublicTitleBarBuilder createMapTitleBar(Activity activity) {
        return bar(activity, "地图", "导航");
    }

    public static PublicTitleBarBuilder createMoreTitleBar(Activity activity) {
        return bar(activity, "更多", null);
    }

    public static PublicTitleBarBuilder createOrderDiscussTitleBar(Activity activity) {
        return bar(activity, "评论", null);
    }

    public static PublicTitleBarBuilder createPublishTitleBar(Activity activity) {
        return bar(activity, "发起活动", "发布");
    }

    public static PublicTitleBarBuilder createRegisterTitleBar(Activity activity) {
        return bar(activity, "注册", null);
    }

    public static PublicTitleBarBuilder createReportTitleBar(Activity activity) {
        return bar(activity, "举报", "提交");
    }

    public static PublicTitleBarBuilder createSignTitleBar(Activity activity) {
        return bar(activity, "个性签名", null);
    }

    public static PublicTitleBarBuilder dateTimeSettingTitleBar(Activity activity) {
        return bar(activity, "选择时间", "确定");
    }

    public static PublicTitleBarBuilder feedBackTitleBar(Activity activity) {
        return bar(activity, "意见反馈", "提交");
    }

    public static PublicTitleBarBuilder getCollectTitleBar(Activity activity) {
        return bar(activity, "我的收藏", "编辑");
    }

    public static PublicTitleBarBuilder getTitleBar(Activity activity) {
        return bar(activity, "位置", "导航");
    }

    public static PublicTitleBarBuilder initChangePasswordTitleBar(Activity activity) {
        return bar(activity, "修改密码", null);
    }

    public static PublicTitleBarBuilder initChangePhoneTitleBar(Activity activity) {
        return bar(activity, "更换手机号", null);
    }

    public static PublicTitleBarBuilder initCropImageTitleBar(Activity activity) {
        return bar(activity, "裁剪图片", "完成");
    }

    public static PublicTitleBarBuilder initForumAllTypeTitleBar(Activity activity) {
        return bar(activity, "全部版块", null);
    }

    public static PublicTitleBarBuilder initForumBannedTitleBar(Activity activity) {
        return bar(activity, "禁言列表", null);
    }

    public static PublicTitleBarBuilder initHousingTypeTitleBar(Activity activity) {
        return bar(activity, "房屋类型", null);
    }

    public static PublicTitleBarBuilder initMineCouponTitleBar(Activity activity) {
        return bar(activity, "我的优惠券", null);
    }

    public static PublicTitleBarBuilder initMyCouponTitleBar(Activity activity) {
        return bar(activity, "选择优惠券", null);
    }

    public static PublicTitleBarBuilder initMyIssueTitleBar(Activity activity) {
        return bar(activity, "我的发布", null);
    }

    public static PublicTitleBarBuilder initMyOneShoppingTitleBar(Activity activity) {
        return bar(activity, "我的夺宝", null);
    }

    public static PublicTitleBarBuilder initMyVoteTitleBar(Activity activity) {
        return bar(activity, "我的投票", null);
    }

    public static PublicTitleBarBuilder initNewOrOldTitleBar(Activity activity) {
        return bar(activity, "新旧程度", null);
    }

    public static PublicTitleBarBuilder initNewsLocalTitleBar(Activity activity) {
        return bar(activity, "本地新闻", null);
    }

    public static PublicTitleBarBuilder initNotificationTitleBar(Activity activity) {
        return bar(activity, "通知", null);
    }

    public static PublicTitleBarBuilder initOneShoppingCommentTitleBar(Activity activity) {
        return bar(activity, "晒单", "提交");
    }

    public static PublicTitleBarBuilder initOneShoppingRecordTitle(Activity activity) {
        return bar(activity, "夺宝记录", null);
    }

    public static PublicTitleBarBuilder initOrderQRCodeTitleBar(Activity activity) {
        return bar(activity, "订单二维码", null);
    }

    public static PublicTitleBarBuilder initOrderSuccedTitleBar(Activity activity) {
        return bar(activity, "支付成功", null);
    }

    public static PublicTitleBarBuilder initOrientationTitleBar(Activity activity) {
        return bar(activity, "朝向", null);
    }

    public static PublicTitleBarBuilder initOsServiceMoreTitleBar(Activity activity) {
        return bar(activity, "更多服务", null);
    }

    public static PublicTitleBarBuilder initRechargeTitleBar(Activity activity) {
        return bar(activity, "充值", null);
    }

    public static PublicTitleBarBuilder initRenovationTitleBar(Activity activity) {
        return bar(activity, "装修程度", null);
    }

    public static PublicTitleBarBuilder initRentalTypeTitleBar(Activity activity) {
        return bar(activity, "出租方式", null);
    }

    public static PublicTitleBarBuilder initScanCaptureTitleBar(Activity activity) {
        return bar(activity, "扫一扫", "帮助");
    }

    public static PublicTitleBarBuilder initTakeAwayOrderListTitle(Activity activity) {
        return bar(activity, "外卖订单", null);
    }

    public static PublicTitleBarBuilder initTakeAwayOrderSuccessTitle(Activity activity) {
        return bar(activity, "下单成功", null);
    }

    public static PublicTitleBarBuilder initTaskListTitleBar(Activity activity) {
        return bar(activity, "发布任务", null);
    }

    public static PublicTitleBarBuilder initUsedDistrictTitleBar(Activity activity) {
        return bar(activity, "选择区域", null);
    }

    public static PublicTitleBarBuilder initUsedPublishTitleBar(Activity activity) {
        return bar(activity, "发布二手", "发布");
    }

    public static PublicTitleBarBuilder initUsedSortTitleBar(Activity activity) {
        return bar(activity, "选择分类", null);
    }

    public static PublicTitleBarBuilder initVillageTitleBar(Activity activity) {
        return bar(activity, "选择小区", null);
    }

    public static PublicTitleBarBuilder initWinnerRecordTitleBar(Activity activity) {
        return bar(activity, "中奖记录", null);
    }

    public static PublicTitleBarBuilder initYellowPageAllTypeTitleBar(Activity activity) {
        return bar(activity, "全部分类", null);
    }

    public static PublicTitleBarBuilder initYellowPageFeedBackTitle(Activity activity) {
        return bar(activity, "信息纠错", "提交");
    }

    public static PublicTitleBarBuilder orderDetailsCancelTitleBar(Activity activity) {
        return bar(activity, "订单详情", "取消订单");
    }

    public static PublicTitleBarBuilder orderDetailsTitleBar(Activity activity) {
        return bar(activity, "订单详情", null);
    }

    public static PublicTitleBarBuilder selfSettingTitleBar(Activity activity) {
        return bar(activity, "个人资料", "保存");
    }

    public static PublicTitleBarBuilder setDeliveryCancelTitleBar(Activity activity) {
        return bar(activity, "已取消订单", null);
    }

    public static PublicTitleBarBuilder setForumMySportTitle(Activity activity) {
        return bar(activity, "我的活动", null);
    }

    public static PublicTitleBarBuilder setRecruitListTitleBar(Activity activity) {
        return bar(activity, "招聘", null);
    }

    public static PublicTitleBarBuilder setupBackTitle(Activity activity) {
        return bar(activity, "性别", null);
    }

    public static PublicTitleBarBuilder setupCommentListTitleBar(Activity activity) {
        return bar(activity, "晒单", null);
    }

    /** The entry list of the top menu, or the reviews of a product. */
    public static PublicTitleBarBuilder setupTitleBar(Activity activity) {
        return bar(activity, activity instanceof ProdDetailsCommentActivity ? "商品评价" : "更多", null);
    }

    public static PublicTitleBarBuilder showUsedSortTitleBar(Activity activity) {
        return bar(activity, "选择分类", null);
    }

    public static PublicTitleBarBuilder showVotePublishTitleBar(Activity activity) {
        return bar(activity, "发起投票", "发布");
    }

    private static PublicTitleBarBuilder bar(Activity activity, String title, String rightText) {
        return bar(activity, null, title, rightText);
    }

    private static PublicTitleBarBuilder bar(Activity activity, ViewGroup container, String title, String rightText) {
        PublicTitleBarBuilder bar = new PublicTitleBarBuilder(activity, container);
        bar.setTitleText(title);
        if (rightText != null) {
            bar.setRightText(rightText);
        }
        return bar;
    }

    private static PublicTitleBarBuilder moreBar(PublicTitleBarBuilder bar, String title) {
        bar.setTitleText(title);
        bar.setRightImageResource(R.drawable.title_right_more_icon);
        return bar;
    }

    private static PublicExpandTitleBar expandBar(Activity activity, String title) {
        PublicExpandTitleBar bar = new PublicExpandTitleBar(activity);
        moreBar(bar, title);
        return bar;
    }
}
