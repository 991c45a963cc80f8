/*
 * Shows the invite-rewards screen: a row of seven circular code boxes, a horizontal strip of five
 * share platforms and a share button. initWidget binds the views, sets up the title bar, builds
 * the code boxes and fills the share strip. Tapping a strip item stores it in menuItem. Tapping
 * the share button then reads menuItem and the login saved in mUserPreference under
 * "APP_USER_KEY", builds a ShareObj and hands it to ShareUtils. The title bar's right button opens
 * a TopNavMenuWindow anchored to the title bar layout, which carries its own ShareObj from
 * getShareObj.
 */
package com.ralnevio.gushitongcheng.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.InviteawardsShareAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.ShareUrlUtils;
import com.ralnevio.gushitongcheng.utils.ShareUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.HorizontalListView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请有礼
 */

public class InviteAwardsActivity extends BaseActivity {


    /**
     * Row that setInvitaionCodeLayout fills with seven TextViews, so it must be bound before
     * initWidget calls that method.
     */
    @BindView(R.id.ll_invitation_code)
    LinearLayout invitaionCodeLayout;

    /**
     * 分享菜单
     */
    @BindView(R.id.lv_share)
    HorizontalListView shareLv;

    /**
     * Found with findViewById in initWidget rather than bound, and used as the anchor view for the
     * title bar's popup menu.
     */
    private RelativeLayout titleBarLayout;
    @BindView(R.id.tv_share)
    TextView shareTv;
    // 分享对象
    private ShareObj mShareObj;
    // 分享adapter
    private InviteawardsShareAdapter shareAdapter;
    //分享平台菜单
    private OMenuItem menuItem;
    /**
     * Copied into the mail menu item's message count each time the popup is opened.
     */
    private int msgNumber;
    private Unbinder unbinder;

    /**
     * 分享平台菜单
     */
    private List<OMenuItem> getShareList() {
        // The order here sets the on-screen order of the strip. These five codes are exactly the
        // ones setShareObject switches on, with 1105 placed before 1104.
        List<OMenuItem> shareObjs = new ArrayList<>();
        shareObjs.add(MenuUtils.getMenuItem(1101));
        shareObjs.add(MenuUtils.getMenuItem(1102));
        shareObjs.add(MenuUtils.getMenuItem(1103));
        shareObjs.add(MenuUtils.getMenuItem(1105));
        shareObjs.add(MenuUtils.getMenuItem(1104));
        return shareObjs;
    }

    /**
     * Builds the ShareObj for the popup menu. With no saved login it returns an empty ShareObj
     * with neither a URL nor a user id set.
     */
    private ShareObj getShareObj() {
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");//获取登录信息
        ShareObj shareObj = new ShareObj();
        if (null != loginBean) {
            shareObj.setShareUrl(ShareUrlUtils.buildMemberInvitesUrl(loginBean.id));
            shareObj.setUserId(loginBean.id);
        }
        return shareObj;
    }


