/*
 * Shows the map points passed in the intent as markers on an AMap map and offers navigation to one
 * of them. initData reads the points and init() draws them once. After location permission is
 * granted, the device position is written into the type 0 points and the map is cleared so that
 * init() redraws it. The title bar's right button sends the first point whose type is not 0 to
 * SimpleGPSNaviActivity, and each MapView lifecycle call is forwarded from the matching activity
 * callback.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.MapPoint;
import com.ralnevio.gushitongcheng.utils.LBSUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 ：地图点展示
 */

public class MapPointActivity extends BaseActivity implements AMap.OnMapLoadedListener {

	/**
	 * Bound from the layout through the BindView annotation; the activity callbacks below forward
	 * create, resume, pause, destroy and save-state to it, as the AMap MapView requires.
	 */
	@BindView(id = R.id.map_view)
	private MapView mMapView;

	/**
	 * Null until init() fetches it; the location callback sets it back to null so that init()
	 * rebuilds the markers.
	 */
	private AMap mAMap;

	/**
	 * Read from the intent extra csl.map.lbs.point.arr; type 0 points are overwritten with the
	 * device location, and the first point of any other type is the navigation target.
	 */
	private ArrayList<MapPoint> mapPointList;

	private PublicTitleBarBuilder mTitleBar;


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMapView.onCreate(savedInstanceState);
	}

	private void getLocationData() {
		// Runs the location request only after permission is granted; on denial nothing happens
		// and the markers keep the coordinates from the intent.
		requestLBS(new PermissCallback() {
			@Override
			public void onGranted() {
				showProgressDialog("正在定位...");
				LBSUtils.getLocation(mContext, new LBSUtils.LocationCallback() {
					@Override
					public void onFailed() {
						ViewInject.toast("定位失败");
						cancelProgressDialog();
					}

					@Override
					public void onLocated(AMapLocation aMapLocation) {
						cancelProgressDialog();
						// Every type 0 point takes the fix just received, so a point sent as 0,0
						// moves to the device's position.
						if(mapPointList != null) {
							for(MapPoint point : mapPointList) {
								if(point.type == 0) {
									point.lng = aMapLocation.getLongitude();
									point.lat = aMapLocation.getLatitude();
								}
							}
						}
						// Clearing the map and nulling mAMap is what lets init() run again;
						// without both, the guard in init() skips the rebuild and the new
						// coordinates never appear.
						if (mAMap != null) {
							mAMap.clear();
							mAMap = null;
						}
						init();
					}
				});
			}

			@Override
			public void onDenied() {
			}
		});
	}


	@Override
	public void initData() {
		super.initData();
		mapPointList = getIntent().getParcelableArrayListExtra("csl.map.lbs.point.arr");

		init();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarUtils.getTitleBar(this);
		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			@Override
			public void onRightClick(View v, Object... args) {

				// Only the first point whose type is not 0 is used; any later ones are ignored.
				MapPoint mLocationPoint = null;
				if (mapPointList != null) {
					for (MapPoint point : mapPointList) {
						if (point.type != 0) {
							mLocationPoint = point;
							break;
						}
					}
				}

				// A missing target, or one at exactly 0,0, is reported as a bad shop address.
				if (mLocationPoint == null || (mLocationPoint.lat == 0L && mLocationPoint.lng == 0L)) {
					ViewInject.toast(getString(R.string.shop_address_error));
					return;
				}

				// Both global coordinates at zero means no device position has been stored, so
				// navigation is refused with a permission hint.
				if(Constant.Location.latitude == 0 && Constant.Location.longitude == 0) {
					ViewInject.toast(getString(R.string.location_permission_hint));
				}else{
					Intent intent = new Intent(MapPointActivity.this, SimpleGPSNaviActivity.class);
					intent.putExtra("csl.map.lat", String.valueOf(mLocationPoint.lat));
					intent.putExtra("csl.map.lng", String.valueOf(mLocationPoint.lng));
					startActivity(intent);
				}
			}
		});

		getLocationData();
	}

	private void init() {
		// The body runs only while mAMap is null: mAMap is set before the list is checked, so later
		// calls do nothing unless it is reset, even when the list was null the first time.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			if(mapPointList == null) return;

			ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
			for(int i = 0; i < mapPointList.size(); i ++) {
				LatLng latLng = new LatLng(mapPointList.get(i).lat, mapPointList.get(i).lng);
				// Type 0 points get a list of two icons, green and purple, and no snippet; all
				// other points use the red icon and carry their address as the snippet.
				if(mapPointList.get(i).type == 0) {
					ArrayList<BitmapDescriptor> marks = new ArrayList<BitmapDescriptor>();
					marks.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_mark_green)));
					marks.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_mark_purple)));
					markerOptionses.add(new MarkerOptions()
										.position(latLng)
										.icons(marks)
										.title(mapPointList.get(i).title));
				} else {
					markerOptionses.add(new MarkerOptions()
										.position(latLng)
										.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.map_mark_red)))
										.title(mapPointList.get(i).title)
										.snippet(mapPointList.get(i).address));
				}
			}

			// The true flag asks AMap to move the camera so the added markers are in view; the
			// returned markers follow the order of mapPointList, which the click listener relies
			// on to pair a marker with its point.
			final List<Marker> markers = mAMap.addMarkers(markerOptionses, true);
			if(markers.size() > 0) {
				markers.get(0).showInfoWindow();//默认打开标记
			}
			mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
				//按覆盖物的顺序记录对应的点的信息，显示在点击事件上
				@Override
				public boolean onMarkerClick(Marker marker) {
					for(int i = 0; i < markers.size(); i++) {
						if(markers.get(i).equals(marker)) {
							marker.setTitle(mapPointList.get(i).title);
						}
					}
					// Returning false leaves AMap's default marker-click handling, such as showing
					// the info window, in place.
					return false;
				}
			});

		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_map_point);
	}

	@Override
	public void onMapLoaded() {
	}

}
