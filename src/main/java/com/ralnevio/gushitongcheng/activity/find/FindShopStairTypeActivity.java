package com.ralnevio.gushitongcheng.activity.find;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.find.ProductSubTypeMenuAdapter;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.data.find.MerchantTypeMenuEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypeEntity;
import com.ralnevio.gushitongcheng.data.find.ProdTypePartBean;
import com.ralnevio.gushitongcheng.data.helper.FindRequestHelper;
import com.ralnevio.gushitongcheng.widget.recyleview.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级商品分类页：该分类的广告和二级分类格子。点二级分类打开该分类的商品列表。分类的二级分类与 ProductAllTypeActivity
 * 共用缓存（BaseApplication.getProdTypeParts）。
 */
public class FindShopStairTypeActivity extends BaseTitleBarActivity {

    public static final String KEY_TYPE_ID = "stair_type_id";

    private RecyclerView mRecyclerView;
    private ProductSubTypeMenuAdapter menuAdapter;
    private List<MerchantTypeMenuEntity> menuEntities;
    private GridLayoutManager gridLayoutManager;
    private int pTypeId;

    public static void launchFindShopStairTypeActivity(Context context, int typeId) {
        Intent intent = new Intent(context, FindShopStairTypeActivity.class);
        intent.putExtra(KEY_TYPE_ID, typeId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_shop_type);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        pTypeId = getIntent().getIntExtra(KEY_TYPE_ID, 0);
        setTitle(getCategoryTitle(pTypeId));
        mRecyclerView = (RecyclerView) findViewById(R.id.find_shop_type_recyclerview);
        menuEntities = new ArrayList<>();
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        int menuWidth = BaseApplication.screenWidth - DensityUtils.dp2px(mContext, 10);
        menuAdapter = new ProductSubTypeMenuAdapter(menuEntities, menuWidth / 3, menuWidth * 240 / 640);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new MarginDecoration(mContext));
        mRecyclerView.setAdapter(menuAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the ad banner spans the whole row
                return menuEntities.get(position).getType() == 1 ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        menuAdapter.setOnMenuItemClickListener(new ProductSubTypeMenuAdapter.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(ProdTypeEntity prodTypeEntity) {
                FindShopListActivity.launchActivity(mContext, pTypeId, prodTypeEntity.getId());
            }
        });

        ProdTypePartBean cached = mAppcation.getProdTypeParts().get(pTypeId);
        if (cached != null && cached.getSub() != null && !cached.getSub().isEmpty()) {
            setData(cached);
        } else {
            loadData();
        }
    }

    /**
     * The title is the category's name from the cached category list, or the generic one.
     */
    private String getCategoryTitle(int typeId) {
        if (mAppcation.getHomeResultBean() != null && mAppcation.getHomeResultBean().getProdTypeEntityList() != null) {
            for (ProdTypeEntity entity : mAppcation.getHomeResultBean().getProdTypeEntityList()) {
                if (entity.getId() == typeId) {
                    return entity.getTitle();
                }
            }
        }
        return getString(R.string.home_category);
    }

    private void loadData() {
        loading();
        FindRequestHelper.getProdTypePart(this, 0, pTypeId);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        loadData();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestID, String url, Object data) {
        super.dispatchNetResponse(code, requestID, url, data);
        switch (requestID) {
            case 4136:
                if ("500".equals(code) && data instanceof ProdTypePartBean) {
                    ProdTypePartBean partBean = (ProdTypePartBean) data;
                    mAppcation.getProdTypeParts().put(pTypeId, partBean);
                    setData(partBean);
                } else {
                    loadFailure();
                }
                break;
        }
    }

    private void setData(ProdTypePartBean partBean) {
        menuEntities.clear();
        if (partBean.getAd() != null && !partBean.getAd().isEmpty()) {
            MerchantTypeMenuEntity adEntity = new MerchantTypeMenuEntity();
            adEntity.setDataObject(partBean.getAd());
            // type 1 marks the ad banner entry
            adEntity.setType(1);
            menuEntities.add(adEntity);
        }
        if (partBean.getSub() != null) {
            for (ProdTypeEntity sub : partBean.getSub()) {
                if (sub.getId() != 0) {
                    MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                    menuEntity.setDataObject(sub);
                    menuEntities.add(menuEntity);
                }
            }
        }
        menuAdapter.notifyDataSetChanged();
        if (menuEntities.isEmpty()) {
            loadNoData();
        } else {
            loadSuccess();
        }
    }

    @Override
    protected void onPause() {
        menuAdapter.pauseHeadBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        menuAdapter.resumeHeadBanner();
        super.onResume();
    }
}
