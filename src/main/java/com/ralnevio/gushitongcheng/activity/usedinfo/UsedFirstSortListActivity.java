/*
 * Lists the top-level second-hand categories passed in under "USED_CATEGORY_TYPE" and opens
 * UsedSecondSortListActivity for the tapped one. The chosen entity and the whole list are sent on,
 * and a result that comes back with result code 200 is forwarded to this screen's caller before it
 * closes.
 */
package com.ralnevio.gushitongcheng.activity.usedinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.UsedFirstSortListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.home.AppUsedSortEntity;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;

import java.io.Serializable;
import java.util.List;

public class UsedFirstSortListActivity extends BaseActivity {

    @BindView(id = R.id.used_first_sort_lv)
    private ListView mListView;
    private List<AppUsedSortEntity> usedSortList;
    private UsedFirstSortListAdapter fisrtSortListAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_used_first_sort_list);
    }

    @Override
    public void initData() {
        // Only the first entry whose id is empty or "0" is removed, and the break stops the loop
        // before the index shift from remove matters; a null or empty list is left as it is.
        usedSortList=(List<AppUsedSortEntity>) getIntent().getSerializableExtra("USED_CATEGORY_TYPE");
        if(usedSortList!=null&&usedSortList.size()>0){
        	for(int i=0;i<usedSortList.size();i++){
        		if(StringUtils.isEmpty(usedSortList.get(i).getId())||usedSortList.get(i).getId().equals("0")){
        			usedSortList.remove(i);        			
        			break;
        		}
        	}
        }
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
		TitleBarUtils.showUsedSortTitleBar(mActivity);
    }

	private void initViews() {
		fisrtSortListAdapter = new UsedFirstSortListAdapter(mContext, usedSortList);
		mListView.setAdapter(fisrtSortListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UsedFirstSortListActivity.this,UsedSecondSortListActivity.class);
				// Both the tapped entity and the full filtered list are passed, so the next screen
				// also has the sibling categories; 200 is the request code.
				intent.putExtra("sortEntity", (Serializable) usedSortList.get(position));
				intent.putExtra("USED_CATEGORY_TYPE", (Serializable) usedSortList);
				UsedFirstSortListActivity.this.startActivityForResult(intent, 200);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code: only a child result of 200 is passed
		// on, by returning the child's own data intent with that code, and then this screen
		// finishes; any other result leaves it open.
		switch (resultCode) {
		case 200:
			Intent intent = new Intent();
			intent.putExtra("sortEntityIDs", data.getIntArrayExtra("sortEntityIDs"));
			setResult(resultCode, data);
			finish();
			break;
		}
	}
}
