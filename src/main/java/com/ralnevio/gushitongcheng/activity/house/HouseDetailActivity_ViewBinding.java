package com.ralnevio.gushitongcheng.activity.house;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ralnevio.gushitongcheng.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.LoadDataView;

public class HouseDetailActivity_ViewBinding<T extends HouseDetailActivity> implements Unbinder {
  protected T target;

  private View viewHouseDetailImgArrow;

  private View viewOnlineService;

  private View viewCallLl;

  private View viewHouseDetailReport;

  public HouseDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mPullToRefreshScrollView = finder.findRequiredViewAsType(source, R.id.mPullToRefreshScrollView, "field 'mPullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.house_detail_image_rl = finder.findRequiredViewAsType(source, R.id.house_detail_image_rl, "field 'house_detail_image_rl'", RelativeLayout.class);
    target.house_detail_img_index_ll = finder.findRequiredViewAsType(source, R.id.house_detail_img_index_ll, "field 'house_detail_img_index_ll'", LinearLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.current_pic = finder.findRequiredViewAsType(source, R.id.current_pic, "field 'current_pic'", TextView.class);
    target.sum_pic = finder.findRequiredViewAsType(source, R.id.sum_pic, "field 'sum_pic'", TextView.class);
    view = finder.findRequiredView(source, R.id.house_detail_img_arrow, "field 'house_detail_img_arrow' and method 'onClick'");
    target.house_detail_img_arrow = finder.castView(view, R.id.house_detail_img_arrow, "field 'house_detail_img_arrow'", ImageView.class);
    viewHouseDetailImgArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rent = finder.findRequiredViewAsType(source, R.id.rent, "field 'rent'", TextView.class);
    target.rental_mode = finder.findRequiredViewAsType(source, R.id.rental_mode, "field 'rental_mode'", TextView.class);
    target.create_time = finder.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
    target.read_count = finder.findRequiredViewAsType(source, R.id.read_count, "field 'read_count'", TextView.class);
    target.room_type = finder.findRequiredViewAsType(source, R.id.room_type, "field 'room_type'", TextView.class);
    target.renovation_type = finder.findRequiredViewAsType(source, R.id.renovation_type, "field 'renovation_type'", TextView.class);
    target.housing_type = finder.findRequiredViewAsType(source, R.id.housing_type, "field 'housing_type'", TextView.class);
    target.village = finder.findRequiredViewAsType(source, R.id.village, "field 'village'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.link_man = finder.findRequiredViewAsType(source, R.id.link_man, "field 'link_man'", TextView.class);
    target.from_person = finder.findRequiredViewAsType(source, R.id.from_person, "field 'from_person'", TextView.class);
    target.from_middle = finder.findRequiredViewAsType(source, R.id.from_middle, "field 'from_middle'", TextView.class);
    target.mobile = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.house_detail_feature_gridview = finder.findRequiredViewAsType(source, R.id.house_detail_feature_gridview, "field 'house_detail_feature_gridview'", IGridView.class);
    view = finder.findRequiredView(source, R.id.online_service, "field 'online_service' and method 'onClick'");
    target.online_service = finder.castView(view, R.id.online_service, "field 'online_service'", TextView.class);
    viewOnlineService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.call_ll, "field 'call_ll' and method 'onClick'");
    target.call_ll = finder.castView(view, R.id.call_ll, "field 'call_ll'", LinearLayout.class);
    viewCallLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.housing_area_ly = finder.findRequiredViewAsType(source, R.id.housing_area_ly, "field 'housing_area_ly'", LinearLayout.class);
    target.housing_area = finder.findRequiredViewAsType(source, R.id.housing_area, "field 'housing_area'", TextView.class);
    target.orientation = finder.findRequiredViewAsType(source, R.id.orientation, "field 'orientation'", TextView.class);
    target.house_detail_housing_type_ly = finder.findRequiredViewAsType(source, R.id.house_detail_housing_type_ly, "field 'house_detail_housing_type_ly'", LinearLayout.class);
    target.house_detail_floor_ly = finder.findRequiredViewAsType(source, R.id.house_detail_floor_ly, "field 'house_detail_floor_ly'", LinearLayout.class);
    target.house_detail_orientation_ly = finder.findRequiredViewAsType(source, R.id.house_detail_orientation_ly, "field 'house_detail_orientation_ly'", LinearLayout.class);
    target.floor = finder.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
    target.mTitleBarLayout = finder.findRequiredViewAsType(source, R.id.mTitleBarLayout, "field 'mTitleBarLayout'", RelativeLayout.class);
    target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LoadDataView.class);
    view = finder.findRequiredView(source, R.id.house_detail_report, "field 'house_detail_report' and method 'onClick'");
    target.house_detail_report = finder.castView(view, R.id.house_detail_report, "field 'house_detail_report'", TextView.class);
    viewHouseDetailReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshScrollView = null;
    target.house_detail_image_rl = null;
    target.house_detail_img_index_ll = null;
    target.mViewPager = null;
    target.current_pic = null;
    target.sum_pic = null;
    target.house_detail_img_arrow = null;
    target.title = null;
    target.rent = null;
    target.rental_mode = null;
    target.create_time = null;
    target.read_count = null;
    target.room_type = null;
    target.renovation_type = null;
    target.housing_type = null;
    target.village = null;
    target.address = null;
    target.link_man = null;
    target.from_person = null;
    target.from_middle = null;
    target.mobile = null;
    target.description = null;
    target.house_detail_feature_gridview = null;
    target.online_service = null;
    target.call_ll = null;
    target.housing_area_ly = null;
    target.housing_area = null;
    target.orientation = null;
    target.house_detail_housing_type_ly = null;
    target.house_detail_floor_ly = null;
    target.house_detail_orientation_ly = null;
    target.floor = null;
    target.mTitleBarLayout = null;
    target.mLoadView = null;
    target.house_detail_report = null;

    viewHouseDetailImgArrow.setOnClickListener(null);
    viewHouseDetailImgArrow = null;
    viewOnlineService.setOnClickListener(null);
    viewOnlineService = null;
    viewCallLl.setOnClickListener(null);
    viewCallLl = null;
    viewHouseDetailReport.setOnClickListener(null);
    viewHouseDetailReport = null;

    this.target = null;
  }
}
