/*
 * Lets the user search either products (type 2) or shops (type 1) by keyword. Hot keywords from
 * the network fill a grid, and locally stored history for the current type fills a list. initData
 * loads the logged-in user. initWidget reads the starting type, builds both adapters, loads
 * history, checks the matching radio button and requests hot keywords. A search from the button, a
 * hot keyword or a history entry goes through searchInfoThread; its reply arrives in
 * dispatchNetResponse, which opens SearchResultActivity with the result list or shows a toast.
 * Switching the radio button changes searchType, reloads history for that type and fetches hot
 * keywords again; only searches typed into the box are saved to SearchHistoryDB.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.SearchHistoryAdapter;
import com.ralnevio.gushitongcheng.adapter.takeaway.TakeAwaySearchHostAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.SearchHistoryDB;
import com.ralnevio.gushitongcheng.data.find.FindProdListBean;
import com.ralnevio.gushitongcheng.data.find.SearchHistoryEntity;
import com.ralnevio.gushitongcheng.data.helper.SearchRequestHelper;
import com.ralnevio.gushitongcheng.data.helper.TakeAwayRequestHelper;
import com.ralnevio.gushitongcheng.data.home.AppRecommendedShopEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.IListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    //输入内容
    @BindView(id = R.id.et_keyword)
    private EditText keywordEt;

    /**
     * Tapping it runs the btn_service case in widgetClick, which validates, sends and records the
     * search.
     */
    @BindView(id = R.id.btn_service,click = true)
    private ImageView searchBtn;

    private RelativeLayout mTitleBar;


    /**
     * Null when no user object is stored under "APP_USER_KEY", in which case searches are sent
     * with user id "0".
     */
    private LoginBean mLoginBean;

    //搜索的类型  1 门店  2商品
    private int searchType = 2;

    //返回按钮
    @BindView(id = R.id.iv_return, click = true)
    private ImageView returnIv;
    //清除输入框内容按钮
    @BindView(id = R.id.iv_empty_et, click = true)
    private ImageView emptyEtIv;
    //搜索内容
    private String searchKeyWord;

    //热门搜索的文字组的结果集
    private List<TakeAwayHotSerachBean> awayHotBeanList;
    //历史记录
    private SearchHistoryAdapter mSearchHistoryAdapter;

    //商品
    private List<FindProdListBean> productList;
    //门店
    private List<AppRecommendedShopEntity> shopList;


    /**
     * Hot-keyword section, shown only when the last hot-keyword reply held at least one keyword.
     */
    @BindView(id = R.id.ly_host_search)
    private View hostSearchLy;
    @BindView(id = R.id.gv_host_search)
    private IGridView hostSearchGv;


    //热门搜索内容适配器
    private TakeAwaySearchHostAdapter mSearchHostAdapter;

    //历史搜索记录数据列表
    private List<SearchHistoryEntity> hotSearchList;

    /**
     * The listener for this group is attached in initWidget only after the history adapter and
     * footer exist, since onCheckedChanged uses both.
     */
    @BindView(id = R.id.rg_search)
    private RadioGroup searchRg;
    @BindView(id = R.id.rb_shop_search)
    private RadioButton searchShopRb;
    @BindView(id = R.id.rb_store_search)
    private RadioButton searchStoreRb;

    /**
     * The history section and its list; the list's footer is the clear-history TextView.
     */
    @BindView(id = R.id.ly_history_search)
    private View historySearchLy;
    @BindView(id = R.id.lv_host_search)
    private IListView hostSearchLv;

    /**
     * Footer of the history list, kept visible only while there is history to clear.
     */
    private TextView textView;

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        // Defaults to products when the launching intent has no "type" extra; any value other than
        // 2 later selects the shop button.
        searchType = getIntent().getIntExtra("type", 2);
        // Created before getHistoryKeyDataFromLocal fills it and before the history adapter is
        // built on it.
        hotSearchList = new ArrayList<SearchHistoryEntity>();
        keywordEt.setHint("搜索商品");

        //输入框输入内容监听
        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //有输入内容，就显示出关闭输入框按钮
                if (s == null || s.length() == 0) {
                    emptyEtIv.setVisibility(View.GONE);
                } else {
                    // The check avoids setting visibility again on every keystroke once the icon
                    // is shown.
                    if (emptyEtIv.getVisibility() != View.VISIBLE) {
                        emptyEtIv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //删除历史搜索记录按钮
        textView = new TextView(this);
        textView.setText("清空搜索记录");
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(getResources().getColor(android.R.color.white));
        textView.setTextColor(getResources().getColor(R.color.gray64));
        // 10 dp is converted to pixels for the current screen density and used as equal padding on
        // all four sides.
        int dp10 = DensityUtils.dp2px(mContext, 10);
        textView.setPadding(dp10, dp10, dp10, dp10);
        //热门关键字
        awayHotBeanList = new ArrayList<TakeAwayHotSerachBean>();
        //初始化适配器
        mSearchHostAdapter = new TakeAwaySearchHostAdapter(SearchActivity.this,
                awayHotBeanList);
        //热门关键字
        hostSearchGv.setAdapter(mSearchHostAdapter);

        //热门关键字展示
        hostSearchGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot-keyword tap searches at once with the current searchType and is not
                // recorded in the local history.
                searchKeyWord = awayHotBeanList.get(position).keyword;
                //显示加载框
                showProgressDialog(SearchActivity.this.getString(R.string.loading));
                //搜索
                searchInfoThread();
            }
        });

        //获取历史搜索记录
        getHistoryKeyDataFromLocal();
        //清除搜索记录
        hostSearchLv.addFooterView(textView);

        //本地历史关键字数据不为空
        if (hotSearchList.size() == 0) {
            // With no stored history for this type, both the footer and the whole history section
            // are hidden.
            textView.setVisibility(View.GONE);
            historySearchLy.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            historySearchLy.setVisibility(View.VISIBLE);

        }
        //初始化适配器
        mSearchHistoryAdapter = new SearchHistoryAdapter(SearchActivity.this, hotSearchList);
        // The adapter is created after the first load, so it starts with entries already filtered
        // by type.
        hostSearchLv.setAdapter(mSearchHistoryAdapter);


        //删除搜索记录功能
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the entries currently listed are deleted, i.e. those of the current
                // searchType; history saved under the other type stays in the database.
                SearchHistoryDB.getInstance(mContext).deleteAllList(
                        hotSearchList);
                hotSearchList.clear();
                mSearchHistoryAdapter.notifyDataSetChanged();
                textView.setVisibility(View.GONE);
                historySearchLy.setVisibility(View.GONE);

            }
        });


        //历史搜索记录展示
        hostSearchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly onto hotSearchList. Like a hot keyword, a history tap
                // searches without saving the entry again.
                searchKeyWord = hotSearchList.get(position).getKeyword();

                showProgressDialog(SearchActivity.this.getString(R.string.loading));
                searchInfoThread();
            }
        });


        // Attached before setChecked, so the first selection can run onCheckedChanged; it reloads
        // only when the button's type differs from searchType. For example, an intent type of 3
        // checks the shop button and switches searchType to 1.
        searchRg.setOnCheckedChangeListener(this);
        if (searchType == 2) {
            searchShopRb.setChecked(true);
        } else {
            searchStoreRb.setChecked(true);
        }
        // Runs after the radio setup, so hot keywords are requested for the final searchType.
        getHostSearchThread();
    }

    /**
     * 提交搜索信息
     */
    private void searchInfoThread() {
        // "0" is sent as the user id when nobody is logged in. Any searchType other than 2
        // searches shops.
        String userId = "0";
        if (mLoginBean != null)
            userId = mLoginBean.id;
        if (searchType == 2) {//商品
            SearchRequestHelper.getSearchProList(this, searchKeyWord, 0, userId, 1);
        } else {//门店
            SearchRequestHelper.getSearchShopList(this, searchKeyWord, 0, userId, 1);
        }

    }


    //跳转搜索页面
    public static void launchActivity(Context context, int type) {
        // initWidget reads the type back from the "type" extra, with 2 (products) as its default.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        //跳转到搜索界面
        IntentUtils.startActivity(context, SearchActivity.class, bundle);
    }


    @Override
    protected void dispatchNetResponse(String status, int resultCode, String msg, Object obj) {
        super.dispatchNetResponse(status, resultCode, msg, obj);
        // The progress dialog is dismissed for every response, including the hot-keyword fetch,
        // which never shows one.
        cancelProgressDialog();
        switch (resultCode) {

            case 4105://商品
                // Only a "500" status with a non-empty list opens SearchResultActivity, passing
                // the type, the list as a Serializable extra and the keyword. A null or empty list
                // shows a toast and stays here; other statuses do nothing.
                if (status.equals("500")) {
                    List<FindProdListBean> data = (List<FindProdListBean>) obj;
                    if (data != null && data.size() > 0) {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("type", searchType);
                        intent.putExtra("result", (Serializable) data);
                        intent.putExtra("key_words", searchKeyWord);
                        startActivity(intent);
                    } else {
                        ViewInject.toast("很遗憾,没有搜索到相关商品!");
                    }
                }
                break;
            case 4104://门店
                // Same handling as the product case, with the shop list and a shop-specific toast.
                if (status.equals("500")) {
                    List<AppRecommendedShopEntity> data = (List<AppRecommendedShopEntity>) obj;
                    if (data != null && data.size() > 0) {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("type", searchType);
                        intent.putExtra("result", (Serializable) data);
                        intent.putExtra("key_words", searchKeyWord);
                        startActivity(intent);
                    } else {
                        ViewInject.toast("很遗憾,没有搜索到相关商家!");
                    }
                }
                break;
            case 5635://获取热门搜索 keyword
                if (status.equals("500")) {//请求热门搜索内容成功
                    List<TakeAwayHotSerachBean> datas = (List<TakeAwayHotSerachBean>) obj;
                    // Old keywords are cleared first, so an empty reply leaves an empty, hidden
                    // grid rather than stale words from the other type.
                    awayHotBeanList.clear();
                    if (datas != null && datas.size() > 0) {
                        awayHotBeanList.addAll(datas);
                        hostSearchLy.setVisibility(View.VISIBLE);
                    } else {
                        hostSearchLy.setVisibility(View.GONE);
                    }
                    mSearchHostAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_service://搜索 提交
                // Surrounding whitespace is trimmed, so a keyword of only spaces is rejected as
                // empty.
                searchKeyWord = keywordEt.getText().toString().trim();
                if (TextUtils.isEmpty(searchKeyWord)) {
                    ViewInject.toast("请输入搜索关键字");
                } else {
                    //显示加载框
                    showProgressDialog(SearchActivity.this.getString(R.string.loading));
                    searchInfoThread();
                    //暂存到本地
                    SearchHistoryEntity searchHistoryEntity = new SearchHistoryEntity();
                    searchHistoryEntity.setKeyword(searchKeyWord);
                    searchHistoryEntity.setType(searchType);

                    //判断历史记录
                    if (hotSearchList != null && !hotSearchList.isEmpty()) {
                        for (int i = 0; i < hotSearchList.size(); i++) {
                            SearchHistoryEntity entity = hotSearchList.get(i);
                            if (searchHistoryEntity.getKeyword().equals(entity.getKeyword()) && searchHistoryEntity.getType() == entity.getType()) {
                                //删除
                                SearchHistoryDB
                                        .getInstance(this)
                                        .deleteOneEntity(entity);
                                break;
                            }
                        }
                    }
                    // The new entry is saved after the request is sent. The list is then reloaded
                    // from the database, and the footer and history section are shown because a
                    // search was just recorded.
                    SearchHistoryDB.getInstance(this)
                            .save(searchHistoryEntity);
                    //重新获取历史记录
                    getHistoryKeyDataFromLocal();
                    //刷新适配器
                    mSearchHistoryAdapter.notifyDataSetChanged();

                    //显示清空搜索记录按钮
                    if(textView.getVisibility()==View.GONE){
                        textView.setVisibility(View.VISIBLE);
                    }
                    //显示历史记录
                    historySearchLy.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.iv_empty_et://点击清除输入框内容
                // Emptying the text also hides the clear icon through the TextWatcher.
                keywordEt.setText("");
                break;
            case R.id.iv_return://返回上一界面
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            //搜索商品
            case R.id.rb_shop_search:
                keywordEt.setHint("搜索商品");
                // Checking the type that is already active only resets the hint.
                if (searchType != 2) {
                    searchType = 2;
                    //重置本地搜索记录
                    resetSearchHistory();
                    //从网络获取热门搜索内容
                    getHostSearchThread();
                }
                break;
            //搜索店铺
            case R.id.rb_store_search:
                keywordEt.setHint("搜索商家");
                if (searchType != 1) {
                    searchType = 1;

                    //重置本地搜索记录
                    resetSearchHistory();
                    //从网络获取热门搜索内容
                    getHostSearchThread();
                }
                break;
            default:
                break;
        }
    }


    //根据商品和商家，重新获取本地搜索记录内容
    private void resetSearchHistory() {
        // Unlike getHistoryKeyDataFromLocal, this clears the list first, so an empty database or
        // type leaves it empty and hides the footer and section.
        hotSearchList.clear();
        List<SearchHistoryEntity> data = SearchHistoryDB
                .getInstance(this).queryAll();
        if (data != null && data.size() > 0) {
            for (SearchHistoryEntity entity : data) {
                //重新获取每个type类型的历史记录
                if (entity.getType() == searchType) {
                    hotSearchList.add(entity);
                }
            }
        }

        if (hotSearchList.size() == 0) {
            textView.setVisibility(View.GONE);
            historySearchLy.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            historySearchLy.setVisibility(View.VISIBLE);
        }
        mSearchHistoryAdapter.notifyDataSetChanged();

    }


    //获取本地历史搜索关键字
    private void getHistoryKeyDataFromLocal() {
        List<SearchHistoryEntity> data = SearchHistoryDB
                .getInstance(this).queryAll();
        // The list is cleared only when the database returns entries; with null or no rows it
        // keeps its current contents. Entries of the other type are skipped.
        if (data != null && data.size() > 0) {
            hotSearchList.clear();
            for (SearchHistoryEntity entity : data) {
                if (entity.getType() == searchType) {
                    hotSearchList.add(entity);
                }
            }
        }
    }



    //获取热门搜索 get
    private void getHostSearchThread() {
        // The reply arrives in dispatchNetResponse under 5635 and replaces the contents of
        // awayHotBeanList.
        TakeAwayRequestHelper.getHotSearchWords(this, searchType);
    }
}
