/*
 * Lets the user edit up to five cost tiers for a forum post, starting from the list passed in
 * under DATA_LIST, and hands the edited list back to the caller. On start, the incoming items (or
 * one blank item when none arrive) are copied into costItems, which backs the list adapter. A
 * footer row appends blank tiers and each row's delete icon removes one. The title bar's right
 * button checks every tier and, only when all are filled, returns them under RESULT_DATA with
 * COSTSET_RESULT_OK and finishes.
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPublishCostListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.forum.ForumCostItem;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.titlebar.PublicTitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishCostSetActivity extends BaseActivity{

	public static final String DATA_LIST="DATA_LIST";
	public static final String RESULT_DATA="RESULT_DATA";
	/**
	 * Custom result code given to setResult on a successful save, so callers must compare against
	 * this value rather than RESULT_OK.
	 */
	public static final int COSTSET_RESULT_OK=0x6E;
	/**
	 * Root layout that is made focusable and takes focus before adding or saving, pulling focus
	 * away from the list rows.
	 */
	@BindView(id=R.id.parentview)
	private RelativeLayout mainView;//组件焦点
	
	@BindView(id=R.id.forum_cost_layout_lv)
	private ListView listView;
	private RelativeLayout titleBarLayout;
	/**
	 * Items as received from the intent; may be null when the caller sent no list.
	 */
	private List<ForumCostItem> datacostItems;
	/**
	 * Working list shared with the adapter; additions and deletions here are shown after
	 * notifyDataSetChanged.
	 */
	private List<ForumCostItem> costItems;
	private ForumPublishCostListAdapter costListAdapter;
	private static final int MAXSIZE=5;

	
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_forum_publish_cost_set);
    }
	
    @Override
    public void initData() {
    	super.initData();
    	Intent intent=getIntent();
		datacostItems=intent.getParcelableArrayListExtra(DATA_LIST);
    	
    }
    
    @Override
    public void initWidget() {
    	super.initWidget();
    	initTitleBar();
    	initListView();
    }
    
    
    private void initTitleBar() {
    	titleBarLayout=(RelativeLayout)findViewById(R.id.activity_title_layout);
		TitleBarUtils.initForumCostSetTitleBar(mActivity, titleBarLayout)
		.setOnRightClickListener(new PublicTitleBarBuilder.OnRightClickListener() {

			@Override
			public void onRightClick(View v, Object... params) {
				returnBack();
			}
		});
		
		mainView.setFocusable(true);
		mainView.setFocusableInTouchMode(true);
	}
    

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
    private void initListView() {
		costItems=new ArrayList<ForumCostItem>();
		
		// A missing or empty incoming list still yields one blank tier, so the screen never opens
		// with zero rows.
		if (datacostItems==null||datacostItems.isEmpty()) {
			ForumCostItem costItem=new ForumCostItem();
			costItems.add(costItem);
		}else {
			costItems.addAll(datacostItems);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);	
		View footerView =inflater.inflate(R.layout.layout_forum_cost_layout_footview, null);
		TextView footertView=(TextView)footerView.findViewById(R.id.layout_forum_cost_layout_footview_tv);
		footertView.setText("新增费用档次");
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeKeyBoard();
				mainView.requestFocus();
				// Caps the list at MAXSIZE; a sixth tap only shows a toast and adds nothing.
				if (costItems.size()>=MAXSIZE) {
					ViewInject.toast("最多设置"+MAXSIZE+"个档次");
				}else {
					ForumCostItem costItem=new ForumCostItem();
					costItems.add(costItem);
					costListAdapter.notifyDataSetChanged();
				}
			}
			
		});
		listView.addFooterView(footerView);
		
		// The adapter's click listener is this activity, so row delete taps arrive in widgetClick
		// with the row's item as the view tag.
		costListAdapter=new ForumPublishCostListAdapter(this, costItems, null);
		costListAdapter.setOnClickListener(this);
		listView.setAdapter(costListAdapter);

	}
    
    
    private void closeKeyBoard() {
    	//关闭键盘
    	try {
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		// getCurrentFocus() can be null when nothing holds focus; the resulting exception is
    		// caught and only printed.
    		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_forum_cost_layout_del_iv:
			// The tag set by the adapter is the ForumCostItem of that row, which deleteItem
			// removes by object from costItems.
			ForumCostItem costItem = (ForumCostItem) v.getTag();
			deleteItem(costItem);
			break;
		default:
			break;
		}
	}
	
	
	private void deleteItem(ForumCostItem costItem) {
		costItems.remove(costItem);
		costListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Called from the title bar's right button; the back key only goes through super.onBackPressed
	 * and sets no result data.
	 */
	private void returnBack() {
		closeKeyBoard();
		mainView.requestFocus();
		boolean completeInfo=true;
		for (int i = 0; i < costItems.size(); i++) {
			ForumCostItem costItem=costItems.get(i);
			// The first tier needs only a cost; every later tier needs both cost and count, and
			// the first incomplete row stops the check.
			if (i==0) {
				if (StringUtils.isEmpty(costItem.getCost())) {
					completeInfo=false;
					break;
				}
			}else {
				if (StringUtils.isEmpty(costItem.getCost())
						||StringUtils.isEmpty(costItem.getCount())) {
					completeInfo=false;
					break;
				}
			}
			
		}
		
		if (completeInfo) {
			Intent intent=new Intent();
			// The cast holds because costItems is always created as an ArrayList in initListView.
			intent.putParcelableArrayListExtra(RESULT_DATA, (ArrayList<? extends Parcelable>) costItems);
			setResult(COSTSET_RESULT_OK, intent);
			finish();
		}else {
			ViewInject.toast("信息填写不完整，请完善");
		}
		
	}

}
