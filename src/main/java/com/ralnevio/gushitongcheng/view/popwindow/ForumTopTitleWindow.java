/*
 * Shows forum categories as a grid inside a full-screen popup that drops below an anchor. The grid
 * highlights the selected index, and an arrow icon flips between up and down as the popup opens
 * and closes. The constructor sizes the grid from the category count, capped at half the given
 * height. It also wires background taps to dismiss, and grid taps to record the index, notify the
 * MarketTypeItemClickListener, redraw and close. The adapter reads the shared categories and
 * selectedIndex fields directly, so setCategories and setSelectedIndex only replace a field and
 * ask the grid to redraw.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.listener.MarketTypeItemClickListener;
import com.ralnevio.gushitongcheng.utils.AnimationsUtils;

import java.util.List;

/**
 * 首页论坛块的标题选择
 */
public class ForumTopTitleWindow {
    private PopupWindow popupWindow;
    private Context context;
    private MarketTypeItemClickListener itemClickListener;
    private GridView gridView;
    private TypeAdapter adapter;
    private int selectedIndex = 0;
    private TranslateAnimation gridAnimation;
    private ImageView arrowView;
    private List<AppForumCategoryEntity> categories;
    private int width;
    private int height;

    public ForumTopTitleWindow(Context context, int width, int height, ImageView arrowView, List<AppForumCategoryEntity> categories) {
        this.context = context;
        this.arrowView = arrowView;
        this.categories = categories;
        this.width = width;
        this.height = height;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_market_type, null);
        // Content fills the whole screen area below the anchor; the layout's background view takes
        // taps outside the grid and closes the popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setAnimationStyle(R.style.top_popwin_anim_style);
        gridView = (GridView) view.findViewById(R.id.gv_typeList);
        // 每行3个，按行数计算高度，最多占屏幕高度的一半
        if(this.categories!=null&&this.categories.size()>0){
            int gridHeight = DensityUtils.dip2px(this.context,45);
            // Number of complete rows of three.
            int size = this.categories.size()/3;
            // Rows round up, and lists of fewer than three items keep the single-row 45dp height.
            // For example, 7 items give 3 rows (135dp), 6 give 2 rows (90dp), and 2 give size 0,
            // so one row of 45dp.
            if(this.categories.size()%3==0){
                if(size != 0){
                    gridHeight = gridHeight * size;
                }
            }else{
                if(size != 0){
                    gridHeight = gridHeight * (size+1);
                }
            }
            int actualHeight = gridHeight;
            // Capped at half the passed height, so with height 1920 the grid is at most 960px tall
            // and scrolls beyond that.
            if(gridHeight >(height/2)){
                actualHeight = height/2;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actualHeight);
            gridView.setLayoutParams(params);
        }

        View bgView = view.findViewById(R.id.dialog_home_market_type_bg);
        // Built once here and replayed on the grid each time toggle shows the popup.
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
                // Stored before the redraw so the adapter highlights the tapped cell; the listener
                // receives the raw position.
                selectedIndex = index;
                if (itemClickListener != null) {
                    itemClickListener.onMarketTypeItemClick(selectedIndex);
                }
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // Fires on every close path: background tap, item tap, outside touch or toggle. This way
        // the arrow always returns to its down icon.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageResource(R.drawable.market_arrow_down_icon);
            }
        });
    }

    /**
     * There is no range check; an index that matches no position simply leaves every cell
     * unhighlighted.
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
            // The animation starts before the window is shown, so the grid animates in as the
            // popup appears.
            gridView.startAnimation(gridAnimation);
            arrowView.setImageResource(R.drawable.market_arrow_up_icon);
            popupWindow.showAsDropDown(view);
        } else {
            arrowView.setImageResource(R.drawable.market_arrow_down_icon);
            popupWindow.dismiss();
        }
    }

    public void setItemClickListener(MarketTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The grid height is not recomputed here, so a longer list than the constructor saw scrolls
     * within the original height.
     */
    public void setCategories(List<AppForumCategoryEntity> categories) {
        this.categories = categories;
        adapter.notifyDataSetChanged();
    }

    /**
     * 内部适配器
     */
    private final class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the category, so getItem callers get an Integer index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflation and sizing happen only for new cells; recycled cells reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_market_type_grid, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_typeName);
                holder.titleView.setBackgroundResource(R.drawable.shape_black_bg_half_10);
                holder.container = (LinearLayout) convertView.findViewById(R.id.item_market_type_grid_container);

                // Each cell is a third of the width after subtracting 40dp. At 3x density, width
                // 1080 gives (1080 - 120) / 3 = 320px.
                holder.container.getLayoutParams().width = (width - DensityUtils.dip2px(context,40))/3;
                holder.container.getLayoutParams().height = DensityUtils.dip2px(context,30);

                holder.titleView.getLayoutParams().width = (width - DensityUtils.dip2px(context,40))/3;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Selection state and colour are reapplied on every bind because a recycled cell still
            // carries its previous state.
            if (selectedIndex == position) {
                holder.titleView.setSelected(true);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
            // Titles longer than five characters use text equivalent to 10dp, and others use 12dp.
            // The dp value is turned into px and then into the sp that setTextSize expects.
            if(categories.get(position).getTitle().length()>5){
                holder.titleView.setTextSize(DensityUtils.px2sp(context,DensityUtils.dip2px(context,10)));
            }else{
                holder.titleView.setTextSize(DensityUtils.px2sp(context,DensityUtils.dip2px(context,12)));
            }
            holder.titleView.setText(categories.get(position).getTitle());
            return convertView;
        }

        private final class ViewHolder {
            public TextView titleView;
            public LinearLayout container;
        }
    }
}
