package com.ralnevio.gushitongcheng.activity.find;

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
 * 全部商品分类（格子形式）：所有一级分类，点一个打开它的一级分类页 FindShopStairTypeActivity。
 * 一级分类列表与 ProductAllTypeActivity 共用首页数据中的缓存。
 */
public class FindShopMenuTypeActivity extends BaseTitleBarActivity {

    private RecyclerView mRecyclerView;
    private ProductSubTypeMenuAdapter menuAdapter;
    private List<MerchantTypeMenuEntity> menuEntities;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_find_shop_type);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(getString(R.string.home_category));
        mRecyclerView = (RecyclerView) findViewById(R.id.find_shop_type_recyclerview);
        menuEntities = new ArrayList<>();
        int menuWidth = BaseApplication.screenWidth - DensityUtils.dp2px(mContext, 10);
        menuAdapter = new ProductSubTypeMenuAdapter(menuEntities, menuWidth / 3, menuWidth * 240 / 640);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new MarginDecoration(mContext));
        mRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnMenuItemClickListener(new ProductSubTypeMenuAdapter.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(ProdTypeEntity prodTypeEntity) {
                FindShopStairTypeActivity.launchFindShopStairTypeActivity(mContext, prodTypeEntity.getId());
            }
        });

        if (mAppcation.getHomeResultBean() != null && mAppcation.getHomeResultBean().getProdTypeEntityList() != null
                && !mAppcation.getHomeResultBean().getProdTypeEntityList().isEmpty()) {
            setCategories(mAppcation.getHomeResultBean().getProdTypeEntityList());
        } else {
            loadData();
        }
    }

    private void loadData() {
        loading();
        FindRequestHelper.getProdTypePart(this, 1, 0);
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
                    if (partBean.getParent() != null && mAppcation.getHomeResultBean() != null) {
                        mAppcation.getHomeResultBean().setProdTypeEntityList(partBean.getParent());
                    }
                    setCategories(partBean.getParent());
                } else {
                    loadFailure();
                }
                break;
        }
    }

    /**
     * The "all" entry (id 0) is left out.
     */
    private void setCategories(List<ProdTypeEntity> categories) {
        menuEntities.clear();
        if (categories != null) {
            for (ProdTypeEntity category : categories) {
                if (category.getId() != 0) {
                    MerchantTypeMenuEntity menuEntity = new MerchantTypeMenuEntity();
                    menuEntity.setDataObject(category);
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
}
