/*
 * Shows a product priced in points and turns the user's choices into a points order. The product
 * entity arrives in the fragment arguments. initData reads it, sets the starting points price and
 * stock, and flattens the raw attribute rows into attrNodes1; initWidget uses those fields to bind
 * and fill the views. Tapping an attribute card, the plus and minus buttons, or the delivery
 * checkbox changes shared state (chosen node, per-node count, price, stock) and then recomputes
 * the bottom total against the user's points. The buy button checks that state and opens the
 * payment screen, and a local payment-success broadcast resets everything through clear.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.BBGMapActivity;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MapActivity;
import com.ralnevio.gushitongcheng.activity.ProdDetailsCommentActivity;
import com.ralnevio.gushitongcheng.activity.ProdGraphicDetailsActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.activity.order.OrderPaymentActivity;
import com.ralnevio.gushitongcheng.adapter.find.CommentPictureAdapter;
import com.ralnevio.gushitongcheng.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdAttrNodeEntity;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.data.helper.CommonRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.MineRemoteRequestHelper;
import com.ralnevio.gushitongcheng.data.order.OrderPaymentEntity;
import com.ralnevio.gushitongcheng.data.order.OrderProductEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.ToastUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.FlowLayout;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.PageIndicatorView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound views and the OnClick handlers are only wired once ButterKnife binds in initWidget, so no
 * view field may be touched before that call.
 */
public class ProductIntegralFragment extends BaseFragment {

    /**
     * Loads the comment avatar, the level and medal icons, and the merchant logo.
     */
    private BitmapManager mImageLoader = new BitmapManager();

    @BindView(R.id.prod_images_indicator)
    PageIndicatorView mIndicator;
    @BindView(R.id.prod_images_view_pager)
    ViewPager mPhotoViewPager;
    @BindView(R.id.order_comfirm_product_pic_layout)
    RelativeLayout mProductPhotoLayout;
    @BindView(R.id.recommend_iv)
    ImageView recommendIv;
    @BindView(R.id.prod_name_center_tv)
    TextView infoTitleTv;
    @BindView(R.id.prod_name_money_symbol_tv)
    TextView moneySymbolTv;
    @BindView(R.id.prod_jf_price_tv)
    TextView jfPriceTv;
    @BindView(R.id.prod_left_count_tv)
    TextView leftCountTv;
    @BindView(R.id.freeshipping)
    TextView freeShippingTv;
    @BindView(R.id.past_shop_tv)
    TextView soldShopTv;
    @BindView(R.id.prod_show_price_jf)
    TextView mShowPriceTv;
    @BindView(R.id.tv_discuss_count)
    TextView moreAllCountCommentTv;
    @BindView(R.id.tv_discuss_more)
    TextView moreCommentTv;
    @BindView(R.id.layout_discuss_item)
    LinearLayout discussLayout;
    @BindView(R.id.no_comment_tv)
    TextView noCommentTv;
    // 评论
    @BindView(R.id.product_comment_img)
    CircleImageView discussHeadImg;
    @BindView(R.id.product_comment_user)
    TextView discussNickeName;
    @BindView(R.id.product_comment_time)
    TextView discussTimeTv;
    @BindView(R.id.product_comment_count)
    TextView discussCountGrade;
    @BindView(R.id.product_comment_rating_bar)
    RatingBar discussRatingBar;
    @BindView(R.id.product_comment_txt)
    TextView discussInfoTv;
    @BindView(R.id.gv_discuss)
    IGridView discussShowPicture;

    @BindView(R.id.prod_details_jf_layout)
    LinearLayout mBuyReduceView;
    @BindView(R.id.prod_details_jf_count_et)
    EditText mBuyCountEView;
    @BindView(R.id.prod_details_jf_add_layout)
    LinearLayout mBuyAddView;

    // 下单、
    @BindView(R.id.comfirm_order_jprod_alllayout)
    RelativeLayout mGoBuyRL;
    @BindView(R.id.comfirm_order_jprod_merchantheadimg)
    ImageView mMerchantIcon;
    @BindView(R.id.comfirm_order_jprod_merchantname)
    TextView mMerchantNameTv;
    @BindView(R.id.comfirm_order_jprod_merchantadinfo)
    TextView mMerchantAdTv;
    @BindView(R.id.comfirm_order_jprod_merchantfans)
    TextView mMerchantFansTv;
    @BindView(R.id.comfirm_order_jprod_merchantrl)
    RelativeLayout mMerchantView;

    @BindView(R.id.prod_details_product_attribute_fl)
    FlowLayout mProductAttribeFL;
    @BindView(R.id.prod_details_product_attribute_title_tv)
    TextView mProductAttribeTitleTv;


    @BindView(R.id.product_detail_top_msg)
    View mTopMsgView;

    @BindView(R.id.pro_details_bottom_payical_symbol_tv)
    TextView mBottomSymobelTv;
    @BindView(R.id.pro_details_bottom_payical_count_tv)
    TextView mBottomPriceJfTv;
    @BindView(R.id.pro_details_bottom_payical_left_count_tv)
    TextView mLeftJfTv;

    @BindView(R.id.pro_details_bottom_payical_cb)
    CheckBox mSendCB;

    @BindView(R.id.prod_details_to_buy_tv)
    TextView mBuyTv;

    // 上个页面传递过来的 商品信息
    private FindProdShopDetailsEntity mFindProdShopDetailsEntity;
    // 当前商品属性的 数量
    int mBuyCount = 0;


    // 当前产品积分值
    private int prodJfCount;
    // 当产库存
    private int prodOnhand;

    /**
     * Holds one node per distinct first-level attribute, built by initProdAttrNodeList. After
     * initData it is never null, and an empty list means the product has no selectable attribute.
     */
    List<FindProdAttrNodeEntity> attrNodes1;

