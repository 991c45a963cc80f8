/*
 * Shows one marker at the coordinates from the launching intent and lets the title bar's right
 * button start GPS navigation to them. initData reads the extras, init builds the map and marker,
 * then map_location sets the camera; map_location needs the map that init assigns. MapView
 * lifecycle calls are forwarded from the activity's own.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;

/**
 * 功能：在地图上显示地址坐标
 *
 */
public class MapActivity extends BaseActivity implements AMap.OnMapLoadedListener {

	private PublicTitleBarBuilder mTitleBar;

	@BindView(id = R.id.mapView, click = false)
	private MapView mMapView;
	private AMap mAMap;

	/**
	 * Both default to 0 when the extras are missing; onRightClick treats 0,0 as "no address".
	 */
	private double lat;
	private double lng;

	private LatLng point;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_map);
		showProgressDialog();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		mTitleBar = TitleBarUtils.createMapTitleBar(this);
		mTitleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			
			@Override
			public void onRightClick(View v, Object... info) {
				// Navigation needs both a destination and a known current location. Each missing
				// one gets its own toast, and the coordinates are passed on as strings.
				if (lat == 0 && lng == 0) {
					ViewInject.toast(getString(R.string.map_address_toast));
				} else if (Constant.Location.latitude == 0 && Constant.Location.longitude == 0){
					ViewInject.toast(getString(R.string.map_postion_toast));
				} else {
					Intent intent = new Intent(MapActivity.this, SimpleGPSNaviActivity.class);
					intent.putExtra("csl.map.lat", String.valueOf(lat));
					intent.putExtra("csl.map.lng", String.valueOf(lng));
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		getIntentData();
		init();
		map_location();
	}

	private void getIntentData() {
		lat = getIntent().getDoubleExtra("csl.map.lat", 0);
		lng = getIntent().getDoubleExtra("csl.map.lng", 0);
		// The String round trip gives back the same doubles, so point equals lat/lng.
		point = new LatLng(Double.parseDouble(String.valueOf(lat)),Double.parseDouble(String.valueOf(lng)));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mMapView must already be bound when super.onCreate returns.
		mMapView.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 初始化地图相关参数
	 */
	private void init() {
		// The null guard adds the marker only once, even if init is called again.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
			ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
			giflist.add(BitmapDescriptorFactory.fromBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.pos_map)));
			MarkerOptions markerOptions = new MarkerOptions()
						.icons(giflist).position(point);
			mAMap.addMarker(markerOptions).showInfoWindow();
		}
	}

	private void map_location() {
		mAMap.getUiSettings().setCompassEnabled(true);
		mAMap.getUiSettings().setScaleControlsEnabled(true);
		// Centers on the marker at zoom level 14.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(point, 14);
		mAMap.moveCamera(update);
		mAMap.setMyLocationEnabled(true);
		mAMap.setMyLocationType(1);
		mAMap.setOnMapLoadedListener(this);
		// Dismisses the dialog opened in setRootView once the camera is set, without waiting for
		// onMapLoaded.
		cancelProgressDialog();
	}
	
	@Override
	public void onMapLoaded() {
	}
	
	@Override  
	protected void onRestoreInstanceState(Bundle savedInstanceState) {  
	    super.onRestoreInstanceState(savedInstanceState);  
	}  
	
}
