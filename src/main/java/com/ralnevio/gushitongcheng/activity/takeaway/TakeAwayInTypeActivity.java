/*
 * Shows the takeaway shops of one type, chosen by an id from the launching intent, in a
 * pull-to-refresh list that four tabs can sort and a distance range picked in a bottom dialog can
 * filter. initWidget reads the id, sets the title from the cached home menu, builds the list and
 * runs the first load through typeItemSelect. Every later tab change, range change, refresh or
 * load-more goes through loadData, which sends the shared fields typeId, typeFetch, orderType,
 * mPage and score. Replies arrive in dispatchNetResponse, which passes shop pages to setViewData
 * to append rows, advance mPage and refresh the cached menu. ButterKnife binds the views in
 * setRootView, and onDestroy closes the range dialog and unbinds them.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwayInTypeAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.listener.OnItemClickListener;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.FlowRadioGroup;
import com.ralnevio.gushitongcheng.view.LoadDataView;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayInTypeActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_center_title)
    TextView tvCenterTitle;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.recommend_view)
    View recommendView;
    @BindView(R.id.recommend_tv)
    TextView recommendTv;
    @BindView(R.id.recommend_layout)
    RelativeLayout recommendLayout;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.sale_best_view)
    View saleBestView;
    @BindView(R.id.sale_best_tv)
    TextView saleBestTv;
    @BindView(R.id.sale_best_layout)
    RelativeLayout saleBestLayout;
    @BindView(R.id.discuss_best_view)
    View discussBestView;
    @BindView(R.id.discuss_best_tv)
    TextView discussBestTv;
    @BindView(R.id.discuss_best_layout)
    RelativeLayout discussBestLayout;
    @BindView(R.id.send_fastest_view)
    View sendFastestView;
    @BindView(R.id.send_fastest_tv)
    TextView sendFastestTv;
    @BindView(R.id.send_fastest_layout)
    RelativeLayout sendFastestLayout;
    @BindView(R.id.head_layout)
    LinearLayout headLayout;

    /**
     * Intent extra key for the type id; when the extra is missing, initWidget falls back to 0.
     */
    public static final String TAKEAWAY_TYPE_ID="TAKEAWAY_TYPE_ID";


    @BindView(R.id.mAutoRefreshLayout)
    AutoRefreshLayout mAutoRefreshLayout;
    @BindView(R.id.mean_up_iv)
    ImageView meanUpIv;
    @BindView(R.id.mLoadDataView)
    LoadDataView mLoadDataView;

    private Unbinder unbinder;
    /**
     * Menu entries from the home cache or from the latest reply, searched by id to set the title;
     * stays null when neither has supplied one.
     */
    private List<TakeAwayMainMenuBean> takeawayTypeMenuList;
//类型
    private int typeId;
    /**
     * Sent with each request: 0 when the cached home data already held a non-empty menu, 1 when it
     * did not, and 1 again once a reply has delivered a menu.
     */
    private int typeFetch;
    /**
     * Selected sort tab: 0 sale best, 1 recommend, 2 discuss best, 3 send fastest, matching the
     * cases in onClick and typeItemSelect.
     */
    private int orderType;
    /**
     * Next page index to request, where 0 means a first page that clears the list when it arrives.
     * Only setViewData moves it forward; tab, range and pull-down changes reset it to 0.
     */
    private int mPage;
    private TakeAwayInTypeAdapter takeAwayInTypeAdapter;
    /**
     * Shared with the adapter by reference, so it is cleared and appended in place and never
     * replaced.
     */
    private List<TakeAwayOutShopBean> outShopBeanList;
