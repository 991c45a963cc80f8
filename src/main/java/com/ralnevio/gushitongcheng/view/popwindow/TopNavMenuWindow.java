/*
 * Builds a full-screen popup with a horizontal row of menu items and a share row that stays hidden
 * until setShareObj is called. The constructor derives item sizes from the screen width, and
 * initView then uses them to build both rows. Both rows send their clicks to onItemClick, which
 * acts on the item's type: go home, open messages, or share to a platform. Sharing goes through
 * shareToPlatform, which builds a URL for each share type. After any click the caller's callback
 * receives the item and the popup closes. updateCollect changes the collect state of the item with
 * type 1009 and redraws the menu row.
 */
package com.ralnevio.gushitongcheng.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.utils.MenuUtils;
import com.ralnevio.gushitongcheng.utils.ShareUrlUtils;
import com.ralnevio.gushitongcheng.utils.ShareUtils;
import com.ralnevio.gushitongcheng.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class TopNavMenuWindow implements AdapterView.OnItemClickListener {

	private PopupWindow popupWindow;
	private BaseActivity activity;
	private List<OMenuItem> menuItems;
	private HorizontalListView menuList;
	private HorizontalListView shareList;
	private MenuItemClickCallBack callBack;
	private MenuAdapter menuAdapter;
	/**
	 * Stays null until setShareObj is called, and while it is null share clicks do nothing;
	 * shareToPlatform writes the URL, user id, platform and sometimes the type into it.
	 */
	private ShareObj shareObj;
	private View shareContainer;

	/**
	 * These three sizes must be set before initView runs, because the list heights and MenuAdapter
	 * icon sizes are read from them.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int iconSize = 0;

	private ViewGroup.LayoutParams itemLayoutParams;

	public TopNavMenuWindow(BaseActivity activity, List<OMenuItem> menuItems,
			MenuItemClickCallBack callBack) {
		this.activity = activity;
		this.menuItems = menuItems;
		this.callBack = callBack;
		// 初始化展示的数据
		itemWidth = (int) ((DensityUtils.getScreenWidth(activity) - DensityUtils
				.dip2px(activity, 20)) / 5.0F);
		itemHeight = itemWidth + DensityUtils.dip2px(activity, 30);
		itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
		iconSize = itemWidth - DensityUtils.dip2px(activity, 20);
		initView();
	}

	/**
	 * 分享到相应的平台
	 * @param platform
	 */
	private void shareToPlatform(String platform) {
		if (shareObj != null) {
			// A null result means no user is logged in.
			LoginBean userInfo = (LoginBean) activity.mUserPreference
					.getObject("APP_USER_KEY");
			// 类型0和601无需登录即可分享
			if (userInfo == null && shareObj.getShareType() != 0
					&& shareObj.getShareType() != 601) {
				// Share types other than 0 and 601 open the login screen and share nothing; every
				// other case reads userInfo.id, so they only run with a logged-in user.
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			} else {
				// Most cases build a URL carrying the user id, store the URL, user id and platform
				// on shareObj, and then share it. Some cases also rewrite the type sent on: 1001
				// becomes 10, 601 becomes 0, 801 becomes 8, and 401, 402 and 403 become 4.
				switch (shareObj.getShareType()) {
				case 0:
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// An existing share URL gets the user's code appended; otherwise a product URL is
				// built from the share id. Cases 13, 15, 16 and 17 follow the same pattern.
				case 1:
					String productUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						productUrl = ShareUrlUtils.appendScode(
								shareObj.getShareUrl(), userInfo.id);
					} else {
						productUrl = ShareUrlUtils.buildProductUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(productUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// This URL depends only on the user id; the share id is not used.
				case 8:
					String userShareUrl = ShareUrlUtils.buildMyLuckMoneysUrl(userInfo.id);
					shareObj.setShareUrl(userShareUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 7:
					String shareUrl = ShareUrlUtils.buildLuckMoneysDetailUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(shareUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(7);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 3:
					String houseUrl = ShareUrlUtils.buildHouseUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(houseUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 4:
					String newsUrl = ShareUrlUtils.buildNewsUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(newsUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 5:
					String ypUrl = ShareUrlUtils.buildYellowPagesUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(ypUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 6:
					String bbsUrl = ShareUrlUtils.buildBbsDetailUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(bbsUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 11:
					String jobUrl = ShareUrlUtils.buildJobDetailUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(jobUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// Keeps whatever share URL the object already carries and only adds the platform
				// and user.
				case 12:
					shareObj.setPlatform(platform);
					shareObj.setUserId(userInfo.id);
					shareObj.setShareType(12);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 13:
					String shareProUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						shareProUrl = ShareUrlUtils.appendScode(
								shareObj.getShareUrl(), userInfo.id);
					} else {
						shareProUrl = ShareUrlUtils.buildProductUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(shareProUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(13);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 15:
					String shareProRArUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						shareProRArUrl = ShareUrlUtils.appendScode(
								shareObj.getShareUrl(), userInfo.id);
					} else {
						shareProRArUrl = ShareUrlUtils.buildProductUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(shareProRArUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(15);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 16:
					String shareProCmUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						shareProCmUrl = ShareUrlUtils.appendScode(
								shareObj.getShareUrl(), userInfo.id);
					} else {
						shareProCmUrl = ShareUrlUtils.buildProductUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(shareProCmUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(16);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 10:
					String shareProOneYuanUrl = ShareUrlUtils
							.buildOneYuanProductCommentUrl(
									shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(shareProOneYuanUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// The only case that uses the second share id; it is sent on as type 10.
				case 1001:
					String shareOneYuan = ShareUrlUtils
							.buildOneYuanProductDetailUrl(
									shareObj.getShareId(),
									shareObj.getShareSecondId(), userInfo.id);
					shareObj.setShareUrl(shareOneYuan);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(10);
					ShareUtils.getInstance().share(activity, shareObj);
					break;				
				// Shared as type 0 with no user id attached, matching the login exemption above.
				case 601:
					shareObj.setPlatform(platform);
					shareObj.setShareType(0);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 17:
					String shareNewProUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						shareNewProUrl = ShareUrlUtils.appendScode(
								shareObj.getShareUrl(), userInfo.id);
					} else {
						shareNewProUrl = ShareUrlUtils.buildProductUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(shareNewProUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(17);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 801:
					String usedUrl = ShareUrlUtils.buildUsedItemUrl(
							shareObj.getShareId(), userInfo.id);
					shareObj.setShareUrl(usedUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(8);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// Falls back to a shop URL rather than a product URL when no URL is set.
				case 401:
					String newUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						newUrl = ShareUrlUtils.appendScode(shareObj.getShareUrl(),
								userInfo.id);
					} else {
						newUrl = ShareUrlUtils.buildShopUrl(shareObj.getShareId(),
								userInfo.id);
					}
					shareObj.setShareUrl(newUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setShareType(4);
					shareObj.setPlatform(platform);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// Cases 402 and 403 are identical: both fall back to the outside-shop URL and send
				// type 4.
				case 402:
					String exUrl = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						exUrl = ShareUrlUtils.appendScode(shareObj.getShareUrl(),
								userInfo.id);
					} else {
						exUrl = ShareUrlUtils.buildOutShopUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(exUrl);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(4);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				case 403:
					String ex2Url = "";
					if (!StringUtils.isNullOrEmpty(shareObj.getShareUrl())) {
						ex2Url = ShareUrlUtils.appendScode(shareObj.getShareUrl(),
								userInfo.id);
					} else {
						ex2Url = ShareUrlUtils.buildOutShopUrl(
								shareObj.getShareId(), userInfo.id);
					}
					shareObj.setShareUrl(ex2Url);
					shareObj.setUserId(userInfo.id);
					shareObj.setPlatform(platform);
					shareObj.setShareType(4);
					ShareUtils.getInstance().share(activity, shareObj);
					break;
				// Unknown share types share nothing.
				default:
					break;
				}
			}
		}
	}

	private void initView() {
		// The popup covers the whole screen, and togglePopup places it at the top-left corner.
		popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		View view = LayoutInflater.from(activity).inflate(
				R.layout.topnav_menu_layout, null);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.findViewById(R.id.topnav_menu_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		// 分享
		shareContainer = view.findViewById(R.id.topnav_menu_share_container);
		// Hidden until setShareObj supplies something to share.
		shareContainer.setVisibility(View.GONE);
		shareList = (HorizontalListView) view
				.findViewById(R.id.topnav_menu_share_grid);
		// Both rows take the same item height computed in the constructor.
		shareList.getLayoutParams().height = itemHeight;
		// 菜单列表
		menuList = (HorizontalListView) view
				.findViewById(R.id.topnav_menu_grid);
		menuList.getLayoutParams().height = itemHeight;
		View menuSplit = view.findViewById(R.id.topnav_menu_split);
		// The divider above the menu row is shown only when there are menu items.
		if (menuItems != null && !menuItems.isEmpty()) {
			menuSplit.setVisibility(View.VISIBLE);
		} else {
			menuSplit.setVisibility(View.GONE);
		}
		menuAdapter = new MenuAdapter(activity, menuItems);
		menuList.setAdapter(menuAdapter);
		// Both rows use this object as their click listener, so onItemClick tells them apart only
		// by item type.
		menuList.setOnItemClickListener(this);

		// 分享列表数据初始化
		MenuAdapter adapter = new MenuAdapter(activity, buildShareItems());
		shareList.setAdapter(adapter);
		shareList.setOnItemClickListener(this);

		((TextView) view.findViewById(R.id.topnav_menu_share_cancel)).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.topnav_menu_layout);
		// The show animation is attached once, here, to the inner layout.
		layout.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
				R.anim.translate_show_top));
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * These ids are the types onItemClick maps to WeChat, Moments, WeChat Favorites, QZone and QQ,
	 * in that display order.
	 */
	private List<OMenuItem> buildShareItems() {
		List<OMenuItem> result = new ArrayList<OMenuItem>();
		result.add(MenuUtils.getMenuItem(1101));
		result.add(MenuUtils.getMenuItem(1102));
		result.add(MenuUtils.getMenuItem(1103));
		result.add(MenuUtils.getMenuItem(1105));
		result.add(MenuUtils.getMenuItem(1104));
		return result;
	}

	public void dismiss() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Only the first item of type 1009 is changed and saved through MenuUtils; the adapter then
	 * shows msg_collect for it when collect is 1.
	 */
	public void updateCollect(int collect) {
		for (int i = 0; i < menuItems.size(); i++) {
			// 收藏菜单
			if (menuItems.get(i).getType() == 1009) {
				menuItems.get(i).setCollect(collect);
				MenuUtils.updateMenuItem(menuItems.get(i));
				break;
			}
		}
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示PopWin
	 */
	public void togglePopup(View item) {
		// NO_GRAVITY with a 0,0 offset places the full-screen popup at the top-left of the window
		// that holds item.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(item, Gravity.NO_GRAVITY, 0, 0);
		} else {
			popupWindow.dismiss();
		}
	}

	public void show(View item) {
		// Unlike togglePopup, this only opens the popup and never closes it.
		if (!popupWindow.isShowing()) togglePopup(item);
	}

	public void setShareObj(ShareObj obj) {
		shareObj = obj;
		// A later call replaces the previous object and leaves the share row visible.
		shareContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both adapters return an OMenuItem from getItem, so this cast works for either row.
		OMenuItem item = (OMenuItem) parent.getAdapter().getItem(position);
		switch (item.getType()) {
		case 1002:
			// 回到首页
			Intent intent = new Intent(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("go_home", 1010);
			activity.startActivity(intent);
			break;
		case 1003:
			// Opens the message screen. With no unread chat messages but some unread pushes, it
			// opens with argument 1; otherwise it uses the default launcher. Example: chat 0 and
			// push 3 gives launcher(activity, 1). A logged-out user counts as 0 unread chat
			// messages.
			int pushTotalUnread = BaseApplication.getInstance().getSplashPreference(activity).getValue("com.ralnevio.gushitongcheng.KEY_PUSH_MSGCOUNT",Integer.class);
			LoginBean loginBean = (LoginBean) BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance()).getObject("APP_USER_KEY");
			int unreadCount = 0;
			if (loginBean !=null) {
				unreadCount = ChatGroupMsgDB.getInstance(activity).queryAllUnreadCount(loginBean.id);
			}
			if (unreadCount == 0 && pushTotalUnread > 0) {
				ChatMsgMainActivity.launcher(activity,1);
			}else{
				ChatMsgMainActivity.launcher(activity);
			}
			break;
		case 1101:
			shareToPlatform(Wechat.NAME);
			break;
		case 1102:
			shareToPlatform(WechatMoments.NAME);
			break;
		case 1103:
			shareToPlatform(WechatFavorite.NAME);
			break;
		case 1104:
			shareToPlatform(QQ.NAME);
			break;
		case 1105:
			shareToPlatform(QZone.NAME);
			break;
		default:
			break;
		}
		// Runs for every item, including share items, after the type-specific action; the popup
		// then closes.
		if (callBack != null) {
			callBack.onMenuItemClick(item, position);
		}
		dismiss();
	}

	/**
	 * Renders both rows; icon size comes from the enclosing window's iconSize.
	 */
	private class MenuAdapter extends BaseAdapter {

		private Context context;
		private List<OMenuItem> items;

		public MenuAdapter(Context context, List<OMenuItem> items) {
			this.context = context;
			this.items = items;
		}

		public OMenuItem getItemAt(int position){
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the OMenuItem itself, which onItemClick depends on.
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.topnav_menu_item, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.topnav_item_icon);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.topnav_item_name);
				holder.badgeView = (ImageView) convertView
						.findViewById(R.id.topnav_msg_numbers);
				holder.iconView.getLayoutParams().width = iconSize;
				holder.iconView.getLayoutParams().height = iconSize;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			OMenuItem item = items.get(position);
			// The badge only shows that there are messages; the count is not displayed.
			if (item.getMsgNumber() > 0) {
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				holder.badgeView.setVisibility(View.GONE);
			}
			holder.nameView.setText(item.getName());
			// A collect value of 1 replaces the item's own icon with msg_collect, which is how
			// updateCollect becomes visible.
			if (item.getResId() > 0) {
				if (item.getCollect() == 1) {
					holder.iconView.setImageResource(R.drawable.msg_collect);
				} else {
					holder.iconView.setImageResource(item.getResId());
				}
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iconView;
			TextView nameView;
			ImageView badgeView;

		}
	}
}
