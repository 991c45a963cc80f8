package com.ralnevio.gushitongcheng.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.data.home.AppServiceEntity;

import java.util.List;

/**
 * 首页便民服务（模板 4）：两列，左侧名称、右侧图片，格子宽高由 BitmapParam 给出。补齐整行用的空白项不显示内容。
 */
public class HomeOSServiceAdapter4 extends HomeOSServiceAdapter1 {

	public HomeOSServiceAdapter4(Context context, List<AppServiceEntity> services, BitmapParam bitmapParam) {
		super(context, services, bitmapParam, R.layout.item_home_os_service4);
	}

	@Override
	protected void sizeCell(View cell, ImageView image, BitmapParam bitmapParam) {
		super.sizeCell(cell, image, bitmapParam);
		image.getLayoutParams().width = bitmapParam.getHeight() / 2;
		image.getLayoutParams().height = bitmapParam.getHeight() / 2;
	}
}
