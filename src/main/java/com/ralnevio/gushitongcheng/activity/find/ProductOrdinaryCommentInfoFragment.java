/*
 * Shows the comment section of an ordinary product's detail page. It reads a product id from its
 * arguments, requests the comment list, and on a reply fills the score and count labels and builds
 * four tabs of comment lists. Create it through newInstance, since initData reads the id from the
 * Bundle that method sets. Each tab's child fragment is created on first selection and cached, and
 * showCheckFragmnet hides every cached one before showing the chosen one.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.base.BaseTitleBarFragment;
import com.ralnevio.gushitongcheng.data.find.ProdCommentNewListBean;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentCountEntity;
import com.ralnevio.gushitongcheng.data.find.ProdDetailsCommentEntity;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.enums.CommentType;
import com.ralnevio.gushitongcheng.utils.MathExtendUtil;

import java.util.ArrayList;

/**
 * 普通商品详情-评论
 */

public class ProductOrdinaryCommentInfoFragment extends BaseTitleBarFragment {

    @BindView(R.id.rg_activity_shopping_detail)
    RadioGroup mRadioGroup;
    @BindView(R.id.product_detail_view)
    View mpPerformanceMainView;
    @BindView(R.id.jianshen_grade_view)
    View mpPerformanceSecondMainView;
    @BindView(R.id.product_detail_grade_quality_score)
    TextView mQualityScoreTv;
    @BindView(R.id.product_detail_grade_service_score)
    TextView mServiceScoreTv;
    @BindView(R.id.product_detail_grade_logistics_score)
    TextView mLogisticsScoreTv;
    @BindView(R.id.product_detail_grade_price_score)
    TextView mpPerformanceScoreTv;

    @BindView(R.id.rb_y_product_detail_special_all)
    RadioButton mAllRG;
    @BindView(R.id.rb_y_product_detail_special_good)
    RadioButton mGoodRG;
    @BindView(R.id.rb_y_product_detail_special_showimg)
    RadioButton mPicRG;
    @BindView(R.id.rb_y_product_detail_special_bad)
    RadioButton mBadRG;

    /**
     * Product id read in initData and reused for the request, the retry and every tab fragment.
     */
    private String prodId;
    /**
     * Per-tab child fragments, each null until its tab is first checked. They are kept afterwards,
     * so switching back shows the same instance.
     */
    private BaseFragment mProductCommentAllFragmnet;
    private BaseFragment mProductCommentGoodFragmnet;
    private BaseFragment mProductCommentBadFragmnet;
    private BaseFragment mProductCommentShowimgFragmnet;

