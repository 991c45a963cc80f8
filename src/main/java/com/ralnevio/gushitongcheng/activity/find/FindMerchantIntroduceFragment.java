package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.KeFuActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.RedPacketMainActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.adapter.find.FindMerchantDynamicAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindRecommentProductAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindBusinessShop;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.FindShopNewsDynamicBean;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.view.IListView;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.MyRecyclerView;
import com.ralnevio.gushitongcheng.view.dialog.ConnWifiDialog;
import com.ralnevio.gushitongcheng.view.roundimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 商家主页的“介绍”页：店铺图集、名称和粉丝数、关注、营业时间、地址和电话、外卖入口、优惠券、红包、满赠/满减/满返、
 * WiFi、客服、最新动态和店铺推荐商品。参数 merchant_data 带着宿主已加载的店铺详情（FindBusinessShop）。
 */
public class FindMerchantIntroduceFragment extends BaseFragment {

    /** Recommended products shown before "more" is tapped. */
    private static final int RECOMMEND_SHOWN = 4;

    @BindView(R.id.store_imgs_layout)
    FrameLayout storeImgsLayout;
    @BindView(R.id.recommendShopLv)
    IListView recommendShopLv;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingMoreLayout;
    @BindView(R.id.loading_tv)
    TextView loadingMoreShopTv;
    @BindView(R.id.merchantPhotosTv)
    TextView merchantPhotosTv;
    @BindView(R.id.merchantPhotosIv)
    ImageView merchantPhotosIv;
    @BindView(R.id.merchantIconIv)
    RoundedImageView merchantIconIv;
    @BindView(R.id.merchantNameTv)
    TextView merchantNameTv;
    @BindView(R.id.newUseFlagIv)
    ImageView newUseFlagIv;
    @BindView(R.id.collectFansNumTv)
    TextView collectFansNumTv;
    @BindView(R.id.focus_tv)
    TextView focusTv;
    @BindView(R.id.businessTimeTv)
    TextView businessTimeTv;
    @BindView(R.id.merchant_recommend_layout)
    LinearLayout merchantRecommendLayout;
    @BindView(R.id.merchant_recommend_num_tv)
    TextView merchantRecommendNumTv;
    @BindView(R.id.locationTv)
    TextView locationTv;
    @BindView(R.id.callphoneIv)
    ImageView callphoneIv;
    @BindView(R.id.locationIconIv)
    ImageView locationIconIv;
    @BindView(R.id.takeawayLayout)
    LinearLayout takeawayLayout;
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;
    @BindView(R.id.couponDescInfoTv)
    TextView couponDescInfoTv;
    @BindView(R.id.redpacketLayout)
    RelativeLayout redpacketLayout;
    @BindView(R.id.redpacketDescInfoTv)
    TextView redpacketDescInfoTv;
    @BindView(R.id.callServiceLayout)
    LinearLayout callServiceLayout;
    @BindView(R.id.wifiLayout)
    LinearLayout wifiLayout;
    @BindView(R.id.coupon_info_layout)
    RelativeLayout couponInfoLayout;
    @BindView(R.id.shopGiveLy)
    LinearLayout shopGiveLy;
    @BindView(R.id.shopGiveTv)
    TextView shopGiveTv;
    @BindView(R.id.shopReduceLy)
    LinearLayout shopReduceLy;
    @BindView(R.id.shopReduceTv)
    TextView shopReduceTv;
    @BindView(R.id.shopReturnLy)
    LinearLayout shopReturnLy;
    @BindView(R.id.shopReturnTv)
    TextView shopReturnTv;
    @BindView(R.id.wifiTextView)
    TextView wifiTextView;
    @BindView(R.id.couponBarLayout)
    RelativeLayout couponBarLayout;
    @BindView(R.id.scrollerParentView)
    ScrollView scrollerParentView;
    @BindView(R.id.loadDataView)
    LoadDataView mLoadDataView;
    @BindView(R.id.merchantDynamicLayout)
    LinearLayout merchantDynamicLayout;
    @BindView(R.id.merchant_dynamic_title_layout)
    RelativeLayout merchantDynamicTitleLayout;
    @BindView(R.id.merchant_dynamic_rv)
    MyRecyclerView merchantDynamicRv;

