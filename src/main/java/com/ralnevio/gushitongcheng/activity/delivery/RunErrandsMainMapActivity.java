/*
 * Shows the errand-delivery home map. On start it hides the location controls and fetches the
 * delivery index through DeliveryHelper, and the reply is handled in dispatchNetResponse. A
 * successful reply is cached in the application object and preferences and starts a rotating
 * ticker of end-user names. After location permission and a location fix, it draws a marker per
 * runner, reverse-geocodes the stored position and shows the own-position marker. The ticker runs
 * on a background RunnerThread that posts to BitHandler every three seconds; the two share the
 * index field and mEndUserList, and login state decides which screen the buttons open.
 */
package com.ralnevio.gushitongcheng.activity.delivery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseTitleBarActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.delivery.RunErrandsMainBean;
import com.ralnevio.gushitongcheng.data.delivery.RunerUserInfo;
import com.ralnevio.gushitongcheng.data.helper.DeliveryHelper;
import com.ralnevio.gushitongcheng.utils.IntentUtils;
import com.ralnevio.gushitongcheng.utils.LBSUtils;

import java.util.List;

/**
 * 帮我送主地图
 */

public class RunErrandsMainMapActivity extends BaseTitleBarActivity {

    /**
     * Reverse-geocoder created in initmaps; getAddress must not run before it exists.
     */
    private GeocodeSearch geocoderSearch;