    /**
     * Node the user last tapped. It is null until the first tap and again after clear. While it is
     * null on a product with attributes, the count buttons refuse to change the count.
     */
    FindProdAttrNodeEntity checkEntity;

    // 每个属性对应的购买数量
    Map<String, Integer> buyCountMap = new HashMap<>();

    // 用户信息
    private LoginBean mLoginBean;

    /**
     * Stores the entity under the "proddetail" key only when it is non-null. initData reads it
     * back from that key and uses it at once, so callers must pass a product.
     */
    public static ProductIntegralFragment newInstance(FindProdShopDetailsEntity entity) {
        ProductIntegralFragment integralFragment = new ProductIntegralFragment();
        Bundle bundle = new Bundle();
        if (entity != null) {
            bundle.putSerializable("proddetail", entity);
        }
        integralFragment.setArguments(bundle);
        return integralFragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prod_details_jf_shop_layout, null);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the starting price and stock from the product level (a negative stock becomes 9999
        // in getLeftCount), takes the saved login and builds attrNodes1. initWidget reads all of
        // these, so this method must run first.
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getArguments().getSerializable("proddetail");
        prodJfCount = mFindProdShopDetailsEntity.getJfcount();
        prodOnhand = getLeftCount(mFindProdShopDetailsEntity.getOnhand());
        mLoginBean = (LoginBean) mUserPreference.getValue("APP_USER_KEY");
        initProdAttrNodeList(mFindProdShopDetailsEntity.getAttrList());
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Binding comes first because every init and display call after it touches bound views.
        // The attribute setup also reads attrNodes1, which initData built.
        ButterKnife.bind(this, parentView);
        // 顶部的 数据
        initImagesViewPager();
        initBaseInfoView();
        initProductCommentInfoView();
        initProductAttribe();
        // 底部的数据
        initBottomNavView();
        // 填充 数据信息
        displayData(mFindProdShopDetailsEntity);
    }

    /**
     * Does nothing when the entity is null; otherwise it fills each section in turn. clear calls
     * it again to repaint after a payment.
     */
    private void displayData(FindProdShopDetailsEntity entity) {
        if (entity != null) {
            // banner 滚动图
            displayProductImagesData(entity.getImages());
            // 商品的基本属性
            displayProductBaseInfo(entity);
            // 评论属性
            displayCommentInfo(entity);
            // 活跃新店家
            displayProductMerchantInfo(entity);
            // 指向商城购买
            displayProductGoBuyInfo(entity);
            // 最下面的底部导航
            displayBottomNavInfo(entity);
        }
    }

    /**
     * 初始化滚动banner 的 信息
     */
    private void initImagesViewPager() {
        // Makes the banner a square at full screen width; for example, 1080 px wide gives a 1080
        // by 1080 box. The listener below keeps the indicator on the page being shown.
        int width = DensityUtils.getScreenWidth(mContext);
        mProductPhotoLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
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
    }

    private void displayProductImagesData(String[] images) {
        // With no images the pager keeps no adapter. The indicator gets a page count only for two
        // or more images, so a single picture leaves it unset.
        if (images != null && images.length > 0) {
            FindShopsDetailsAdapter bannerPagerAdapter = new FindShopsDetailsAdapter(getChildFragmentManager(), images);
            mPhotoViewPager.setAdapter(bannerPagerAdapter);
            if (images.length > 1) {
                mIndicator.setPageCount(images.length);
                mIndicator.setSelPosition(0);
            }
        }
    }

    private void initBaseInfoView() {
        // This points unit label from Constant is also used by the shipping text, the bottom bar
        // and the balance line.
        moneySymbolTv.setText(Constant.TypeLable.jifenName);
    }

    private void displayProductBaseInfo(FindProdShopDetailsEntity obj) {
        // A recommended flag of exactly 1 shows the badge; any other value hides it.
        if (obj.getRecommended() == 1) {
            recommendIv.setVisibility(View.VISIBLE);
        } else {
            recommendIv.setVisibility(View.GONE);
        }
        infoTitleTv.setText(obj.getName());
        // Send type 0 shows the shipping fee in points, cut to an int: a fee of 12.7 gives "运费12"
        // plus the unit, and a fee of 0 or less reads as free. Any other send type shows the
        // distance from the user to the product instead.
        if (obj.getSend_type() == 0) {
            if (obj.getShipping_fee() <= 0) {
                freeShippingTv.setText("免运费");
            } else {
                freeShippingTv.setText("运费" + ((int) obj.getShipping_fee()) + Constant.TypeLable.jifenName);
            }
        } else {
            // Both coordinates at 0 are taken as no known location, so the distance text is hidden
            // instead of being measured from that point.
            if (Constant.Location.longitude == 0 && Constant.Location.latitude == 0) {
                freeShippingTv.setVisibility(View.GONE);
            } else {
                freeShippingTv.setVisibility(View.VISIBLE);
                freeShippingTv.setText(Util.getDistance(Double.valueOf(Constant.Location.longitude),
                        Double.valueOf(Constant.Location.latitude),
                        Double.valueOf(obj.getLongitude()),
                        Double.valueOf(obj.getLatitude())) + "之内");
            }
        }
        // Starts with the product-level price and stock; an attribute tap later replaces them with
        // the chosen node's values.
        showJfPriceView(prodJfCount, prodOnhand);
        // The shop price goes through the parice_symbol format string, while the points price uses
        // the unit label.
        mShowPriceTv.setText("门市价: " + String.format(getString(R.string.parice_symbol), obj.getPrice()));
        soldShopTv.setText(obj.getSale_count() + "人已兑换");
    }

