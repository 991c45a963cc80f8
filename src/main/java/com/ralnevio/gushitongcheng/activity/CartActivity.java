/*
 * Shows one user's cart as an expandable list of shops with their items. The user can tick items,
 * see the ticked total, delete ticked items, or check out the ticked items of a single shop.
 * Server replies arrive in dispatchNetResponse keyed by request code. Every change is made in
 * place on orders, the same list the CartAdapter draws from, and is followed by
 * notifyDataSetChanged. rightClickStatus decides the title-bar text and which bottom bar shows.
 * orders is created in initData and handed to the adapter in initListView, so initData must run
 * first.
 */
package com.ralnevio.gushitongcheng.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.find.FindJumpShopActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.activity.order.ShopCarOrderPaymentActivity;
import com.ralnevio.gushitongcheng.adapter.CartAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.CartOrderBean;
import com.ralnevio.gushitongcheng.data.CartOrderDetailBean;
import com.ralnevio.gushitongcheng.data.helper.CartRequestHelper;
import com.ralnevio.gushitongcheng.data.order.ShopCarOrderPaymentEntity;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CartActivity extends BaseTitleBarActivity {
    @BindView(R.id.pull_to_expand_lv)
    PullToRefreshExpandableListView pullToExpandLv;
    /**
     * The ExpandableListView inside pullToExpandLv; the adapter is attached and groups are
     * expanded through it.
     */
    private ExpandableListView listview;
    private CartAdapter adapter;
    private String userId;
    /**
     * The shop groups the adapter shows. It is only cleared and refilled, never replaced, because
     * the adapter holds this same instance.
     */
    private List<CartOrderBean> orders;
    @BindView(R.id.select_all_layout)
    LinearLayout selectAllLayout;
    @BindView(R.id.select_all_chb)
    CheckBox selectAllCB;
    @BindView(R.id.bottom_price_ly)
    View bottomPriceLy;
    @BindView(R.id.ok)
    Button ok;

    @BindView(R.id.bottom_delete_btn)
    TextView bottomDeleteBtn;
    /**
     * Items picked for deletion in deleteCarItem. After the server confirms, removeDeleteItem uses
     * this list to drop the same items locally.
     */
    private List<CartOrderDetailBean> checkCarOderDetailBeans;
    private Dialog customDialog;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;

    private LocalBroadcastManager localBroadcastManager = null;
    /**
     * Screen mode: 0 hides the title-bar text, 1 shows 编辑 with the price bar, and 2 shows 完成 with
     * the delete button.
     */
    private int rightClickStatus = 0;

    private Unbinder unbinder;

    @Override
    protected void dispatchNetResponse(String result, int what, String msg, Object data) {
        switch (what) {
            // Cart list reply. The pull indicator and loading state end first on every path. Then
            // "500" is treated as success, "-1" as failure, and any other code shows data as the
            // empty-page message.
            case 8193://获取购物车列表

                pullToExpandLv.onRefreshComplete();
                loadSuccess();
                if ("500".equals(result)) {
                    List<CartOrderBean> orderListBeens = (List<CartOrderBean>) data;
                    // Empty cart: orders is cleared so stale shops vanish, the shown total drops
                    // to 0 and the title-bar text is removed.
                    if (orderListBeens == null || orderListBeens.isEmpty()) {
                        orders.clear();
                        adapter.notifyDataSetChanged();
                        showBottomView();
                        loadNoData("暂无商品信息", "随便逛逛");
                        rightClickStatus = 0;
                        showRight();
                        return;
                    } else {
                        displayData(orderListBeens);
                    }
                } else if ("-1".equals(result)) {//错误
                    loadFailure();
                    rightClickStatus = 0;
                    showRight();
                } else {
                    if (data != null) {
                        loadNoData(data.toString(), "随便逛逛");
                    } else {
                        loadNoData("暂无商品信息", "随便逛逛");
                    }
                    rightClickStatus = 0;
                    showRight();
                }
                break;
            // Delete reply. On "500" the deleted items are removed from the local list instead of
            // reloading it; otherwise the server message, or a default text, is toasted.
            case 8194://删除购物车商品
                cancelProgressDialog();
                if (result.equals("500")) {
                    removeDeleteItem();
                } else {
                    if (data != null) {
                        ViewInject.toast(data.toString());
                    } else {
                        ViewInject.toast("删除失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called from initWidget and undone in onDestroy; both calls use the same
     * LocalBroadcastManager and receiver instance.
     */
    private void initfilter() {
        IntentFilter filter = new IntentFilter("com.ralnevio.gushitongcheng.product.order.success.action");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        mPaySuccedReceiver = new PaySuccedReceiver();
        localBroadcastManager.registerReceiver(mPaySuccedReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mPaySuccedReceiver);
    }

    private PaySuccedReceiver mPaySuccedReceiver;

    /**
     * Reloads the cart for the same user when the order-success action is broadcast locally.
     */
    private class PaySuccedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCartList(userId);
        }
    }

    /**
     * Rebuilds each shop's item list without the items in checkCarOderDetailBeans, then removes
     * shops left empty. Those items were taken by reference from orders through getCheckOrderbean,
     * so contains finds them. Example: shop A has a1 and a2, shop B has b1; deleting a1 and b1
     * leaves A with a2 and removes B.
     */
    private void removeDeleteItem() {
        List<CartOrderBean> removeList = new ArrayList<>();
        if (checkCarOderDetailBeans != null) {
            for (CartOrderBean orderBean : orders) {
                List<CartOrderDetailBean> lowFreeTries = new ArrayList<>();
                for (CartOrderDetailBean lowFree : orderBean.getCartlist()) {
                    if (!checkCarOderDetailBeans.contains(lowFree)) {
                        lowFreeTries.add(lowFree);
                    }
                }
                orderBean.setCartlist(lowFreeTries);
                if (lowFreeTries.isEmpty()) {
                    removeList.add(orderBean);
                }
            }
        }
        // Empty shops are removed after the loop, because removing from orders while iterating
        // over it would throw ConcurrentModificationException.
        for (CartOrderBean bean : removeList) {
            orders.remove(bean);
        }
        showBottomView();
        adapter.notifyDataSetChanged();
        // If every shop is gone, the empty page replaces the list and the title-bar text is
        // cleared.
        if (orders.isEmpty()) {
            loadNoData("暂无商品信息", "随便逛逛");
            rightClickStatus = 0;
            showRight();
        }
    }

    /**
     * Replaces the contents of orders with the new shops and expands every group, so all items
     * show without tapping.
     */
    private void displayData(List<CartOrderBean> orderListBeens) {
        orders.clear();
        if (orderListBeens != null) {
            orders.addAll(orderListBeens);
        }
        adapter.notifyDataSetChanged();
        int groupCount = orders.size();
        // Groups are expanded after notifyDataSetChanged so the list already knows the new group
        // count.
        for (int i = 0; i < groupCount; i++) {
            listview.expandGroup(i);
        }
        if (orders.isEmpty()) {
            loadNoData("暂无商品信息", "随便逛逛");
        } else {
            // A non-empty list starts in mode 1, so a reload also leaves delete mode.
            rightClickStatus = 1;
            showRight();
        }
    }

    private void getCartList(String userId) {
        CartRequestHelper.getCartListByUser(this, userId);
    }

    @Override
    public void initData() {
        super.initData();
        // Set by the launcher methods below and used for every cart request on this screen.
        userId = getIntent().getStringExtra("userid");
        orders = new ArrayList<>();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        initListView();
        initBottomView();
        initfilter();
        loading();
        // The first load. Later loads come from pull-to-refresh, the failure-page retry and the
        // order-success broadcast.
        getCartList(userId);
    }

    private void initTitleBar() {
        setTitle(getString(R.string.shopcar));
        setmOnLeftClickListener(new OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        setmOnRightClickListener(new OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                // Mode 1 goes to 2 and any other mode goes to 1, so the button toggles between
                // browsing and deleting.
                if (rightClickStatus == 1) {
                    rightClickStatus = 2;
                } else {
                    rightClickStatus = 1;
                }
                showRight();
            }
        });
        setOnLoadNodataClickCallBack(new LoadDataView.NoDataClickCallBack() {
            @Override
            public void onNoDataClick() {
                // The no-data button opens FindJumpShopActivity and closes the cart.
                IntentUtils.startActivity(mContext, FindJumpShopActivity.class);
                finish();
            }
        });
    }

    private void initListView() {
        listview = pullToExpandLv.getRefreshableView();
        // Refresh works only by pulling down from the top, and it reloads the whole cart.
        pullToExpandLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToExpandLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                //获取购物车列表
                getCartList(userId);
            }
        });
        listview.setGroupIndicator(null);
        adapter = new CartAdapter(CartActivity.this, orders);
        listview.setAdapter(adapter);
        // Ticking a shop or an item recalculates the total shown at the bottom.
        adapter.setListeners(new CartAdapter.OnGroupCheckListener() {
            @Override
            public void onGroupChecked(CartOrderBean orderListBean) {
                showBottomView();
            }
        }, new CartAdapter.OnChildrenListener() {
            @Override
            public void onChildChecked(CartOrderBean orderListBean,
                                       CartOrderDetailBean goodsBean) {
                showBottomView();
            }
        });

        adapter.setChildItemClickListener(new CartAdapter.GroupChildItemClickListener() {
            @Override
            public void onChildClick(CartOrderBean orderListBean, CartOrderDetailBean goodsBean) {
                // Opens the product page, passing the goods id as a string.
                ProductDetailsActivity.laucnher(mContext, goodsBean.getGoods_id() + "");
            }
        });
    }

    private void showBottomView() {
        // Total of every ticked item across all shops, formatted for display by
        // MathExtendUtil.formatMoney.
        double totalprice = getTotalPrice();
        totalPriceTv.setText(MathExtendUtil.formatMoney(totalprice + ""));
    }


    private void showRight() {
        // In mode 1 the price bar is visible and the delete button hidden; mode 2 is the reverse.
        // bottomDeleteBtn is set twice in each branch, and the second call is the one that stays.
        // Mode 0 only clears the title-bar text and leaves the bottom bars as they were.
        if (rightClickStatus == 1) {
            bottomDeleteBtn.setVisibility(View.VISIBLE);
            setRightTxt("编辑");
            bottomPriceLy.setVisibility(View.VISIBLE);
            bottomDeleteBtn.setVisibility(View.GONE);
        } else if (rightClickStatus == 2) {
            bottomDeleteBtn.setVisibility(View.GONE);
            setRightTxt("完成");
            bottomPriceLy.setVisibility(View.GONE);
            bottomDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            setRightTxt(null);
        }
    }

    private void initBottomView() {
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        getCartList(userId);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_shop_car_view);
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Each launcher puts the user id under the "userid" extra that initData reads.
     */
    public static void launcher(Context context, String userId) {
        Intent intent = new Intent(context, CartActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    /**
     * The result variants get back RESULT_OK with the shopcount extra set in onBackPressed.
     */
    public static void launcherForResult(BaseActivity context, String userId, int shoppingcart_sumbit_result) {
        Intent intent = new Intent(context, CartActivity.class);
        intent.putExtra("userid", userId);
        context.startActivityForResult(intent, shoppingcart_sumbit_result);
    }

    public static void launcherForResult(BaseFragment fragment, String userId, int shoppingcart_sumbit_result) {
        Intent intent = new Intent(fragment.getContext(), CartActivity.class);
        intent.putExtra("userid", userId);
        fragment.startActivityForResult(intent, shoppingcart_sumbit_result);
    }

    @OnClick({R.id.select_all_layout, R.id.select_all_chb, R.id.bottom_delete_btn, R.id.ok})
    public void click(View view) {
        switch (view.getId()) {
            // No break here. Tapping the row flips the checkbox and then falls through to apply
            // its new state. Tapping the checkbox itself lands straight in the next case with the
            // state the CheckBox already toggled.
            case R.id.select_all_layout:
                selectAllCB.setChecked(!selectAllCB.isChecked());
            case R.id.select_all_chb:
                changeCheckAll(selectAllCB.isChecked());//改变状态
                break;
            case R.id.ok://确定按钮
                // Checkout accepts the ticked items of exactly one shop. That shop must not have
                // getIsClose() equal to 1, and all its ticked items must share one send_type.
                List<CartOrderBean> checkOderbeen = getCheckOrderbean();
                if (checkOderbeen == null || checkOderbeen.isEmpty()) {
                    ViewInject.toast(getString(R.string.no_choice_sumbit_order));
                    return;
                }
                if (checkOderbeen.size() > 1) {
                    ViewInject.toast(getString(R.string.can_only_select_one_store));
                    return;
                }
                boolean isAllSameGoods = true;
                CartOrderBean bean = checkOderbeen.get(0);
                if (bean.getIsClose()==1){
                    ViewInject.toast(bean.getShopName() + getString(R.string.shop_is_close_time_cannot_buy));
                    return;
                }
                List<CartOrderDetailBean> cartlist = bean.getCartlist();
                // The first ticked item's send_type is the reference. Example: send_types 1, 1, 2
                // stop the loop at the third item and show the separate-settlement toast.
                int send_type = cartlist.get(0).getSend_type();
                for (CartOrderDetailBean orderDetailBean:cartlist){
                    if (orderDetailBean.getSend_type()!=send_type){
                        isAllSameGoods = false;
                        break;
                    }
                }
                if (!isAllSameGoods){
                    ViewInject.toast("送货上门与到店体验商品需分开结算");
                    return;
                }
                ShopCarOrderPaymentEntity shopCarOrderPaymentEntity = new ShopCarOrderPaymentEntity();
                shopCarOrderPaymentEntity.setCashFlag(bean.getCash_flag());
                shopCarOrderPaymentEntity.setDeduct(bean.getDeduct());
                shopCarOrderPaymentEntity.setGive(bean.getGive());
                shopCarOrderPaymentEntity.setReturnEntityList(bean.getRenturEntity());
                shopCarOrderPaymentEntity.setInvoice(bean.getInvoice());
                shopCarOrderPaymentEntity.setSendType(send_type);
                shopCarOrderPaymentEntity.setShopId(bean.getShopId());
                shopCarOrderPaymentEntity.setShopName(bean.getShopName());
                // send_type 1 gets a shipping fee of 0; any other value parses the shop's
                // shipping_fee string with Double.valueOf.
                if (send_type==1){//到店体验，无运费
                    shopCarOrderPaymentEntity.setShippingFee(0.0);
                }else {
                    shopCarOrderPaymentEntity.setShippingFee(Double.valueOf(bean.getShipping_fee()));
                }
                shopCarOrderPaymentEntity.setCartOrderDetailBeanList(bean.getCartlist());
                shopCarOrderPaymentEntity.setRestToTime(bean.getRest_to());
                shopCarOrderPaymentEntity.setRestFromTime(bean.getRest_from());
                shopCarOrderPaymentEntity.setFromTime(bean.getFrom_time());
                shopCarOrderPaymentEntity.setToTime(bean.getTo_time());
                // Sums only this shop's ticked items, which bean.getCartlist() holds after
                // getCheckOrderbean.
                double totalprice = getTotalPrice(bean.getCartlist());
                shopCarOrderPaymentEntity.setOrderPayMoney(totalprice);
                ShopCarOrderPaymentActivity.launcher(this, shopCarOrderPaymentEntity);
                break;

            case R.id.bottom_delete_btn:
                deleteCarItem();
                break;
            default:
                break;
        }
    }

    private void deleteCarItem() {
        // Collects the ticked items of every shop and asks for confirmation showing their count.
        // Only on confirm is the delete request sent; its reply comes back as code 8194.
        List<CartOrderBean> lowFree = getCheckOrderbean();//得到选中的订单
        if (lowFree == null || lowFree.isEmpty()) {
            ViewInject.toast("请选择要删除的商品!");
        } else {
            checkCarOderDetailBeans = new ArrayList<>();
            for (CartOrderBean orderBean : lowFree) {
                // Shops without items are skipped. If nothing is left, the same prompt as for no
                // selection is shown.
                if (orderBean.getCartlist() == null || orderBean.getCartlist().isEmpty()) {
                    continue;
                }
                checkCarOderDetailBeans.addAll(orderBean.getCartlist());
            }
            if (checkCarOderDetailBeans.isEmpty()) {
                ViewInject.toast("请选择要删除的商品!");
                return;
            }
            customDialog = DialogUtils.ComfirmDialog.showDeleteDialog(mContext, checkCarOderDetailBeans.size(), new DialogCallBack() {
                @Override
                public void onCallBack() {
                    deleteGoodByCart(checkCarOderDetailBeans);
                }
            }, new DialogCallBack() {
                @Override
                public void onCallBack() {
                    // The cancel button only closes the dialog; checkCarOderDetailBeans stays set
                    // until the next deleteCarItem.
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Sends the cart ids of the given items as one JSON array; a null or empty list sends nothing.
     */
    private void deleteGoodByCart(List<CartOrderDetailBean> goodsBeanList) {
        if (goodsBeanList != null && !goodsBeanList.isEmpty()) {
            JSONArray jsArray = new JSONArray();
            for (CartOrderDetailBean bean : goodsBeanList) {
                jsArray.put(bean.getCartid());
            }
            CartRequestHelper.deleteGoodByCart(this, userId, true, jsArray);
        }
    }

    /**
     * Sets the check flag on every shop and every item to the same value, then redraws the list
     * and recalculates the total.
     */
    private void changeCheckAll(boolean checked) {
        if (orders != null) {
            for (CartOrderBean orderBean : orders) {
                orderBean.setCheck(checked);//改变整个订单的选中状态
                List<CartOrderDetailBean> lowFreeTries = orderBean.getCartlist();
                if (lowFreeTries != null) {
                    for (CartOrderDetailBean lotter : lowFreeTries) {
                        lotter.setCheck(checked);//改变具体物品的选中状态
                    }
                }
            }
            adapter.notifyDataSetChanged();
            showBottomView();
        }
    }

    //获取选中的商品对象
    private List<CartOrderBean> getCheckOrderbean() {
        // Returns clones of the shops that have ticked items, each clone holding a new list with
        // just those items. It returns null only when orders is null. Example: A has a1 ticked and
        // a2 not, B has b1 not; the result is one clone of A holding a1.
        List<CartOrderBean> orderList = null;
        if (orders != null) {
            orderList = new ArrayList<>();
            for (CartOrderBean order : orders) {
                CartOrderBean obj = null;
                try {
                    obj = (CartOrderBean) order.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                List<CartOrderDetailBean> cartlist = order.getCartlist();
                if (cartlist != null) {
                    List<CartOrderDetailBean> freeTryList = new ArrayList<>();
                    for (CartOrderDetailBean freeTryBean : cartlist) {
                        if (freeTryBean.isCheck()) {
                            freeTryList.add(freeTryBean);
                        }
                    }
                    if (!freeTryList.isEmpty()) {
                        obj.setCartlist(freeTryList);
                    } else {
                        obj = null;
                    }
                }
                if (obj != null) {
                    orderList.add(obj);
                }
            }
        }
        return orderList;
    }

    //获取选中的商品的总价格
    private double getTotalPrice() {
        // Adds up the subtotal strings of ticked items through MathExtendUtil.add. Blank subtotals
        // are skipped, and all others must parse as numbers. Example: ticked 12.50 and 3 give
        // 15.5.
        double totalPrice = 0;
        if (orders != null) {
            for (CartOrderBean order : orders) {
                List<CartOrderDetailBean> cartlist = order.getCartlist();
                if (cartlist != null) {
                    for (CartOrderDetailBean freeTryBean : cartlist) {
                        if (freeTryBean.isCheck()) {
                            String subtotal = freeTryBean.getSubtotal();
                            if (!StringUtils.isNullOrEmpty(subtotal)) {
                                totalPrice = MathExtendUtil.add(totalPrice, Double.parseDouble(subtotal));//计算支付金额
                            }
                        }
                    }
                }
            }
        }
        return totalPrice;
    }

    /**
     * Same sum as above but over every item in the given list, with no check-flag filter; a null
     * list gives 0.
     */
    private double getTotalPrice(List<CartOrderDetailBean> cartlist) {
        double totalPrice = 0;
        if (cartlist != null) {
            for (CartOrderDetailBean freeTryBean : cartlist) {
                String subtotal = freeTryBean.getSubtotal();
                if (!StringUtils.isNullOrEmpty(subtotal)) {
                    totalPrice = MathExtendUtil.add(totalPrice, Double.parseDouble(subtotal));//计算支付金额
                }
            }
        }
        return totalPrice;
    }

    @Override
    public void onBackPressed() {
        // Always finishes with RESULT_OK and shopcount instead of calling super.onBackPressed;
        // shopcount is the number of shop groups, not items. The title-bar back button goes
        // through here too.
        int count = orders == null ? 0 : orders.size();
        Intent intent = new Intent();
        intent.putExtra("shopcount", count);
        setResult(RESULT_OK, intent);
        finish();
    }


}
