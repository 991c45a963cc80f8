package com.ralnevio.gushitongcheng.activity.takeaway;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

/**
 * 外卖店铺的“商家”标签页（超市信息页也用它）：店铺图、名称、评分和销量，公告，地址（点开地图）、电话（拨打）、
 * 营业时间、平均送达时间、配送范围、起送价和配送费，满减/满赠/满返优惠，发票和货到付款，营业执照。
 * 店铺由参数 item_key（TakeAwayOutShopBean）给出。
 */
public class TakeAwayStoreFragment extends BaseFragment {

    private TakeAwayOutShopBean shopBean;
    private BitmapManager bitmapManager = new BitmapManager();

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_takeaway_store, container, false);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            shopBean = (TakeAwayOutShopBean) getArguments().getSerializable(TakeAwayShopMainActivity.SHOP_ITEM_KEY);
        }
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        if (shopBean == null) {
            return;
        }
        bitmapManager.displayImage((ImageView) root.findViewById(R.id.store_shop_image), shopBean.picture);
        ((TextView) root.findViewById(R.id.store_shop_name)).setText(shopBean.name);
        ((RatingBar) root.findViewById(R.id.store_shop_rating)).setRating(Math.round(shopBean.score / 2.0F));
        ((TextView) root.findViewById(R.id.store_shop_score)).setText(shopBean.score + "分");
        ((TextView) root.findViewById(R.id.store_shop_sales)).setText("月售" + (StringUtils.isEmpty(shopBean.sale_count) ? "0" : shopBean.sale_count) + "单");
        setRow(root, R.id.store_notice_layout, R.id.store_notice_tv, shopBean.notice);
        setRow(root, R.id.store_address_layout, R.id.store_address_tv, shopBean.address);
        setRow(root, R.id.store_phone_layout, R.id.store_phone_tv, shopBean.telephone);
        String hours = null;
        if (!StringUtils.isEmpty(shopBean.from_time) && !StringUtils.isEmpty(shopBean.to_time)) {
            hours = shopBean.from_time + "-" + shopBean.to_time;
            if (!StringUtils.isEmpty(shopBean.rest_from) && !StringUtils.isEmpty(shopBean.rest_to)) {
                hours += " (" + shopBean.rest_from + "-" + shopBean.rest_to + "休息)";
            }
        }
        setRow(root, R.id.store_hours_layout, R.id.store_hours_tv, hours);
        setRow(root, R.id.store_transit_layout, R.id.store_transit_tv,
                StringUtils.isEmpty(shopBean.avg_transit_time) ? null : shopBean.avg_transit_time + "分钟");
        setRow(root, R.id.store_scope_layout, R.id.store_scope_tv, shopBean.shipping_scope);
        String ship = getString(R.string.ship_fee);
        StringBuilder fee = new StringBuilder("起送价" + ship + MathExtendUtil.formatNumber("" + shopBean.least_money));
        if (shopBean.send_fee != null && !shopBean.send_fee.isEmpty()) {
            double lowest = shopBean.send_fee.get(0).fee;
            for (int i = 1; i < shopBean.send_fee.size(); i++) {
                lowest = Math.min(lowest, shopBean.send_fee.get(i).fee);
            }
            fee.append(" | 配送费" + ship + MathExtendUtil.formatNumber("" + lowest) + "起");
        } else if (shopBean.shipping_fee == 0) {
            fee.append(" | 配送免费");
        } else {
            fee.append(" | 配送费" + ship + MathExtendUtil.formatNumber("" + shopBean.shipping_fee));
        }
        ((TextView) root.findViewById(R.id.store_fee_tv)).setText(fee.toString());
        setRow(root, R.id.store_promotion_layout, R.id.store_promotion_tv, promotions());
        StringBuilder service = new StringBuilder();
        if (shopBean.invoice == 1) {
            service.append("可开发票");
        }
        if (shopBean.cash_flag == 1) {
            service.append(service.length() > 0 ? "，" : "").append("支持货到付款");
        }
        if (shopBean.wifi == 1) {
            service.append(service.length() > 0 ? "，" : "").append("提供WiFi");
        }
        setRow(root, R.id.store_service_layout, R.id.store_service_tv, service.toString());
        root.findViewById(R.id.store_cert_layout).setVisibility(StringUtils.isEmpty(shopBean.certpicture) ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.store_address_layout).setOnClickListener(this);
        root.findViewById(R.id.store_phone_layout).setOnClickListener(this);
        root.findViewById(R.id.store_cert_layout).setOnClickListener(this);
    }

    /**
     * A row with an empty value is hidden.
     */
    private void setRow(View root, int layoutId, int textId, String value) {
        if (StringUtils.isEmpty(value)) {
            root.findViewById(layoutId).setVisibility(View.GONE);
        } else {
            root.findViewById(layoutId).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(textId)).setText(value);
        }
    }

    private String promotions() {
        StringBuilder builder = new StringBuilder();
        if (shopBean.deduct != null) {
            for (TakeAwayOutShopBean.DeductEntity deduct : shopBean.deduct) {
                append(builder, "满" + MathExtendUtil.formatNumber("" + deduct.cost) + "减" + MathExtendUtil.formatNumber("" + deduct.money));
            }
        }
        if (shopBean.giveEntity != null && !shopBean.giveEntity.isEmpty()) {
            TakeAwayOutShopBean.GiveEntity give = shopBean.giveEntity.get(0);
            append(builder, "满" + MathExtendUtil.formatNumber("" + give.cost) + "赠送" + give.name + give.count + "份");
        }
        if (shopBean.returnEntity != null && !shopBean.returnEntity.isEmpty()) {
            TakeAwayOutShopBean.ReturnEntity mreturn = shopBean.returnEntity.get(0);
            append(builder, "每满" + MathExtendUtil.formatNumber("" + mreturn.cost) + "元返"
                    + MathExtendUtil.formatNumber("" + mreturn.money) + "元优惠券, "
                    + MathExtendUtil.formatNumber("" + mreturn.max_money) + "元封顶");
        }
        return builder.toString();
    }

    private void append(StringBuilder builder, String line) {
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(line);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.store_address_layout:
                if (StringUtils.isEmpty(shopBean.latitude) || StringUtils.isEmpty(shopBean.longitude)) {
                    ViewInject.toast(getString(R.string.address_gps_error_info));
                } else {
                    Intent intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("csl.map.lat", Double.valueOf(shopBean.latitude));
                    intent.putExtra("csl.map.lng", Double.valueOf(shopBean.longitude));
                    intent.putExtra("csl.map.lbs", false);
                    startActivity(intent);
                }
                break;
            case R.id.store_phone_layout:
                final String phone = shopBean.telephone;
                DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, phone, new DialogCallBack() {
                    @Override
                    public void onConfirm() {
                        requestPhonePerssion(phone);
                    }
                });
                break;
            case R.id.store_cert_layout:
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                intent.putExtra("imageUrls", new String[]{shopBean.certpicture});
                intent.putExtra("image_position", 0);
                startActivity(intent);
                break;
        }
    }
}
