package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;

import java.util.List;

/**
 * 首页便民服务（模板 2）及更多服务页：两列横幅图片（宽高由 BitmapParam 给出）加名称。补齐整行用的空白项不显示内容。
 */
public class HomeOSServiceAdapter2 extends HomeOSServiceAdapter1 {

	public HomeOSServiceAdapter2(Context context, List<AppServiceEntity> services, BitmapParam bitmapParam) {
		super(context, services, bitmapParam, R.layout.item_home_os_service2);
	}

	@Override
	protected void sizeCell(View cell, ImageView image, BitmapParam bitmapParam) {
		image.getLayoutParams().width = bitmapParam.getWidth();
		image.getLayoutParams().height = bitmapParam.getHeight();
	}
}