    /**
     * The listener reads titleBarLayout only when it is clicked, so it is enough that initWidget
     * assigns the field before any click.
     */
    private void initTitleBar() {
        TitleBarUtils.createInviteAwardsTitleBar(this)
                .setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick(View v, Object... args) {
                        showMoreItem(titleBarLayout);
                    }
                });
    }

    private void setInvitaionCodeLayout(){
        int widthMargin = DensityUtils.dip2px(mContext, 5);
        TextView textView;
        LinearLayout.LayoutParams params;
        // Fits seven square boxes into the screen width minus 40dp and 14 margins. For example, a
        // 1080px screen at density 3 gives widthMargin 15, so (1080 - 120 - 210) / 7 = 107px per
        // side, with integer division dropping the remainder.
        int layoutWidth = (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 40) - widthMargin * 7 * 2) / 7;
        for (int i = 0; i < 7; i++) {
            textView = new TextView(this);
            params = new LinearLayout.LayoutParams(layoutWidth, layoutWidth);
            // Every box gets a left margin, and only the last one also gets a right margin to
            // close the row.
            if (7-1 == i) {
                params.setMargins(widthMargin, 0, widthMargin, 0);
            } else {
                params.setMargins(widthMargin, 0, 0, 0);
            }
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.text_invitation_code_circle_red_bg);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            textView.setTextSize(DensityUtils.px2sp(mContext, DensityUtils.dip2px(mContext, 14)));
            textView.setGravity(Gravity.CENTER);
            // Each box shows its own index, 0 to 6.
            textView.setText(""+i);
            invitaionCodeLayout.addView(textView);
        }
    }

    /**
     * 设置分享菜单高度
     */
    private void setShareLayout(){
        // Five items share the screen width minus 50dp. At 1080px and density 3 that is (1080 -
        // 150) / 5 = 186px, and the strip height adds 30dp for 276px.
        int shareWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 50)) / 5;
        int lvHeight = shareWidth + DensityUtils.dip2px(this, 30);
        shareLv.getLayoutParams().height = lvHeight;
        shareAdapter = new InviteawardsShareAdapter(mContext, getShareList(),shareWidth);
        shareLv.setAdapter(shareAdapter);
        shareLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shareAdapter.setSelectedPosition(position);
                // The selection is only recorded here; sharing waits until the share button calls
                // setShareObject.
                menuItem = (OMenuItem) parent.getAdapter().getItem(position);
            }
        });
    }

    /**
     * 设置分享对象
     */
    private void setShareObject() {
        // Stays empty if the item's type matches none of the cases, and that empty name is still
        // set as the platform.
        String platformName = "";
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");//获取登录信息
        mShareObj = new ShareObj();
        // Nothing is shared until a strip item has been picked and a login is saved. If either is
        // missing, the call returns silently after replacing mShareObj with an empty object.
        if (null != menuItem) {
            if (null != loginBean) {
                switch (menuItem.getType()) {
                    case 1101:
                        platformName = Wechat.NAME;
                        break;
                    case 1102:
                        platformName = WechatMoments.NAME;
                        break;
                    case 1103:
                        platformName = WechatFavorite.NAME;
                        break;
                    case 1104:
                        platformName = QQ.NAME;
                        break;
                    case 1105:
                        platformName = QZone.NAME;
                        break;
                }
                // The URL and user id come from the saved login, built the same way getShareObj
                // builds them.
                mShareObj.setShareUrl(ShareUrlUtils.buildMemberInvitesUrl(loginBean.id));
                mShareObj.setUserId(loginBean.id);
                mShareObj.setPlatform(platformName);
                ShareUtils.getInstance().share(this, mShareObj);
            }
        }
    }

    private void showMoreItem(View v) {

        List<OMenuItem> menus = new ArrayList<OMenuItem>();
        menus.add(MenuUtils.getMenuItem(1002));
        OMenuItem mailItem = MenuUtils.getMenuItem(1003);
        mailItem.setMsgNumber(msgNumber);
        menus.add(mailItem);
        // The callback returns false for every item.
        TopNavMenuWindow menuWindow = new TopNavMenuWindow(this,menus,new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem menuItem, int position) {
                return false;
            }
        });

        menuWindow.setShareObj(getShareObj());
        menuWindow.togglePopup(v);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_inviteawards);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Binding must come first because setInvitaionCodeLayout and setShareLayout use the bound
        // views. The returned Unbinder is released in onDestroy.
        unbinder=ButterKnife.bind(this);
        titleBarLayout = (RelativeLayout) findViewById(R.id.id_top_home_header);
        initTitleBar();

        setInvitaionCodeLayout();
        setShareLayout();
    }

    /**
     * Reached through the binding's click listener on tv_share. Any other id falls through without
     * action.
     */
    @Override
    @OnClick({R.id.tv_share})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_share:
                setShareObject();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields and the click listener before the base class tears down.
        unbinder.unbind();
        super.onDestroy();
    }
}