    /**
     * Request code that lets onActivityResult recognise the login started from the title bar's
     * order button.
     */
    private static final int REQUESTCODE_ORDER_LOGIN = 1001;
    @BindView(R.id.call_send_people_tv)
    TextView callSendPeopleTv;
    @BindView(R.id.num_send_hint_tv)
    TextView numSendHintTv;
    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.location_info_layout)
    RelativeLayout locationInfoLayout;
    @BindView(R.id.text_switcher)
    TextSwitcher textSwitcher;

    private RouteOverLay mRouteOverLay;
    private AMap mAMap;
    /**
     * The single own-position marker; showMineLocation destroys the previous one before adding a
     * new one.
     */
    Marker minMarker;
    private AMapNavi mAMapNavi;
    /**
     * End-user names from the index reply, read both by RunnerThread's loop check and by
     * BitHandler.
     */
    List<String> mEndUserList;

    /**
     * Reloaded from user preferences in every onResume, so the click checks see a login done on
     * another screen.
     */
    private LoginBean mLoginBean;

    @BindView(R.id.end_user_main_view)
    LinearLayout endUserMainView;
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.mMapLocationIv)
    ImageView mMapLocationIv;
    /**
     * Position in mEndUserList of the next name the ticker shows; BitHandler advances it and wraps
     * it to 0.
     */
    private int index;
    private Unbinder unbinder;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_run_errands_main_map);
    }

    /**
     * mMapView.onCreate is called before getMap so the map is ready. The location widgets start
     * hidden and are shown only by displayLcoatinInfo after a fix.
     */
    private void initmaps() {
        mMapView.onCreate(null);

        mAMap = mMapView.getMap();
        mRouteOverLay = new RouteOverLay(mAMap, null, null);

        geocoderSearch = new GeocodeSearch(this);  //初始化地址搜索
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int i) {
                // Only result code 1000 with a non-null formatted address updates the label and
                // re-centres on the own marker; other codes are ignored silently.
                if (i == 1000 && result != null) {
                    if (result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String address = result.getRegeocodeAddress().getFormatAddress() + "附近";
                        locationTv.setText("您当前的位置: " + address);
                        showMineLocation();
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        mMapLocationIv.setVisibility(View.GONE);
        locationInfoLayout.setVisibility(View.GONE);
        callSendPeopleTv.setVisibility(View.GONE);

    }

    /**
     * Starts an asynchronous reverse lookup within 200 metres of the point; the answer arrives in
     * the listener set up in initmaps.
     */
    public void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);//第一个参数表示一个Latlng,第二参数表示范围多少米,第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);
    }


    /* *
     * 获取配送员数据
     */
    private void getTunErrandsMainData() {
        DeliveryHelper.getTunErrandsIndex(this);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Views are bound first because initTitleBar and initmaps use them. The loading state is
        // shown before the request so dispatchNetResponse can replace it.
        unbinder = ButterKnife.bind(this);
        initTitleBar();

        initmaps();
        loading();
        getTunErrandsMainData();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before unbinding clears the mMapView field.
        mMapView.onDestroy();
        unbinder.unbind();
        // The ticker thread is null when the end-user list was empty; a running thread exits at
        // its next loop check, up to three seconds later.
        if (thread != null) {
            thread.stopRunning();
        }

        super.onDestroy();
    }

    private void initTitleBar() {
        setTitle(getString(R.string.errands_text));
        setRightTxt("订单");
        setmOnRightClickListener(new BaseTitleBarActivity.OnTitleBarRightClickListener() {
            @Override
            public void onRightClick(View v) {
                // This check uses the application's login bean, not mLoginBean. Without a login,
                // the login screen is opened for result so the order list can open once login
                // succeeds.
                if (mAppcation.getLoginBean() != null) {
                    RunErrandsMyOrdersActivity.launcher(mContext, mAppcation.getLoginBean().id);
                } else {
                    LoginActivity.launcherForResult(RunErrandsMainMapActivity.this, REQUESTCODE_ORDER_LOGIN);
                }
            }
        });
    }

    @OnClick({R.id.call_send_people_tv, R.id.location_info_layout, R.id.mMapLocationIv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_send_people_tv:
                // Both the button and the location panel open RunErrandsPutInfoActivity only with
                // a login bean that has a non-empty id. Otherwise the plain login screen opens,
                // and its result is not handled here.
                if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
                    showActivity(this, LoginActivity.class);
                } else {
                    IntentUtils.startActivity(mContext, RunErrandsPutInfoActivity.class);
                }
                break;
            case R.id.location_info_layout:
                if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
                    showActivity(this, LoginActivity.class);
                } else {
                    IntentUtils.startActivity(mContext, RunErrandsPutInfoActivity.class);
                }


                break;
            case R.id.mMapLocationIv:
                showMineLocation();
                break;
        }
    }

    /**
     * 根据自定义内容显示Marker
     *
     * @param latLng
     * @param markerId
     */
    private Marker addMarkersToMap(LatLng latLng, int markerId) {

        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(markerId))
                .position(latLng)
                .draggable(false);

        return mAMap.addMarker(markerOption);
    }

    /**
     * 移动镜头到当前的位置
     *
     * @param to
     * @param isAnim 是否采用动画
     */
    private void changeCamera(LatLng to, boolean isAnim) {
        // Zoom level 15 is fixed; the animated path takes 1000 ms with no completion callback.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(to, 15f);
        if (isAnim) {
            mAMap.animateCamera(update, 1000, null);
        } else {
            mAMap.moveCamera(update);
        }
    }

    @Override
    protected void dispatchNetResponse(String method, int requesttype, String jState, Object jData) {
        super.dispatchNetResponse(method, requesttype, jState, jData);

        // Only responses tagged 20498 belong to this screen. A method of "500" is treated as
        // success and "-1" as failure; any other value shows the no-data state, using jData's text
        // as the message when present.
        if (requesttype == 20498) {
            if ("500".equals(method)) {
                loadSuccess();
                displayData((RunErrandsMainBean) jData);
            } else if ("-1".equals(method)) {
                loadFailure();
            } else {
                if (jData != null) {
                    loadNoData(jData.toString());
                } else {
                    loadNoData();
                }
            }
        }

    }

    private void displayData(final RunErrandsMainBean data) {
        // The index bean is stored in the application and in preferences, and its runcash is
        // copied into the cached home data before that is saved too. This needs getHomeResultBean
        // and its about part to be non-null.
        if (data != null) {
            mAppcation.setRunErrandsMainBean(data);
            mPlateformPreference.saveObject(data, "APP_PLATEFORM_RUNER_INDEX_KEY");
            HomeResultBean mHomeData = mAppcation.getHomeResultBean();
            mHomeData.getAbout().setRuncash(data.getRuncash());
            mAppcation.setHomeResultBean(mHomeData);
            mPlateformPreference.saveObject(mHomeData, "APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
            mEndUserList = data.getEnduser();
            showRunneruserInfo();
            // Markers and the address appear only after permission is granted and a location fix
            // succeeds; on denial or failure the location controls stay hidden.
            requestLBS(new BaseActivity.PermissCallback() {
                @Override
                public void onGranted() {
                    showProgressDialog("定位中...");
                    LBSUtils.startLocation(RunErrandsMainMapActivity.this, new LBSUtils.LocationCallback() {
                        @Override
                        public void onLocationSuccess(AMapLocation location) {
                            cancelProgressDialog();
                            // A null runner list counts as zero; for example, three runners make
                            // the hint show a count of 3.
                            displayLcoatinInfo(data.getRunner() == null ? 0 : data.getRunner().size());
                            displayMapData(data.getRunner());
                        }

                        @Override
                        public void onLocationFailed() {
                            cancelProgressDialog();
                        }
                    });
                }

                @Override
                public void onDenied() {

                }
            });

        } else {
            loadNoData();
        }
    }

    /**
     * 设置数据
     */
    private void displayLcoatinInfo(int size) {
        mMapLocationIv.setVisibility(View.VISIBLE);
        locationInfoLayout.setVisibility(View.VISIBLE);
        callSendPeopleTv.setVisibility(View.VISIBLE);
        numSendHintTv.setText("当前有" + size + "位骑士为您服务!");
        getAddress(new LatLonPoint(Constant.Location.latitude, Constant.Location.longitude));
    }

    /**
     * Adds one non-draggable marker per runner at its lat/lng; a null or empty list leaves the map
     * unchanged.
     */
    private void displayMapData(List<RunerUserInfo> data) {
        if (data != null && !data.isEmpty()) {
            for (RunerUserInfo bean : data) {
                LatLng latLng = new LatLng(bean.getLat(), bean.getLng());
                addMarkersToMap(latLng, R.drawable.run_error_pos2);
            }
        }
    }

    /**
     * Called both on each geocode result and from the locate button. Removing the old marker first
     * keeps exactly one own-position marker, and the camera jumps without animation.
     */
    private void showMineLocation() {
        LatLng latLng = new LatLng(Constant.Location.latitude, Constant.Location.longitude);
        if (minMarker != null) {
            minMarker.hideInfoWindow();
            minMarker.destroy();
        }
        minMarker = addMarkersToMap(latLng, R.drawable.remind);
        changeCamera(latLng, false);

    }

    private void showRunneruserInfo() {
        // The handler and thread start only when there is at least one name; otherwise the ticker
        // area is hidden. The factory builds single-line, 13dp, end-ellipsised text views.
        if (mEndUserList != null && !mEndUserList.isEmpty()) {
            endUserMainView.setVisibility(View.VISIBLE);
            textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView textview = new TextView(RunErrandsMainMapActivity.this);
                    textview.setSingleLine();
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    textview.setTextColor(Color.parseColor("#232323"));
                    textview.setEllipsize(TextUtils.TruncateAt.END);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.LEFT;
                    textview.setLayoutParams(lp);
                    return textview;
                }
            });

            // BitHandler uses the looper of the thread that constructs it, so textSwitcher updates
            // run there rather than on RunnerThread.
            bitHandler = new BitHandler();
            thread = new RunnerThread();
            thread.start();
        } else {
            endUserMainView.setVisibility(View.GONE);
        }
    }

    RunnerThread thread;

    BitHandler bitHandler;

    @Override
    protected void onResume() {
        super.onResume();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    private class RunnerThread extends Thread {

        /**
         * Volatile so that a flag set by stopRunning from another thread is seen by the loop.
         */
        private volatile boolean stopped;


        public void stopRunning() {
            stopped = true;
        }

        @Override
        public void run() {
            super.run();
            // Because BitHandler wraps index back to 0, this condition stays true and the loop
            // ends only when stopped is set. Each pass posts one message and then sleeps three
            // seconds.
            while (index < mEndUserList.size()) {
                if (stopped) {
                    break;
                }
                try {
                    synchronized (this) {
                        bitHandler.sendEmptyMessage(0);
                        sleep(3000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt only cuts the current sleep short, and the loop keeps going
                    // until stopped.
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void LoadingFarlureClickCallBack() {
        getTunErrandsMainData();
    }

    /**
     * Example with three names: messages show names 0, 1 and 2, then index reaches 3, equals the
     * size and goes back to 0. Each name therefore shows for three seconds in turn.
     */
    class BitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            textSwitcher.setText(mEndUserList.get(index) + "用户快件已送达");
            index++;
            if (index == mEndUserList.size()) {
                index = 0;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login started by the order button is handled; the LoginBean in the
        // "logindata" extra supplies the id for the order list.
        if (REQUESTCODE_ORDER_LOGIN == requestCode) {
            if (resultCode == RESULT_OK) {
                LoginBean mLoginBean = (LoginBean) data.getSerializableExtra("logindata");
                RunErrandsMyOrdersActivity.launcher(mContext, mLoginBean.id);
            }
        }
    }
}
