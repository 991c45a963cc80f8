/*
 * Shows a two-pane category browser: a ListView of parent categories on the left and a
 * three-column grid of the chosen category's sub-types on the right, with an optional full-width
 * ad entry first. initWidget wires both views, fills the parents from the application's home
 * result through hasCategoryType, then calls loadData. loadData serves sub-types from
 * mAppcation.getProdTypeParts() keyed by category id, or sends FindRequestHelper.getProdTypePart,
 * whose reply comes back through dispatchNetResponse into setData. pTypeId, askedTypeId and
 * parentFetch are shared by these three methods. Tapping a sub-type opens FindShopListActivity
 * with the parent and sub-type ids.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.ProductAllTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.find.ProductSubTypeMenuAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.MerchantTypeMenuEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypePartBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.widget.recyleview.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProductAllTypeActivity extends BaseActivity {

    @BindView(R.id.type_menu_lv)
    ListView typeMenuLv;
    @BindView(R.id.shopmenu_item_recylv)
    RecyclerView shopmenuItemRecylv;
    private Unbinder unbinder;
    /**
     * Backing list of the left ListView; typeAdapter holds this same list, so it is only changed
     * in place and then followed by typeAdapter.notifyDataSetChanged().
     */
    private List<ProdTypeEntity> categoryList;
    private ProductAllTypeAdapter typeAdapter;
    /**
     * Shared with menuAdapter and the span lookup, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<MerchantTypeMenuEntity> typeMenuEntityList;
    private ProductSubTypeMenuAdapter menuAdapter;
    /**
     * Sent with each request: 1 until a parent list has been taken from the cache or a reply, 0
     * after.
     */
    private int parentFetch = 1;
    private GridLayoutManager gridLayoutManager;
    /**
     * The chosen parent category id; 0 means none is chosen yet, and loadData or setData replaces
     * it with the first parent's id once categoryList has entries.
     */
    private int pTypeId = 0;
    // The category whose sub-types are being fetched, -1 while no request is out: the reply does
    // not name it, so one request at a time is sent.
    private int askedTypeId = -1;

    /**
     * Only request 4136 is handled. Its list is rebuilt only when the code is "500", the payload
     * is a ProdTypePartBean and it was asked for the category still chosen; a reply for another
     * category is only cached, and the chosen one is then loaded. Any other code leaves the screen
     * as it was.
     */
    @Override
    protected void dispatchNetResponse(String code, int requestID, String url, Object data) {
        super.dispatchNetResponse(code, requestID, url, data);
        switch (requestID){
            case 4136:
                // askedTypeId is read and reset before the reply is handled, so that the loadData
                // below may send the next request.
                int typeId = askedTypeId;
                askedTypeId = -1;
                if("500".equals(code)){
                    if(data != null && data instanceof ProdTypePartBean){
                        ProdTypePartBean partBean = (ProdTypePartBean) data;
                        if(typeId == pTypeId){
                            setData(partBean);
                        }else if(partBean.getSub() != null){
                            saveCagetoryToHomeResult(typeId, partBean);
                        }
                    }
                }
                // Loads a category the user picked while this request was out: ask for 3, user
                // taps 5, the reply for 3 is cached and 5 is then requested. The typeId 0 test
                // stops a second request after the first reply, where setData has just moved
                // pTypeId from 0 to the first parent's id.
                if(typeId != 0 && typeId != pTypeId){
                    loadData();
                }
                break;
        }
    }

    private void setData(ProdTypePartBean partBean) {
        // The grid is emptied first, so a null part leaves it blank.
        typeMenuEntityList.clear();
        if(partBean != null){
            if(partBean.getAd() != null && partBean.getAd().size() > 0){
                MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                menuEntity.setDataObject(partBean.getAd());
                // type 1 marks the ad banner entry
                menuEntity.setType(1);
                typeMenuEntityList.add(menuEntity);
            }

            if(partBean.getParent() != null && partBean.getParent().size() > 0){
                parentFetch = 0;
                categoryList.addAll(partBean.getParent());
                for(int i = 0; i < partBean.getParent().size(); i++) {
                    // The loop stops at the first match, so at most one id-0 entry is taken out.
                    if(partBean.getParent().get(i).getId() == 0){
                        categoryList.remove(i);
                        break;
                    }
                }
                // With no category chosen yet, the first one in the list becomes the default.
                if(pTypeId == 0 && categoryList.size() > 0){
                    pTypeId = categoryList.get(0).getId();
                }
                typeAdapter.notifyDataSetChanged();
                // The full parent list is kept on the home result so hasCategoryType can fill the
                // left pane on a later visit without asking for parents again.
                if(mAppcation.getHomeResultBean() != null){
                    mAppcation.getHomeResultBean().setProdTypeEntityList(partBean.getParent());
                }
            }

            if(partBean.getSub() != null){
                for(int i = 0; i < partBean.getSub().size(); i++) {
                    // Sub-types with id 0 are not shown.
                    if(partBean.getSub().get(i).getId() != 0){
                        MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                        menuEntity.setDataObject(partBean.getSub().get(i));
                        typeMenuEntityList.add(menuEntity);
                    }
                }
                // Cached under pTypeId, the category the request was sent for.
                saveCagetoryToHomeResult(pTypeId, partBean);
            }
        }
        // Called even when partBean is null, so the cleared grid is redrawn.
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Must run before any view field is used; it fills typeMenuLv and shopmenuItemRecylv.
        unbinder = ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getResources().getString(R.string.home_category));

        categoryList = new ArrayList<ProdTypeEntity>();
        typeAdapter = new ProductAllTypeAdapter(categoryList);
        typeMenuLv.setAdapter(typeAdapter);

        typeMenuEntityList = new ArrayList<MerchantTypeMenuEntity>();
        // A tap moves the highlight, makes that category current and loads its sub-types from the
        // cache or the network.
        typeMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAdapter.setSelectedPosition(position);
                pTypeId = categoryList.get(position).getId();
                loadData();
            }
        });

        gridLayoutManager = new GridLayoutManager(mContext, 3);
        // The grid is sized from three quarters of the screen width less 10dp. Example:
        // screenWidth 1080 and dp2px returning 30 gives menuWidth 810 - 30 = 780, itemWidth 260
        // and itemHeight 780 * 240 / 640 = 292.
        int menuWidth = (int) (BaseApplication.screenWidth * 7.5 / 10) - DensityUtils.dp2px(mContext, 10);
        int itemWidth = menuWidth / 3;
        int itemHeight = menuWidth * 240 / 640;
        menuAdapter = new ProductSubTypeMenuAdapter(typeMenuEntityList, itemWidth, itemHeight);
        shopmenuItemRecylv.setLayoutManager(gridLayoutManager);
        shopmenuItemRecylv.setHasFixedSize(true);
        shopmenuItemRecylv.setItemAnimator(new DefaultItemAnimator());
        shopmenuItemRecylv.addItemDecoration(new MarginDecoration(mContext));
        shopmenuItemRecylv.setAdapter(menuAdapter);
        // Every other entry takes one of the three columns, so sub-types fill three to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the ad banner spans the whole row
                if(typeMenuEntityList.get(position).getType() == 1)
                    return gridLayoutManager.getSpanCount();
                return 1;
            }
        });

        menuAdapter.setOnMenuItemClickListener(new ProductSubTypeMenuAdapter.MenuItemClickListener(){
            @Override
            public void onMenuItemClick(ProdTypeEntity prodTypeEntity) {
                Bundle bundle = new Bundle();
                // pTypeId is read at tap time, so it is the category whose sub-types are currently
                // shown in the grid.
                bundle.putInt("PRODUCT_TYPE_ID", pTypeId);
                bundle.putInt("PRODUCT_SUB_TYPE_ID", prodTypeEntity.getId());
                IntentUtils.openActivity(mContext, FindShopListActivity.class, bundle);
            }
        });
        // Must come before loadData: it sets parentFetch and categoryList, so the first request
        // can use the first parent's id instead of 0.
        hasCategoryType();
        loadData();
    }

    /**
     * Fills the left pane from the cached parent list when it is non-empty and sets parentFetch to
     * 0; otherwise parentFetch stays 1 so the request also asks for parents.
     */
    private void hasCategoryType() {
        if(mAppcation.getHomeResultBean() != null &&
                mAppcation.getHomeResultBean().getProdTypeEntityList() != null &&
                mAppcation.getHomeResultBean().getProdTypeEntityList().size() > 0){
            parentFetch = 0;
            // Copies into a new list so that dropping the id-0 entry does not change the cached
            // list.
            List<ProdTypeEntity> parent = new ArrayList<ProdTypeEntity>();
            parent.addAll(mAppcation.getHomeResultBean().getProdTypeEntityList());
            for(int i = 0; i < parent.size(); i++) {
                if(parent.get(i).getId() == 0){
                    parent.remove(i);
                    break;
                }
            }
            categoryList.addAll(parent);
            typeAdapter.notifyDataSetChanged();
        }else{
            parentFetch = 1;
        }
    }

    /**
     * Uses the cached part for pTypeId when its sub list is non-empty. Otherwise it sends a
     * request, or, while one is out, leaves it to that request's reply to load pTypeId.
     */
    private void loadData() {
        boolean isShowLoadingView = true;
        ProdTypePartBean partBean = mAppcation.getProdTypeParts().get(pTypeId);
        if(partBean != null){
            typeMenuEntityList.clear();
            if(partBean.getAd() != null && partBean.getAd().size() > 0){
                MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                menuEntity.setDataObject(partBean.getAd());
                menuEntity.setType(1);
                typeMenuEntityList.add(menuEntity);
            }

            // A cached part whose sub list is empty still shows its ad, but leaves
            // isShowLoadingView true, so a request is still sent.
            if(partBean.getSub() != null && partBean.getSub().size() > 0){
                for(int i = 0; i < partBean.getSub().size(); i++) {
                    if(partBean.getSub().get(i).getId() != 0){
                        MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                        menuEntity.setDataObject(partBean.getSub().get(i));
                        typeMenuEntityList.add(menuEntity);
                    }
                }
                isShowLoadingView = false;
            }
            menuAdapter.notifyDataSetChanged();
        }
        // The cache lookup above has already used the old pTypeId; this only sets the id that the
        // request below sends.
        if(pTypeId == 0 && categoryList.size() > 0){
            pTypeId = categoryList.get(0).getId();
        }
        if(isShowLoadingView && askedTypeId == -1){
            askedTypeId = pTypeId;
            FindRequestHelper.getProdTypePart(this, parentFetch, pTypeId);
        }
    }

    /**
     * Stores the part only while a home result bean exists; without one nothing is cached, and
     * each visit to that category sends a request again.
     */
    private void saveCagetoryToHomeResult(int typeId, ProdTypePartBean prodTypePartBean) {
        if(mAppcation.getHomeResultBean() != null){
            mAppcation.getProdTypeParts().put(typeId, prodTypePartBean);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding clears the view fields, so nothing may touch the views after this.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner in the grid's ad entry is paused and resumed with the activity.
        menuAdapter.pauseHeadBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        menuAdapter.resumeHeadBanner();
        super.onResume();
    }

    /**
     * ButterKnife.bind in initWidget looks up type_menu_lv and shopmenu_item_recylv in this
     * layout, so it must already be set.
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_product_all_type);
    }
}