//    距离：0：全城; 1、2、3、5、10：对应距离范围内
    private int score = 0;
    /**
     * Each constant maps one radio button in the range dialog to the code kept in score and
     * tempScore.
     */
    private static final int ALLCITY_RANGE=0;
    private static final int ONE_RANGE=1;
    private static final int TWO_RANGE=2;
    private static final int THREE_RANGE=3;
    private static final int FIVE_RANGE=5;
    private static final int TEN_RANGE=10;

    /**
     * Rebuilt on every tap of location_tv and kept so onDestroy can dismiss it if it is still
     * showing.
     */
    private Dialog scopeDialog;
    /**
     * Pending range choice while the dialog is open. Only the confirm button copies it into score,
     * so closing the dialog any other way leaves the filter unchanged.
     */
    private int tempScore;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_away_in_type);
        // The Unbinder is kept so onDestroy can release the bound views and click handler.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        typeId=getIntent().getIntExtra(TAKEAWAY_TYPE_ID,0);
        // Must run before the first load so that typeFetch is set for that request.
        hasTakeAwayType();
        setTakeAwayTypeRecyclerView();
        mLoadDataView.loading();
        // Starts on the sale best tab; typeItemSelect then highlights it and sends the first
        // request with mPage still at its default 0.
        orderType = 0;
        typeItemSelect();
    }

    private void hasTakeAwayType() {
        // mAppcation comes from BaseActivity; a null home result and an empty menu both lead to
        // typeFetch 1.
        HomeResultBean homeResultData = mAppcation.getHomeResultBean();
        if (homeResultData != null) {
            takeawayTypeMenuList = homeResultData.getTakeAwayMainMenuList();
            if (takeawayTypeMenuList != null && takeawayTypeMenuList.size() > 0) {
               typeFetch=0;
            } else {
                typeFetch=1;
            }
        }else{
            typeFetch=1;
        }
        setTitleBarTitle();
    }

    /**
     * Uses the first menu entry whose id equals typeId. With no match or no menu, the title keeps
     * whatever the layout set.
     */
    private void setTitleBarTitle() {
        if (takeawayTypeMenuList != null&&takeawayTypeMenuList.size()>0) {
            for (int i = 0; i < takeawayTypeMenuList.size(); i++) {
               if(takeawayTypeMenuList.get(i).getId()==typeId){
                   tvCenterTitle.setText(takeawayTypeMenuList.get(i).getTitle());
                   break;
               }
            }
        }
    }

    private void setTakeAwayTypeRecyclerView() {
        outShopBeanList=new ArrayList<TakeAwayOutShopBean>();
        // The adapter receives the stored location coordinates once, at construction.
        takeAwayInTypeAdapter=new TakeAwayInTypeAdapter(mContext, outShopBeanList, Constant.Location.longitude, Constant.Location.latitude);
        mAutoRefreshLayout.setAdapter(takeAwayInTypeAdapter);
        // BOTH turns on pull-down and load-more. Pull-down restarts from page 0; load-more
        // requests the current mPage, which setViewData has already moved past the last full page.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                loadData();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        takeAwayInTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the same list the adapter shows, because both share
                // outShopBeanList.
                TakeAwayOutShopBean takeAwayOutShopBean = outShopBeanList.get(position);
                if (takeAwayOutShopBean != null) {
                    IntentUtils.toTakeAwayShopActivity(mContext, takeAwayOutShopBean, takeAwayOutShopBean.prod_count, 0);
                }
            }
        });
    }

    /**
     * Every request carries the current type, typeFetch, sort, page and range, with the
     * coordinates turned into strings by concatenation; the reply comes back through
     * dispatchNetResponse.
     */
    private void loadData(){
        TakeAwayRequestHelper.getOutShopDataThread(this,typeId, typeFetch, orderType, mPage,
                Constant.Location.longitude+"", Constant.Location.latitude+"", 0, score);
    }

    private void pullDown() {
        mPage=0;
        loadData();
    }

    @Override
    @OnClick({R.id.iv_left, R.id.location_tv, R.id.sale_best_layout, R.id.recommend_layout, R.id.discuss_best_layout, R.id.send_fastest_layout, R.id.mean_up_iv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.location_tv:
                initScopeWindow();
                break;
            // Tapping the tab that is already selected does nothing. A new tab restarts paging at
            // 0 before typeItemSelect reloads; the other three tabs follow the same pattern.
            case R.id.sale_best_layout:
                if(orderType!=0) {
                    orderType = 0;
                    mPage=0;
                    typeItemSelect();
                }
                break;
            case R.id.recommend_layout:
                if(orderType!=1) {
                    orderType = 1;
                    mPage=0;
                    typeItemSelect();
                }
                break;
            case R.id.discuss_best_layout:
                if(orderType!=2) {
                    orderType = 2;
                    mPage=0;
                    typeItemSelect();
                }
                break;
            case R.id.send_fastest_layout:
                if(orderType!=3) {
                    orderType = 3;
                    mPage=0;
                    typeItemSelect();
                }
                break;
            case R.id.mean_up_iv:
                break;
        }
    }

    /**
     * Each case passes the selected tab's indicator and label last, so that tab is shown and drawn
     * in red while the other three are hidden and gray. The method then shows the loading state
     * and fetches mPage, which callers have set to 0.
     */
    private void typeItemSelect(){
        switch (orderType){
            case 0:
                setTypeTitleVisible(recommendView,discussBestView,sendFastestView,saleBestView);
                setTypeTitleColor(recommendTv,discussBestTv,sendFastestTv,saleBestTv);
                break;
            case 1:
                setTypeTitleVisible(discussBestView,sendFastestView,saleBestView,recommendView);
                setTypeTitleColor(discussBestTv,sendFastestTv,saleBestTv,recommendTv);
                break;
            case 2:
                setTypeTitleVisible(sendFastestView,saleBestView,recommendView,discussBestView);
                setTypeTitleColor(sendFastestTv,saleBestTv,recommendTv,discussBestTv);
                break;
            case 3:
                setTypeTitleVisible( saleBestView, recommendView, discussBestView, sendFastestView);
                setTypeTitleColor(saleBestTv, recommendTv, discussBestTv, sendFastestTv);
                break;
        }
        mLoadDataView.loading();
        loadData();
    }

    /**
     * Only the last argument stays visible; the order of the first three has no effect.
     */
    private void setTypeTitleVisible(View first,View send,View third,View last){
        first.setVisibility(View.GONE);
        send.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
        last.setVisibility(View.VISIBLE);
    }

    /**
     * Both colors are read from resources on every call; only the last label turns red.
     */
    private void setTypeTitleColor(TextView first,TextView send,TextView third,TextView last){
        int grayColor=getResources().getColor(R.color.gray_999999);
        int redColor=getResources().getColor(R.color.newRed_ee0000);
        first.setTextColor(grayColor);
        send.setTextColor(grayColor);
        third.setTextColor(grayColor);
        last.setTextColor(redColor);
    }


    private void initScopeWindow() {
        // A new dialog is built on every tap. It is shown before its window attributes are set,
        // then anchored to the bottom at full width with height fitted to its content.
        scopeDialog = new AlertDialog.Builder(this, R.style.FullHeightDialog).create();
        scopeDialog.show();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_take_away_in_type_scope, null);
        Window window = scopeDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWindowAnimations(R.style.BottomInOutAnim);
        FlowRadioGroup flowRadioGroup = (FlowRadioGroup) dialogView.findViewById(R.id.flow_radio_group);
        RadioButton oneRange = (RadioButton) dialogView.findViewById(R.id.one_range);
        RadioButton twoRange= (RadioButton) dialogView.findViewById(R.id.two_range);
        RadioButton threeRange = (RadioButton)dialogView.findViewById(R.id.three_range);
        RadioButton fiveRange = (RadioButton) dialogView.findViewById(R.id.five_range);
        RadioButton tenRange = (RadioButton) dialogView.findViewById(R.id.ten_range);
        RadioButton allCityRange = (RadioButton) dialogView.findViewById(R.id.allcity_range);

        // 每行三个选项
        int itemWidth = (mAppcation.screenWidth - DensityUtils.dip2px(mContext, 40.0F)) / 3;
        // Worked example: on a 1080 px screen where 40 dp converts to 120 px, each button is (1080
        // - 120) / 3 = 320 px wide. All six buttons share one params object.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(itemWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
        oneRange.setLayoutParams(params);
        twoRange.setLayoutParams(params);
        threeRange.setLayoutParams(params);
        fiveRange.setLayoutParams(params);
        tenRange.setLayoutParams(params);
        allCityRange.setLayoutParams(params);
        window.setContentView(dialogView);
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.confirm_tv);
        // Seeding tempScore with score means confirming without touching a button keeps the
        // current range. The checks below run before the listener is attached, so they do not
        // change tempScore, and a score outside the six codes leaves no button checked.
        tempScore=score;
        switch (score){
            case ALLCITY_RANGE:
                allCityRange.setChecked(true);
                break;
            case ONE_RANGE:
                oneRange.setChecked(true);
                break;
            case TWO_RANGE:
                twoRange.setChecked(true);
                break;
            case THREE_RANGE:
                threeRange.setChecked(true);
                break;
            case FIVE_RANGE:
                fiveRange.setChecked(true);
                break;
            case TEN_RANGE:
                tenRange.setChecked(true);
                break;
        }
        flowRadioGroup.setOnCheckedChangeListener(new RangeRadioGroupListener());
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the pending range, then reloads from page 0 through pullDown.
                score=tempScore;
                scopeDialog.dismiss();
                mLoadDataView.loading();
                pullDown();
            }
        });
    }


    /**
     * Maps the checked radio button back to its range code in tempScore. It reads the group's
     * current checked id instead of the checkedId argument, and an id outside the six leaves
     * tempScore unchanged.
     */
    private class RangeRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (group.getCheckedRadioButtonId()) {
                case R.id.one_range:
                    tempScore = ONE_RANGE;
                    break;
                case R.id.two_range:
                    tempScore = TWO_RANGE;
                    break;
                case R.id.three_range:
                    tempScore = THREE_RANGE;
                    break;
                case R.id.five_range:
                    tempScore = FIVE_RANGE;
                    break;
                case R.id.ten_range:
                    tempScore = TEN_RANGE;
                    break;
                case R.id.allcity_range:
                    tempScore = ALLCITY_RANGE;
                    break;
            }
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int requestCode, final String desc, final Object objects) {
        super.dispatchNetResponse(code, requestCode, desc, objects);
        // Only shop-list replies are handled here, and the refresh layout's spinner is stopped
        // first, whatever the outcome.
        switch (requestCode){
            case 5655:
                mAutoRefreshLayout.onRefreshComplete();
                // A TakeAwayMainBean reply counts as success. Anything else is a failure: code
                // "-1" shows the failure view and any other code shows the no-data view, each only
                // on the first page, because later pages keep their rows and only mark load-more
                // as failed.
                if(objects!=null&&objects instanceof TakeAwayMainBean) {
                    mLoadDataView.loadSuccess();
                    TakeAwayMainBean mainBean= (TakeAwayMainBean) objects;
                    if(mainBean!=null){
                        setViewData(mainBean);
                    }else{
                        if(mPage==0) {
                            mLoadDataView.loadNoData();
                        }else{
                            mAutoRefreshLayout.setNoMoreData();
                        }
                    }
                }else{
                    if("-1".equals(code)){
                        mAutoRefreshLayout.setLoadFailed();
                        if(mPage==0){
                            mLoadDataView.loadFailure();
                        }
                    }else{
                        mAutoRefreshLayout.setLoadFailed();
                        if(mPage==0){
                            mLoadDataView.loadNoData();
                        }
                    }
                }
                break;
        }
    }

    private void setViewData(TakeAwayMainBean takeAwayMainBean) {
        boolean firstPage = mPage==0;
        // A first page replaces the list, so refresh, tab and range changes start from an empty
        // list.
        if(mPage==0){
            outShopBeanList.clear();
        }
       // A reply that carries a non-empty type menu updates the cached home menu, the local menu
       // and the title, and sets typeFetch to 1; without a cached home result the menu is ignored.
       if(takeAwayMainBean.getType()!=null&&takeAwayMainBean.getType().size()>0){
           if(mAppcation.getHomeResultBean()!=null){
               mAppcation.getHomeResultBean().setTakeAwayMainMenuList(takeAwayMainBean.getType());
               takeawayTypeMenuList=takeAwayMainBean.getType();
               typeFetch=1;
               setTitleBarTitle();
           }
       }
        List<TakeAwayOutShopBean> takeAwayList = takeAwayMainBean.getShoplist();
        if (takeAwayList != null && takeAwayList.size() > 0) {
            outShopBeanList.addAll(takeAwayList);
        }
            // Checked after appending, so an empty first page shows the no-data view.
            if(mPage==0&&outShopBeanList.size()==0){
                mLoadDataView.loadNoData();
            }
            // A page of 10 or more shops counts as full. For example, 10 rows move mPage from 0 to
            // 1 and re-arm load-more, while 7 rows mark the end of the data.
            if(takeAwayList!=null&&takeAwayList.size()>=10){
                mPage++;
                mAutoRefreshLayout.resetLoadState();
            }else{
               mAutoRefreshLayout.setNoMoreData();
            }

        // Checked against the page index held on entry, so this scroll runs for every first page.
        if(firstPage){
            mAutoRefreshLayout.scrollToPosition(0);
        }
        // Tells the adapter about the in-place changes to outShopBeanList.
        mAutoRefreshLayout.notifyDataChanged();

    }

    private void destoryResource() {
        // Dismissing a dialog that is still showing before the activity goes away keeps its window
        // from leaking.
        if(scopeDialog!=null&&scopeDialog.isShowing()){
            scopeDialog.dismiss();
        }
        scopeDialog=null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryResource();
        // Clears the bound view fields and click listeners last, after the dialog is closed.
        unbinder.unbind();
    }
}
