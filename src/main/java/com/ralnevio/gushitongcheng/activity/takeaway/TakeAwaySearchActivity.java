/*
 * Drives the takeaway search screen, which has a grid of hot keywords fetched from the server, a
 * list of past keywords read from TakeSearchHistoryDB, and a text box. Each of the three entry
 * points sets searchWord, shows a progress dialog and calls searchInfoThread. The reply comes back
 * through dispatchNetResponse, which either toasts that nothing was found or opens
 * TakeAwaySearchResultActivity with the keyword and the shop list. searchWord is shared state: it
 * must be set before the request is sent, because the reply handler reads it when it builds the
 * bundle. Typed keywords are also saved to history, and any earlier copy of the same keyword is
 * removed first.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwaySearchHistoryAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwaySearchHostAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.database.TakeSearchHistoryDB;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.IListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeAwaySearchActivity extends BaseActivity {

    @BindView(id = R.id.search_rl, click = false)
    private RelativeLayout mSearchBarLayout;
    @BindView(id = R.id.back_iv, click = true)
    private ImageView backIv;
    @BindView(id = R.id.search_tv, click = true)
    private TextView searchNameTv;
    @BindView(id = R.id.search_et, click = false)
    private EditText searchEt;

    @BindView(id = R.id.history_search_ly, click = false)
    private View historySearchLy;
    @BindView(id = R.id.take_away_history_search_lv, click = false)
    private IListView hostSearchLv;

    @BindView(id = R.id.host_search_ly, click = false)
    private View hostSearchLy;
    @BindView(id = R.id.take_away_host_search_gv, click = false)
    private IGridView hostSearchGv;

    private TakeAwaySearchHostAdapter mSearchHostAdapter;
    /**
     * Backing list of the hot-keyword grid. The adapter holds this same list, so the list is
     * filled in place and never replaced.
     */
    private List<TakeAwayHotSerachBean> awayHotBeanList;

    private TakeAwaySearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * Backing list of the history list view. It mirrors the database rows and is changed in place,
     * so mSearchHistoryAdapter keeps seeing it.
     */
    private List<TakeAwayHotSerachBean> hotSearchList;
    /**
     * Keyword of the search in flight. Each click path sets it before searchInfoThread, and the
     * 5634 reply reads it again when it opens the result screen.
     */
    private String searchWord;
    /**
     * Footer of the history list that clears all history. Its visibility is kept in step with
     * historySearchLy.
     */
    private TextView textView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_takeaway_search);
    }

    @Override
    public void initWidget() {
        awayHotBeanList = new ArrayList<>();
        mSearchHostAdapter = new TakeAwaySearchHostAdapter(TakeAwaySearchActivity.this, awayHotBeanList);
        hostSearchGv.setAdapter(mSearchHostAdapter);
        hostSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into awayHotBeanList, which is the adapter's own list.
                searchWord = awayHotBeanList.get(position).keyword;
                showProgressDialog("正在努力的搜索中...");
                searchInfoThread();
            }
        });

        hotSearchList = new ArrayList<>();
        // Must run before the visibility check below, which uses the loaded count to decide
        // whether the history section is shown.
        getHistoryFromLocal();

        textView = new TextView(this);
        textView.setText("清空搜索记录");
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(getResources().getColor(android.R.color.white));
        textView.setTextColor(getResources().getColor(R.color.color_9));
        int padding = DensityUtils.dpToPx(mContext, 10.0F);
        textView.setPadding(padding, padding, padding, padding);
        hostSearchLv.addFooterView(textView);
        // With an empty database, the history block and its footer start hidden. The first typed
        // search makes them visible.
        if (hotSearchList.size() == 0) {
            textView.setVisibility(View.GONE);
            historySearchLy.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            historySearchLy.setVisibility(View.VISIBLE);
        }

        mSearchHistoryAdapter = new TakeAwaySearchHistoryAdapter(TakeAwaySearchActivity.this, hotSearchList);
        hostSearchLv.setAdapter(mSearchHistoryAdapter);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the records held in the list from the database, then empties the list
                // itself so the adapter and storage agree.
                TakeSearchHistoryDB.getInstance(mContext).deleteAll(hotSearchList);
                hotSearchList.clear();
                mSearchHistoryAdapter.notifyDataSetChanged();
                textView.setVisibility(View.GONE);
                historySearchLy.setVisibility(View.GONE);
            }
        });
        hostSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is read from hotSearchList, the same list that was given to the adapter.
                searchWord = hotSearchList.get(i).keyword;
                showProgressDialog("正在努力的搜索中...");
                searchInfoThread();
            }
        });
        // The hot-keyword request is sent only once, here. Its answer fills the grid in
        // dispatchNetResponse.
        getHostSearchThread();
    }

    @Override
    protected void dispatchNetResponse(String callBackType, int netTaskId, String requestUrl, Object o) {
        // The dialog is dismissed for every reply, even the hot-keyword one, for which this class
        // shows no dialog.
        cancelProgressDialog();
        switch (netTaskId) {
            // For task 5635, only callback type "500" is read as data. A null or empty list hides
            // the whole hot section; otherwise the entries are appended to the grid's list.
            case 5635:
                if (callBackType.equals("500")) {
                    List<TakeAwayHotSerachBean> hotSearchBeanList = (List<TakeAwayHotSerachBean>) o;
                    if (hotSearchBeanList != null && hotSearchBeanList.size() > 0) {
                        hostSearchLy.setVisibility(View.VISIBLE);
                        awayHotBeanList.addAll(hotSearchBeanList);
                        mSearchHostAdapter.notifyDataSetChanged();
                    } else {
                        hostSearchLy.setVisibility(View.GONE);
                    }
                }
                break;
            // For task 5634, any other callback type, or a null or empty list, ends in the same
            // not-found toast. Otherwise the keyword and the list are handed to the result screen
            // as its first page.
            case 5634:
                if (callBackType.equals("500")) {
                    List<TakeAwayOutShopBean> takeAwayOutShopBeenLst = (List<TakeAwayOutShopBean>) o;
                    if (takeAwayOutShopBeenLst == null || takeAwayOutShopBeenLst.size() <= 0) {
                        ViewInject.toast("抱歉,没有搜索到相关数据!");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(TakeAwaySearchResultActivity.SEARCH_KEY_WORD, searchWord);
                        // The cast requires the concrete list to be Serializable; otherwise it
                        // throws ClassCastException.
                        bundle.putSerializable(TakeAwaySearchResultActivity.SEARCH_DATA_KEY, (Serializable) takeAwayOutShopBeenLst);
                        showActivity(TakeAwaySearchActivity.this, TakeAwaySearchResultActivity.class, bundle);
                    }
                } else {
                    ViewInject.toast("抱歉,没有搜索到相关数据!");
                }
                break;
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                TakeAwaySearchActivity.this.finish();
                break;
            case R.id.search_tv:
                // Input is trimmed, so a box holding only spaces counts as empty and gets the
                // prompt toast instead of a request.
                String name = searchEt.getText().toString().trim();
                boolean isEmpty = TextUtils.isEmpty(name);
                if (!isEmpty) {
                    searchWord = name;
                    showProgressDialog("正在努力的搜索中...");
                    searchInfoThread();

                    // History record for the typed keyword. Taps on hot or history items never
                    // reach this code, so only typed searches are saved.
                    TakeAwayHotSerachBean takeAwayHotSerachBean = new TakeAwayHotSerachBean();
                    takeAwayHotSerachBean.keyword = name;
                    // Removes at most one earlier record with the same keyword, so the keyword is
                    // not stored twice. For example, with history [pizza, noodles] and input
                    // noodles, the old noodles row is deleted before the new one is saved.
                    if (hotSearchList != null && !hotSearchList.isEmpty()) {
                        for (int i = 0; i < hotSearchList.size(); i++) {
                            TakeAwayHotSerachBean bean = hotSearchList.get(i);
                            if (takeAwayHotSerachBean.getKeyword().equals(bean.getKeyword())) {
                                TakeSearchHistoryDB.getInstance(this).deleteOneEntity(bean);
                                break;
                            }
                        }
                    }
                    TakeSearchHistoryDB.getInstance(this).save(takeAwayHotSerachBean);
                    // Reloads the list from the database so it reflects the delete and the save.
                    // The record was just saved, so the list is replaced with the query result.
                    getHistoryFromLocal();
                    mSearchHistoryAdapter.notifyDataSetChanged();
                    // History now holds at least this keyword, so the footer and the section are
                    // shown even if they started hidden.
                    textView.setVisibility(View.VISIBLE);
                    historySearchLy.setVisibility(View.VISIBLE);

                } else {
                    ViewInject.toast("请输入搜索关键字");
                }
                break;
        }
    }

    /**
     * Replaces the list contents with every stored record, but only when the query returns some.
     * On a null or empty result, the list keeps what it had.
     */
    private void getHistoryFromLocal() {
        List<TakeAwayHotSerachBean> takeAwayHotSerachBeans = TakeSearchHistoryDB.getInstance(TakeAwaySearchActivity.this).queryAll();
        if (takeAwayHotSerachBeans != null && takeAwayHotSerachBeans.size() > 0) {
            hotSearchList.clear();
            hotSearchList.addAll(takeAwayHotSerachBeans);
        }
    }

    private void getHostSearchThread() {
        /**
         * 获取外卖热点搜索关键字
         */
        TakeAwayRequestHelper.getHotSearchWords(TakeAwaySearchActivity.this, 3);
    }

    private void searchInfoThread() {
        /**
         * search对应搜索内容
         */
        String latitude = String.valueOf(Constant.Location.LATITUDE);
        String longtitude = String.valueOf(Constant.Location.LONGITUDE);
        // Always requests page 0 at the stored location, with longitude passed before latitude.
        // The result screen continues from page 1 if this page is full.
        TakeAwayRequestHelper.setOutShopList(TakeAwaySearchActivity.this, longtitude, latitude, searchWord, 0);
    }
}