    private Unbinder unbinder;
    private BitmapManager bitmapManager = new BitmapManager();
    private FindBusinessShop mShop;
    private LoginBean mLoginBean;
    private List<FindProdListBean> shownProducts = new ArrayList<>();
    private FindRecommentProductAdapter productAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchant_introduce, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mShop = (FindBusinessShop) getArguments().getSerializable(FindMerchantMainActivity.MERCHANT_DATA);
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        productAdapter = new FindRecommentProductAdapter(mContext, shownProducts);
        recommendShopLv.setAdapter(productAdapter);
        recommendShopLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductDetailsActivity.laucnher(mContext, shownProducts.get(position).id);
            }
        });
        if (mShop != null) {
            showShop(mShop);
        } else {
            mLoadDataView.showFailure();
        }
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
        cancelProgressDialog();
        switch (tag) {
            case 1795:
            case 1794:
                if ("500".equals(info) && mShop != null) {
                    // 1795 confirms the follow, 1794 the unfollow.
                    boolean followed = tag == 1795;
                    mShop.collect_flag = followed ? "1" : "0";
                    int fans = StringUtils.parseInt(mShop.collect_count, 0) + (followed ? 1 : -1);
                    mShop.collect_count = String.valueOf(Math.max(fans, 0));
                    showFollow();
                } else if (data != null) {
                    ViewInject.toast(data.toString());
                }
                break;
        }
    }

    private void showShop(FindBusinessShop shop) {
        mLoadDataView.finishLoading();
        if (shop.images != null && shop.images.length > 0) {
            storeImgsLayout.setVisibility(View.VISIBLE);
            storeImgsLayout.getLayoutParams().height = DensityUtils.getScreenWidth(mContext) * 240 / 640;
            bitmapManager.display(merchantPhotosIv, shop.images[0]);
            merchantPhotosTv.setText(String.format(getString(R.string.photos_album), shop.images.length));
        } else {
            storeImgsLayout.setVisibility(View.GONE);
        }
        bitmapManager.displayImage(merchantIconIv, shop.logoImage);
        merchantNameTv.setText(shop.shopname);
        newUseFlagIv.setVisibility(shop.newopen == 1 ? View.VISIBLE : View.GONE);
        showFollow();
        if (!StringUtils.isEmpty(shop.from_time) && !StringUtils.isEmpty(shop.to_time)) {
            businessTimeTv.setText("营业时间: " + shop.from_time + "-" + shop.to_time);
        } else {
            businessTimeTv.setText("");
        }
        if (!StringUtils.isEmpty(shop.product_count)) {
            merchantRecommendLayout.setVisibility(View.VISIBLE);
            merchantRecommendNumTv.setText(shop.product_count);
        } else {
            merchantRecommendLayout.setVisibility(View.GONE);
        }
        locationTv.setText(shop.address);
        callphoneIv.setVisibility(StringUtils.isEmpty(shop.phone) ? View.GONE : View.VISIBLE);
        takeawayLayout.setVisibility(shop.outid > 0 ? View.VISIBLE : View.GONE);
        callServiceLayout.setVisibility(shop.clerk_cnt > 0 ? View.VISIBLE : View.GONE);
        if (shop.wifi == 1) {
            wifiLayout.setVisibility(View.VISIBLE);
            wifiTextView.setText("本店提供免费WiFi");
        } else {
            wifiLayout.setVisibility(View.GONE);
        }

        boolean hasCoupon = shop.coupons != null && shop.coupons.getCount() > 0;
        couponLayout.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        couponBarLayout.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        if (hasCoupon) {
            couponDescInfoTv.setText(StringUtils.isEmpty(shop.coupons.getTitle())
                    ? "本店有" + shop.coupons.getCount() + "种优惠券可领" : shop.coupons.getTitle());
        }
        boolean hasLuck = shop.lucks != null && shop.lucks.getCount() > 0;
        redpacketLayout.setVisibility(hasLuck ? View.VISIBLE : View.GONE);
        if (hasLuck) {
            redpacketDescInfoTv.setText(StringUtils.isEmpty(shop.lucks.getTitle())
                    ? "本店有" + shop.lucks.getCount() + "个红包可抢" : shop.lucks.getTitle());
        }

        boolean hasPromotion = false;
        if (shop.give != null && !shop.give.isEmpty()) {
            GiveEntity give = shop.give.get(0);
            shopGiveLy.setVisibility(View.VISIBLE);
            shopGiveTv.setText("满" + MathExtendUtil.formatNumber("" + give.getCost()) + "赠送" + give.getName() + give.getCount() + "份");
            hasPromotion = true;
        } else {
            shopGiveLy.setVisibility(View.GONE);
        }
        if (shop.deduct != null && !shop.deduct.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < shop.deduct.size(); i++) {
                DeductEntity deduct = shop.deduct.get(i);
                if (i > 0) {
                    builder.append(",\t");
                }
                builder.append("满" + MathExtendUtil.formatNumber("" + deduct.getCost()) + "减" + MathExtendUtil.formatNumber("" + deduct.getMoney()));
            }
            shopReduceLy.setVisibility(View.VISIBLE);
            shopReduceTv.setText(builder.toString());
            hasPromotion = true;
        } else {
            shopReduceLy.setVisibility(View.GONE);
        }
        if (shop.mreturn != null && !shop.mreturn.isEmpty()) {
            ReturnEntity mreturn = shop.mreturn.get(0);
            shopReturnLy.setVisibility(View.VISIBLE);
            shopReturnTv.setText("每满" + MathExtendUtil.formatNumber("" + mreturn.getCost()) + "元返"
                    + MathExtendUtil.formatNumber("" + mreturn.getMoney()) + "元优惠券, "
                    + MathExtendUtil.formatNumber("" + mreturn.getMax_money()) + "元封顶");
            hasPromotion = true;
        } else {
            shopReturnLy.setVisibility(View.GONE);
        }
        couponInfoLayout.setVisibility(hasPromotion ? View.VISIBLE : View.GONE);

        if (shop.news != null) {
            merchantDynamicLayout.setVisibility(View.VISIBLE);
            List<FindShopNewsDynamicBean> news = new ArrayList<>();
            news.add(shop.news);
            merchantDynamicRv.setLayoutManager(new LinearLayoutManager(mContext));
            merchantDynamicRv.setAdapter(new FindMerchantDynamicAdapter(mContext, news,
                    (DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 30)) / 3));
        } else {
            merchantDynamicLayout.setVisibility(View.GONE);
        }

        shownProducts.clear();
        if (shop.prodlist != null && !shop.prodlist.isEmpty()) {
            for (int i = 0; i < shop.prodlist.size() && i < RECOMMEND_SHOWN; i++) {
                shownProducts.add(shop.prodlist.get(i));
            }
        }
        productAdapter.notifyDataSetChanged();
        loadingMoreLayout.setVisibility(shop.prodlist != null && shop.prodlist.size() > RECOMMEND_SHOWN ? View.VISIBLE : View.GONE);
    }

    private void showFollow() {
        collectFansNumTv.setText("粉丝 " + (StringUtils.isEmpty(mShop.collect_count) ? "0" : mShop.collect_count));
        focusTv.setText("1".equals(mShop.collect_flag) ? "已关注" : "+关注");
    }

    private boolean checkLogin() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    @OnClick({R.id.loading_tv, R.id.merchantPhotosTv, R.id.merchantPhotosIv, R.id.focus_tv, R.id.locationTv,
            R.id.callphoneIv, R.id.locationIconIv, R.id.takeawayLayout, R.id.couponLayout, R.id.redpacketLayout,
            R.id.callServiceLayout, R.id.wifiLayout, R.id.couponBarLayout, R.id.merchant_dynamic_title_layout})
    @Override
    public void onClick(View v) {
        if (mShop == null) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.loading_tv:
                // Shows the rest of the recommended products.
                shownProducts.clear();
                shownProducts.addAll(mShop.prodlist);
                productAdapter.notifyDataSetChanged();
                loadingMoreLayout.setVisibility(View.GONE);
                break;
            case R.id.merchantPhotosTv:
            case R.id.merchantPhotosIv:
                intent = new Intent(mContext, MerchantPhotosActivity.class);
                intent.putExtra(MerchantPhotosActivity.MERCHANT_PHOTOS, mShop.images);
                startActivity(intent);
                break;
            case R.id.focus_tv:
                if (checkLogin()) {
                    showProgressDialog();
                    // Shops are collected with collection type 4.
                    if ("1".equals(mShop.collect_flag)) {
                        MineRemoteRequestHelper.deteteCollectData(this, 4, mShop.shopid, mLoginBean.id);
                    } else {
                        CommonRequestHelper.collection(this, StringUtils.parseInt(mShop.shopid, 0), 4, mLoginBean.id);
                    }
                }
                break;
            case R.id.locationTv:
            case R.id.locationIconIv:
                if (StringUtils.isEmpty(mShop.latitude) || StringUtils.isEmpty(mShop.longitude)) {
                    ViewInject.toast(getString(R.string.address_gps_error_info));
                } else {
                    intent = new Intent(mContext, MapActivity.class);
                    intent.putExtra("csl.map.lat", Double.valueOf(mShop.latitude));
                    intent.putExtra("csl.map.lng", Double.valueOf(mShop.longitude));
                    startActivity(intent);
                }
                break;
            case R.id.callphoneIv:
                if (!StringUtils.isEmpty(mShop.phone)) {
                    requestPhonePerssion(mShop.phone);
                }
                break;
            case R.id.takeawayLayout:
                TakeAwayOutShopBean outShop = new TakeAwayOutShopBean();
                outShop.id = mShop.outid;
                IntentUtils.startTakeAwayShop(mContext, outShop, mShop.outprod_count, 0);
                break;
            case R.id.couponLayout:
            case R.id.couponBarLayout:
                intent = new Intent(mContext, CouponGetActivity.class);
                intent.putExtra(CouponGetActivity.SHOP_COUPONS_ID, mShop.shopid);
                startActivity(intent);
                break;
            case R.id.redpacketLayout:
                intent = new Intent(mContext, RedPacketMainActivity.class);
                intent.putExtra(RedPacketMainActivity.KEY_SHOPID, mShop.shopid);
                startActivity(intent);
                break;
            case R.id.callServiceLayout:
                startActivity(new Intent(mContext, KeFuActivity.class));
                break;
            case R.id.wifiLayout:
                new ConnWifiDialog(mContext, mShop.wifilist).show();
                break;
            case R.id.merchant_dynamic_title_layout:
                intent = new Intent(mContext, FindMerchantDynamicActivity.class);
                intent.putExtra(FindMerchantMainActivity.MERCHANT_ID, mShop.shopid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
