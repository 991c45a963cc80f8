/*
 * Shows the summary after an order is placed, built from the TakeAwayOrderInfoEntity passed as the
 * "entity" extra. It lists the ordered goods with their total quantity, along with order total,
 * actual payment, shipping fee, type flags and an optional coupon reward line. One button opens
 * the order list on tab 2 and the other returns to the takeaway main screen; both close this page.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayODShopAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayTypeFalgAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.IListView;

/**
 * 提交订单成功页面
 */
public class TakeAwayOrderSuccedActivity extends BaseActivity {
    @BindView(id = R.id.orderDetailsTv)
    private TextView orderDetailsTv;
    @BindView(id = R.id.orderNumberLv)
    private IListView orderNumberLv;
    @BindView(id = R.id.flagInfoLv)
    private IListView flagInfoLv;
    @BindView(id = R.id.orderTotalTv)
    private TextView orderTotalTv;
    @BindView(id = R.id.actualPaymentTv)
    private TextView actualPaymentTv;
    @BindView(id = R.id.reachMoneyTv)
    private TextView reachMoneyTv;
    @BindView(id = R.id.postageMoneyTv)
    private TextView postageMoneyTv;
    @BindView(id = R.id.lookOrderTv,click = true)
    private TextView lookOrderTv;
    @BindView(id = R.id.continueLookTv,click = true)
    private TextView continueLookTv;

    private TakeAwayODShopAdapter mODShopAdapter;
    private TakeAwayTypeFalgAdapter mTypeFlagAdapter;
    private TakeAwayOrderInfoEntity orderInfoEntity;

    @Override
    public void initWidget() {
        TitleBarUtils.initTakeAwayOrderSuccessTitle(this);
        // The intent must carry a TakeAwayOrderInfoEntity under "entity", because its fields are
        // read right away.
        orderInfoEntity = (TakeAwayOrderInfoEntity) getIntent().getSerializableExtra("entity");
        if (orderInfoEntity.subEntityList != null) {
            mODShopAdapter = new TakeAwayODShopAdapter(this, orderInfoEntity.subEntityList);
            orderNumberLv.setAdapter(mODShopAdapter);
            int num = 0;
            for (TakeAwaySubEntity temp : orderInfoEntity.subEntityList) {
                // Each goods_number must be an integer string, or Integer.valueOf throws; for
                // example, lines with "2" and "3" show 5 goods.
                num += Integer.valueOf(temp.goods_number);
            }
            orderDetailsTv.setText(Html.fromHtml(Util.buildColorHtml("订单详情\t", "(" + num + "个商品)", getResources().getColor(R.color.orange_text_color))));
        }
        if (!TextUtils.isEmpty(orderInfoEntity.total_fee)) {
            orderTotalTv.setText(Html.fromHtml(Util.buildColorHtml("订单总计\t", MathExtendUtil.formatMoney(orderInfoEntity.total_fee) + "元", getResources().getColor(R.color.orange_text_color))));
        }
        if (!TextUtils.isEmpty(orderInfoEntity.actual_fee)) {
            actualPaymentTv.setText(Html.fromHtml(Util.buildColorHtml("实付款\t", MathExtendUtil.formatMoney(orderInfoEntity.actual_fee) + "元", getResources().getColor(R.color.orange_text_color))));
        }
        // A coupon_count of 0 hides the reward line; otherwise the line is worked out from the
        // total and the return rules.
        if (orderInfoEntity.coupon_count == 0) {
            reachMoneyTv.setVisibility(View.GONE);
        } else {
            // A total below return_cost leaves the layout's own text and visibility untouched.
            // total_fee must parse as a number here.
            if (Double.valueOf(orderInfoEntity.total_fee) >= orderInfoEntity.return_cost) {
                // The number of coupons is how many times return_cost fits into the total; for
                // example, a total of 85 with return_cost 30 gives floor(85/30) = 2.
                int couCount = (int) Math.floor(Double.valueOf(orderInfoEntity.total_fee) / orderInfoEntity.return_cost);
                // The reward is capped at return_money_max. With return_money 5 and a cap of 8,
                // two coupons (10) exceed the cap, so the count becomes floor(8/5) = 1, and the
                // text reads 满30返5元优惠券1张.
                if (couCount * orderInfoEntity.return_money > orderInfoEntity.return_money_max) {
                    couCount = (int) Math.floor(orderInfoEntity.return_money_max / orderInfoEntity.return_money);
                }
                reachMoneyTv.setText("满" + MathExtendUtil.formatMoney(orderInfoEntity.return_cost * couCount + "") + "返" + MathExtendUtil.formatMoney(orderInfoEntity.return_money + "") + "元优惠券" + couCount+ "张,下次购买即可使用!");
            }
        }
        // Shipping is shown whether or not the other amounts were present.
        postageMoneyTv.setText(MathExtendUtil.formatMoney(orderInfoEntity.shipping_fee) + "元");
        if (orderInfoEntity.typeFlagList != null) {
            mTypeFlagAdapter = new TakeAwayTypeFalgAdapter(this, orderInfoEntity.typeFlagList);
            flagInfoLv.setAdapter(mTypeFlagAdapter);
        }

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_order_success);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.lookOrderTv:
                Bundle bundle = new Bundle();
                // Opens the list on tab 2 and finishes this page, so Back does not return to it.
                bundle.putInt(TakeAwayOrderListActivity.TAKEAWAY_ORDER_TYPE, 2);
                showActivity(this, TakeAwayOrderListActivity.class, bundle);
                finish();
                break;
            case R.id.continueLookTv:
                showActivity(this, TakeAwayMainActivity.class);
                finish();
                break;
        }
    }
}
