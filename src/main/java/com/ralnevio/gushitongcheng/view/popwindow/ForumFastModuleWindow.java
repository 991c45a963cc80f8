/*
 * Wraps a PopupWindow holding two text items: one opens the forum post search screen and the other
 * reports a send-post tap to a registered callback. The constructor builds and configures the
 * window once at half the given width. toggle shows the window below an anchor or hides it, and
 * each item tap closes it after handling. The send-post listener is read only when the item is
 * tapped, so it can be registered after construction.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.forum.ForumSearchPostActivity;
import com.ralnevio.gushitongcheng.utils.IntentUtils;

/**
 * 论坛右上角的弹出
 */
public class ForumFastModuleWindow {
    private PopupWindow popupWindow;
    private Context context;
    private OnSendPostClickListener listener;
    private int width;

    public ForumFastModuleWindow(Context context, int width) {
        this.width = width;
        // The popup uses half the passed width, for example 1080 becomes 540, and toggle reuses
        // this halved value as its horizontal offset.
        this.width = this.width / 2;
        this.context = context;
        popupWindow = new PopupWindow();
        View view = LayoutInflater.from(this.context).inflate(R.layout.popup_window_forum_hot, null);
        popupWindow.setContentView(view);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(this.width);
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the window close it; the background
        // set below is what older platform versions need for that dismissal.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A fully transparent colour, so only the inflated layout's own background is visible.
        ColorDrawable dw = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.top_right_popwin_anim_style);

        TextView searchView = (TextView) view.findViewById(R.id.popupwindow_search);
        TextView sendView = (TextView) view.findViewById(R.id.popupwindow_send);
        // Each item gets its own listener instance; they behave alike because onClick branches on
        // the clicked view's id.
        searchView.setOnClickListener(new OnItemClickListener());
        sendView.setOnClickListener(new OnItemClickListener());
    }

    /**
     * 隐藏POPUPWINDOW
     */
    public void dismiss() {
        // The guard makes dismiss a no-op when the window is already hidden.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 满足条件时，显示，不满足时，隐藏赋值菜单窗口
     *
     * @param view 表示该窗口显示在哪个View节点下方
     */
    public void toggle(View view) {
        if (!popupWindow.isShowing()) {
            // With a halved width of 540, the popup starts 530px right of the anchor's left edge
            // and 20px below its bottom.
            popupWindow.showAsDropDown(view, this.width - 10, 20);
        } else {
            dismiss();
        }
    }

    /**
     * item点击监听
     */
    private class OnItemClickListener implements View.OnClickListener {

        public OnItemClickListener() {
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.popupwindow_search:
                    IntentUtils.startActivity(context, ForumSearchPostActivity.class);

                    break;
                case R.id.popupwindow_send:
                    // With no listener registered, a send tap only closes the window.
                    if (listener != null) {
                        listener.onSendPost();
                    }
                    break;
            }
            // Runs after either branch, and also for any other id.
            popupWindow.dismiss();
        }
    }

    public void setOnSendPostClickListener(OnSendPostClickListener listener){
        this.listener = listener;
    }

    public interface OnSendPostClickListener {
        void onSendPost();
    }

}
