/*
 * Shows a paged, pull-to-refresh list of one-shopping comment posts for a user: the stored login,
 * or the user passed in WHERE_DATA when WHERE_COME is 1. initWidget picks the user into mUseId,
 * wires the adapter and refresh callbacks, and calls pullDown. Every fetch goes through
 * getEndListDatas with the current page, and dispatchNetResponse hands each reply's list to
 * setData. page is state shared by these methods: pullDown resets it to 0, and setData clears the
 * list on page 0 and moves page forward only after a full batch. Item buttons are handled in
 * widgetClick (share, open product), and a footer tap copies the row into an
 * OneShoppingCommentBean for the detail screen.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.OneShoppingMyCommentListAdater;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingMyCommentBean;
import com.ralnevio.gushitongcheng.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingMyCommentActivity extends BaseTitleBarActivity{

    /**
     * These are intent extra keys. WHERE_COME selects whose comments to show, and WHERE_DATA
     * carries the viewed user's FourmUserInfoBean.
     */
    public static final String WHERE_COME ="where_come";
    public static final String WHERE_DATA ="where_data";
    private AutoRefreshLayout mAutoRefreshLayout;
    private List<OneShoppingMyCommentBean> oneEndList;
    private OneShoppingMyCommentListAdater oneEndListAdater;
    private LoginBean mLoginBean;
    private int mWhereCome = 0;//1为查看别人的

    private FourmUserInfoBean mUserInfoBean;

    /**
     * Zero-based page index sent with the next request. It moves forward only when a reply holds
     * at least 10 rows.
     */
    private int page = 0;
    /**
     * Id of the user whose comments are requested. It starts as "0" and initWidget replaces it
     * when a user is known.
     */
    private String mUseId="0";


    /**
     * Restarts from the first page. The old rows stay on screen until setData clears them when the
     * reply arrives.
     */
    private void pullDown() {
        page = 0;
        getEndListDatas();
    }
    /**
     * Example: a first reply of 10 rows replaces the list, sets page to 1 and re-enables
     * load-more. A next reply of 4 rows appends them and marks no more data, leaving page at 1. An
     * empty or null reply shows the empty state through loadNoData(page).
     */
    private void setData(List<OneShoppingMyCommentBean> datas) {
        if (page == 0) {
            oneEndList.clear();
        }
        if (datas != null) {
            if (datas.size() > 0) {
                oneEndList.addAll(datas);
            } else {
                loadNoData(page);
            }
            if (datas.size() >= 10) {
                page++;
                mAutoRefreshLayout.resetLoadState();
            } else {
                mAutoRefreshLayout.setNoMoreData();
            }
        } else {
            loadNoData(page);
            mAutoRefreshLayout.setNoMoreData();
        }
        // The adapter is refreshed in every branch, including page 0 with no new rows, so a
        // cleared list is redrawn as empty.
        mAutoRefreshLayout.notifyDataChanged();
    }

    private void share(OneShoppingMyCommentBean bean) {
        showMenuDialog(mAutoRefreshLayout,bean);
    }

    /**
     * Builds share content from the row: the term number in the title, the first thumbnail (if
     * there is one) as the image, share type 10 and the product id. Returns null when the bean is
     * null.
     */
    private ShareObj getShareObj(OneShoppingMyCommentBean bean) {
        ShareObj shareObj=null;
        if (bean != null) {
            shareObj = new ShareObj();
            String img = null;
            List<String> imgs = bean.getThb_pictures();
            if (imgs != null && !imgs.isEmpty()) {
                img = imgs.get(0);
            }
            shareObj.setTitle("第" + bean.getTerm_no() + "期");
            shareObj.setContent(bean.getContent());
            shareObj.setImgUrl(img);
            shareObj.setShareType(10);
            shareObj.setShareId(bean.getProd_id());
        }
        return shareObj;
    }

    private void showMenuDialog(View parent,OneShoppingMyCommentBean bean) {
        // The item callback does nothing. The popup's content comes only from the ShareObj
        // attached before it is toggled at parent.
        TopNavMenuWindow menu=new TopNavMenuWindow(this, null,new MenuItemClickCallBack() {
            @Override
            public boolean onMenuItemClick(OMenuItem item, int position) {
                return false;
            }
        });
        menu.setShareObj(getShareObj(bean));
        menu.togglePopup(parent);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        pullDown();
    }

    @Override
    protected void dispatchNetResponse(String url, int tag, String statu, Object obj) {
        super.dispatchNetResponse(url, tag, statu, obj);
        cancelProgressDialog();
        mAutoRefreshLayout.onRefreshComplete();
        loadSuccess();
        switch (tag){
            case 86039:
                // The url argument is compared against codes here. "500" takes the list path, "-1"
                // shows the retryable failure state, and any other value is treated as an error
                // reply.
                if ("500".equals(url)) {
                    if (obj != null && obj instanceof List) {
                        setData((List<OneShoppingMyCommentBean>) obj);
                    } else {
                        loadNoData(page);
                        mAutoRefreshLayout.setNoMoreData();
                    }
                } else if ("-1".equals(url)) {
                    loadFailure(page);
                    mAutoRefreshLayout.setLoadFailed();
                } else {
                    // The server's text from obj is shown only on page 0. Later pages fall back to
                    // the page's default empty state, and in both cases the footer is marked
                    // failed.
                    if (page == 0 && obj != null&&!StringUtils.isNullOrEmpty(obj.toString())) {
                        loadNoData(obj.toString());
                    } else {
                        loadNoData(page);
                    }
                    mAutoRefreshLayout.setLoadFailed();
                }
                break;
        }
    }

    /**
     * Both request branches send mUseId. With no stored login the request still goes out if mUseId
     * is non-empty; otherwise only the loading state is cleared and no request is made.
     */
    protected void getEndListDatas() {
        if(mLoginBean!=null){
            OneShoppingRequestHelper.getOneShoppingMyCmtList(this,mUseId,page);
        }else if(mLoginBean==null&&!TextUtils.isEmpty(mUseId)){
            OneShoppingRequestHelper.getOneShoppingMyCmtList(this,mUseId,page);
        }else{
            loadSuccess();
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("晒单记录");
        mAutoRefreshLayout = (AutoRefreshLayout) this.findViewById(R.id.lv_refresh);
        // The stored login under APP_USER_KEY. It decides mUseId when viewing your own comments
        // and fills the author fields when a row is opened.
        mLoginBean= (LoginBean) mUserPreference.getObject("APP_USER_KEY");

        mWhereCome=getIntent().getIntExtra(WHERE_COME,0);
        // When viewing another user, mUseId comes from the passed FourmUserInfoBean. It stays "0"
        // if no bean was passed.
        if(mWhereCome==1){
            mUserInfoBean= (FourmUserInfoBean) getIntent().getSerializableExtra(WHERE_DATA);
            if(mUserInfoBean!=null){
                mUseId=mUserInfoBean.userid;
            }
        }else{
            mUseId=mLoginBean.id;
        }
        oneEndList = new ArrayList<>();
        oneEndListAdater = new OneShoppingMyCommentListAdater(mContext,oneEndList);
        // The activity is the adapter's item click listener. widgetClick reads the clicked view's
        // tag as the row bean.
        oneEndListAdater.setItemClickListener(this);
        mAutoRefreshLayout.setItemSpacing(1);
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.BOTH);
        mAutoRefreshLayout.setAdapter(oneEndListAdater);
        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onLoadMore() {
                getEndListDatas();
            }

            @Override
            public void onRefresh() {
                pullDown();
            }
        });
        oneEndListAdater.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a footer tagged with an Integer row position is handled; any other tag is
                // ignored.
                if (view.getTag() != null && view.getTag() instanceof Integer) {
                    int position = (int) view.getTag();
                    OneShoppingMyCommentBean bean=oneEndList.get(position);
                    // Copies the row into the detail screen's bean. The author's image, nickname
                    // and id are not taken from the row: they come from the viewed user when
                    // mWhereCome is 1, and from the login otherwise.
                    OneShoppingCommentBean dataBean=new OneShoppingCommentBean();
                    dataBean.setBuy_count(bean.getBuy_count());
                    dataBean.setContent(bean.getContent());
                    dataBean.setEnd_time(bean.getEnd_time());
                    if(mWhereCome==1){
                        dataBean.setHeadimage(mUserInfoBean.headimage);
                        dataBean.setNickname(mUserInfoBean.nickname);
                        dataBean.setUserid(mUserInfoBean.userid);
                    }else{
                        dataBean.setHeadimage(mLoginBean.headimage);
                        dataBean.setNickname(mLoginBean.nickname);
                        dataBean.setUserid(mLoginBean.id);
                    }
                    dataBean.setOpen_number(bean.getOpen_number());
                    dataBean.setPictures(bean.getPictures());
                    dataBean.setThb_pictures(bean.getThb_pictures());
                    dataBean.setProd_id(bean.getProd_id());
                    dataBean.setProd_name(bean.getProd_name());
                    dataBean.setTerm_id(bean.getTerm_id());
                    dataBean.setTerm_no(bean.getTerm_no());
                    dataBean.setTime(bean.getTime());
                    Intent intent = new Intent(mContext,OneShoppingCommentDetailActivity.class);
                    intent.putExtra("KEY_OBJ",dataBean);
                    startActivity(intent);
                }
            }
        });
        loading();
        pullDown();
    }
    @Override
    public void setRootView() {
        setContentView(R.layout.one_shop_end_list_layout);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            // Share button: its tag holds the row bean, which becomes the ShareObj shown in the
            // popup.
            case R.id.shaidan:
                OneShoppingMyCommentBean bean = (OneShoppingMyCommentBean) v.getTag();
                share(bean);
                break;
            // Opens the product detail with term_id "0" rather than the row's own term id.
            case R.id.go_detail:
                OneShoppingMyCommentBean commentBean = (OneShoppingMyCommentBean) v.getTag();
                Intent intent = new Intent(this,OneShoppingDetailActivity.class);
                intent.putExtra("id", commentBean.getProd_id());
                intent.putExtra("term_id", "0");
                startActivity(intent);
                break;
        }
    }
}
