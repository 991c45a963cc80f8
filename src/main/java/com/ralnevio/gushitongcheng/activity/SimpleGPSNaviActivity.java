/*
 * Shows a route preview between the stored current location and a destination passed as string
 * latitude/longitude extras, and lets the user switch between driving, walking and cycling routes.
 * initData builds the two points, creates the map view and registers this activity and the speech
 * controller as listeners on the shared AMapNavi instance. initWidget wires the title bar and mode
 * buttons, and checking the drive button starts the first calculation. Each calculation shows a
 * progress dialog that the engine's success or failure callback closes. The right title button
 * passes the destination and chosen mode to SimpleNaviActivity for guidance.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.utils.TTSController;

import java.util.ArrayList;

public class SimpleGPSNaviActivity
        extends BaseActivity
        implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Shared navigation engine obtained in initView; every route request and the teardown go
     * through it, so it must be set before any mode button fires.
     */
    protected AMapNavi mAMapNavi;
    /**
     * Speech controller registered as a second engine listener; stopped in onPause and released in
     * onDestroy.
     */
    protected TTSController mTtsManager;

    @BindView(id = R.id.mTitleRg)
    private RadioGroup mTitleRg;
    @BindView(id = R.id.mDriveRb)
    private RadioButton mDriveRb;
    @BindView(id = R.id.mWalkRb)
    private RadioButton mWalkRb;

    @BindView(id = R.id.leftBtn)
    private View leftBtn;
    /**
     * Route endpoints set in initData: the start comes from Constant.Location and the end from the
     * intent extras.
     */
    private NaviLatLng mNaviStart;
    private NaviLatLng mNaviEnd;
    /**
     * One-element lists wrapping mNaviStart and mNaviEnd, filled in initView, because the drive
     * request takes point lists while the walk and ride requests take single points.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Mode codes also read by SimpleNaviActivity to choose its calculation; that screen falls back
     * to 1003, the drive code, when no mode extra is given.
     */
    public static final int TYPE_FOOT = 1001;
    public static final int TYPE_BIKE = 1002;
    public static final int TYPE_DRIVER = 1003;
    @BindView(id = R.id.rightBtn)
    private View rightBtn;

    @BindView(id = R.id.mapview)
    private AMapNaviView mMapView;

    /**
     * Last mode picked in the radio group, sent as the "type" extra when guidance starts; it stays
     * drive until another button is chosen.
     */
    private int type = TYPE_DRIVER;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Asks the engine for a walking route between the two points. A true return only means the
     * request was accepted, and the dialog is then closed by onCalculateRouteSuccess or
     * onCalculateRouteFailure. A false return closes the dialog here and toasts the failure.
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
     * Same flow as calculateFootRoute, but for a cycling route through calculateRideRoute.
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

        // Stays 0 if strategyConvert throws, so the drive request is still sent with a default
        // strategy value.
        int driverStrategy = 0;
        try {
            // Turns five preference flags into the engine's strategy code; only the first flag is
            // set here.
            driverStrategy = mAMapNavi.strategyConvert(
                    true,
                    false,
                    false,
                    false,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the one-point start and end lists with no waypoints (null).
        boolean isSuccess = mAMapNavi
                .calculateDriveRoute(mStartPoints, mEndPoints,
                        null,
                        driverStrategy);
        if (!isSuccess) {
            cancelProgressDialog();
            ViewInject.toast(getString(R.string.cal_route_failed));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; the event is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map view and cuts off any speech in progress while the screen is hidden.
        mMapView.onPause();
        mTtsManager.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is unregistered first, so it stops receiving engine callbacks before the
        // view is destroyed, guidance is stopped, the engine is destroyed and the speech
        // controller is released.
        mAMapNavi.removeAMapNaviListener(this);
        mMapView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mTtsManager.release();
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
    public void hideCross() {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int arg0) {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo arg0) {
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }

    @Override
    public void onArrivedWayPoint(int arg0) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] arg0) {
    }

    /**
     * Closes the dialog opened by the calculate methods and toasts the error code followed by the
     * failure text; for example, code 2 shows "2" in front of the text.
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        cancelProgressDialog();
        ViewInject.toast(errorInfo + getString(R.string.cal_route_failed));
    }

    /**
     * Only closes the dialog and toasts success. No guidance starts here; it begins only from the
     * right title button.
     */
    @Override
    public void onCalculateRouteSuccess() {
        cancelProgressDialog();
        ViewInject.toast(getString(R.string.cal_route_succ));
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onGetNavigationText(int arg0, String arg1) {
    }

    @Override
    public void onGpsOpenStatus(boolean arg0) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLakessModeStat) {
    }


    @Override
    public void onLockMap(boolean arg0) {
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviCancel() {
    }

    @Override
    public void onNaviMapMode(int arg0) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }


    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void initData() {
        super.initData();
        // Both extras must be present and numeric, otherwise Double.valueOf throws.
        String lat = getIntent().getStringExtra("csl.map.lat");
        String lng = getIntent().getStringExtra("csl.map.lng");
        mNaviEnd = new NaviLatLng(Double.valueOf(lat), Double.valueOf(lng));
        // The start point is whatever Constant.Location holds at this moment, and this screen does
        // not update it later.
        mNaviStart = new NaviLatLng(Constant.Location.latitude,
                Constant.Location.longitude);
        // Creates the map view with no saved state, then sets up the engine and listeners.
        // initView must have run before initWidget checks the drive button, because that check
        // calls calculateDriveRoute on mAMapNavi.
        initmaps(null);
        initView();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitleBar();
        // Each change of the selected button records the mode and starts a new calculation for it.
        // RadioGroup does not fire again when the already checked button is tapped.
        mTitleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.mDriveRb:
                        type = TYPE_DRIVER;
                        calculateDriveRoute();
                        break;
                    case R.id.mWalkRb:
                        type = TYPE_FOOT;
                        calculateFootRoute();
                        break;
                    case R.id.mBikeRb:
                        type = TYPE_BIKE;
                        calculateBikeRoute();
                        break;
                }
            }
        });
        // Checking the drive button fires the listener above, so opening the screen immediately
        // requests a driving route.
        mDriveRb.setChecked(true);
    }

    private void initView() {

        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.initSynthesizer();
        // Added once here, so each list holds exactly one start point or one end point.
        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Engine events reach both this activity, which handles the dialog and toasts, and the
        // speech controller.
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(mTtsManager);
    }

    private void initTitleBar() {
        setTitle(getString(R.string.map_navi_title));
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGPSNavi();
            }
        });
    }

    private void initmaps(Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
        mMapView.setAMapNaviViewListener(this);
    }

    /**
     * Guidance starts only after the location permission callback grants access; a denial does
     * nothing. The destination is sent back out as strings under the same extra keys this screen
     * reads, together with the current mode.
     */
    private void startGPSNavi() {
        requestLBS(new PermissCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(SimpleGPSNaviActivity.this,
                        SimpleNaviActivity.class);
                // REORDER_TO_FRONT brings an existing SimpleNaviActivity to the front instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("csl.map.lat", String.valueOf(mNaviEnd.getLatitude()));
                intent.putExtra("csl.map.lng", String.valueOf(mNaviEnd.getLongitude()));
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_simplegpsnavi);
    }
}
