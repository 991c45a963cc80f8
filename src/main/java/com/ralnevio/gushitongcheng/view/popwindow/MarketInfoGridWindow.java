/*
 * Shows market type entries as a grid inside a full-screen popup dropped below an anchor,
 * highlighting the selected index. While the popup is open, an arrow shows its up icon and a count
 * view is visible; both revert on any dismissal. Screen metrics are read from the activity's
 * display at construction, and the width sizes each grid cell. Grid taps store the index, notify
 * the MarketTypeItemClickListener, redraw and close the popup. The adapter reads the shared items
 * and selectedIndex fields, so setItems and setSelectedIndex only swap a field and redraw.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.takeaway.MarketTypeEntity;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;

import java.util.List;

/**
 * 首页饮食的选择
 */
public class MarketInfoGridWindow {
    private PopupWindow popupWindow;
    private Context context;
    private MarketTypeItemClickListener itemClickListener;
    private GridView gridView;
    private TypeAdapter adapter;
    private TextView countView;
    private int selectedIndex = 0;
    private TranslateAnimation gridAnimation;
    private ImageView arrowView;
    private List<MarketTypeEntity> items;
    private int width;
    private int height;

    public MarketInfoGridWindow(Activity context, ImageView arrowView,TextView countView, List<MarketTypeEntity> items) {
        this.context = context;
        this.arrowView = arrowView;
        this.countView = countView;
        this.items = items;

        //获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // getWindowManager belongs to Activity, which is why the constructor takes an Activity
        // rather than a plain Context.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_market_type, null);
        // Full-size content; the layout's background view catches taps outside the grid.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setAnimationStyle(R.style.top_popwin_anim_style);
        gridView = (GridView) view.findViewById(R.id.gv_typeList);
        View bgView = view.findViewById(R.id.dialog_home_market_type_bg);
        // Built once and replayed on the grid every time toggle shows the popup.
        gridAnimation = AnimationsUtils.createTranslateAnimation(500);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) popupWindow.dismiss();
            }
        });
        adapter = new TypeAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> lv, View v, int index, long id) {
                // Stored so the adapter highlights the tapped cell on the redraw that follows.
                selectedIndex = index;
                if (itemClickListener != null) {
                    itemClickListener.onMarketTypeItemClick(selectedIndex);
                }
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // Runs on every close path: background tap, item tap, outside touch or toggle. The arrow
        // and count view are therefore restored however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MarketInfoGridWindow.this.arrowView.setImageResource(R.drawable.shop_addres_down_arrow);
                MarketInfoGridWindow.this.countView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * There is no range check; an index that matches no position leaves every cell unhighlighted.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * 满足条件时，显示，不满足时，隐藏赋值菜单窗口
     *
     * @param view 表示该窗口显示在哪个View节点下方
     */
    public void toggle(View view) {
        if (!popupWindow.isShowing()) {
            // The animation starts just before showing, so the grid animates in with the popup.
            gridView.startAnimation(gridAnimation);
            arrowView.setImageResource(R.drawable.shop_addres_up_arrow);
            // The count view is visible only while the popup is open.
            MarketInfoGridWindow.this.countView.setVisibility(View.VISIBLE);
            popupWindow.showAsDropDown(view);
        } else {
            arrowView.setImageResource(R.drawable.shop_addres_down_arrow);
            MarketInfoGridWindow.this.countView.setVisibility(View.GONE);
            popupWindow.dismiss();
        }
    }

    public void setItemClickListener(MarketTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<MarketTypeEntity> items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    /**
     * 内部适配器
     */
    private final class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry, so getItem callers get an Integer index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells are inflated and sized once; recycled ones reuse the holder kept in their
            // tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_market_type_grid, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_typeName);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_market_type_grid_container);
                // Cell width is a third of the screen width after subtracting 40dp. At 3x density,
                // a 1080px screen gives (1080 - 120) / 3 = 320px, with a fixed 34dp height.
                holder.container.getLayoutParams().width = (width-DensityUtils.dip2px(context, 40))/3;
                holder.container.getLayoutParams().height = DensityUtils.dip2px(context, 34);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The selected cell gets the selected state and red text. Both branches set state and
            // colour because recycled cells keep what they had.
            if (selectedIndex == position) {
                holder.titleView.setSelected(true);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.standard_red));
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
            // Names longer than five characters drop to text equivalent to 10dp, and others use
            // 12dp.
            if(items.get(position).getN().length()>5){
                holder.titleView.setTextSize(DensityUtils.px2sp(context,DensityUtils.dip2px(context,10)));
            }else{
                holder.titleView.setTextSize(DensityUtils.px2sp(context,DensityUtils.dip2px(context,12)));
            }
            holder.titleView.setText(items.get(position).getN());
            return convertView;
        }

        private final class ViewHolder {
            public TextView titleView;
            public LinearLayout container;
        }
    }
}
