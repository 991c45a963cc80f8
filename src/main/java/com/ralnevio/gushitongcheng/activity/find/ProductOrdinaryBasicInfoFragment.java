package com.ralnevio.gushitongcheng.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.ProdDetailsCommentActivity;
import com.ralnevio.gushitongcheng.activity.ProdGraphicDetailsActivity;
import com.ralnevio.gushitongcheng.activity.coupon.CouponGetActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.find.CommentPictureAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsNotifyEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 普通商品详情的“商品”页：图片轮播、限时/抢购信息、名称和价格、运费和销量、服务保障、店铺优惠、到店地址和电话、
 * 店铺信息以及最新一条评价。商品由参数 "proddetail"（FindProdShopDetailsEntity）给出。
 */
public class ProductOrdinaryBasicInfoFragment extends BaseFragment {

    @BindView(R.id.activity_pro_detail_scrollview)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.activity_special_detail_pro_detail_photo_layout)
    RelativeLayout mProductPhotoLayout;
    @BindView(R.id.activity_special_detail_product_photo_viewpager)
    ViewPager mPhotoViewPager;
    @BindView(R.id.activity_special_detail_product_photo_cursor)
    PageIndicatorView mIndicator;
    @BindView(R.id.activity_special_detail_good_limittime_layout)
    View mProductLimittimeLayout;
    @BindView(R.id.activity_special_detail_product_name)
    TextView mProductLimittimeTagTv;
    @BindView(R.id.activity_special_detail_product_limittime_buy)
    TextView mProductLimittimeBuycountTv;
    @BindView(R.id.time_layout)
    View mProductLimittimeBuytimeMainView;
    @BindView(R.id.activity_special_detail_product_time)
    TextView mProductLimittimeBuytimeTv;
    @BindView(R.id.activity_special_detail_product_label)
    TextView mProductLimittimeBuytimeLabelTv;
    @BindView(R.id.activity_special_detail_product_info)
    TextView infoTitleTv;
    @BindView(R.id.activity_special_detail_product_sign)
    TextView moneySymbolTv;
    @BindView(R.id.tv_product_price)
    TextView mShowPriceTv;
    @BindView(R.id.tv_product_prime_cost)
    TextView primeCostTv;
    @BindView(R.id.activity_special_detail_product_Shipping)
    TextView freeShippingTv;
    @BindView(R.id.activity_special_detail_sale)
    TextView soldShopTv;
    @BindView(R.id.activity_special_detail_number)
    TextView leftCountTv;
    @BindView(R.id.iv_recommend)
    ImageView recommendIv;
    @BindView(R.id.ly_service_main)
    RelativeLayout serviceMainLy;
    @BindView(R.id.tv_service_des1)
    TextView serviceDes1Tv;
    @BindView(R.id.tv_service_des2)
    TextView serviceDes2Tv;
    @BindView(R.id.tv_service_des3)
    TextView serviceDes3Tv;
    @BindView(R.id.ly_coupon_main)
    View mCouponMainLy;
    @BindView(R.id.ly_coupon_activity)
    RelativeLayout mCouponActivityLy;
    @BindView(R.id.tv_coupon_activity)
    TextView mCouponActivityDescTv;
    @BindView(R.id.ly_coupon)
    RelativeLayout mCouponLy;
    @BindView(R.id.product_detail_coupon_item_desc_1_tv)
    TextView mCouponDesc1Tv;
    @BindView(R.id.product_detail_coupon_item_desc_2_tv)
    TextView mCouponDesc2Tv;
    @BindView(R.id.include_address_ly)
    RelativeLayout mShopAddressLy;
    @BindView(R.id.include_address_tv)
    TextView mShopAddressTv;
    @BindView(R.id.tv_to_call)
    ImageView mShopPhoneIv;
    @BindView(R.id.product_detail_jianshen_icon)
    ImageView mMerchantIcon;
    @BindView(R.id.product_detail_jianshen_title)
    TextView mMerchantNameTv;
    @BindView(R.id.product_detail_jianshen_businesshour)
    TextView mMerchantBusinesshourTv;
    @BindView(R.id.product_detail_jianshen_gzcount)
    TextView mMerchantGzcountTv;
    @BindView(R.id.product_detail_jianshen_description)
    TextView mMerchantDescriptionTv;
    @BindView(R.id.product_detail_jianshen_logistics)
    TextView mMerchantLogisticsTv;
    @BindView(R.id.product_detail_jianshen_service)
    TextView mMerchantserviceTv;
    @BindView(R.id.activity_discuss_detail_head_img)
    CircleImageView discussHeadImg;
    @BindView(R.id.ll_detail_discuss_contant_layout)
    LinearLayout discussLayout;
    @BindView(R.id.none_comment)
    TextView noCommentTv;
    @BindView(R.id.activity_discuss_detail_nickname)
    TextView discussNickeName;
    @BindView(R.id.tv_discuss_time)
    TextView discussTimeTv;
    @BindView(R.id.activity_discuss_detail_count_grade)
    TextView discussCountGrade;
    @BindView(R.id.iv_level)
    ImageView iv_level;
    @BindView(R.id.iv_modetrod)
    ImageView iv_modetrod;
    @BindView(R.id.activity_discuss_detail_contant_ratingbar)
    RatingBar discussRatingBar;
    @BindView(R.id.tv_discuss_info)
    TextView discussInfoTv;
    @BindView(R.id.activity_discuss_contant_images_id)
    IGridView discussShowPicture;
    @BindView(R.id.tv_discuss_comment_more)
    TextView moreCommentTv;
    @BindView(R.id.tv_discuss_all_comment_count)
    TextView moreAllCountCommentTv;

    private Unbinder unbinder;
    private FindProdShopDetailsEntity mProduct;
    private BitmapManager mImageLoader = new BitmapManager();
    /**
     * The shop's promotions as one text, shown by showDiscountInfoWindow.
     */
    private String discountInfo;

    public static ProductOrdinaryBasicInfoFragment newInstance(FindProdShopDetailsEntity entity) {
        ProductOrdinaryBasicInfoFragment fragment = new ProductOrdinaryBasicInfoFragment();
        Bundle bundle = new Bundle();
        if (entity != null) {
            bundle.putSerializable("proddetail", entity);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_ordinary_basic_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            mProduct = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        int width = DensityUtils.getScreenWidth(mContext);
        mProductPhotoLayout.getLayoutParams().width = width;
        mProductPhotoLayout.getLayoutParams().height = width;
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setSelPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initCommentClicks();
        if (mProduct != null) {
            displayData(mProduct);
        }
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
    }

    private void displayData(FindProdShopDetailsEntity entity) {
        String[] images = entity.getImages();
        if (images != null && images.length > 0) {
            mPhotoViewPager.setAdapter(new FindShopsDetailsAdapter(getChildFragmentManager(), images));
            if (images.length > 1) {
                mIndicator.setTotalPage(images.length);
                mIndicator.setSelPosition(0);
            }
        }
        displayLimitTimeInfo(entity);
        displayBaseInfo(entity);
        displayServices(entity.getServices());
        displayDiscountInfo(entity);
        displayAddress(entity);
        displayMerchantInfo(entity);
        displayCommentInfo(entity);
    }

    private void displayLimitTimeInfo(FindProdShopDetailsEntity entity) {
        if (entity.getPanic_buy() == 1) {
            mProductLimittimeLayout.setVisibility(View.VISIBLE);
            mProductLimittimeTagTv.setText("限时抢购");
            mProductLimittimeBuycountTv.setText(entity.getPanic_buy_max() > 0 ? "每人限购" + entity.getPanic_buy_max() + "件" : "");
            if (!StringUtils.isEmpty(entity.getPanic_end())) {
                mProductLimittimeBuytimeMainView.setVisibility(View.VISIBLE);
                mProductLimittimeBuytimeLabelTv.setText("距结束");
                mProductLimittimeBuytimeTv.setText(entity.getPanic_end());
            } else {
                mProductLimittimeBuytimeMainView.setVisibility(View.GONE);
            }
        } else if (entity.getTime_buy() == 1) {
            mProductLimittimeLayout.setVisibility(View.VISIBLE);
            mProductLimittimeTagTv.setText("限时优惠");
            mProductLimittimeBuycountTv.setText(entity.getTime_count() > 0 ? "每人限购" + entity.getTime_count() + "件" : "");
            if (!StringUtils.isEmpty(entity.getTime_date())) {
                mProductLimittimeBuytimeMainView.setVisibility(View.VISIBLE);
                mProductLimittimeBuytimeLabelTv.setText("活动时间");
                mProductLimittimeBuytimeTv.setText(entity.getTime_date());
            } else {
                mProductLimittimeBuytimeMainView.setVisibility(View.GONE);
            }
        } else {
            mProductLimittimeLayout.setVisibility(View.GONE);
        }
    }

    private void displayBaseInfo(FindProdShopDetailsEntity entity) {
        recommendIv.setVisibility(entity.getRecommended() == 1 ? View.VISIBLE : View.GONE);
        infoTitleTv.setText(entity.getName());
        moneySymbolTv.setText(getString(R.string.moneysymbol));
        if (entity.getPanic_buy() == 1 && !StringUtils.isEmpty(entity.getPanic_buy_price())) {
            mShowPriceTv.setText(entity.getPanic_buy_price());
        } else if (entity.getTime_buy() == 1 && !StringUtils.isEmpty(entity.getTime_price())) {
            mShowPriceTv.setText(entity.getTime_price());
        } else {
            mShowPriceTv.setText(entity.getDiscount_price());
        }
        primeCostTv.setText("门市价:" + getString(R.string.moneysymbol) + entity.getPrice());
        if (entity.getSend_type() == 0) {
            if (entity.getShipping_fee() <= 0) {
                freeShippingTv.setText("免运费");
            } else {
                freeShippingTv.setText("运费" + getString(R.string.moneysymbol) + entity.getShipping_fee());
            }
        } else if ((Constant.Location.longitude == 0 && Constant.Location.latitude == 0)
                || StringUtils.isEmpty(entity.getLongitude()) || StringUtils.isEmpty(entity.getLatitude())) {
            freeShippingTv.setText("");
        } else {
            freeShippingTv.setText(Util.getDistance(Constant.Location.longitude, Constant.Location.latitude,
                    Double.valueOf(entity.getLongitude()), Double.valueOf(entity.getLatitude())) + "之内");
        }
        soldShopTv.setText((StringUtils.isEmpty(entity.getSale_count()) ? "0" : entity.getSale_count()) + "人已付款");
        int leftCount = entity.getOnhand() < 0 ? 9999 : entity.getOnhand();
        leftCountTv.setText("还剩" + leftCount + "件");
    }

    private void displayServices(List<FindProdShopDetailsNotifyEntity> services) {
        if (services == null || services.isEmpty()) {
            serviceMainLy.setVisibility(View.GONE);
            return;
        }
        serviceMainLy.setVisibility(View.VISIBLE);
        TextView[] views = {serviceDes1Tv, serviceDes2Tv, serviceDes3Tv};
        for (int i = 0; i < views.length; i++) {
            if (i < services.size()) {
                views[i].setVisibility(View.VISIBLE);
                views[i].setText(services.get(i).getName());
            } else {
                views[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deduct, give and return promotions go in one line; the coupon row leads to the shop's coupons.
     */
    private void displayDiscountInfo(FindProdShopDetailsEntity entity) {
        StringBuilder builder = new StringBuilder();
        if (entity.getDeduct() != null) {
            for (DeductEntity deduct : entity.getDeduct()) {
                appendLine(builder, "满" + MathExtendUtil.formatNumber("" + deduct.getCost()) + "减"
                        + MathExtendUtil.formatNumber("" + deduct.getMoney()));
            }
        }
        if (entity.getGive() != null) {
            for (GiveEntity give : entity.getGive()) {
                appendLine(builder, "满" + MathExtendUtil.formatNumber("" + give.getCost()) + "赠送" + give.getName() + give.getCount() + "份");
            }
        }
        if (entity.getReturnEntityList() != null) {
            for (ReturnEntity mreturn : entity.getReturnEntityList()) {
                appendLine(builder, "每满" + MathExtendUtil.formatNumber("" + mreturn.getCost()) + "元返"
                        + MathExtendUtil.formatNumber("" + mreturn.getMoney()) + "元优惠券");
            }
        }
        discountInfo = builder.toString();
        boolean hasDiscount = discountInfo.length() > 0;
        mCouponActivityLy.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        if (hasDiscount) {
            mCouponActivityDescTv.setText(discountInfo.replace("\n", ", "));
        }
        boolean hasShop = !StringUtils.isEmpty(entity.getShopid());
        mCouponLy.setVisibility(hasShop ? View.VISIBLE : View.GONE);
        mCouponDesc1Tv.setText("领取店铺优惠券");
        mCouponDesc2Tv.setText(entity.getShopname());
        mCouponMainLy.setVisibility(hasDiscount || hasShop ? View.VISIBLE : View.GONE);
    }

    private void appendLine(StringBuilder builder, String line) {
        if (builder.length() > 0) {
            builder.append("\n");
        }
        builder.append(line);
    }

    /**
     * Products used at the shop (send type 1) show the shop's address and phone.
     */
    private void displayAddress(FindProdShopDetailsEntity entity) {
        if (entity.getSend_type() == 1) {
            mShopAddressLy.setVisibility(View.VISIBLE);
            mShopAddressTv.setText(entity.getAddress());
            mShopPhoneIv.setVisibility(StringUtils.isEmpty(entity.getPhone()) ? View.GONE : View.VISIBLE);
        } else {
            mShopAddressLy.setVisibility(View.GONE);
        }
    }

    private void displayMerchantInfo(FindProdShopDetailsEntity entity) {
        mImageLoader.display(mMerchantIcon, entity.getHeadimage());
        mMerchantNameTv.setText(entity.getShopname());
        if (!StringUtils.isEmpty(entity.getFrom_time()) && !StringUtils.isEmpty(entity.getTo_time())) {
            mMerchantBusinesshourTv.setText(entity.getFrom_time() + "-" + entity.getTo_time());
        } else {
            mMerchantBusinesshourTv.setText("");
        }
        mMerchantGzcountTv.setText(String.valueOf(entity.getCom_collect()));
        mMerchantDescriptionTv.setText(entity.getCom_quality_score());
        mMerchantserviceTv.setText(entity.getCom_service_score());
        mMerchantLogisticsTv.setText(entity.getCom_logistics_score());
    }

    private void initCommentClicks() {
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProdDetailsCommentEntity comment = (ProdDetailsCommentEntity) v.getTag(R.id.tag_first);
                if (comment != null) {
                    ForumSelfActivity.launcher(mContext, comment.getUserid(), comment.getNickname());
                }
            }
        };
        discussHeadImg.setOnClickListener(userClick);
        discussNickeName.setOnClickListener(userClick);
        View.OnClickListener moreClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProduct != null) {
                    ProdDetailsCommentActivity.launcher(mContext, String.valueOf(mProduct.getId()));
                }
            }
        };
        moreCommentTv.setOnClickListener(moreClick);
        discussLayout.setOnClickListener(moreClick);
    }

    private void displayCommentInfo(FindProdShopDetailsEntity entity) {
        List<ProdDetailsCommentEntity> comments = entity.getComments();
        if (comments == null || comments.isEmpty()) {
            discussLayout.setVisibility(View.GONE);
            noCommentTv.setVisibility(View.VISIBLE);
            return;
        }
        noCommentTv.setVisibility(View.GONE);
        discussLayout.setVisibility(View.VISIBLE);
        ProdDetailsCommentEntity comment = comments.get(0);
        discussHeadImg.setTag(R.id.tag_first, comment);
        discussNickeName.setTag(R.id.tag_first, comment);
        mImageLoader.display(discussHeadImg, comment.getHeadimage());
        discussNickeName.setText(PhoneUtils.hidePhone(comment.getNickname()));
        discussTimeTv.setText(comment.getTime());
        discussCountGrade.setText(comment.getScore() + "分");
        mImageLoader.display(iv_level, comment.getLevel_pic());
        if (!StringUtils.isEmpty(comment.getMedal_pic())) {
            iv_modetrod.setVisibility(View.VISIBLE);
            mImageLoader.display(iv_modetrod, comment.getMedal_pic());
        } else {
            iv_modetrod.setVisibility(View.GONE);
        }
        discussRatingBar.setRating(StringUtils.isEmpty(comment.getScore()) ? 0 : Float.valueOf(comment.getScore()) / 2);
        discussInfoTv.setText(comment.getContent());
        Linkify.addLinks(discussInfoTv, Linkify.ALL);
        discussShowPicture.setAdapter(new CommentPictureAdapter(mContext, comment.getThb_pictures(), comment.getPictures(),
                (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 60)) / 4));
        moreAllCountCommentTv.setText("全部评论(" + entity.getComment_count() + ")");
    }

    public void callMerchantPhone() {
        if (mProduct == null || StringUtils.isEmpty(mProduct.getPhone())) {
            return;
        }
        final String phone = mProduct.getPhone();
        DialogUtils.ComfirmDialog.showCallPhoneDialog(mContext, phone, new DialogCallBack() {
            @Override
            public void onConfirm() {
                requestPhonePerssion(phone);
            }
        });
    }

    public void toGetCoupon() {
        if (mProduct == null) {
            return;
        }
        Intent intent = new Intent(mContext, CouponGetActivity.class);
        intent.putExtra(CouponGetActivity.SHOP_COUPONS_ID, mProduct.getShopid());
        startActivity(intent);
    }

    public void goMerchantDetail() {
        if (mProduct != null) {
            FindMerchantMainActivity.launcher(mContext, mProduct.getShopid());
        }
    }

    /**
     * Lists every service guarantee of the product.
     */
    public void showServiceDescripWindow() {
        if (mProduct == null || mProduct.getServices() == null || mProduct.getServices().isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (FindProdShopDetailsNotifyEntity service : mProduct.getServices()) {
            appendLine(builder, service.getName());
        }
        DialogUtils.ComfirmDialog.showMessageDialog(mContext, builder.toString(), null);
    }

    public void showDiscountInfoWindow() {
        if (!StringUtils.isEmpty(discountInfo)) {
            DialogUtils.ComfirmDialog.showMessageDialog(mContext, discountInfo, null);
        }
    }

    /**
     * Inside ProductOrdinaryFragment the pager turns to its detail page; elsewhere the graphic
     * details open.
     */
    public void goProDetailImgTxtInfo() {
        Fragment parent = getParentFragment();
        if (parent instanceof ProductOrdinaryFragment) {
            ((ProductOrdinaryFragment) parent).goToImgTxtFragment();
        } else if (mProduct != null) {
            ProdGraphicDetailsActivity.launcher(mContext, mProduct.getImage_desc(), mProduct.getDescription());
        }
    }

    public void goMap() {
        if (mProduct == null || StringUtils.isEmpty(mProduct.getLatitude()) || StringUtils.isEmpty(mProduct.getLongitude())) {
            ViewInject.toast(getString(R.string.location_fail));
            return;
        }
        Intent intent = new Intent(mContext, MapActivity.class);
        intent.putExtra("csl.map.lat", Double.valueOf(mProduct.getLatitude()));
        intent.putExtra("csl.map.lng", Double.valueOf(mProduct.getLongitude()));
        intent.putExtra("csl.map.lbs", false);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
