/*
 * Shows a list of menu items in a 120dp-wide drop-down popup. Each tap passes the tapped item and
 * its position to a MenuItemClickCallBack, then closes the popup. The constructor stores the
 * activity, list and callback, then builds the window once in initWindow. The offsets set through
 * setXOffset and setYOffset are read at each toggle, so they take effect on the next show. The
 * adapter and the click handler index the same menuItems list.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;

import java.util.List;

public class MenuListPopWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private MenuItemClickCallBack callback;
    private List<OMenuItem> menuItems;
    private MenuAdapter adapter;
    private PopupWindow popupWindow;
    private Activity activity;
    private int xOffset;
    private int yOffset;
    private int screenWidth;



    public MenuListPopWindow(Activity activity
            , List<OMenuItem> menuItems
            , MenuItemClickCallBack callback) {
        this.activity = activity;
        this.menuItems = menuItems;
        this.callback = callback;
        // Must run after the fields above are set, since it reads the activity to inflate views
        // and build the adapter.
        initWindow();
    }

    private void initWindow() {
        popupWindow = new PopupWindow();
        DisplayMetrics dm = new DisplayMetrics();
        // Needs the Activity's window manager to read the screen width stored in screenWidth.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_list_window_essay_detail, null);
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at 120dp whatever the screen size; the height wraps the list.
        popupWindow.setWidth(DensityUtils.dip2px(activity,120));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        BitmapDrawable drawable = new BitmapDrawable();
        // A non-null background lets older platform versions dismiss the focusable popup on
        // outside touches and back presses.
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(R.style.top_right_popwin_anim_style);
        listView = (ListView) view.findViewById(R.id.lv_container);
        adapter = new MenuAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Does nothing when the popup is already hidden.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void toggle(View view) {
        if (!popupWindow.isShowing()) {
            // Both offsets default to 0, so the popup sits flush below the anchor's bottom-left
            // corner until they are set.
            popupWindow.showAsDropDown(view, xOffset, yOffset);
        } else {
            popupWindow.dismiss();
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so the callback gets exactly
        // the row that was tapped.
        OMenuItem menuItem = menuItems.get(position);
        // Without a callback the tap only closes the popup.
        if(callback != null) callback.onMenuItemClick(menuItem, position);
        dismiss();
    }

    private class MenuAdapter extends BaseAdapter {
        private Context context;

        public MenuAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return menuItems == null ? 0 : menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the actual menu item, which getView casts back to OMenuItem.
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so layout attributes on the item layout's root are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_menu_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OMenuItem menuItem = (OMenuItem) getItem(position);
            holder.nameView.setText(menuItem.getName());
            // A resource id of 0 means no icon and hides the icon view. Visibility is set in both
            // branches because recycled rows keep their previous state.
            if(menuItem.getResId() != 0) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(menuItem.getResId());
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            ImageView iconView;
        }
    }
}