    private void showJfPriceView(int prodJfCount, int prodOnhand) {
        jfPriceTv.setText(String.valueOf(prodJfCount));
        // Stock is shown as given, so a negative stock that getLeftCount turned into 9999 reads
        // "还剩9999件".
        leftCountTv.setText("还剩" + prodOnhand + "件");
    }

    // 底部 导航的 设置
    private void initBottomNavView() {
        mBottomSymobelTv.setText(Constant.TypeLable.jifenName);
        mSendCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the live price, count and delivery choice; the shipping fee is cut to an
                // int before it is added.
                showBottomPriceJF(prodJfCount, mBuyCount, (int) mFindProdShopDetailsEntity.getShipping_fee(), isChecked);
            }
        });
        // Checking the box after the listener is set makes an unchecked box fire it once, so
        // delivery is the default. If the box is already checked the listener does not fire, which
        // is why displayBottomNavInfo also computes the total.
        mSendCB.setChecked(true);
    }

    private void displayBottomNavInfo(FindProdShopDetailsEntity obj) {
        showBottomPriceJF(prodJfCount, mBuyCount, (int) obj.getShipping_fee(), mSendCB.isChecked());
    }

    private void displayCommentInfo(FindProdShopDetailsEntity obj) {
        List<ProdDetailsCommentEntity> mCommentEntityList = obj.getComments();
        // Only the first comment in the list is shown. Its entity is tagged on the avatar and
        // nickname so their click handlers can open the author's page.
        if (mCommentEntityList != null && mCommentEntityList.size() > 0) {// 显示最新的一条评论
            noCommentTv.setVisibility(View.GONE);
            ProdDetailsCommentEntity entity = mCommentEntityList.get(0);
            discussHeadImg.setTag(R.id.tag_item_entity, entity);
            mImageLoader.displayImage(discussHeadImg, entity.getHeadimage());
            // The nickname goes through the phone masking helper before it is displayed.
            discussNickeName.setText(PhoneUtils.maskPhoneNumber(entity.getNickname()));
            discussNickeName.setTag(R.id.tag_item_entity, entity);
            discussTimeTv.setText(entity.getTime());
            discussCountGrade.setText(entity.getScore() + "分");

            //判断等级icon是否为空，为空时隐藏icon，不加载url，重用时影响其他item
            mImageLoader.displayImage(iv_level, entity.getLevel_pic());
            if (!StringUtils.isEmpty(entity.getMedal_pic())) {
                iv_modetrod.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(iv_modetrod, entity.getMedal_pic());
            } else {
                iv_modetrod.setVisibility(View.GONE);
            }

            // The rating bar gets half the score; for example, a score of 8 shows 4.
            discussRatingBar.setRating(Float.valueOf(entity.getScore()) / 2);
            discussInfoTv.setText(entity.getContent());
            Linkify.addLinks(discussInfoTv, Linkify.ALL);

            // Each picture cell is a quarter of the screen width less 60 dp. For example, 1080 px
            // with 60 dp at density 3 (180 px) gives (1080 − 180) / 4 = 225 px.
            CommentPictureAdapter commentPictureAdapter = new CommentPictureAdapter(mContext, entity.getThb_pictures(), entity.getPictures(), (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 60)) / 4);
            discussShowPicture.setAdapter(commentPictureAdapter);
            moreAllCountCommentTv.setText("全部评论(" + obj.getComment_count() + ")");

            // The product is tagged on both the more link and the whole comment block, so tapping
            // either opens the full comment list.
            moreCommentTv.setTag(R.id.tag_item_entity, obj);
            discussLayout.setTag(R.id.tag_item_entity, obj);
        } else {
            // With no comment only the comment block is hidden, and the tags the click handlers
            // read stay unset.
            discussLayout.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.product_comment_level_icon)
    ImageView iv_level;
    @BindView(R.id.product_comment_level_modetrod)
    ImageView iv_modetrod;

    private void initProductCommentInfoView() {
        discussHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the comment entity tagged in displayCommentInfo and opens that user's
                // forum page with their id and nickname.
                ProdDetailsCommentEntity entity = (ProdDetailsCommentEntity) v.getTag(R.id.tag_item_entity);
                ForumSelfActivity.launcher(mContext, entity.getUserid(), entity.getNickname());
            }
        });
        discussNickeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProdDetailsCommentEntity entity = (ProdDetailsCommentEntity) v.getTag(R.id.tag_item_entity);
                ForumSelfActivity.launcher(mContext, entity.getUserid(), entity.getNickname());
            }
        });

        moreCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tagged product is null when no comment was shown; the null check then makes
                // the tap do nothing.
                FindProdShopDetailsEntity entity = (FindProdShopDetailsEntity) v.getTag(R.id.tag_item_entity);
                if (entity != null) {
                    ProdDetailsCommentActivity.launcher(mContext, String.valueOf(entity.getId()));
                }
            }
        });
        discussLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindProdShopDetailsEntity entity = (FindProdShopDetailsEntity) v.getTag(R.id.tag_item_entity);
                if (entity != null) {
                    ProdDetailsCommentActivity.launcher(mContext, String.valueOf(entity.getId()));
                }
            }
        });
    }

    // 指向商城
    private void initGoBuyView() {

    }

    private void displayProductMerchantInfo(FindProdShopDetailsEntity obj) {
        // The merchant card appears only for a positive merchant id. The fan count is prefixed
        // with "粉丝 ".
        if (obj != null && obj.getJcom_id() > 0) {
            mMerchantView.setVisibility(View.VISIBLE);
            //店家头像
            mImageLoader.displayImage(mMerchantIcon, obj.getJcom_pic());
            //店家名
            mMerchantNameTv.setText(obj.getJcom_name());
            //店家广告
            mMerchantAdTv.setText(obj.getJshop_ad());
            //店家粉丝
            mMerchantFansTv.setText("粉丝 " + obj.getJcom_fans());
        } else {
            mMerchantView.setVisibility(View.GONE);
        }
    }

    private void displayProductGoBuyInfo(FindProdShopDetailsEntity obj) {
        // The link to the related product appears only for a positive related-product id, which
        // goProductDetailToBuy passes on.
        if (obj != null && obj.getJprod_id() > 0) {
            mGoBuyRL.setVisibility(View.VISIBLE);
        } else {
            mGoBuyRL.setVisibility(View.GONE);
        }
    }

    // 商品属性
    private void initProductAttribe() {
        // Builds the title from the first node's parent name: parent "颜色" gives "选择商品颜色及数量", and
        // no attributes gives "选择商品数量". clear calls this again to rebuild the cards unchecked.
        mProductAttribeFL.setVisibility(View.VISIBLE);
        StringBuffer attrTitle = new StringBuffer();
        attrTitle.append("选择商品");
        // Shows the product-level price again, before any node is chosen.
        if (attrNodes1 != null && !attrNodes1.isEmpty()) {
            showJfPriceView(prodJfCount, prodOnhand);
            attrTitle.append(attrNodes1.get(0).getNodeParentName() + "及");
        }

        // The cards are built before the count is shown; the count stays 0 until plus is pressed.
        showOneAttr1ListView(mProductAttribeFL);
        showBuyCount(mBuyCount);
        attrTitle.append("数量");
        mProductAttribeTitleTv.setText(attrTitle.toString());
    }

    private void showOneAttr1ListView(final FlowLayout flowLayout) {
        // Removes the old cards first, so a rebuild from clear does not add a second set. Each new
        // card starts unchecked and carries its node as the checkbox tag.
        flowLayout.removeAllViews();
        if (attrNodes1 != null && !attrNodes1.isEmpty()) {
            for (final FindProdAttrNodeEntity entity : attrNodes1) {
                View view = getAttrView(entity);
                final CheckBox mCheckCB = (CheckBox) view.findViewById(R.id.prod_detail_product_attribute_check_cb);
                mCheckCB.setText(entity.getNodeName());
                mCheckCB.setChecked(false);
                mCheckCB.setTag(entity);
                mCheckCB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Works as a single choice: each card whose node id matches the tapped
                        // node is checked and flagged, and every other card is unchecked.
                        // goJFExchange later finds the choice through the ischeck flag.
                        checkEntity = (FindProdAttrNodeEntity) v.getTag();
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            View flowView = flowLayout.getChildAt(i);
                            CheckBox cb = (CheckBox) flowView.findViewById(R.id.prod_detail_product_attribute_check_cb);
                            FindProdAttrNodeEntity entity2 = (FindProdAttrNodeEntity) cb.getTag();
                            if (checkEntity.getNodeId() == entity2.getNodeId()) {
                                cb.setChecked(true);
                                entity2.setIscheck(true);
                            } else {
                                cb.setChecked(false);
                                entity2.setIscheck(false);
                            }
                        }

                        // 更新价格信息
                        prodJfCount = (int) checkEntity.getPrice();
                        // The node's price (cast to int, so 120.9 becomes 120) and its stock
                        // replace the current values. Then the count saved for this node is
                        // restored and the bottom total is recomputed with it.
                        prodOnhand = getLeftCount(checkEntity.getOnhand());
                        showJfPriceView(prodJfCount, prodOnhand);
                        //更新购买个数
                        refreshBuyCount(checkEntity.getNodeId());
                        showBottomPriceJF(prodJfCount, mBuyCount, (int) mFindProdShopDetailsEntity.getShipping_fee(), mSendCB.isChecked());
                    }
                });
                flowLayout.addView(view);
            }
        }
    }

    /**
     * 刷新 购买的 数量
     *
     * @param nodeId
     */
    private void refreshBuyCount(String nodeId) {
        // A node seen before gets its saved count back; for example, 2 after pressing plus twice
        // on it. A new node, or an empty id, starts from 0.
        if (!StringUtils.isEmpty(nodeId)) {// 如果是一个属性
            if (buyCountMap.containsKey(nodeId)) {
                mBuyCount = buyCountMap.get(nodeId);
                mBuyCountEView.setText(String.valueOf(mBuyCount));
            } else {
                mBuyCount = 0;
                mBuyCountEView.setText(String.valueOf(mBuyCount));
            }
        } else {
            mBuyCount = 0;
            mBuyCountEView.setText(String.valueOf(mBuyCount));
        }
    }

    // 获取 子卡片的 布局
    private View getAttrView(FindProdAttrNodeEntity entity) {
        // Inflates a fresh card, without a parent, on every call.
        return LayoutInflater.from(mContext).inflate(R.layout.flow_prod_details_item, null);
    }

    private void initProdAttrNodeList(List<FindProdAttrEntity> prodAttrList) {
        // Reuses the existing list when there is one, emptied first so repeated calls keep no old
        // nodes.
        if (attrNodes1 != null) {
            attrNodes1.clear();
        } else {
            attrNodes1 = new ArrayList<FindProdAttrNodeEntity>();
        }

        // attr_node maps each key to its list of second-level nodes. attr_filter maps each key to
        // the last row that produced it.
        LinkedHashMap<String, List<FindProdAttrNodeEntity>> attr_node = new LinkedHashMap<String, List<FindProdAttrNodeEntity>>();
        LinkedHashMap<String, FindProdAttrEntity> attr_filter = new LinkedHashMap<String, FindProdAttrEntity>();

        if (prodAttrList != null) {
            for (FindProdAttrEntity entity : prodAttrList) {
                String attr_key;
                // Rows without a second-level attribute (parent id empty or "0") also put the
                // discount price and stock into the key, because that row alone defines the node.
                // Rows with a second level use only the first-level ids and names, so all of them
                // under one first-level value share a key.
                if (StringUtils.isEmpty(entity.getpTwoid()) || "0".equals(entity.getpTwoid())) {
                    attr_key = entity.getpOneId() + "__" + entity.getpOneName() + "__" + entity.getOneId() + "__"
                            + entity.getOneName() + "__" + entity.getDiscountPrice() + "__" + entity.getOnhane();
                } else {
                    attr_key = entity.getpOneId() + "__" + entity.getpOneName() + "__" + entity.getOneId() + "__"
                            + entity.getOneName();
                }
                // The LinkedHashMap keeps first-seen order and folds duplicate keys into one
                // entry.
                attr_filter.put(attr_key, entity);

                List<FindProdAttrNodeEntity> attrNodes;
                if (attr_node.containsKey(attr_key)) {
                    attrNodes = attr_node.get(attr_key);
                } else {
                    attrNodes = new ArrayList<FindProdAttrNodeEntity>();
                    attr_node.put(attr_key, attrNodes);
                }

                // Only rows with a second level add a child node to the list stored under their
                // key.
                if (!StringUtils.isEmpty(entity.getpTwoid()) && !"0".equals(entity.getpTwoid())) {
                    FindProdAttrNodeEntity attrNodeEntity = new FindProdAttrNodeEntity();
                    attrNodeEntity.setNodeId(entity.getTwoId());
                    attrNodeEntity.setNodeName(entity.getTwoName());
                    attrNodeEntity.setNodeParentId(entity.getpTwoid());
                    attrNodeEntity.setNodeParentName(entity.getpTwoname());
                    attrNodeEntity.setPrice(entity.getDiscountPrice());
                    attrNodeEntity.setOnhand(entity.getOnhane());
                    attrNodes.add(attrNodeEntity);
                }
            }
        }

        // Each distinct key becomes one node in attrNodes1 by splitting it back on "__". For
        // example, a row without a second level (parent id "3", name "颜色", id "31", name "红",
        // price 100.0, stock 5) gives the key "3__颜色__31__红__100.0__5". That key yields a node
        // with price 100.0 and stock 5. A key from a row with a second level has only four parts,
        // so price and stock stay unset.
        if (!attr_node.isEmpty()) {
            Iterator<String> keyIt = attr_node.keySet().iterator();
            while (keyIt.hasNext()) {
                FindProdAttrNodeEntity entity = new FindProdAttrNodeEntity();
                String[] attrId = keyIt.next().split("__");
                entity.setNodeParentId(attrId[0]);
                entity.setNodeParentName(attrId[1]);
                entity.setNodeId(attrId[2]);
                entity.setNodeName(attrId[3]);
                if (attrId.length > 4) {
                    entity.setPrice(Double.parseDouble(attrId[4]));
                }
                if (attrId.length > 5) {
                    entity.setOnhand(Integer.parseInt(attrId[5]));
                }
                attrNodes1.add(entity);
            }
        }
    }


    /**
     * 购买加减
     */

    private void showBuyCount(int buyCount) {
        // Only changes the text; the callers set mBuyCount and buyCountMap.
        mBuyCountEView.setText(String.valueOf(buyCount));
    }

    @OnClick(R.id.prod_details_jf_add_layout)
    public void buyCountAdd() {
        // Attributes exist when attrNodes1 holds any node, and then a node must be chosen before
        // the count may change.
        boolean hasAttr = (attrNodes1 != null & !attrNodes1.isEmpty());
        if (hasAttr && checkEntity == null) {
            ViewInject.toast("请选择商品属性");
        } else {
            // The count is capped at the current stock. For example, with stock 3 and count 3, a
            // tap makes 4, shows a toast and falls back to 3.
            mBuyCount++;
            if (mBuyCount > prodOnhand) {
                ViewInject.toast("库存不够");
                mBuyCount = prodOnhand;
            }

            if (checkEntity != null) {
                // Saves the count under the chosen node so that switching nodes can restore it.
                // Without attributes the count lives only in mBuyCount.
                buyCountMap.put(checkEntity.getNodeId(), mBuyCount);
            }
            showBuyCount(mBuyCount);
            showBottomPriceJF(prodJfCount, mBuyCount, (int) mFindProdShopDetailsEntity.getShipping_fee(), mSendCB.isChecked());
        }
    }

    @OnClick(R.id.prod_details_jf_layout)
    public void buyCountReduce() {
        boolean hasAttr = (attrNodes1 != null & !attrNodes1.isEmpty());
        if (hasAttr && checkEntity == null) {
            ViewInject.toast("请选择商品属性");
        } else {
            // The count never goes below 0. As with plus, it is saved per node and the bottom
            // total is recomputed.
            mBuyCount--;
            if (mBuyCount < 0) {
                mBuyCount = 0;
            }

            if (checkEntity != null) {
                buyCountMap.put(checkEntity.getNodeId(), mBuyCount);
            }
            showBuyCount(mBuyCount);
            showBottomPriceJF(prodJfCount, mBuyCount, (int) mFindProdShopDetailsEntity.getShipping_fee(), mSendCB.isChecked());
        }
    }


    @OnClick(R.id.prod_details_to_buy_tv)
    public void goJFExchange() {
        // A closed product (flag 1) only shows a toast. Otherwise the user must be logged in, and
        // isLogined opens the login screen when they are not.
        if (mFindProdShopDetailsEntity.getIsClose() == 1) {
            ToastUtils.showToast(mContext, R.string.text_close_time);
        } else {
            if (isLogined()) {
                List<FindProdAttrNodeEntity> checkNodeAttrs = null;
                // Only the first checked node is passed on. If the product has attributes and none
                // is checked, the order is refused.
                if (attrNodes1 != null && attrNodes1 != null && !attrNodes1.isEmpty()) {
                    checkNodeAttrs = new ArrayList<FindProdAttrNodeEntity>();
                    for (FindProdAttrNodeEntity entity : attrNodes1) {
                        if (entity.ischeck()) {
                            checkNodeAttrs.add(entity);
                            break;
                        }
                    }
                    if (checkNodeAttrs.isEmpty()) {
                        ViewInject.toast("请选择商品属性");
                        return;
                    }
                }
                // A count of 0 is refused, even for a product without attributes.
                if (mBuyCount <= 0) {
                    ViewInject.toast("请选择商品数量");
                    return;
                }
                // Points that cannot be parsed count as 0.
                int userJifen = 0;
                try {
                    userJifen = Integer.parseInt(mLoginBean.score);
                } catch (Exception e) {
                }
                // Delivery adds the shipping fee. For example, price 50, count 2 and fee 10 need
                // 110 points, so a user with 100 points is refused.
                int needJifen;
                if (mSendCB.isChecked()) {
                    needJifen = prodJfCount * mBuyCount + (int) mFindProdShopDetailsEntity.getShipping_fee();
                } else {
                    needJifen = prodJfCount * mBuyCount;
                }
                if (userJifen < needJifen) {// 积分不够
                    ViewInject.toast("积分不够");
                } else {
                    // Copies the shop and product fields into the payment entity. The order amount
                    // set below is price times count, without shipping.
                    OrderPaymentEntity mPaymentEntity = new OrderPaymentEntity();
                    mPaymentEntity.setCashFlag(mFindProdShopDetailsEntity.getCash_flag());
                    mPaymentEntity.setDeduct(mFindProdShopDetailsEntity.getDeduct());
                    mPaymentEntity.setGive(mFindProdShopDetailsEntity.getGive());
                    mPaymentEntity.setInvoice(mFindProdShopDetailsEntity.getInvoice());
                    mPaymentEntity.setSendType(mFindProdShopDetailsEntity.getSend_type());
                    mPaymentEntity.setShopId(mFindProdShopDetailsEntity.getShopid());
                    mPaymentEntity.setShopName(mFindProdShopDetailsEntity.getShopname());
                    OrderProductEntity mOrderProductEntity = new OrderProductEntity();
                    mOrderProductEntity.setProductId(String.valueOf(mFindProdShopDetailsEntity.getId()));
                    mOrderProductEntity.setProductName(mFindProdShopDetailsEntity.getName());
                    mOrderProductEntity.setBuyCount(mBuyCount);
                    // 积分购买
                    mOrderProductEntity.setJfBuyType(mFindProdShopDetailsEntity.getJfbuy_type());
                    // 惊爆数量
                    mOrderProductEntity.setPanicBuy(mFindProdShopDetailsEntity.getPanic_buy());
                    mOrderProductEntity.setSmallImage(mFindProdShopDetailsEntity.getSmall_image());
                    mOrderProductEntity.setPrice(prodJfCount);
                    mOrderProductEntity.setCheckAttrList(checkNodeAttrs);
                    mPaymentEntity.setOrderProductEntity(mOrderProductEntity);
                    mPaymentEntity.setOrderPayMoney(prodJfCount * mBuyCount);
                    //优惠信息
                    mPaymentEntity.setReturnEntityList(mFindProdShopDetailsEntity.getReturnEntityList());
                    mPaymentEntity.setFromTime(mFindProdShopDetailsEntity.getFrom_time());
                    mPaymentEntity.setToTime(mFindProdShopDetailsEntity.getTo_time());
                    mPaymentEntity.setRestToTime(mFindProdShopDetailsEntity.getRest_to());
                    mPaymentEntity.setRestFromTime(mFindProdShopDetailsEntity.getRest_from());

                    // The delivery checkbox overrides the product's send type. Checked gives 0
                    // with the product's shipping fee; unchecked gives 1 with a fee of 0.
                    mPaymentEntity.setSendType(mSendCB.isChecked() ? 0 : 1);
                    if (mPaymentEntity.getSendType() == 1) {// 自取时,运费为0
                        mPaymentEntity.setShippingFee(0.0);
                    } else {// 配送时,运费>0
                        mPaymentEntity.setShippingFee(mFindProdShopDetailsEntity.getShipping_fee());
                    }

                    OrderPaymentActivity.launcher(mContext, mPaymentEntity);
                }
            }
        }
    }

    private void showBottomPriceJF(int jfPrice, int buyCount, int shippingFee, boolean isCheckedSend) {
        // The total is price times count, plus the fee when delivery is checked.
        int sumJf = 0;
        if (isCheckedSend) {
            sumJf = jfPrice * buyCount + shippingFee;
            mBottomPriceJfTv.setText(String.valueOf(sumJf));
        } else {
            sumJf = jfPrice * buyCount;
            mBottomPriceJfTv.setText(String.valueOf(sumJf));
        }

        // The balance line is shown only to a logged-in user, with unparseable points counted as
        // 0. For example, a total of 110 against 80 points shows "还差30", and against 200 points
        // shows "还剩90".
        if (mLoginBean != null) {
            mLeftJfTv.setVisibility(View.VISIBLE);
            int userJf = 0;
            try {
                userJf = Integer.parseInt(mLoginBean.score);
            } catch (Exception e) {
            }
            int leftJf = userJf - sumJf;
            if (leftJf < 0) {
                mLeftJfTv.setText("还差" + (sumJf - userJf) + Constant.TypeLable.jifenName);
            } else {
                mLeftJfTv.setText("还剩" + (leftJf) + Constant.TypeLable.jifenName);
            }
        } else {
            mLeftJfTv.setVisibility(View.GONE);
        }

    }


    @OnClick(R.id.comfirm_order_jprod_merchantrl)
    public void laucnherMerchantInfo() {
        // Merchant type 0 opens the merchant page by id. Any other type opens the takeaway shop
        // with its id and product count.
        if (mFindProdShopDetailsEntity.getJcom_type() == 0) {//产品
            FindMerchantMainActivity.launcher(mContext, String.valueOf(mFindProdShopDetailsEntity.getJcom_id()));

        } else {
            TakeAwayOutShopBean mTakeAwayOutShopBean = new TakeAwayOutShopBean();
            mTakeAwayOutShopBean.id = mFindProdShopDetailsEntity.getJcom_id();
            mTakeAwayOutShopBean.prod_count = mFindProdShopDetailsEntity.getJprod_count();
            IntentUtils.launchTakeAwayShop(mContext, mTakeAwayOutShopBean, mTakeAwayOutShopBean.prod_count, 0);
        }
    }

    @OnClick(R.id.comfirm_order_jprod_alllayout)
    public void goProductDetailToBuy() {
        // Opens the related product's own detail page, using the id that decided whether this link
        // is shown.
        ProductDetailsActivity.laucnher(mContext, String.valueOf(mFindProdShopDetailsEntity.getJprod_id()));
    }

    @OnClick(R.id.product_detail_product_desc_layout)
    public void goProDetailImgTxtInfo() {
        // Passes the product's image description and text description to the detail screen.
        ProdGraphicDetailsActivity.launcher(mContext, mFindProdShopDetailsEntity.getImage_desc(), mFindProdShopDetailsEntity.getDescription());
    }


    /**
     * 对top 的设置
     */


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the login from the application so that a login made on another screen shows
        // here. The total is recomputed only for a logged-in user.
        mLoginBean = mAppcation.getLoginBean();
        if (mLoginBean != null) {
            showBottomPriceJF(prodJfCount, mBuyCount, (int) mFindProdShopDetailsEntity.getShipping_fee(), mSendCB.isChecked());
        }
        //消息数目
        msgNumber = getMsgNumber();
        // The message dot shows when the combined count is positive; msgNumber also feeds the menu
        // item.
        if (msgNumber > 0) {
            mTopMsgView.setVisibility(View.VISIBLE);
        } else {
            mTopMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int action, String message, Object object) {
        // Actions 1795 and 4130 both end a collect request, and 1794 ends a cancel. A code of
        // "500" is handled as success and sets the collect flag to "1" or "0", which collection
        // and the menu read next time. Other codes show the returned object as a toast, and a
        // failed cancel without one shows a fixed message.
        switch (action) {
            case 1795:// 收藏
            case 4130:
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.text_collection_success));
                    if (mFindProdShopDetailsEntity != null) {
                        mFindProdShopDetailsEntity.setCollect_flag("1");
                    }
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;
            case 1794:// 取消收藏
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast("取消收藏成功");
                    if (mFindProdShopDetailsEntity != null) {
                        mFindProdShopDetailsEntity.setCollect_flag("0");
                    }
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    } else {
                        ViewInject.toast("取消收藏失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean isLogined() {
        // Rereads the saved login on every call, updating mLoginBean for the caller, and opens the
        // login screen when it is missing.
        mLoginBean = (LoginBean) mUserPreference.getValue("APP_USER_KEY");
        if (mLoginBean == null) {
            LoginActivity.launcher(mContext);
            return false;
        }
        return true;
    }

    /**
     * 收藏或取消收藏
     *
     * @param mFindProdShopDetailsEntity
     */
    private void collection(FindProdShopDetailsEntity mFindProdShopDetailsEntity) {
        // Needs a login and a product. The result comes back through dispatchNetResponse, which
        // closes the progress dialog opened here.
        if (isLogined() && mFindProdShopDetailsEntity != null) {
            // A flag of "1" means already collected, so the tap cancels the collection. A missing
            // flag counts as not collected.
            if ("1".equals(mFindProdShopDetailsEntity.getCollect_flag())) {//取消收藏
                showProgressDialog("取消收藏中...");
                // Both the cancel and the collect request send type 1, the product id and the user
                // id.
                MineRemoteRequestHelper.deteteCollectData(this, 1, mFindProdShopDetailsEntity.getId() + "", mLoginBean.id);
            } else {//收藏
                showProgressDialog("收藏中...");
                CommonRequestHelper.collection(this, mFindProdShopDetailsEntity.getId(), 1, mLoginBean.id);
            }
        }
    }

    @BindView(R.id.product_detail_back)
    ImageView mTopback;
    @BindView(R.id.product_detail_more_msg)
    FrameLayout mTopMore;

    /**
     * Combined unread count set in onResume and shown on the message menu item.
     */
    private int msgNumber;
    private LocalBroadcastManager mBroadcastManager;
    private PaySuccedReceiver mPaySuccedReceiver;

    // 注册付款成功成功
    @Override
    protected void registerBroadcast() {
        // Listens only on the local broadcast manager, for the order success action.
        // unRegisterBroadcast uses the manager and receiver created here, so it must run after
        // this method.
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter("com.ralnevio.gushitongcheng.product.order.success.action");
        mPaySuccedReceiver = new PaySuccedReceiver();
        mBroadcastManager.registerReceiver(mPaySuccedReceiver, filter);
    }

    @OnClick(R.id.product_detail_back)
    public void topBack() {
        mActivity.finish();
    }

    @OnClick(R.id.product_detail_more_msg)
    public void topMore() {
        // Opens the top menu anchored on the more button.
        showMoreItem(mTopMore);
    }

    /**
     * 获取消息数
     *
     * @return
     */
    private int getMsgNumber() {
        // Adds the stored push count to the unread group chat count only when the push count is
        // positive. For example, 3 and 2 give 5, while a push count of 0 or -1 with 2 unread gives
        // 2.
        int number = BaseApplication.getInstance().getSplashPreference(mContext)
                .getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT", Integer.class);
        int unreadNumber = getUnreadNumber();
        return number > 0 ? unreadNumber + number : unreadNumber;
    }

    // 未读群聊消息数
    private int getUnreadNumber() {
        LoginBean loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance())
                .getValue("APP_USER_KEY");
        // Without a saved login the unread count is 0.
        return loginBean != null ? ChatGroupMsgDB.getInstance(mContext).queryAllUnreadCount(loginBean.id) : 0;
    }


    @Override
    protected void unRegisterBroadcast() {
        mBroadcastManager.unregisterReceiver(mPaySuccedReceiver);
    }

    /**
     * Every payment success broadcast on this action resets the page through clear.
     */
    private class PaySuccedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clear();
        }
    }

    // 清除数据
    private void clear() {
        // Goes back to the product-level price and stock. It then drops the count, the node flags,
        // the saved per-node counts and the chosen node, and ticks delivery again.
        prodJfCount = mFindProdShopDetailsEntity.getJfcount();
        prodOnhand = getLeftCount(mFindProdShopDetailsEntity.getOnhand());
        mBuyCount = 0;
        if (attrNodes1 != null) {
            for (FindProdAttrNodeEntity findProdAttrNodeEntity : attrNodes1) {
                findProdAttrNodeEntity.setIscheck(false);
            }
        }

        // Writes the shown count before the cards are rebuilt and every section is repainted, so
        // the field and the text both read 0.
        mBuyCountEView.setText(String.valueOf(mBuyCount));
        buyCountMap.clear();
        checkEntity = null;
        mSendCB.setChecked(true);
        //处理掉属性
        initProductAttribe();
        displayData(mFindProdShopDetailsEntity);
    }

    private int getLeftCount(int onhand) {
        // A negative stock becomes 9999 (for example, -1 gives 9999); 0 and positive values pass
        // unchanged.
        if (onhand < 0) {
            onhand = 9999;
        }
        return onhand < 0 ? 0 : onhand;
    }

    private void showMoreItem(View mTopMore) {
        List<OMenuItem> menuItemList = new ArrayList<>();
        // The menu holds items 1002 and 1003, with 1003 carrying the message count, plus the
        // collect item 1009 when a product exists. Only 1009 is handled here; every other type
        // returns false.
        menuItemList.add(MenuUtils.createMenuItem(1002));
        OMenuItem othFlag = MenuUtils.createMenuItem(1003);
        othFlag.setMsgNumber(msgNumber);
        menuItemList.add(othFlag);
        if (mFindProdShopDetailsEntity != null) {
            menuItemList.add(MenuUtils.createMenuItem(1009));//收藏
        }

        TopNavMenuWindow mPopWindow = new TopNavMenuWindow((BaseActivity) mActivity, menuItemList, new MenuItemClickCallBack() {
            @Override
            public boolean onItemClick(OMenuItem item, int option) {
                boolean isDone = false;
                switch (item.getType()) {
                    case 1009://收藏
                        collection(mFindProdShopDetailsEntity);
                        isDone = true;
                        break;
                }
                return isDone;
            }
        });
        // The collect state is passed as the flag parsed to an int, and only when the flag is not
        // empty.
        if (mFindProdShopDetailsEntity != null && !StringUtils.isEmpty(mFindProdShopDetailsEntity.getCollect_flag())) {
            mPopWindow.updateCollect(Integer.valueOf(mFindProdShopDetailsEntity.getCollect_flag()));
        }
        mPopWindow.setShareObj(getShareObj());
        mPopWindow.togglePopup(mTopMore);
    }

    /**
     * 拼接分享内容
     *
     * @return
     */
    private ShareObj getShareObj() {
        ShareObj shareObj = null;
        // Returns null without a product. Otherwise it shares the name, the description, the first
        // banner image if there is one, the product id and share type 1.
        if (mFindProdShopDetailsEntity != null) {
            shareObj = new ShareObj();
            String imgurl = null;
            if (mFindProdShopDetailsEntity.getImages() != null && mFindProdShopDetailsEntity.getImages().length > 0) {
                imgurl = mFindProdShopDetailsEntity.getImages()[0];
            }
            shareObj.setTitle(mFindProdShopDetailsEntity.getName());
            shareObj.setContent(mFindProdShopDetailsEntity.getDescription());
            shareObj.setImgUrl(imgurl);
            shareObj.setShareType(1);
            shareObj.setShareId(String.valueOf(mFindProdShopDetailsEntity.getId()));
        }
        return shareObj;
    }

    private void goLBSMap(String merchantLat, String merchantLng) {
        if (StringUtils.isEmpty(merchantLat) || StringUtils.isEmpty(merchantLng)) {
            ViewInject.toast(getString(R.string.text_products_no_address));
        } else {
            if (Constant.appCode == 61 || Constant.appCode == 157) {

                Intent intent = new Intent(mContext, BBGMapActivity.class);
                if (!StringUtils.isEmpty(merchantLat)) {
                    intent.putExtra("csl.map.lat", Double.valueOf(merchantLat));
                    intent.putExtra("csl.map.lng", Double.valueOf(merchantLng));
                }
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, MapActivity.class);
                if (!StringUtils.isEmpty(merchantLat)) {
                    intent.putExtra("csl.map.lat", Double.valueOf(merchantLat));
                    intent.putExtra("csl.map.lng", Double.valueOf(merchantLng));
                }
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            }
        }

    }
}
