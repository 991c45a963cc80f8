/*
 * Lists forum categories taken from the application's cached home data, leaving out any entry
 * whose id is 0. When Constant.TypeLable.bbsTemplate is 2, tapping a category opens a dialog to
 * pick what to publish there; otherwise it opens that category's post list. setPutPost connects
 * the dialog's choice to the matching publish screen and passes the tapped category as
 * "forumSortEntity".
 */
package com.ralnevio.gushitongcheng.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumPublishPostActivity;
import com.ralnevio.gushitongcheng.adapter.forum.ForumAllTypeAdapter;
import com.ralnevio.gushitongcheng.adapter.forum.ForumPostAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.home.AppForumCategoryEntity;
import com.ralnevio.gushitongcheng.enums.ForumScreenType;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.dialog.ForumScreenTypeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 论坛 显示所有的分类
 */
public class ForumMainAllTypeActivity extends BaseActivity {
	@BindView(id = R.id.forum_main_alltype_list)
	private ListView allTypeLv;
	private List<AppForumCategoryEntity> categoryList;

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarUtils.initForumAllTypeTitleBar(this);
		// The category list is built from home data already held by the application; nothing is
		// requested here.
		HomeResultBean homebean = mAppcation.getHomeResultBean();
		categoryList = new ArrayList<AppForumCategoryEntity>();
        for (int i=0;i<homebean.getmForumCategory().size();i++){
            // Categories with id 0 are skipped, so list positions index categoryList directly and
            // clicks map to the right entry.
            if (homebean.getmForumCategory().get(i).getId()!=0){
                categoryList.add(homebean.getmForumCategory().get(i));
            }
        }
		if (categoryList != null) {
			ForumAllTypeAdapter adapter = new ForumAllTypeAdapter(allTypeLv, categoryList);
			allTypeLv.setAdapter(adapter);
		}
		allTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Template 2 opens the publish-type dialog for the tapped category. Any other
				// template opens ForumPostMainActivity with the category under "post_introduce".
				if (Constant.TypeLable.bbsTemplate == 2) {
					final ForumScreenTypeDialog dialog = new ForumScreenTypeDialog(mContext);
					setPutPost(dialog,position);
					dialog.show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("post_introduce", (Serializable) categoryList.get(position));
					showActivity(ForumMainAllTypeActivity.this, ForumPostMainActivity.class, bundle);
				}
			}
		});
	}

	/**
	 * position is captured as final so the dialog's listener publishes into the category that was
	 * tapped.
	 */
	private void setPutPost(final ForumScreenTypeDialog dialog,final int position) {
		dialog.setListener(new ForumPostAdapter.PostItemClickListener() {

			@Override
			public void onPostClick(int which) {

				// which indexes the dialog's own type names. Each name is mapped through
				// ForumScreenType.fromName, and results 1, 2 and 3 open the post, vote and event
				// publish screens respectively.
				String[] types = dialog.getScreenTypes();
				Intent intent=new Intent();
				switch (ForumScreenType.fromName(types[which])) {
					case 1:
						intent.setClass(mContext, ForumPublishPostActivity.class);
						intent.putExtra("forumSortEntity",(Serializable) categoryList.get(position));
						break;
					case 2:
						intent.setClass(mContext,ForumPublishVoteActivity.class);
						intent.putExtra("forumSortEntity",(Serializable) categoryList.get(position));
						break;
					case 3:
						intent.setClass(mContext,ForumPublishHDActivity.class);
						intent.putExtra("forumSortEntity",(Serializable) categoryList.get(position));
						break;
					default:
						break;
				}
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.forum_main_all_type);
	}

}
