package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.delivery.DeliveryUserInfoRecyclerAdapter;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.DeliveryUserAreaEntity;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送员个人信息：头像、昵称、手机号，以及他负责的配送区域和每个区域的配送时段。配送员由 extras user_id 指定。
 */
public class DeliveryUserInfoActivity extends BaseTitleBarActivity {

    public static final String KEY_USER_ID = "user_id";

    private String mUserId;
    private List<DeliveryUserAreaEntity> areas;
    private DeliveryUserInfoRecyclerAdapter areaAdapter;
    private BitmapManager bitmapManager = new BitmapManager();

    public static void launcher(Context context, String userId) {
        Intent intent = new Intent(context, DeliveryUserInfoActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_delivery_user_info);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("个人信息");
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
        LoginBean loginBean = mAppcation.getLoginBean();
        if (loginBean != null && loginBean.id != null && loginBean.id.equals(mUserId)) {
            bitmapManager.displayWithDefault((ImageView) findViewById(R.id.delivery_user_head), loginBean.headimage, R.drawable.list_user_head);
            ((TextView) findViewById(R.id.delivery_user_name)).setText(PhoneUtils.maskPhone(loginBean.nickname));
            ((TextView) findViewById(R.id.delivery_user_phone)).setText(loginBean.mobile);
        }
        RecyclerView areaList = (RecyclerView) findViewById(R.id.delivery_user_area_rv);
        areaList.setLayoutManager(new LinearLayoutManager(mContext));
        areas = new ArrayList<>();
        areaAdapter = new DeliveryUserInfoRecyclerAdapter(mContext, areas);
        areaList.setAdapter(areaAdapter);
        loadData();
    }

    private void loadData() {
        loading();
        DeliveryHelper.getDeliveryUserInfo(this, mUserId);
    }

    @Override
    public void LoadingFarlureClickCallBack() {
        loadData();
    }

    @Override
    protected void dispatchNetResponse(String info, int tag, String result, Object data) {
        switch (tag) {
            case 20490:
                if ("500".equals(info)) {
                    areas.clear();
                    if (data instanceof List) {
                        areas.addAll((List<DeliveryUserAreaEntity>) data);
                    }
                    areaAdapter.notifyDataSetChanged();
                    if (areas.isEmpty()) {
                        loadNoData("暂无配送区域");
                    } else {
                        loadSuccess();
                    }
                } else {
                    loadFailure(data != null ? data.toString() : null);
                }
                break;
        }
    }
}
