/*
 * Searches the products of one supermarket shop, pages the results into a pull-up list, and lets
 * the user change each product's cart count. initWidget reads the shop from the launching intent,
 * wires the adapter and listeners, and loads the stored cart rows on a background thread. A search
 * tap resets paging and sends a request; dispatchNetResponse appends each returned page, reads the
 * cart table again and copies matching counts onto the products. Add and delete taps change the
 * bean's count and mirror it into TakeawayShopcartDB, but only while the shop is open. The request
 * and response paths share mPage, searchName, shopProdBeanList and mShopCartBeanList.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.SuperMarketSearchAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.database.TakeawayShopcartDB;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.MarketProdListBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopProdBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:外卖搜索超市
 */
public class SupermarketSearchActivity extends BaseActivity {

    /**
     * Intent extra key; its value is cast to a Serializable TakeAwayOutShopBean in initWidget, so
     * launchers must put that bean under this key.
     */
    public static final String MARKET_KEY = "market_id";
    /**
     * Zero-based page index sent with each request; a new search resets it to 0, and it only
     * advances when a page returns at least one product, so a pull-up after an empty page asks for
     * the same page again.
     */
    private int mPage = 0;
    @BindView(id = R.id.listview, click = false)
    private PullToRefreshListView pullToRefreshListView;
    @BindView(id = R.id.search_backiv, click = true)
    private ImageView backIv;
    @BindView(id = R.id.search_tv, click = true)
    private TextView searchIv;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout emptyLayout;
    @BindView(id = R.id.search_title_et)
    private EditText searchEt;
    /**
     * Trimmed query from the last search tap, reused by every pull-up request.
     */
    private String searchName;
    private String marketId;
    private List<TakeawayShopProdBean> shopProdBeanList;
    private SuperMarketSearchAdapter marketSearchAdapter;
    private ListView mListView;
    private TakeawayShopProdBean bean;
    private RelativeLayout searchTitleBar;
    /**
     * Cart rows for this shop; assigned by the background thread at startup and again on the UI
     * thread for every result page.
     */
    private List<TakeawayShopCartEntity> mShopCartBeanList;
    private TakeAwayOutShopBean shopBean;


