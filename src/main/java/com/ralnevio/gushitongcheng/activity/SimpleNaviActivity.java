/*
 * Runs turn-by-turn navigation to a destination given as string latitude/longitude extras, using
 * the travel mode code from the "type" extra. onCreate sets the layout, reads the extras through
 * initData, registers this activity and the speech controller on the shared AMapNavi instance and
 * creates the navigation view. When the view reports that it has loaded, a route for the chosen
 * mode is requested. When the engine reports success, navigation starts without further input.
 * Lifecycle methods forward to the navigation view and stop speech and guidance.
 */
package com.ralnevio.gushitongcheng.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.utils.TTSController;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.util.ArrayList;

public class SimpleNaviActivity extends BaseActivity implements AMapNaviListener,
        AMapNaviViewListener {

    /**
     * Both points are set in initData: the start from Constant.Location and the end from the
     * extras.
     */
    private NaviLatLng mNaviStart;
    private NaviLatLng mNaviEnd;
    /**
     * One-element lists for calculateDriveRoute, which takes point lists instead of single points.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Mode code matching SimpleGPSNaviActivity's TYPE_ constants; it is 1003, the drive code, if
     * the extra is missing.
     */
    private int type;


    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected TTSController mTtsManager;

    @Override
    public void initData() {
        super.initData();
        String lat = getIntent().getStringExtra("csl.map.lat");
        String lng = getIntent().getStringExtra("csl.map.lng");
        type = getIntent().getIntExtra("type", 1003);
        // Both coordinate extras must be present and numeric, otherwise Double.valueOf throws.
        mNaviEnd = new NaviLatLng(Double.valueOf(lat), Double.valueOf(lng));
        mNaviStart = new NaviLatLng(Constant.Location.latitude,
                Constant.Location.longitude);
        // Each initData call appends one point to each list; onCreate calls initData itself.
        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        // Stops any speech in progress when the screen leaves the foreground.
        mTtsManager.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the navigation view save its state, which onCreate hands back through initmaps when
        // the activity is recreated.
        mAMapNaviView.onSaveInstanceState(outState);
    }

    /**
     * 路线计算失败通知
     */
    @Override
    public void onCalculateRouteFailure(int arg0) {
        // Closes the calculation dialog and toasts only the failure text; the error code is not
        // shown.
        cancelProgressDialog();
        ViewInject.toast(getString(R.string.cal_route_failed));
    }

    /**
     * 路线计算成功通知
     */
    @Override
    public void onCalculateRouteSuccess() {
        // Guidance starts as soon as a route exists, with mode value 1 passed to startNavi.
        cancelProgressDialog();
        mAMapNavi.startNavi(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here rather than in setRootView, which is left empty.
        setContentView(R.layout.navi_view);
        TitleBarUtils.initSimpleTitleBar(SimpleNaviActivity.this, getString(R.string.navi_title));
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The extras must be read here, before onNaviViewLoaded requests a route from these
        // points.
        initData();
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.initSynthesizer();

        // The engine and listeners are set up before the view is created, so route callbacks reach
        // this activity and the speech controller.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(mTtsManager);
        // Passing savedInstanceState lets the view restore what onSaveInstanceState stored.
        initmaps(savedInstanceState);
    }

    private void initmaps(Bundle savedInstanceState) {
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

    }

    /**
     * 导航创建失败
     */
    @Override
    public void onInitNaviFailure() {
    }

    /**
     * GPS开关状态回调
     */
    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    /**
     * 导航信息回调
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }


    /**
     * 开始导航回调
     */
    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    /**
     * 导航播报信息回调
     */
    @Override
    public void onGetNavigationText(int type, String text) {
    }

    /**
     * 结束模拟导航
     */
    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * 到达目的地
     */
    @Override
    public void onArriveDestination() {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void showCross(AMapNaviCross arg0) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo arg0) {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {


    }



    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(
            AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }


    /**
     * 并行路线改变
     */
    @Override
    public void notifyParallelRoad(int arg0) {
    }

    /**
     * 多路段路线计算成功回调
     */
    @Override
    public void onCalculateMultipleRoutesSuccess(int[] arg0) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviCancel() {
    }

    /**
     * 界面模式发生变化时会调此方法
     */
    @Override
    public void onNaviMapMode(int isLock) {
    }

    @Override
    public void onNaviSetting() {
    }

    /**
     * 转弯视图展示
     */
    @Override
    public void onNaviTurnClick() {
    }

    /**
     * 下一个道路视图展示
     */
    @Override
    public void onNextRoadClick() {

    }

    /**
     * 全览模式展示
     */
    @Override
    public void onScanViewButtonClick() {
    }


    @Override
    public void onTrafficStatusUpdate() {

    }


    @Override
    public void updateAimlessModeCongestionInfo(
            AimLessModeCongestionInfo arg0) {

    }


    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this activity before destroying the view, then stops guidance.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
    }

    /**
     * 地图加载成功回调
     */
    @Override
    public void onNaviViewLoaded() {
        // Chooses the calculation from the mode: 1002 gives cycling, 1001 gives walking, and any
        // other value, including the default 1003, gives driving. For example, type 1001 leads to
        // calculateFootRoute.
        if (type == SimpleGPSNaviActivity.TYPE_BIKE) {
            calculateBikeRoute();
        } else if (type == SimpleGPSNaviActivity.TYPE_FOOT) {
            calculateFootRoute();
        } else {
            calculateDriveRoute();
        }
    }


    /**
     * Shows a dialog and requests a walking route. A false return closes the dialog and toasts; a
     * true return waits for the route callbacks.
     */
    private void calculateFootRoute() {
        showProgressDialog(getString(R.string.cal_route));
        boolean isSuccess = mAMapNavi.calculateWalkRoute(mNaviStart, mNaviEnd);
        if (!isSuccess) {
            cancelProgressDialog();
            ViewInject.toast(getString(R.string.cal_route_failed));
        }
    }

    /**
     * Same flow as calculateFootRoute, but for a cycling route.
     */
    private void calculateBikeRoute() {
        showProgressDialog(getString(R.string.cal_route));
        boolean isSuccess = mAMapNavi.calculateRideRoute(mNaviStart, mNaviEnd);
        if (!isSuccess) {
            cancelProgressDialog();
            ViewInject.toast(getString(R.string.cal_route_failed));
        }
    }


    private void calculateDriveRoute() {
        showProgressDialog(getString(R.string.cal_route));
        // Stays 0 if strategyConvert throws, so the request still goes out.
        int driverStrategy = 0;
        try {
            driverStrategy = mAMapNavi.strategyConvert(
                    true,
                    false,
                    false,
                    false,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // One-point start and end lists, with no waypoints.
        boolean isSuccess = mAMapNavi
                .calculateDriveRoute(mStartPoints, mEndPoints,
                        null, driverStrategy);
        if (!isSuccess) {
            cancelProgressDialog();
            ViewInject.toast(getString(R.string.cal_route_failed));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRootView() {

    }


}
