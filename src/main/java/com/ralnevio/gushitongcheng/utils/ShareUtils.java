/*
 * Opens the ShareSDK one-key share dialog for a ShareObj. After a share completes, it reports the
 * share to the server and toasts any reward in the reply. share fills in defaults and registers a
 * listener that toasts the outcome. On completion the listener calls CommonRequestHelper.share
 * with the shared handler, which reads the reply and stops the SDK. The single instance keeps the
 * activity from the latest share call, and both the listener and the handler use it.
 */
package com.ralnevio.gushitongcheng.utils;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    private static ShareUtils instance;
    /**
     * Every share call overwrites this field, so a callback from an earlier share toasts through,
     * and stops the SDK with, the most recent activity.
     */
    private BaseActivity activity;

    private ShareUtils() {

    }

    public static synchronized ShareUtils getInstance() {
        if (instance == null)
            instance = new ShareUtils();
        return instance;
    }

    public void share(BaseActivity activity , final ShareObj shareObj) {
        // Writes the login user id into the caller's ShareObj when it has none, so the server
        // report later carries that id.
        if (StringUtils.isNullOrEmpty(shareObj.getUserId()))
            shareObj.setUserId(BaseApplication.getInstance().getLoginUserId());
        this.activity = activity;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareObj.getTitle());
        oks.setTitleUrl(shareObj.getShareUrl());
        oks.setText(shareObj.getContent());
        oks.setUrl(shareObj.getShareUrl());
        if (StringUtils.isNullOrEmpty(shareObj.getContent()))
            oks.setComment(activity.getResources().getString(
                    R.string.share_content));
        else
            oks.setComment(shareObj.getContent());
        if (shareObj.getImgUrl() != null && shareObj.getImgUrl().length() > 0)
            oks.setImageUrl(shareObj.getImgUrl());
        else
            oks.setImageUrl(BaseApplication.getInstance().getHomeResultBean().getAbout().getLogoImageUrl());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i,
                    HashMap<String, Object> hashMap) {
                ViewInject.toast(ShareUtils.this.activity.getString(R.string.share_success));
                // Completions on the WeChat favorites platform still get the success toast, but
                // they send no server report and produce no reward message.
                if (!platform.getName().equals(WechatFavorite.NAME)) {
                    CommonRequestHelper.share(ShareUtils.this.activity, shareObj.getUserId(), shareObj.getShareType(), shareObj.getShareId(), handler);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ViewInject.toast(ShareUtils.this.activity.getString(R.string.share_fail));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ViewInject.toast(ShareUtils.this.activity.getString(R.string.share_cancel));
            }
        });
        oks.setPlatform(shareObj.getPlatform());
        oks.setSilent(true);
        oks.show(activity);
    }

    /**
     * Built by the no-argument constructor while the singleton is created, so it is bound to the
     * Looper of the thread that first calls getInstance.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    NetStatus ns = (NetStatus) msg.obj;
                    // When info is "500", the json's "msg" field holds a second JSON text, which
                    // is parsed again to read add_jifen and add_empiric.
                    if ("500".equals(ns.info)) {
                        JSONObject reply = null;
                        try {
                            reply = new JSONObject(ns.json);
                            reply = new JSONObject(reply.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optInt gives 0 for a missing key, so that part is left out of the
                        // message; e.g. add_jifen 5 and add_empiric 0 give 分享成功,获得5 followed by
                        // jifenName.
                        int jifen = reply.optInt("add_jifen");
                        int empiric = reply.optInt("add_empiric");
                        StringBuilder sb = new StringBuilder();
                        sb.append("分享成功");
                        if (jifen > 0)
                            sb.append(",").append("获得").append(jifen)
                                    .append(Constant.TypeLable.jifenName);
                        if (empiric > 0)
                            sb.append(",").append("获得").append(empiric)
                                    .append("经验");
                        ViewInject.toast(sb.toString());
                    } else {
                        ViewInject.toast(ns.object.toString());
                    }
                    // Runs after both branches, so each message with what == 1 ends the ShareSDK
                    // session for the stored activity; messages with other codes leave it running.
                    ShareSDK.stopSDK(activity);
                    break;

                default:
                    break;
            }
        }
    };

}