    @Override
    public void setRootView() {
        setContentView(R.layout.fragment_supermaket_search_layout);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        searchTitleBar = (RelativeLayout) findViewById(R.id.search_title_bar);
        // shopBean is read again by item clicks, cart entities and the opening-hours check, so it
        // must be present for the whole life of the screen.
        shopBean = (TakeAwayOutShopBean) getIntent().getExtras().getSerializable(MARKET_KEY);
        marketId = shopBean.id + "";
        shopProdBeanList = new ArrayList<TakeawayShopProdBean>();
        marketSearchAdapter = new SuperMarketSearchAdapter(shopProdBeanList);
        mListView = pullToRefreshListView.getRefreshableView();
        // Only pulling up from the end triggers onPullUpToRefresh, which fetches the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(marketSearchAdapter);
        // The adapter routes the add and delete icon clicks back to widgetClick on this activity.
        marketSearchAdapter.setClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // The pull-to-refresh list puts a header row at position 0, so positions are
                // shifted by one; tapping the first product gives i = 1 and reads index 0.
                TakeawayShopProdBean bean = shopProdBeanList.get(i - 1);
                TakeawayProdDetailsActivity.launcher(mContext, shopBean.id + "", bean.getI());
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.getRefreshTimeLabel(mContext);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reuses the current searchName and mPage, so it continues the last search.
                searchInfoThread();
            }
        });
        // Loads the stored cart for this shop off the UI thread; each result page reads it again
        // before copying the counts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryDBList();

            }
        }).start();

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.search_backiv:
                finish();
                break;
            case R.id.search_tv:
                searchName = searchEt.getText().toString().trim();
                // A fresh search starts at page 0, which makes the response handler clear the old
                // results before adding new ones.
                mPage = 0;
                if (!TextUtils.isEmpty(searchName)) {
                    showProgressDialog("正在努力搜索中...");
                    searchInfoThread();
                } else {
                    ToastUtils.showToast(mContext, "搜索条件不能为空!");
                }
                break;
            case R.id.ts_prod_layout_add_iv:
                // Cart edits are ignored while the shop is closed or out of hours; the adapter
                // stores the row's product bean in the clicked view's tag.
                if (!isoverwithshop()) {
                    bean = (TakeawayShopProdBean) v.getTag();
                    addToShopcart(bean);
                }
                break;
            case R.id.ts_prod_layout_delete_iv:
                if (!isoverwithshop()) {
                    bean = (TakeawayShopProdBean) v.getTag();
                    deleteFromShopcart(bean);
                }
                break;
        }
    }

    /**
     * Raises the count by one, redraws the list and saves the row; a null bean changes nothing
     * because saveOrUpdateToLocal skips it.
     */
    private void addToShopcart(TakeawayShopProdBean bean) {
        if (bean != null) {
            int count = bean.getShopcartCount();
            count++;
            bean.setShopcartCount(count);
            marketSearchAdapter.notifyDataSetChanged();
        }
        saveOrUpdateToLocal(bean);//add to database
    }

    /**
     * Lowers the count but never below zero; when the count reaches zero the stored row is
     * deleted, otherwise it is updated, so 1 becomes 0 and is removed while 3 becomes 2 and is
     * saved.
     */
    private void deleteFromShopcart(TakeawayShopProdBean bean) {
        int count = bean.getShopcartCount();
        if (count > 0) {
            count--;
            bean.setShopcartCount(count);
            marketSearchAdapter.notifyDataSetChanged();
        }
        if (count <= 0) {
            TakeawayShopcartDB.getInstance(mContext).delete(dataToTakeawayShopCartEntity(bean));
        } else {
            saveOrUpdateToLocal(bean);
        }
    }


    /**
     * Stores the product and its cart count in the local shopcart database.
     *
     * @param bean
     */
    private void saveOrUpdateToLocal(TakeawayShopProdBean bean) {
        if (bean != null) {
            TakeawayShopCartEntity entity = dataToTakeawayShopCartEntity(bean);
            TakeawayShopcartDB.getInstance(mContext).saveOrUpdate(entity);
        }
    }

    /**
     * Builds a cart row from the product and this shop's id, including the current count; a null
     * bean gives a null entity.
     */
    private TakeawayShopCartEntity dataToTakeawayShopCartEntity(TakeawayShopProdBean bean) {
        TakeawayShopCartEntity entity = null;
        if (bean != null) {
            entity = new TakeawayShopCartEntity();
            entity.setProdCategoryId(bean.getCategoryId() + "");
            entity.setProdCategoryName(bean.getCategoryName());
            entity.setProdId(bean.getI());
            entity.setProdName(bean.getN());
            entity.setProdPic(bean.getP());
            entity.setProdPrice(bean.getC());
            entity.setShopId(shopBean.id + "");
            entity.setShopCarCount(bean.getShopcartCount());
        }
        return entity;
    }

    private void queryDBList() {
        mShopCartBeanList = TakeawayShopcartDB.getInstance(mContext).queryAll(marketId);
    }


    private void searchInfoThread() {
        // Sends the shop id, zero and null for the other filters, the query and the page; the
        // reply arrives in dispatchNetResponse.
        TakeAwayRequestHelper.outProdList(this, marketId + "", 0, null, 0, searchName, mPage);
    }

    @Override
    protected void dispatchNetResponse(String action, int resultCode, String msg,
                                       Object obj) {
        super.dispatchNetResponse(action, resultCode, msg, obj);
        switch (resultCode) {
            // Only this result code is handled: it always hides the progress dialog and stops the
            // pull spinner before the action is checked.
            case 5652:
                cancelProgressDialog();
                pullToRefreshListView.onRefreshComplete();
                if ("500".equals(action)) {
                    MarketProdListBean bean = (MarketProdListBean) obj;
                    emptyLayout.setVisibility(View.GONE);
                    if (bean.getP() != null) {
                        // mPage is tested before it is incremented, so only the first page of a
                        // search clears the earlier results.
                        if (mPage == 0) {
                            shopProdBeanList.clear();
                        }
                        if (bean.getP().size() > 0) {
                            mPage++;
                        }
                        shopProdBeanList.addAll(bean.getP());
                        // copy the locally stored cart counts onto the loaded products
                        queryDBList();
                        if (mShopCartBeanList != null) {
                            for (int i = 0; i < shopProdBeanList.size(); i++) {
                                for (int j = 0; j < mShopCartBeanList.size(); j++) {
                                    if (shopProdBeanList.get(i).getI().equals(mShopCartBeanList.get(j).getProdId())) {
                                        shopProdBeanList.get(i).setShopcartCount(mShopCartBeanList.get(j).getShopCarCount());
                                    }
                                }
                            }
                        }
                        marketSearchAdapter.notifyDataSetChanged();
                    } else {
                        // A null product list clears all shown results, even when loading a later
                        // page.
                        shopProdBeanList.clear();
                        marketSearchAdapter.notifyDataSetChanged();
                    }
                    // The empty state appears only when no page has yet advanced mPage; for
                    // example, a first search with zero products leaves mPage at 0 and shows the
                    // message, while an empty later page keeps the list.
                    if (mPage == 0 && (bean.getP() == null || bean.getP().size() == 0)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setEmptyState(3, "抱歉,找不到您要搜索的商品!");
                    }
                } else {
                    // Any other action shows the not-found state.
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setEmptyState(3, "抱歉,找不到您要搜索的商品!");
                }
                break;
        }
    }

    private boolean isoverwithshop() {
        // True when isClose is 1 or the current time is outside from_time to to_time; the add and
        // delete handlers use it to block cart changes.
        if (shopBean.isClose == 1 || !DateUtils.isInTimeRange(shopBean.from_time, shopBean.to_time)) {
            return true;
        } else {
            return false;
        }
    }

}
