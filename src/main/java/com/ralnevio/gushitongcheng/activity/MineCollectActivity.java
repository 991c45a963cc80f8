/*
 * Hosts the user's collections in five tabs, each backed by a fragment built from FragmentState in
 * initWidget. The shop fragment is placed first with a replace. Later tab clicks go through
 * widgetClick, which restyles the tab texts via setImageBackgroud and swaps fragments with
 * switchFragment using hide, add and show, so mFragment always tracks the visible one. The title
 * bar's right button toggles an edit flag and publishes it through the shared CollectDoingWatched
 * instance; this activity registers itself there as a listener, and the instance is cleared in
 * onDestroy.
 */
package com.ralnevio.gushitongcheng.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.fragment.FragmentState;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.listener.CollectDoingFace;
import com.ralnevio.gushitongcheng.listener.CollectDoingWatched;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

@SuppressLint("NewApi")
public class MineCollectActivity extends BaseActivity implements CollectDoingFace{

	private Fragment mFragment;
	/**
	 * Shared singleton that carries edit-mode changes; the activity adds itself in initWidget, and
	 * clearListeners is called on it in onDestroy.
	 */
	private CollectDoingWatched watched=CollectDoingWatched.getInstance();	
	
	private PublicTitleBarBuilder titleBar;
	/**商户收藏*/
	private BaseFragment myShopFragment;
	/**黄页收藏*/
	private BaseFragment myYellowPageFragment;
	/**帖子收藏*/
	private BaseFragment myInfoFragment;
	/**房屋收藏*/
	private BaseFragment myHouseFragment;
	/**二手收藏*/
	private BaseFragment myUsedFragment;
	
	/** 是否处于编辑状态 */
	private boolean isOpen;
	
	@BindView(id = R.id.title_scrollview)
	private HorizontalScrollView titleScrollview;
	
	@BindView(id = R.id.favorite_merchant, click = true)
	private RelativeLayout rFavoriteMerchant;	//商户
	@BindView(id = R.id.favorite_goods, click = true)
	private RelativeLayout rFavoriteGoods;	//黄页
	@BindView(id = R.id.favorite_notice, click = true)
	private RelativeLayout rFavoriteNotice;
	@BindView(id = R.id.favorite_house, click = true)
	private RelativeLayout rFavoriteHouse;	//房屋
	@BindView(id = R.id.favorite_used, click = true)
	private RelativeLayout rFavoriteUsed;	//二手

	@BindView(id = R.id.favorite_yellow, click = true)
	private RelativeLayout rFavoriteYellow;	//帖子
	@BindView(id = R.id.tfavorite_merchant)
	private TextView tFavoriteMerchant;
	@BindView(id = R.id.tfavorite_goods)
	private TextView tFavoriteGoods;
	@BindView(id = R.id.tfavorite_forum)
	private TextView tFavoriteForum;
	@BindView(id = R.id.tfavorite_house)
	private TextView tFavoriteHouse;
	@BindView(id = R.id.tfavorite_used)
	private TextView tFavoriteUsed;

	@BindView(id = R.id.tfavorite_yellow)
	private TextView tFavoriteYellow;

	@Override
	public void initData() {
		super.initData();

	}

