/*
 * Lays out a product category menu in a RecyclerView, where entries of type 1 become a banner
 * header and all others become menu cells showing an icon or a one-letter placeholder.
 * getItemViewType maps each MerchantTypeMenuEntity to 1 or 0, onCreateViewHolder picks the holder,
 * and onBindViewHolder fills it. The context is taken from the parent in onCreateViewHolder, so it
 * exists only once a holder has been made. Cell clicks go to the adapter itself, which forwards
 * the tagged ProdTypeEntity to the listener set through setOnMenuItemClickListener, and the host
 * pauses or resumes the header banner through the last bound HeadHolder.
 */
package com.ralnevio.gushitongcheng.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.MerchantTypeMenuEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.widget.MyImgScroll;

import java.util.List;

/**
 * 分类商品菜单条目数据适配器
 */
public class ProductSubTypeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<MerchantTypeMenuEntity> menuEntities;
    private MenuItemClickListener itemClickListener;
    private BitmapManager bitmapManager = null;
    /**
     * Overwritten on each header bind, so resumeHeadBanner and pauseHeadBanner act only on the
     * most recently bound header.
     */
    private HeadHolder headHolder = null;
    /**
     * Pixel height given to both the icon and the placeholder, and the base for the initial's text
     * size; headHeight is the header container's height.
     */
    private int menuItemHeight;
    private int headHeight;

    public ProductSubTypeMenuAdapter(List<MerchantTypeMenuEntity> menuEntities, int menuItemHeight, int headHeight) {
        this.menuEntities = menuEntities;
        this.menuItemHeight = menuItemHeight;
        this.headHeight = headHeight;
        bitmapManager = new BitmapManager();
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no empty fallback here.
        return menuEntities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        MerchantTypeMenuEntity menuEntity = this.menuEntities.get(position);
        switch (itemViewType) {
            case 0:
                MenuHolder menuHolder = (MenuHolder) holder;
                if (menuEntity.getDataObject() instanceof ProdTypeEntity) {
                    ProdTypeEntity prodTypeEntity = (ProdTypeEntity) menuEntity.getDataObject();
                    // Both are hidden first so that a recycled cell shows exactly one of them
                    // after this branch.
                    menuHolder.iconView.setVisibility(View.GONE);
                    menuHolder.placeholderView.setVisibility(View.GONE);
                    if (!StringUtils.isBlank(prodTypeEntity.getPic())) {
                        menuHolder.iconView.setVisibility(View.VISIBLE);
                        bitmapManager.display(menuHolder.iconView, prodTypeEntity.getPic());
                    } else {
                        menuHolder.placeholderView.setVisibility(View.VISIBLE);
                        // The initial is two fifths of the item height in pixels. Example:
                        // menuItemHeight 100 gives 40, and the int cast drops fractions, so 98
                        // gives 39.
                        menuHolder.initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (menuItemHeight * 2.0 / 5));
                        // An empty title clears the initial.
                        if (prodTypeEntity.getTitle().length() > 0) {
                            menuHolder.initialView.setText(prodTypeEntity.getTitle().substring(0, 1));
                        } else {
                            menuHolder.initialView.setText("");
                        }
                    }
                    menuHolder.titleView.setText(prodTypeEntity.getTitle());
                    // The adapter itself is the listener; the tag set next is what onClick reads.
                    menuHolder.container.setOnClickListener(this);
                    menuHolder.container.setTag(prodTypeEntity);
                }
                break;
            case 1:
                headHolder = (HeadHolder) holder;
                headHolder.bind(menuEntity);
                break;
        }
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 becomes a menu cell.
        int itemViewType = menuEntities.get(position).getType() == 1 ? 1 : 0;
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // This is where context is first set, so binds and banner starts depend on a holder having
        // been created before them.
        context = parent.getContext();
        if (viewType == 1) {
            // The header reuses the ad banner layout; attachToRoot is false because RecyclerView
            // adds the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.ui_ad_item, parent, false);
            viewHolder = new HeadHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ui_product_sub_type_menu_item, parent, false);
            viewHolder = new MenuHolder(view);
        }
        return viewHolder;
    }

    public void resumeHeadBanner() {
        if (headHolder != null) {
            headHolder.resumeBanner();
        }
    }

    public void pauseHeadBanner() {
        if (headHolder != null) {
            headHolder.pauseBanner();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when the tag is not a ProdTypeEntity or no listener has been set.
        if (view.getTag() instanceof ProdTypeEntity) {
            ProdTypeEntity prodTypeEntity = (ProdTypeEntity) view.getTag();
            if (itemClickListener != null) {
                itemClickListener.onMenuItemClick(prodTypeEntity);
            }
        }
    }

    public interface MenuItemClickListener {
        void onMenuItemClick(ProdTypeEntity prodTypeEntity);
    }

    public class MenuHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView initialView;
        LinearLayout container;
        View placeholderView;

        public MenuHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            // Icon and placeholder share menuItemHeight, so switching between them keeps the
            // cell's height.
            iconView.getLayoutParams().height = menuItemHeight;
            initialView = (TextView) view.findViewById(R.id.tv_initial);
            placeholderView = view.findViewById(R.id.ll_placeholder);
            placeholderView.getLayoutParams().height = menuItemHeight;
            titleView = (TextView) view.findViewById(R.id.tv_menu);
            container = (LinearLayout) view.findViewById(R.id.ll_menu_container);
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        MyImgScroll banner;
        RelativeLayout container;
        LinearLayout dotsLayout;

        public HeadHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.rl_banner_container);
            banner = (MyImgScroll) view.findViewById(R.id.banner);
            container.getLayoutParams().height = headHeight;
            dotsLayout = (LinearLayout) view.findViewById(R.id.dots_layout);
        }

        public void bind(MerchantTypeMenuEntity menuEntity) {
            // Stops any running timer before restarting with the new list; an empty or non-List
            // data object leaves the banner stopped.
            pauseBanner();
            if (menuEntity != null && menuEntity.getDataObject() instanceof List) {
                List adCycleEntities = (List) menuEntity.getDataObject();
                if (adCycleEntities != null && adCycleEntities.size() > 0) {
                    banner.start(context, adCycleEntities, 5000, dotsLayout, R.layout.abc_item, R.id.img, R.drawable.dot_bg_f2f2f2, R.drawable.dot_bg_454545);
                }
            }
        }

        public void resumeBanner() {
            if (banner != null) {
                banner.stopTimer();
                banner.startTimer();
            }
        }

        public void pauseBanner() {
            if (banner != null) {
                banner.stopTimer();
            }
        }
    }
}
