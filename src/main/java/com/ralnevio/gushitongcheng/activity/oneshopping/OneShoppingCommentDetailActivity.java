/*
 * Shows a single user post that arrives fully serialized in the intent under KEY_OBJ; no request
 * is made for the post itself. showdetail fills the author, product, purchase, comment and
 * image-grid views from that bean. The title bar's right button opens a menu popup that carries a
 * share object built from the same bean. Tapping the winning-number row opens a web page of
 * calculation details. The message count delivered to onMessageNumberLisener is stored for the
 * menu badge and toggles the title bar's tip.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSelfActivity;
import com.ralnevio.gushitongcheng.adapter.ForumImgGridViewAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.bitmap.BitmapParam;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.PhoneUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.utils.Util;
import com.ralnevio.gushitongcheng.view.CircleImageView;
import com.ralnevio.gushitongcheng.view.IGridView;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.ralnevio.gushitongcheng.view.titlebar.PublicExpandTitleBar;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingCommentDetailActivity extends BaseActivity {

	@BindView(id = R.id.gridViewImg)
	private IGridView imgGridView;

	/**
	 * One loader serves the avatar, level and medal images.
	 */
	private BitmapManager bpmanager = new BitmapManager();

	public static final String KEY_OBJ = "KEY_OBJ";

	@BindView(id = R.id.main_scroll)
	private ScrollView mainScrollView;
	@BindView(id = R.id.tv_nikename)
	private TextView nickNameTV;
	@BindView(id = R.id.tv_publish_time)
	private TextView publishTimeTV;
	@BindView(id = R.id.tv_prod_name_tag)
	private TextView prodNameTV;
	@BindView(id = R.id.cv_photo)
	private CircleImageView headIV;

	@BindView(id = R.id.tv_buy_count)
	private TextView buyCountTV;
	@BindView(id = R.id.tv_end_time)
	private TextView endTimeTV;
	@BindView(id = R.id.tv_term_no)
	private TextView termNoTV;
	@BindView(id = R.id.tv_my_comment)
	private TextView commentInfoTV;

	@BindView(click = true, id = R.id.ll_term_no)
	private LinearLayout termNoLY;
	
	@BindView(id = R.id.iv_level)
	private ImageView levelIv;
	
	@BindView(id = R.id.iv_meadal)
	private ImageView lmotrolIv;

	@BindView(id = R.id.rl_titlebar)
	private RelativeLayout titleBarLayout;

	private PublicExpandTitleBar titleBar;
	private OneShoppingCommentBean bean;
	
	
	/**
	 * Latest count from onMessageNumberLisener, starting at 0. It is read each time the menu popup
	 * is built.
	 */
	private int msgNumber=0;
	
	@Override
	public void initData() {
		super.initData();
		// If the extra is missing, bean stays null. showdetail and showCaluteDetail then do
		// nothing, and getShareObj returns null.
		bean = (OneShoppingCommentBean) getIntent().getSerializableExtra(KEY_OBJ);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_one_shopping_comment_detail);
	}

	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		// The title bar is kept in a field so onMessageNumberLisener can toggle its tip. Before
		// this runs, that callback only stores the number.
		titleBar = TitleBarUtils.setupCommentDetailTitleBar(mActivity);
		titleBar.setOnRightClickListener(new PublicExpandTitleBar.OnRightClickListener() {
			
			@Override
			public void onRightClick(View b, Object... args) {
				showMoreItem(titleBarLayout);
			}
		});
	}

	private void showMoreItem(View view) {
		List<OMenuItem> menuItems = new ArrayList<OMenuItem>();

		// Two items are created from MenuUtils by id, and the second carries msgNumber as its
		// badge count.
		menuItems.add(MenuUtils.createMenuItem(1002));

		OMenuItem msgtItem = MenuUtils.createMenuItem(1003);
    	msgtItem.setMsgNumber(msgNumber);
    	menuItems.add(msgtItem);

		TopNavMenuWindow mPopupWindow = new TopNavMenuWindow(this, menuItems,
				new MenuItemClickCallBack() {

					@Override
					public boolean onMenuItemClick(OMenuItem menu, int postion) {
						return false;
					}
			});
		    // The share object is set before the popup is toggled and is null when there is no
		    // bean.
		    mPopupWindow.setShareObj(getShareObj());
			mPopupWindow.togglePopup(view);
	}

	/**
	 * Builds the same share object as the list screen, except the share id always goes through
	 * String.valueOf. For example, term 5 of product Y gives the title "(第5期)Y的晒单".
	 */
	private ShareObj getShareObj() {
		String tagImgUrl=null;
		ShareObj shareObj=null;
		if(bean!=null){
			shareObj=new ShareObj();
			List<String> pictures = bean.getThb_pictures();
			if(pictures!=null&&!pictures.isEmpty()){
				tagImgUrl=pictures.get(0);
			}
			shareObj.setTitle("(第"+bean.getTerm_no()+"期)"+bean.getProd_name()+"的晒单");
			shareObj.setContent(bean.getContent());
			shareObj.setImgUrl(tagImgUrl);
			shareObj.setShareType(10);
			shareObj.setShareId(String.valueOf(bean.getProd_id()));
		}
		return shareObj;
	}
	

	private void initViews() {
		// 根据输入数据显示详情
		showdetail();
	}

	private void showdetail() {
		if (bean != null) {
			bpmanager.display(headIV, bean.getHeadimage());
			// Only the displayed nickname is masked. The unmasked nickname is still passed to
			// ForumSelfActivity when the name or avatar is tapped.
			nickNameTV.setText(PhoneUtils.maskPhone(bean.getNickname()));
			publishTimeTV.setText(bean.getTime());
			prodNameTV.setText("(第"+bean.getTerm_no()+"期)"+bean.getProd_name());
			buyCountTV.setText(
					Html.fromHtml(Util.getColoredHtml("本期购买:", bean.getBuy_count() + "", "人次", getResources().getColor(R.color.common_text_orange))));
			endTimeTV.setText("揭晓时间: " + bean.getEnd_time());
			termNoTV.setText("中奖号码: " + bean.getOpen_number());
			commentInfoTV.setText(bean.getContent());
			// Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
			// comment into tappable links.
			Linkify.addLinks(commentInfoTV, Linkify.ALL);

			nickNameTV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ForumSelfActivity.launcher(mContext, bean.getUserid(), bean.getNickname());
				}
			});
			headIV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ForumSelfActivity.launcher(mContext, bean.getUserid(), bean.getNickname());
				}
			});
			
			// The level image is always requested. The medal view is shown only for a non-empty
			// medal URL and otherwise set to GONE, so it takes no space.
			bpmanager.display(levelIv, bean.getLevel_pic());
			if (!StringUtils.isEmpty(bean.getMedal_pic())) {
				lmotrolIv.setVisibility(View.VISIBLE);
				bpmanager.display(lmotrolIv, bean.getMedal_pic());
			} else {
				lmotrolIv.setVisibility(View.GONE);
			}

			// 图片宽度为屏幕宽度减去 20dp 边距,高宽比 13:20
			int screenWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 20.0F);
			// Integer arithmetic is used: on a 1080 px screen where 20 dp is 60 px, the width is
			// 1020 and the height is 1020 * 13 / 20 = 663.
			int gridViewImgHeight = screenWidth * 13 / 20;

			BitmapParam bitmapParam=new BitmapParam(screenWidth,gridViewImgHeight);
			ForumImgGridViewAdapter adapter = new ForumImgGridViewAdapter(this, bean.getPictures(), true,bitmapParam);
			// The same picture list feeds both the grid cells and the full-size URLs.
			adapter.setFullUrls(bean.getPictures());
			imgGridView.setAdapter(adapter);
			// Scrolls back to the top 300 ms after the grid adapter is set, so the page opens at
			// its header.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mainScrollView.scrollTo(0, 0);
				}
			}, 300);
			
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_term_no:
			showCaluteDetail();
			break;		
		default:
			break;
		}
	}
	
	private boolean isLogined() {
		LoginBean loginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (loginBean == null) {
			Intent loginIntent = new Intent(
					mContext, LoginActivity.class);
			startActivity(loginIntent);
			return false;
		}
		return true;
	}
	
	private void showCaluteDetail() {
		if (bean != null) {
			// The format string is filled with prod_id and then term_id. The result is handed to
			// WebViewActivity under "uri_key", with the page title under "name".
			String webUrl = String.format(AppConfig.CALCULATE_DETAIL_URL,
					bean.getProd_id(), bean.getTerm_id());
			Bundle bundle = new Bundle();
			bundle.putString("uri_key", webUrl);
			bundle.putString("name", "计算详情");
			showActivity(this, WebViewActivity.class, bundle);
		}
	}
	@Override
	public void onMessageNumberLisener(int number) {
		this.msgNumber=number;
		// The tip shows only for a positive count; zero or a negative count hides it. With no
		// title bar yet, the count is only stored.
		if(titleBar!=null&&number>0){
			titleBar.setMsgTipVisible(true);
		}else if(titleBar!=null){
			titleBar.setMsgTipVisible(false);
		}
	}

}
