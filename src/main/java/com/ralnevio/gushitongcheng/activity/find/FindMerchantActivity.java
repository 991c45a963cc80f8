/*
 * Shows the merchant finder screen: a title bar whose right button opens a popup menu, and a
 * FindMerchantFragment in fl_content. launcher is the entry point from any Context. initWidget
 * builds the title bar, routes its right click to showMoreItem, and installs the fragment through
 * exchangeFragment. onMessageNumberLisener keeps the unread count in msgNumber. That count toggles
 * the title bar tip and is copied onto the message menu item each time the popup is built.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.fragment.FindMerchantFragment;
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

public class FindMerchantActivity extends BaseActivity {
   private PublicExpandTitleBar builder;
    private RelativeLayout titleBar;
    private int msgNumber = 0;
    private FindMerchantFragment merchantFragment;

   public static void launcher(Context context){
        Intent intent =new Intent(context,FindMerchantActivity.class);
        // setFlags replaces any existing flags with CLEAR_TOP, and addFlags then adds NEW_TASK.
        // With CLEAR_TOP, an instance already in the task is brought forward and the activities
        // above it are closed. NEW_TASK is required when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initWidget() {
          titleBar= (RelativeLayout) findViewById(R.id.titlebar);

          builder = TitleBarUtils.initFindMerchantTitleBar(this);
          builder.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
              @Override
              public void onRightClick(View view, Object... args) {
                 showMoreItem(titleBar);
              }
          });
         // The fragment is kept in a field as well as being handed to exchangeFragment.
         merchantFragment=new FindMerchantFragment();
         exchangeFragment(merchantFragment);

    }

    public void exchangeFragment(BaseFragment fragment){
        // Every fragment switch on this screen goes into fl_content through
        // BaseActivity.changeFragment.
        super.changeFragment(R.id.fl_content, fragment);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_merchant);
    }


    @Override
    public void widgetClick(View v) {

    }


  /**
     * 显示更多
     */
     private void showMoreItem(View view){
         List<OMenuItem> menuItems = new ArrayList<>();
        menuItems.add(MenuUtils.getMenuItem(1002));
        OMenuItem msgMenuItem = MenuUtils.getMenuItem(1003);
        // The count is copied when the popup is built, so a count that arrives while the popup is
        // open is not shown until it is opened again.
        msgMenuItem.setMsgNumber(msgNumber);
        menuItems.add(msgMenuItem);
        TopNavMenuWindow finSee=new TopNavMenuWindow(this, menuItems, new MenuItemClickCallBack() {

            @Override
            public boolean onItemClick(OMenuItem item, int position) {
                return false;
            }
        });
        finSee.togglePopup(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onMessageNumberLisener(int msgNumber) {
        this.msgNumber = msgNumber;
        // Only a positive count shows the tip; zero or below falls to the else branch.
        if(builder!=null&&msgNumber>0){
            builder.setMessageTipVisible(true);
        }else if(titleBar!=null){
            builder.setMessageTipVisible(false);
        }
    }

}
