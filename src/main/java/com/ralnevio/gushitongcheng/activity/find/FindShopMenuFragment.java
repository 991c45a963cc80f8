/*
 * Shows one merchant's products in a paged, pull-to-refresh list with four sort tabs (hot, new,
 * sales, level) and a toggle between two list layouts. Choosing a tab sets levelStatus, highlights
 * that tab and reloads from page 0 through pullUp. loadData sends mPage, mShopId, levelStatus and
 * the stored location to FindRequestHelper.getProdList, and the reply comes back in
 * dispatchNetResponse under action 4128, which passes it to setData. prodBeanList is the same list
 * the adapter was given, so setData changes it in place and then notifies the refresh layout.
 * mShopId is read from the "merchant_id" argument in onAttach.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.MerchantProductScreenAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class FindShopMenuFragment extends BaseFragment {
    @BindView(R.id.hot_layout)
    RelativeLayout hotLayout;
    @BindView(R.id.hot_tv)
    TextView hotTv;
    @BindView(R.id.hot_view)
    View hotView;
    @BindView(R.id.new_product_layout)
    RelativeLayout newProductLayout;
    @BindView(R.id.new_product_tv)
    TextView newProductTv;
    @BindView(R.id.new_product_view)
    View newProductView;
    @BindView(R.id.salenum_layout)
    RelativeLayout saleNumLayout;
    @BindView(R.id.salenum_tv)
    TextView saleNumTv;
    @BindView(R.id.salenum_view)
    View saleNumView;
    @BindView(R.id.pricelevel_layout)
    RelativeLayout pricetevelLayout;
    @BindView(R.id.pricelevel_tv)
    TextView priceLevelTv;
    @BindView(R.id.pricelevel_view)
    View priceLevelView;
    @BindView(R.id.change_mode_layout)
    LinearLayout changeModeLayout;
    @BindView(R.id.change_mode_iv)
    ImageView changeModeIv;
    @BindView(R.id.auto_refresh_layout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.loadData_view)
    LoadDataView mLoadDataView;

    /**
     * Created once in initRecyclerView and never reassigned, so the adapter and the item click
     * handler always see the same contents.
     */
    private List<FindProdListBean> prodBeanList;
    private MerchantProductScreenAdapter productAdapter;
    /**
     * The page index for the next request. pullUp resets it to 0, and setData increments it only
     * after a full page.
     */
    private int mPage;//加载码数
    /**
     * Passed to the adapter constructor; it is never changed from 0 here.
     */
    private int layoutMode = 0;
    /**
     * The selected tab, 0 to 3; it is -1 until initRecyclerView selects tab 0.
     */
    private int typeItemStatus = -1;
    /**
     * 0 is the starting layout, with 5dp spacing and 2 passed to setAdapterWithLayout; 1 uses
     * spacing 1 and passes 1.
     */
    private int changeMode = 0;
    /**
     * The sort code sent with every request: 5 for hot, 8 for new, 1 for sales, and 3 or 7
     * alternating on the level tab.
     */
    private int levelStatus;
    private View mView;
    private String mShopId;

    private Unbinder unbinder;

    /**
     * 5dp in pixels, used as the gap between the level text and its icon.
     */
    private int levelPadding = 0;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.find_fragment_merchant_menu, container, false);
        // Binding must come before initRecyclerView, which uses mAutoRefreshLayout and the tab
        // views.
        unbinder = ButterKnife.bind(this, mView);
        // Computed before initRecyclerView because its first typeItemSelect already applies this
        // padding.
        levelPadding = DensityUtils.dip2px(mContext, 5);
        initRecyclerView();
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, mShopId stays null and is sent as null.
        if (getArguments() != null) {
            mShopId = getArguments().getString("merchant_id");
        }
    }

    @OnClick({R.id.hot_layout, R.id.new_product_layout, R.id.salenum_layout, R.id.pricelevel_layout, R.id.change_mode_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hot_layout:
                // Tapping the hot, new or sales tab again while it is already selected is ignored,
                // so it does not reload.
                if (typeItemStatus != 0) {
                    typeItemStatus = 0;
                    typeItemSelect();
                }
                break;
            case R.id.new_product_layout:
                if (typeItemStatus != 1) {
                    typeItemStatus = 1;
                    typeItemSelect();
                }
                break;
            case R.id.salenum_layout:
                if (typeItemStatus != 2) {
                    typeItemStatus = 2;
                    typeItemSelect();
                }
                break;
            case R.id.pricelevel_layout:
                // The level tab always re-runs, because each tap flips levelStatus between 3 and 7
                // and reloads.
                typeItemStatus = 3;
                typeItemSelect();
                break;
            case R.id.change_mode_layout:
                // Flips 0 and 1 and swaps the icon to match before the list is rebuilt.
                changeMode = changeMode == 0 ? 1 : 0;
                if (changeMode == 0) {
                    changeModeIv.setImageResource(R.mipmap.home_list_one);
                } else {
                    changeModeIv.setImageResource(R.mipmap.home_list_tow);
                }
                changLayoutMode();
                break;
        }

    }

    /**
     * Sets the adapter's view type first so the rebuilt layout uses the new item views. For
     * example, changeMode 1 gives spacing 1 and passes 1; changeMode 0 gives 5dp and passes 2. The
     * data is not reloaded.
     */
    private void changLayoutMode() {
        productAdapter.setViewType(changeMode);
        if (changeMode == 1) {
            mAutoRefreshLayout.setItemSpacing(1);
            mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 1);
        } else {
            mAutoRefreshLayout.setItemSpacing(DensityUtils.dip2px(mContext, 5));
            mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 2);
        }
    }

    /***
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        prodBeanList = new ArrayList<>();
        // Receives prodBeanList itself, so later in-place changes reach the adapter. The location
        // is read once, here.
        productAdapter = new MerchantProductScreenAdapter(mContext, layoutMode, prodBeanList, Constant.Location.longitude,
                Constant.Location.latitude);
        mAutoRefreshLayout.setItemSpacing(DensityUtils.dip2px(mContext, 5));
        mAutoRefreshLayout.setAdapterWithLayout(productAdapter, null, 2);
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes prodBeanList directly, which is valid because it is the
                // adapter's own list.
                ProductDetailsActivity.laucnher(mContext, prodBeanList.get(position).id);
            }
        });

        // Refresh starts again from page 0; load-more asks for the current mPage, which setData
        // has already advanced.
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                pullUp();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // Selecting tab 0 here also starts the first load, because setTypeTitleVisible ends by
        // calling pullUp.
        typeItemStatus = 0;
        typeItemSelect();
    }

    /**
     * 分类筛选按钮
     */
    private void typeItemSelect() {
        // Each case sets levelStatus before calling setTypeTitleVisible, because that call picks
        // the level icon from levelStatus and then requests data with it.
        switch (typeItemStatus) {
            case 0://热销
                levelStatus = 5;
                // In both helpers only the last argument is the selected tab; the first three are
                // hidden or greyed, whatever the parameter names say.
                setTypeTitleVisible(newProductView, saleNumView, priceLevelView, hotView);
                setTypeTitleColor(newProductTv, saleNumTv, priceLevelTv, hotTv);
                break;
            case 1://新品
                levelStatus = 8;
                setTypeTitleVisible(saleNumView, priceLevelView, hotView, newProductView);
                setTypeTitleColor(hotTv, saleNumTv, priceLevelTv, newProductTv);
                break;
            case 2://销量
                levelStatus = 1;
                setTypeTitleVisible(priceLevelView, newProductView, hotView, saleNumView);
                setTypeTitleColor(newProductTv, hotTv, priceLevelTv, saleNumTv);
                break;
            case 3://级别
                // Coming from another tab, levelStatus is 5, 8 or 1, so it becomes 3. Later taps
                // go 3 to 7 to 3, and so on.
                if (levelStatus != 3 && levelStatus != 7) {
                    levelStatus = 3;
                } else {
                    levelStatus = levelStatus == 3 ? 7 : 3;
                }
                setTypeTitleVisible(newProductView, hotView, saleNumView, priceLevelView);
                setTypeTitleColor(newProductTv, saleNumTv, hotTv, priceLevelTv);
                break;
            default:
                break;
        }
    }

    /**
     * Only the fourth argument gets the selected color; the other three get the normal color.
     */
    private void setTypeTitleColor(TextView hotTv, TextView newTv, TextView priceTv,
                                   TextView synTv) {
        int normalColor = getResources().getColor(R.color.bc_45);
        int selectedColor = getResources().getColor(R.color.bc_24);
        hotTv.setTextColor(normalColor);
        newTv.setTextColor(normalColor);
        priceTv.setTextColor(normalColor);
        synTv.setTextColor(selectedColor);
    }

    /**
     * Hides the first three indicators and shows the fourth. It then sets the icon at the right of
     * the level text from levelStatus: one icon for 3, another for 7, and a default for any other
     * code, so leaving the level tab resets the icon.
     */
    private void setTypeTitleVisible(View hotview, View newview, View priceview, View synview) {
        hotview.setVisibility(View.GONE);
        newview.setVisibility(View.GONE);
        priceview.setVisibility(View.GONE);
        synview.setVisibility(View.VISIBLE);
        switch (levelStatus) {
            case 3:
                Drawable levolRightg = getResources().getDrawable(R.mipmap.level_big);
                // Bounds are set to the drawable's minimum size because setCompoundDrawables uses
                // the drawable's existing bounds and does not measure it.
                levolRightg.setBounds(0, 0, levolRightg.getMinimumWidth(), levolRightg.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, levolRightg, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            case 7:
                Drawable levelLeft = getResources().getDrawable(R.mipmap.level_small);
                levelLeft.setBounds(0, 0, levelLeft.getMinimumWidth(), levelLeft.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, levelLeft, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            default:
                Drawable levelDefault = getResources().getDrawable(R.mipmap.level_default);
                levelDefault.setBounds(0, 0, levelDefault.getMinimumWidth(), levelDefault.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, levelDefault, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
        }
        // Every tab change shows the loading view and reloads from page 0.
        mLoadDataView.showLoading();
        pullUp();
    }

    /***
     * 下拉刷新
     */
    private void pullUp() {
        // Page 0 makes setData clear the old list before adding the reply.
        mPage = 0;
        loadData();
    }

    /***
     * 获取商家的商品信息
     */
    private void loadData() {
        // The fragment is passed as the receiver of the reply, which arrives in
        // dispatchNetResponse. The location is read again at each call.
        FindRequestHelper.getProdList(this, 0, mPage, mShopId, levelStatus, "", "", String.valueOf(Constant.Location.longitude), String.valueOf(Constant.Location.latitude));
    }

    /***
     * 加载数据
     *
     * @param prodBeans
     */
    private void setData(List<FindProdListBean> prodBeans) {
        // A first page replaces the content; a later page is appended.
        if (mPage == 0) {
            prodBeanList.clear();
        }
        if (prodBeans != null && prodBeans.size() > 0) {
            prodBeanList.addAll(prodBeans);
        } else if (mPage == 0) {
            mLoadDataView.showNoData();
        }
        // A page of at least 10 items counts as full. For example, 10 items move mPage from 0 to 1
        // and re-enable load-more, while 7 items mark no more data. An exactly full last page
        // costs one extra request, which comes back empty.
        if (prodBeans != null && prodBeans.size() >= 10) {
            mPage++;
            mAutoRefreshLayout.resetLoadState();
        } else {
            mAutoRefreshLayout.setNoMoreData();
        }
        mAutoRefreshLayout.notifyDataChanged();
    }

    @Override
    protected void dispatchNetResponse(String dataKey, int actionId, String errorMsg, Object
            response) {
        // Only action 4128, the product list, is handled; other actions are ignored.
        switch (actionId) {
            case 4128:
                // The refresh and loading indicators are stopped before any branch, so they stop
                // on success and on failure alike.
                mAutoRefreshLayout.onRefreshComplete();
                mLoadDataView.finishLoading();
                if ("500".equals(dataKey)) {
                    // A reply that is not a List is treated as empty: the no-data view on page 0,
                    // and the end of paging after that.
                    if (response != null && response instanceof List) {
                        setData((List<FindProdListBean>) response);
                    } else if (mPage == 0) {
                        mLoadDataView.showNoData();
                    } else {
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(dataKey)) {
                    // Only a first-page failure replaces the screen with the failure view. For any
                    // page, load-more is marked failed so it can be retried.
                    if (mPage == 0) {
                        mLoadDataView.showFailed();
                    }
                    mAutoRefreshLayout.setLoadFailed();

                } else {
                    if (mPage == 0) {
                        // For other keys, the response text is shown as the failure message, and
                        // only on page 0 when it is not empty.
                        if (response != null && !StringUtils.isEmpty(response.toString())) {
                            mLoadDataView.showFailedMessage(response.toString());
                        }
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }
    /*******
     * 防止内存泄漏
     */
    @Override
    public void onDestroyView() {
        // Clears the bound view fields and their click listeners; calling it twice would throw in
        // the binding's unbind.
        unbinder.unbind();
        super.onDestroyView();
    }
}
