/*
 * Lists the user posts for one product, whose id comes from the launching intent under KEY_PROID,
 * in a pull-to-refresh list. initViews shows a progress dialog, fires the first page request and
 * wires an adapter over oneEndList. That one list is shared by the adapter, the item click handler
 * and the response handler. Responses are handled under flag 5382: page 0 replaces the list, later
 * pages append, and a full page turns on pull-up loading. Clicks on an item's share icon open a
 * share popup, and clicks on its product block open the product detail page.
 */
package com.ralnevio.gushitongcheng.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.adapter.OneShoppingCommentListAdater;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.MenuItemClickCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.Menu.OMenuItem;
import com.ralnevio.gushitongcheng.data.Menu.ShareObj;
import com.ralnevio.gushitongcheng.data.helper.OneShoppingRequestHelper;
import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingCommentBean;
import com.ralnevio.gushitongcheng.utils.DateUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;
import com.ralnevio.gushitongcheng.view.popwindow.TopNavMenuWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OneShoppingCommentActivity extends BaseActivity{
	
	public static final String KEY_PROID = "KEY_PROID";
	
	@BindView(id=R.id.root)
	private LinearLayout mMainView;
	
	@BindView(id=R.id.emptylayout)
	private EmptyLayout emptylayout;
	
	@BindView(id=R.id.lv)
	private PullToRefreshListView mPullToRefreshList;

	private ListView mListView;

	private List<OneShoppingCommentBean> oneEndList;
	private OneShoppingCommentListAdater oneEndListAdater;
	/**
	 * Zero-based index of the next page to request. It is reset to 0 on pull-down and advanced
	 * only after a response holding at least 10 items.
	 */
	private int page = 0;
	private String proId;
	
	private LoginBean mLoginBean;
	

	@Override
	public void initData() {
		super.initData();
		proId = this.getIntent().getStringExtra(KEY_PROID);
	}

	/**
	 * 获取1元购晒单列表数据
	 */
	protected void getEndListDatas() {
		// Sends the current page number. Results are not returned here; they are handled later in
		// dispatchNetResponse.
		OneShoppingRequestHelper.getOneShoppingCmtList(this, proId, page);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_one_shopping_comment);
	}
	
	@Override
	public void initWidget() {
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBarUtils.setupCommentListTitleBar(mActivity);
	}
	
	private void initViews() {
		// The dialog is dismissed at the top of dispatchNetResponse, whatever the response flag.
		showProgressDialog();
		getEndListDatas();
		mListView = mPullToRefreshList.getRefreshableView();
		oneEndList = new ArrayList<OneShoppingCommentBean>();
		oneEndListAdater = new OneShoppingCommentListAdater(mListView, oneEndList);
		// widgetClick reads the clicked item's bean from the view's tag, so the adapter's share
		// and product views must carry that bean as their tag.
		oneEndListAdater.setClickListener(this);
		mListView.setAdapter(oneEndListAdater);
		// Pull-up starts disabled. The response handler switches to BOTH only after it receives a
		// full page.
		mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						DateUtils
                        .getRefreshTimeLabel(mContext));
				// Resetting page to 0 makes the response handler clear the old items before adding
				// the first page.
				page = 0;
				getEndListDatas();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page still holds the value advanced by the last full response, so this fetches
				// the following page.
				getEndListDatas();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one leading row of the pull-to-refresh list, so position
				// 1 maps to oneEndList.get(0).
				OneShoppingCommentBean bean = oneEndList.get(position - 1);
				Intent intent = new Intent(mContext, OneShoppingCommentDetailActivity.class);
				intent.putExtra(OneShoppingCommentDetailActivity.KEY_OBJ, bean);
				startActivity(intent);
			}
		});
	}

	private void initEndListLayout() {
		// A null or empty list hides the ListView and shows the empty layout with error type 3. A
		// non-empty list reverses both.
		if (oneEndList != null && oneEndList.size() > 0) {
			mPullToRefreshList.setVisibility(View.VISIBLE);
			emptylayout.setVisibility(View.GONE);
		} else {
			mPullToRefreshList.setVisibility(View.GONE);
			emptylayout.setErrorType(3);
		}
	}

	private boolean isLogined() {
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean == null) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			return false;
		}
		return true;
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_share:
			OneShoppingCommentBean bean = (OneShoppingCommentBean) v.getTag();
			share(bean);
			break;
		case R.id.ll_pro_details:
			OneShoppingCommentBean b = (OneShoppingCommentBean) v.getTag();
			Intent intent = new Intent(this,OneShoppingDetailActivity.class);
			intent.putExtra("id", b.getProd_id());
			// The product id goes under "id", and term_id is always the string "0" from this
			// screen.
			intent.putExtra("term_id", "0");
			startActivity(intent);
			break;		    
		default:
			break;
		}
	}

	private void share(OneShoppingCommentBean bean) {
		showMenuDialog(mMainView, bean);
	}
	
	/**
	 * Returns null when bean is null. Otherwise the image is the first thumbnail, or null when
	 * there are none, and the share type is 10. For example, term 12 of a product named X gives
	 * the title "(第12期)X的晒单".
	 */
	private ShareObj getShareObj(OneShoppingCommentBean bean) {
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
			shareObj.setShareId(bean.getProd_id());
		}
		return shareObj;
	}
	
	private void showMenuDialog(View view ,OneShoppingCommentBean bean) {
		// The popup is built with no menu items and a callback that returns false; it only carries
		// the share object.
		TopNavMenuWindow mPopupWindow= new TopNavMenuWindow(this, null, new MenuItemClickCallBack() {
						
			@Override
			public boolean onMenuItemClick(OMenuItem menu, int postion) {
				return false;
			}
		});
	    mPopupWindow.setShareObj(getShareObj(bean));
		mPopupWindow.togglePopup(view);
	}

	@Override
	protected void dispatchNetResponse(String url, int flag, String jsonmsg, Object obj) {
		// The dialog and the refresh indicator are cleared for every response, before the flag is
		// examined.
		cancelProgressDialog();
		mPullToRefreshList.onRefreshComplete();
		switch (flag) {
		/**
		 * 获取1元购晒单列表数据
		 */
		case 5382:
				if ("500".equals(url)) {
					if (obj != null) {
						List<OneShoppingCommentBean> list = (List<OneShoppingCommentBean>)obj;
						// page 0 means a fresh load, so earlier items are dropped even when the
						// new list is empty.
						if (page==0) {
							oneEndList.clear();
						}
						if (list.size() >  0) {
							oneEndList.addAll(list);
							// Ten items make a full page. For example, 10 items on page 0 move
							// page to 1 and enable pull-up, while 7 items leave page unchanged and
							// keep pull-up off. An empty list also disables pull-up and shows the
							// load_all toast.
							if ((list.size() >= 10)) {
								page++;
								mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
							}else{
								mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}else{
							mPullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							ViewInject.toast(getString(R.string.load_all));
						}
					}
					// This also runs when obj is null, so the adapter and the empty layout always
					// reflect the current oneEndList.
					oneEndListAdater.setData(oneEndList);
					initEndListLayout();
				} else {
					// Any url value other than "500" only toasts obj's text; the list is left
					// unchanged.
					if (obj!=null) {
						ViewInject.toast(obj.toString());
					}
				}
			break;
		default:
			break;
		}
	}
}