	@Override
	public void initWidget() {
		super.initWidget();
		watched.addListener(this);
		titleBar=TitleBarUtils.getCollectTitleBar(mActivity);
		titleBar.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {
			
			@Override
			public void onRightClick(View v, Object... args) {
				// Each press flips edit mode, so the button reads 完成 while editing and 编辑
				// otherwise; every press then broadcasts the new state through the watcher.
				if(isOpen){
					isOpen=false;
					titleBar.setRightText("编辑");
				}else{
					isOpen=true;
					titleBar.setRightText("完成");
				}
				watched.notifyOpenChanged(isOpen);
			}
		});
		// All five fragments are created up front, so switching tabs reuses the same instances
		// along with their state.
		myShopFragment=FragmentState.newFragment(FragmentState.COLLECT_SHOP.getId());
		myYellowPageFragment=FragmentState.newFragment(FragmentState.COLLECT_YELLOW.getId());
		myInfoFragment=FragmentState.newFragment(FragmentState.COLLECT_INFO.getId());
		myHouseFragment = FragmentState.newFragment(FragmentState.COLLECT_HOUSE.getId());
		myUsedFragment = FragmentState.newFragment(FragmentState.COLLECT_USED.getId());
		setDefaultFragment();
	}
	
	/**
	 * 设置默认的fragment
	 */
	public void setDefaultFragment(){
		setImageBackgroud(0);
		FragmentManager fm=this.getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.replace(R.id.content_fragment, myShopFragment);
		ft.commit();
		// mFragment must name the fragment on screen, because switchFragment hides it before
		// showing the next; it starts as the shop fragment.
		mFragment=myShopFragment;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_mine_collect);
	}

	@Override
	public void widgetClick(View v) {
		// A new transaction is begun on every click but is committed only inside switchFragment,
		// and only when the tab actually changes. The favorite_notice view and any other id fall
		// to default and change nothing.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		switch (v.getId()) {
		case R.id.favorite_merchant:
			setImageBackgroud(0);
			switchFragment(myShopFragment,ft);
			break;
		case R.id.favorite_goods:
			setImageBackgroud(1);
			switchFragment(myYellowPageFragment,ft);
			break;
		case R.id.favorite_house:
			// Style indices are not sequential: house is 5 and used is 6, matching the cases in
			// setImageBackgroud.
			setImageBackgroud(5);
			switchFragment(myHouseFragment, ft);
			break;
		case R.id.favorite_used:
			setImageBackgroud(6);
			switchFragment(myUsedFragment, ft);
			break;	
		case R.id.favorite_yellow:
			setImageBackgroud(2);
			switchFragment(myInfoFragment, ft);
			// 延时将标题栏滚动到最左侧
			Handler handler = new Handler();
			Runnable run = new Runnable() {
				public void run() {
					titleScrollview.fullScroll(HorizontalScrollView.FOCUS_LEFT);
				}
			};
			handler.postDelayed(run, 200);
			break;
		default:
			break;
		}
	}

	private void setImageAndText(TextView backgroud1,TextView backgroud2,TextView backgroud3,
			TextView backgroud4,TextView backgroud5,TextView backgroud6){
		// The first view is the selected tab, drawn in app_text at 18sp; the other five are dimmed
		// to query_text_color at 15sp.
		int color=getResources().getColor(R.color.query_text_color);
		backgroud1.setTextColor(getResources().getColor(R.color.app_text));
		backgroud1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		backgroud2.setTextColor(color);
		backgroud2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backgroud3.setTextColor(color);
		backgroud3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backgroud4.setTextColor(color);
		backgroud4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backgroud5.setTextColor(color);
		backgroud5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backgroud6.setTextColor(color);
		backgroud6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	}

	private void setImageBackgroud(int index){
		// Each index puts its tab's text view first; for example, 5 highlights the house tab and
		// dims the rest. Index 4 highlights the forum text, and an index with no case, such as 3,
		// leaves all styles as they are.
		switch(index){
			case 0:
				setImageAndText(tFavoriteMerchant,tFavoriteGoods,tFavoriteYellow,
						tFavoriteForum,tFavoriteHouse,tFavoriteUsed);
				break;
			case 1:
				setImageAndText(tFavoriteGoods,tFavoriteMerchant,tFavoriteYellow,
						tFavoriteForum,tFavoriteHouse,tFavoriteUsed);
				break;
			case 2:
				setImageAndText(tFavoriteYellow,tFavoriteGoods,tFavoriteMerchant,
						tFavoriteForum,tFavoriteHouse,tFavoriteUsed);
				break;
			case 4:
				setImageAndText(tFavoriteForum,tFavoriteYellow,tFavoriteGoods,
						tFavoriteMerchant,tFavoriteHouse,tFavoriteUsed);
				break;
			case 5:
				setImageAndText(tFavoriteHouse,tFavoriteYellow,tFavoriteGoods,
						tFavoriteMerchant,tFavoriteForum,tFavoriteUsed);
				break;
			case 6:
				setImageAndText(tFavoriteUsed,tFavoriteYellow,tFavoriteGoods,
						tFavoriteMerchant,tFavoriteForum,tFavoriteHouse);
				break;
		}
	}

	private void setImageBackground(ImageView b0,ImageView b1,ImageView b2,
			ImageView b3,ImageView b4){
		// View.setBackground exists only from API 16, so older versions fall back to
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT>=16){
			b0.setBackground(getResources().getDrawable(R.drawable.top));
		}else{
			b0.setBackgroundDrawable(getResources().getDrawable(R.drawable.top));
		}
		b1.setBackgroundColor(getResources().getColor(android.R.color.white));
		b2.setBackgroundColor(getResources().getColor(android.R.color.white));
		b3.setBackgroundColor(getResources().getColor(android.R.color.white));
		b4.setBackgroundColor(getResources().getColor(android.R.color.white));
	}

	private void switchFragment(Fragment to,FragmentTransaction ft){
		// Choosing the fragment already shown commits nothing. Otherwise the current fragment is
		// hidden rather than removed, so each fragment is added once and afterwards only shown or
		// hidden.
		if(mFragment!=to){
	         if(!to.isAdded()){
	             //先判断是否被add过
	             ft.hide(mFragment).add(R.id.content_fragment, to).commit(); 
	         }else{
	             //隐藏当前的fragment，显示下一个
	             ft.hide(mFragment).show(to).commit();
	         }
	     }
		mFragment=to;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		watched.clearListeners();
	}
	@Override
	public void isOpen(boolean isopen) {
	}
	
	/**
	 * Edit state as last set by the title bar button; false until the button is first pressed.
	 */
	public boolean getIsOpen(){
		return isOpen;
	}
	
}
