/*
 * Builds share links to the app's wweb_8 web pages from fixed templates. Each template is BASE_URL
 * plus a page path with a fixed accid and a %s slot, and all but productUrl end with URL_SUFFIX.
 * The build methods fill the slot with String.format. When a user id is present they add "&scode="
 * with Util.getScode of that id, then a closing URL_SUFFIX; without one they add only URL_SUFFIX.
 * The append methods put the same tail on a url the caller already built, and no member keeps
 * state.
 */
package com.ralnevio.gushitongcheng.utils;

import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;

public class ShareUrlUtils {
    /**
     * Ids go into the %s slot as given, with no escaping, and String.format writes a null id as
     * the text "null".
     */
    private final static String outShopUrl = Constant.TypeLable.BASE_URL+"wweb_8/outshop.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String shopUrl = Constant.TypeLable.BASE_URL+"wweb_8/shop.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String bbsDetailUrl = Constant.TypeLable.BASE_URL+"wweb_8/bbs_detail.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String usedItemUrl = Constant.TypeLable.BASE_URL+"wweb_8/useditem.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String houseUrl = Constant.TypeLable.BASE_URL+"wweb_8/house.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String newsUrl = Constant.TypeLable.BASE_URL+"wweb_8/news.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    /**
     * productUrl has no URL_SUFFIX of its own, so buildProductUrl's result ends with only the
     * suffix that its tail appends.
     */
    private final static String productUrl = Constant.TypeLable.BASE_URL+"wweb_8/product.php?accid=307&id=%s";
    private final static String yellowPagesUrl=Constant.TypeLable.BASE_URL+"wweb_8/yellow.php?accid=307&id=%s"+Constant.TypeLable.URL_SUFFIX ;
    /**
     * Uses positional specifiers, so %1$s takes pid and %2$s takes tid, and
     * buildOneYuanProductDetailUrl must pass them in that order.
     */
    private final static String oneYuanProductDetailUrl = Constant.TypeLable.BASE_URL+"wweb_8/1yuan_products_detail.php?accid=307&pid=%1$s&tid=%2$s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String oneYuanProductCommentUrl = Constant.TypeLable.BASE_URL+"wweb_8/1yuan_products_comment.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String luckMoneysDetailUrl = Constant.TypeLable.BASE_URL+"wweb_8/luck_moneys_detail.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String myLuckMoneysUrl = Constant.TypeLable.BASE_URL+"wweb_8/myluck_moneys.php?accid=307&uid=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String jobDetailUrl = Constant.TypeLable.BASE_URL+"wweb_8/job_detail.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private final static String dynamicUrl = Constant.TypeLable.BASE_URL+"wweb_8/dynamic.php?accid=307&id=%s"+ Constant.TypeLable.URL_SUFFIX;
    private static final String memberInvitesUrl=Constant.TypeLable.BASE_URL+"/wweb_8/member_invites.php?accid=307&uid=%s"+ Constant.TypeLable.URL_SUFFIX;
    /**
     * Returns an empty string, not a url, for a null or empty userId; otherwise the same id fills
     * the uid slot and is passed to Util.getScode for the tail.
     */
    public static String buildMyLuckMoneysUrl(String userId){
        return StringUtils.isNullOrEmpty(userId) ? "" : String.format(myLuckMoneysUrl,userId)+"&scode="+ Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX;
    }


    /**
     * Accepts a null LoginBean: &scode is added only for a non-null user with a non-empty id, and
     * every other case gets just URL_SUFFIX.
     */
    public static String appendLoginCodeIfPresent(String url, LoginBean user)
    {
        return user != null && !StringUtils.isNullOrEmpty(user.id) ? (url + "&scode=" + Util.getScode(user.id)) + Constant.TypeLable.URL_SUFFIX : (url + Constant.TypeLable.URL_SUFFIX);
    }
    public static String buildYellowPagesUrl(String id,String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(yellowPagesUrl,id)+ Constant.TypeLable.URL_SUFFIX) : (String.format(yellowPagesUrl, id) + "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }
    public static String buildOneYuanProductDetailUrl(String pid,String tid,String userId) {
        return StringUtils.isNullOrEmpty(userId) ? (String.format(oneYuanProductDetailUrl, pid,tid)+ Constant.TypeLable.URL_SUFFIX) : (String.format(oneYuanProductDetailUrl, pid,tid) + "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }
  /**
   * Adds no &scode and no extra suffix, so the result is the template alone, and a null Uid
   * appears in it as "null".
   */
  public static String buildMemberInvitesUrl(String Uid){
      return String.format(memberInvitesUrl,Uid);
  }
    /**
     * For a user with an id, the url comes back unchanged; only a null user or an empty id gets
     * URL_SUFFIX appended.
     */
    public static String appendLoginSuffix(String url, LoginBean user) {
        if (user == null || StringUtils.isNullOrEmpty(user.id)) {
            url += Constant.TypeLable.URL_SUFFIX ;
        }
        return url;
    }
    public static String buildLuckMoneysDetailUrl(String id,String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(luckMoneysDetailUrl,id)+ Constant.TypeLable.URL_SUFFIX) : (String.format(luckMoneysDetailUrl,id)+"&scode="+ Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildProductUrl(String id, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(productUrl,id)+ Constant.TypeLable.URL_SUFFIX) : (String.format(productUrl, id) + "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String appendScode(String url, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (url+ Constant.TypeLable.URL_SUFFIX) : (url+"&scode="+ Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }
    public static String buildNewsUrl(String id, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(newsUrl, id)+ Constant.TypeLable.URL_SUFFIX): (String.format(newsUrl, id)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    /**
     * The baseUrl argument fills the template's %s id slot and is not joined to BASE_URL; the
     * house, bbs, shop, outshop, comment and job builders below work the same way.
     */
    public static String buildUsedItemUrl(String baseUrl, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(usedItemUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(usedItemUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildHouseUrl(String baseUrl, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(houseUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(houseUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildBbsDetailUrl(String baseUrl, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(bbsDetailUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(bbsDetailUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildShopUrl(String baseUrl, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(shopUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(shopUrl, baseUrl)+"&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildOutShopUrl(String baseUrl, String userId){
        return StringUtils.isNullOrEmpty(userId) ? (String.format(outShopUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(outShopUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }

    public static String buildOneYuanProductCommentUrl(String baseUrl, String userId) {
        return StringUtils.isNullOrEmpty(userId) ? (String.format(oneYuanProductCommentUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(oneYuanProductCommentUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }
    public static String buildJobDetailUrl(String baseUrl, String userId) {
        return StringUtils.isNullOrEmpty(userId) ? (String.format(jobDetailUrl, baseUrl)+ Constant.TypeLable.URL_SUFFIX) : (String.format(jobDetailUrl, baseUrl)+ "&scode=" + Util.getScode(userId)+ Constant.TypeLable.URL_SUFFIX);
    }
}
