/*
 * Looks up the supermarket screen's views by id and stores them in SupermarketMainActivity's
 * fields, and sends clicks on five views to its widgetClick. unbind later clears both. All lookups
 * run through the Finder against the given source. A missing view or one of the wrong type stops
 * binding with the quoted description. The five clickable views are kept in private fields so
 * unbind can detach their listeners. That includes shop_cart_tip, which is clickable but has no
 * field on the activity. unbind may run only once, because it nulls target and a second call
 * throws.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

public class SupermarketMainActivity_ViewBinding<T extends SupermarketMainActivity> implements Unbinder{
    /**
     * Activity being bound. It is null once unbind has run.
     */
    protected T target;

    /**
     * These five fields keep each clickable view so unbind can remove its listener after the
     * activity's fields are gone.
     */
    private View viewSelectTypeIv;

    private View viewMarketShopmenuTipLy;

    private View viewBottomShopCartLayout;

    private View viewBottommenuOkTv;

    private View viewShopCartTip;

    /**
     * Binds views in a fixed order. An absent required id throws at that point, leaving later
     * fields unset.
     */
    public SupermarketMainActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target=target;
        View view;
        target.mTitleBarLayout = finder.findRequiredViewAsType(source, R.id.market_title_bar_layout, "field 'mTitleBarLayout'", RelativeLayout.class);
        target.pullToRefreshGridView=finder.findRequiredViewAsType(source,R.id.shop_list_refresh_layout,"field 'pullToRefreshGridView'", AutoRefreshLayout.class);
        target.mShopTypeRv=finder.findRequiredViewAsType(source,R.id.shopetype_rv,"field 'mShopTypeRv'",RecyclerView.class);
        // Looked up untyped so the same view can be cast into the field and also given the click
        // listener.
        view=finder.findRequiredView(source,R.id.select_type_iv,"field 'selectTypeIv' and method 'widgetClick'");
        target.selectTypeIv=finder.castView(view,R.id.select_type_iv,"field 'selectTypeIv'",ImageView.class);
        viewSelectTypeIv=view;
        // The debouncing listener filters rapid repeat clicks. Every clickable view here calls the
        // same widgetClick, which has to branch on the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
        target.shopeTypeLayout=finder.findRequiredViewAsType(source,R.id.select_type_layout,"field 'shopeTypeLayout'",RelativeLayout.class);
        target.selectTypeTv=finder.findRequiredViewAsType(source,R.id.select_type_tv,"field 'selectTypeTv'",TextView.class);
        target.shopmenuTipTv=finder.findRequiredViewAsType(source,R.id.shopmenu_tip_tv,"field 'shopmenuTipTv'",TextView.class);
        view=finder.findRequiredView(source,R.id.market_shopmenu_tip_ly,"field 'market_shopmenu_tip_ly' and method 'widgetClick'");
        target.market_shopmenu_tip_ly=finder.castView(view,R.id.market_shopmenu_tip_ly,"field 'market_shopmenu_tip_ly'",LinearLayout.class);
        viewMarketShopmenuTipLy=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
        // These layouts and texts only fill fields and get no listener.
        target.shopBottomTipLayout=finder.findRequiredViewAsType(source,R.id.shop_bottom_tip_layout,"field 'shopBottomTipLayout'",LinearLayout.class);
        target.bottommenuShowLayout=finder.findRequiredViewAsType(source,R.id.bottommenu_show_layout,"field 'bottommenuShowLayout'",RelativeLayout.class);
        target.parentLayout=finder.findRequiredViewAsType(source,R.id.parent_layout,"field 'parentLayout'",RelativeLayout.class);
        view=finder.findRequiredView(source, R.id.bottom_shop_cart_layout, "field 'bottomShopCartLayout' and method 'widgetClick'");
        target.bottomShopCartLayout=finder.castView(view,R.id.bottom_shop_cart_layout,"field 'bottomShopCartLayout'", RelativeLayout.class);
        viewBottomShopCartLayout=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
        target.bottomShopCartNumTv=finder.findRequiredViewAsType(source,R.id.bottom_shopcart_num_tv,"field 'bottomShopCartNumTv'",TextView.class);
        target.bottomShopCartIv=finder.findRequiredViewAsType(source,R.id.bottom_shopcart_iv,"field 'bottomShopCartIv'",ImageView.class);
        target.bottomTotalPriceTv=finder.findRequiredViewAsType(source,R.id.bottom_total_price_tv,"field 'bottomTotalPriceTv'",TextView.class);
        target.bottomStartPriceTv=finder.findRequiredViewAsType(source,R.id.bottom_start_price_tv,"field 'bottomStartPriceTv'",TextView.class);
        view=finder.findRequiredView(source,R.id.bottommenu_okTv,"field 'bottommenu_okTv' and method 'widgetClick'");
        target.bottommenu_okTv=finder.castView(view,R.id.bottommenu_okTv,"field 'bottommenu_okTv'",TextView.class);
        viewBottommenuOkTv=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });
        // Two separate LoadDataView instances are bound, one for load_view and one for
        // item_loadview.
        target.loadView= finder.findRequiredViewAsType(source,R.id.load_view,"field 'loadView'",LoadDataView.class);
        target.item_loadview= finder.findRequiredViewAsType(source,R.id.item_loadview,"field 'item_loadview'",LoadDataView.class);
        // This view is looked up for its click only and is not stored on the activity, so unbind
        // reaches it solely through viewShopCartTip.
        view=finder.findRequiredView(source,R.id.shop_cart_tip,"method 'widgetClick'");
        viewShopCartTip=view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.widgetClick(view);
            }
        });

    }



    @Override
    public void unbind() {
        // Local copy so the guard and the clearing use the same reference.
        T target=this.target;
        // A repeated unbind fails here, before it would dereference the kept views that were
        // already set to null.
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        // Clears each activity field the constructor set, so the activity stops holding these
        // views.
        target.mTitleBarLayout=null;
        target.pullToRefreshGridView=null;
        target.mShopTypeRv=null;
        target.selectTypeIv=null;
        target.shopeTypeLayout=null;
        target.selectTypeTv=null;
        target.shopmenuTipTv=null;
        target.market_shopmenu_tip_ly=null;
        target.shopBottomTipLayout=null;
        target.bottommenuShowLayout=null;
        target.parentLayout=null;
        target.bottomShopCartLayout=null;
        target.bottomShopCartNumTv=null;
        target.bottomShopCartIv=null;
        target.bottomTotalPriceTv=null;
        target.bottomStartPriceTv=null;
        target.bottommenu_okTv=null;
        target.loadView=null;
        target.item_loadview=null;
        // Removes every listener, since each anonymous listener holds the activity through target.
        viewSelectTypeIv.setOnClickListener(null);
        viewSelectTypeIv=null;
        viewMarketShopmenuTipLy.setOnClickListener(null);
        viewMarketShopmenuTipLy=null;
        viewBottomShopCartLayout.setOnClickListener(null);
        viewBottomShopCartLayout=null;
        viewBottommenuOkTv.setOnClickListener(null);
        viewBottommenuOkTv=null;
        viewShopCartTip.setOnClickListener(null);
        viewShopCartTip=null;
        // Marks the binding as cleared for the guard above.
        this.target=null;
    }
}
