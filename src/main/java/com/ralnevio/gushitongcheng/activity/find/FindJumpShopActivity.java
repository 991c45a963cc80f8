/*
 * Hosts a commodity-finding fragment under a title bar whose right button opens a popup menu.
 * initWidget builds the title bar, routes its right click to showMoreItem, and places the fragment
 * that FragmentState creates for FIND_COMMODITY into jump_shop_fragment_container.
 * onMessageNumberLisener stores the latest unread-message count in msgNumber and shows or hides
 * the title bar's tip. showMoreItem copies that count onto the message menu item each time it
 * builds the popup, so the menu reflects the most recent count.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.fragment.FragmentState;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FindJumpShopActivity extends BaseActivity {

    private PublicExpandTitleBar builder;

    private RelativeLayout titleBar;
    /**
     * Starts at 0, so a popup opened before any count arrives shows zero messages.
     */
    private int msgNumber = 0;

    @Override
    public void initWidget() {
        super.initWidget();

        titleBar = (RelativeLayout) findViewById(R.id.titlebar);

        builder = TitleBarUtils.initJumpShopTitleBar(this);
        builder.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, Object... args) {
                // The popup is anchored on the whole title bar layout, not on the button that was
                // clicked.
                showMoreItem(titleBar);
            }
        });

        BaseFragment jumpFragment = FragmentState.newFragment(
                FragmentState.FIND_COMMODITY.getId());

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.jump_shop_fragment_container, jumpFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved; in that case the transaction is not kept across a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_jump_shop);
    }

    @Override
    protected void dispatchNetResponse(String responseCode, int requestCode, String errorMsg, Object object) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        // Only a positive count shows the tip; a count of zero or below takes the else branch.
        if (builder != null && msgNumber > 0) {
            builder.setMessageTipVisible(true);
        } else if (titleBar != null) {
            builder.setMessageTipVisible(false);
        }
    }


    /**
     * 显示更多
     */
    private void showMoreItem(View view) {
        List<OMenuItem> menuItems = new ArrayList<>();
        menuItems.add(MenuUtils.getMenuItem(1002));
        OMenuItem msgMenuItem = MenuUtils.getMenuItem(1003);
        // The menu item is rebuilt on every open, so it gets the count as it is at that moment.
        msgMenuItem.setMsgNumber(msgNumber);
        menuItems.add(msgMenuItem);
        TopNavMenuWindow finSee = new TopNavMenuWindow(this, menuItems, new MenuItemClickCallBack() {

            @Override
            public boolean onItemClick(OMenuItem item, int position) {
                // Every item click returns false; this callback does nothing with the item.
                return false;
            }
        });
        finSee.togglePopup(view);
    }
}