    public static ProductOrdinaryCommentInfoFragment newInstance(String prodId) {
        Bundle args = new Bundle();
        ProductOrdinaryCommentInfoFragment fragment = new ProductOrdinaryCommentInfoFragment();
        // Stored under the key "prodid", the same key initData reads. Changing one without the
        // other leaves prodId null.
        args.putSerializable("prodid", prodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = setContentView(inflater, container, R.layout.fragment_pro_detail_evaluate);
        // Fills the @BindView fields from this root view; every method below that touches them
        // needs this to have run.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        super.initData();
        prodId = getArguments().getString("prodid");
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        loading();
        getCommentListData(prodId);

    }

    /**
     * 评论数据请求--新接口
     */
    private void getCommentListData(String proId) {
        FindRequestHelper.getProdCommentNewsList(this, proId,0,0);
    }

    /**
     * 网络请求回调
     */
    @Override
    protected void dispatchNetResponse(String cmd, int responseCode, String msg, Object obj) {
        // loadSuccess runs first for every reply, so a failure below replaces it with the failure
        // state. A responseCode other than 4391 only clears the loading state.
        loadSuccess();
        switch (responseCode) {
            case 4391:
                // Only cmd "500" is read as the comment bean. Any other cmd under this code is
                // shown as a failure, with obj's text as the message when obj is present.
                if ("500".equals(cmd)) {
                    disPlayData((ProdCommentNewListBean) obj);
                } else {
                    if (obj != null) {
                        loadFailure(obj.toString());
                    } else {
                        loadFailure();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void disPlayData(ProdCommentNewListBean commentNewListBean) {
        if (commentNewListBean != null) {
            disPlayCommentScoreAndCount(commentNewListBean.getCommentCountObj());
            // A null list counts as size 0, which hides the performance view. For example, a list
            // of 3 comments gives packSize 3 and keeps it visible.
            int packSize = commentNewListBean.getCommentList() == null ? 0 : commentNewListBean.getCommentList().size();
            // The cast works only when the bean's list is an ArrayList or null.
            initTabView(prodId, (ArrayList<ProdDetailsCommentEntity>) commentNewListBean.getCommentList(), packSize);
        }
    }

    private void initTabView(final String prodId, final ArrayList<ProdDetailsCommentEntity> list, final int packageSize) {
        if (packageSize > 0) {
            mpPerformanceMainView.setVisibility(View.VISIBLE);
        } else {
            mpPerformanceMainView.setVisibility(View.GONE);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The second view is hidden on every switch and shown again only for the all tab.
                mpPerformanceSecondMainView.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_y_product_detail_special_all://全部评论
                        if (mProductCommentAllFragmnet == null) {//全部评论
                            // Only the all tab receives the already fetched list. The good, bad
                            // and picture tabs get null together with their CommentType value.
                            mProductCommentAllFragmnet = ProductOrdinaryDetailCommentListFragment.newInstance(prodId, CommentType.ALL.getValue(), list);
                        }
                        showCheckFragmnet(mProductCommentAllFragmnet);
                        mpPerformanceSecondMainView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_y_product_detail_special_good://好评
                        if (mProductCommentGoodFragmnet == null) {//好评
                            mProductCommentGoodFragmnet = ProductOrdinaryDetailCommentListFragment.newInstance(prodId, CommentType.GOOD.getValue(), null);
                        }
                        showCheckFragmnet(mProductCommentGoodFragmnet);
                        break;
                    case R.id.rb_y_product_detail_special_bad://差评
                        if (mProductCommentBadFragmnet == null) {//差评
                            mProductCommentBadFragmnet = ProductOrdinaryDetailCommentListFragment.newInstance(prodId, CommentType.BAD.getValue(), null);
                        }
                        showCheckFragmnet(mProductCommentBadFragmnet);
                        break;
                    case R.id.rb_y_product_detail_special_showimg://有图
                        if (mProductCommentShowimgFragmnet == null) {////有晒图的评论
                            mProductCommentShowimgFragmnet = ProductOrdinaryDetailCommentListFragment.newInstance(prodId, CommentType.PIC.getValue(), null);
                        }
                        showCheckFragmnet(mProductCommentShowimgFragmnet);
                        break;
                }
            }
        });
        // Checking the all tab fires the listener above when it was not already checked, which
        // creates and shows the all-comments fragment.
        RadioButton view = (RadioButton) mRadioGroup.findViewById(R.id.rb_y_product_detail_special_all);
        view.setChecked(true);
    }

    private void showCheckFragmnet(BaseFragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every fragment created so far, including the target, then shows only the target,
        // so exactly one tab's list is visible after the commit.
        if (mProductCommentAllFragmnet != null) {//全部评论
            transaction.hide(mProductCommentAllFragmnet);
        }
        if (mProductCommentGoodFragmnet != null) {//好评
            transaction.hide(mProductCommentGoodFragmnet);
        }
        if (mProductCommentBadFragmnet != null) {//差评
            transaction.hide(mProductCommentBadFragmnet);
        }
        if (mProductCommentShowimgFragmnet != null) {////有晒图的评论
            transaction.hide(mProductCommentShowimgFragmnet);
        }
        // A fragment is added to the container only the first time. Later selections only show it,
        // keeping its view and state.
        if (!fragment.isAdded()) {
            transaction.add(R.id.product_detail_special_fragmnet, fragment);
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after this fragment's state was
        // saved. The change can then be missing if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        getCommentListData(prodId);
    }


    private void disPlayCommentScoreAndCount(ProdDetailsCommentCountEntity countEntity) {
        // With a null entity the labels keep their layout text. Each score label is its text plus
        // the formatted score in parentheses: if formatNumber returns "4.8" for quality, the label
        // reads 质量不错(4.8).
        if (countEntity != null) {
            //四大维度评分
            mQualityScoreTv.setText("质量不错" + "(" + MathExtendUtil.formatNumber(countEntity.getQty()) + ")");//质量评分
            mServiceScoreTv.setText("态度好" + "(" + MathExtendUtil.formatNumber(countEntity.getSvr()) + ")");//服务评分
            mpPerformanceScoreTv.setText("性价比" + "(" + MathExtendUtil.formatNumber(countEntity.getPer()) + ")");//性价比评分
            mLogisticsScoreTv.setText("速度快" + "(" + MathExtendUtil.formatNumber(countEntity.getSpd()) + ")");//物流评分
            //评论总条数
            mAllRG.setText(CommentType.ALL.getLabel() + "\n" + countEntity.getTotal());//全部评论
            // As with the all tab, each tab text is its CommentType label, a line break, then the
            // raw count. For example, a good count of 12 puts 12 under the label.
            mGoodRG.setText(CommentType.GOOD.getLabel() + "\n" + countEntity.getGood());//好评
            mBadRG.setText(CommentType.BAD.getLabel() + "\n" + countEntity.getBad());//差评
            mPicRG.setText(CommentType.PIC.getLabel() + "\n" + countEntity.getPic());//有晒图的评论

        }
    }
}
