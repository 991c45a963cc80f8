/*
 * Lets the user pick a place by panning a map under a fixed pin, or by opening the keyword search
 * screen, and returns the chosen place to the caller. When the map finishes loading or the camera
 * stops moving, the coordinate under the pixel `centerPoint` is stored in `point`. That coordinate
 * then drives an asynchronous POI search within 5000 m, filtered by the tab's `keyword` and
 * `seltype`. Tapping a listed POI returns its title and coordinates with result code
 * `LOACTION_CODE` and closes the screen. A result from the search screen carrying that same code
 * is passed through unchanged.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.LocationPOIAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class GLocationMapActivity extends BaseActivity implements AMap.OnMapLoadedListener{
    private AMap mAMap;
    @BindView(id = R.id.mapview)
    private MapView mMapView;
    /**
     * Centre of every nearby search. It starts from the intent extra or the default location and
     * is overwritten on each map load or camera stop. The location button resets it, and the tab
     * listener reads the last value.
     */
    private LatLng point;
    /**
     * Screen pixel whose map coordinate is searched. It is set once in `initPosition` and must
     * exist before `onMapLoaded` or the camera listener runs.
     */
    private Point centerPoint;
    public static final String DATA_ARGS = "DATA_ARGS";
    /**
     * Serves both as the result code of this screen and as the request code used to start the
     * search screen, whose results arrive with the same value.
     */
    public static final int LOACTION_CODE = 3010;
    public static final String DATA_SEL_LAT = "DATA_SEL_LAT";
    public static final String DATA_SEL_LNG = "DATA_SEL_LNG";
    public static final String DATA_SEL_ADDRESS = "DATA_SEL_ADDRESS";
    @BindView(click = true, id = R.id.location_button)
    private ImageView locationIv;
    @BindView(click = true, id = R.id.titleBar_back_iv)
    private ImageView backIv;
    @BindView(click = true, id = R.id.titleBar_search_et)
    private TextView searchEt;
    @BindView(id = R.id.selcity_list)
    private ListView selcity_list;
    private List<PoiItem> searchItemList;
    private LocationPOIAdapter searchAdapter;
    private List<PoiItem> itemList;
    private LocationPOIAdapter adapter;
    private ImageView pimgView;
    @BindView(id = R.id.tab_layout)
    TabLayout mTabLayout;
    String search_alltype="汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    String search_xzl="商务住宅";
    /**
     * `keyword` and `seltype` are shared between the tab listener and the map callbacks. A camera
     * move therefore repeats the search with the filter of the currently selected tab.
     */
    private String keyword="",seltype=search_alltype;

    /**
     * 发起POI关键字检索
     */
    private void getAddress(String keyword, double lat, double lng, String select_type) {
        // The query is limited to the configured city and asks only for the first 100 results. No
        // further pages are requested.
        PoiSearch.Query query = new PoiSearch.Query(keyword, select_type, Constant.Location.city);
        query.setPageSize(100);
        query.setPageNum(0);
        final PoiSearch poiSearch = new PoiSearch(this, query);
        //设置搜索监听事件
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                // The list is refreshed only when `rcode` is 1000. On any other code the previous
                // results stay in `itemList`, although the adapter is still notified.
                if (rcode == 1000) {
                    itemList.clear();
                    ArrayList<PoiItem> items =  result.getPois();
                    if (items != null) {
                        itemList.addAll(items);
                    }
                }
                adapter.notifyDataSetChanged();
                //检索完成后默认选择第一条
                if (!itemList.isEmpty()) {
                    selcity_list.setSelection(0);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {

            }
        });
        //设置搜索区域为以该点为圆心，其周围5000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 5000));
        //异步检索，结果回调onPoiSearched
        poiSearch.searchPOIAsyn();
    }

    /**
     * 返回选中的地址及经纬度
     */
    private void getAddressSuccess(String address, double lat, double lng) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Coordinates are stored as strings, so the receiver must parse them back into doubles.
        bundle.putString(DATA_SEL_LAT, String.valueOf(lat));
        bundle.putString(DATA_SEL_LNG, String.valueOf(lng));
        bundle.putString(DATA_SEL_ADDRESS, address);
        intent.putExtras(bundle);
        // A custom result code is used rather than `RESULT_OK`, so callers must compare against
        // `LOACTION_CODE`.
        setResult(LOACTION_CODE, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on the result code, not the request code. A pick made on the search screen
        // comes back with `LOACTION_CODE`, is handed on to this screen's caller, and both screens
        // close.
        switch (resultCode) {
            case LOACTION_CODE:
                setResult(LOACTION_CODE, data);
                finish();
                break;
            default:
                break;
        }
    }

    private void getIntentData() {
        point = getIntent().getParcelableExtra(DATA_ARGS);
        if (point == null) {
            // Going through `String.valueOf` and then parsing accepts the default coordinates
            // whether the constants are numbers or text. Non-numeric text throws
            // `NumberFormatException`.
            point = new LatLng(Double.parseDouble(String.valueOf(Constant.Location.latitude)), Double
                    .parseDouble(String.valueOf(Constant.Location.longitude)));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        initPosition();
        // The pin is a child of the map view, centred in it, so it stays still while the map pans
        // beneath it.
        pimgView = new ImageView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        pimgView.setLayoutParams(params);
        pimgView.setImageResource(R.mipmap.location_img_location_ico);
        mMapView.addView(pimgView);
        searchItemList = new ArrayList<PoiItem>();
        searchAdapter = new LocationPOIAdapter(this, itemList);
        itemList = new ArrayList<PoiItem>();
        adapter = new LocationPOIAdapter(this, itemList);
        selcity_list.setAdapter(adapter);
        selcity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // `position` indexes the same `itemList` that the adapter displays.
                PoiItem item = itemList.get(position);
                if (item != null) {
                    String name = item.getTitle();
                    getAddressSuccess(name, item.getLatLonPoint().getLatitude(),
                            item.getLatLonPoint().getLongitude());
                }
            }
        });
    }

    private void initMap() {
        // The camera listener is registered only on the first call, but `mapToLocation` still runs
        // on every call.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                @Override
                public void onCameraChangeFinish(CameraPosition arg0) {
                    // The map coordinate under the pin pixel becomes the new search centre, and
                    // the list is reloaded around it with the current tab filter.
                    point = mAMap.getProjection().fromScreenLocation(centerPoint);
                    getAddress(keyword, point.latitude, point.longitude, seltype);
                }

                @Override
                public void onCameraChange(CameraPosition arg0) {

                }
            });
        }
        mapToLocation();
    }

    private void initTitlebBar() {
    }

    /**
     * 系统要求需要添加地图控件
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 系统要求需要添加地图控件
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 系统要求需要添加地图控件
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
    }

    /**
     * 系统要求需要添加地图控件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 将地图移动到当前位置
     */
    private void mapToLocation() {
        mAMap.getUiSettings().setCompassEnabled(true);
        mAMap.getUiSettings().setScaleControlsEnabled(true);
        // Jumps straight to the point at zoom level 20 without animation.
        CameraUpdate mLatLng = CameraUpdateFactory.newLatLngZoom(point, 20);
        mAMap.moveCamera(mLatLng);
        // 高德地图显示定位小蓝点
        mAMap.setMyLocationEnabled(true);
        mAMap.setMyLocationType(1);
        // Registering here is what makes `onMapLoaded` start the first search once the map is
        // ready.
        mAMap.setOnMapLoadedListener(this);
        // Closes the dialog that `setRootView` opened.
        cancelProgressDialog();
    }

    /**
     * 初始化当前位置
     */
    private void initPosition() {
        int screenW = DensityUtils.getDisplayMetrics(this).widthPixels;
        int screenH = DensityUtils.getDisplayMetrics(this).heightPixels;
        // Takes half of the screen height left after the status bar and a 50 dp bar. For example,
        // on a 1080×1920 screen with a 72 px status bar and 50 dp equal to 150 px, this gives
        // (1920−72−150)/2 = 849.
        int map_height = (int) ((screenH - DensityUtils.getStatusBarHeight(this) - DensityUtils.dpToPx(this, 50.0F)) / 2.0F);
        centerPoint = new Point();
        // Continuing the example, x = 540 and y = 424 + 72 + 150 = 646. That is the middle of the
        // top half of the space below the bar.
        centerPoint.x = (int) (screenW / 2.0F);
        centerPoint.y = (int) (map_height / 2.0F) + DensityUtils.getStatusBarHeight(this)
                + DensityUtils.dpToPx(this, 50.0F);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_map);
        showProgressDialog();
    }

    @Override
    public void initData() {
        super.initData();
        getIntentData();
        initMap();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        initTitlebBar();
        initTabLayoutAndViewPager();
    }

    private void initTabLayoutAndViewPager(){
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab index picks the filter. Index 0 uses no keyword and all types. Index 1 uses keyword
        // "写字楼" with type "商务住宅". Indexes 2 and 3 use their titles as keywords with all types; for
        // example, "小区" is searched across `search_alltype`.
        final String[] tabTitles = new String[]{"全部", "写字楼","小区","学校"};
        for(int i=0;i<tabTitles.length;i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles[i]));
            mTabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                final int index = tab.getPosition();
                if (index == 1) {
                    seltype = search_xzl;
                }else{
                    seltype =search_alltype;
                }
                if (index != 0) {
                    keyword = tabTitles[index];
                } else {
                    keyword= "";
                }
                // The search runs only when a centre is known. The map fields and the selected
                // filter must agree before `getAddress` is called.
                if(point!=null)
                getAddress(keyword, point.latitude, point.longitude, seltype);
            }
            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_back_iv:
                finish();
                break;
            case R.id.location_button:
                // Jumps back to the default location. Only the camera is moved here; the list is
                // not searched directly.
                point = new LatLng(Double.parseDouble(String.valueOf(Constant.Location.latitude)), Double
                        .parseDouble(String.valueOf(Constant.Location.longitude)));
                mapToLocation();
                break;
            case R.id.titleBar_search_et:
                GLocationSearchActivity.launcherForResult(this, LOACTION_CODE);
                break;
        }
    }

    /**
     * 地图加载完成监听事件
     */
    @Override
    public void onMapLoaded() {
        // Sets the first search centre once the map has loaded, using the same pixel-to-coordinate
        // conversion as the camera listener.
        point = mAMap.getProjection().fromScreenLocation(centerPoint);
        getAddress(keyword, point.latitude, point.longitude, seltype);
    }
}
