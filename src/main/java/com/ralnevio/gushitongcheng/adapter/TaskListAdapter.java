/*
 * Binds task records into list rows through OAdapter's holder. Each row shows the type, title,
 * status text, creation time, two upload buttons and a grid of the task's images. Both buttons
 * carry the task as their tag and share one click listener, which setOnButtonClickListener should
 * supply before rows are bound. Each row's image grid reuses the TaskImgAdapter it already has.
 */
package com.ralnevio.gushitongcheng.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.core.manager.BitmapManager;
import com.ralnevio.gushitongcheng.core.utils.DensityUtils;
import com.ralnevio.gushitongcheng.core.utils.TimeUtil;
import com.ralnevio.gushitongcheng.core.widget.AdapterHolder;
import com.ralnevio.gushitongcheng.core.widget.OAdapter;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;

import java.util.Collection;

public class TaskListAdapter extends OAdapter<TaskInfoEntity>{

	private BitmapManager bitmapManager;
	private View.OnClickListener clickListener;
	private int columnWidth;
	public TaskListAdapter(AbsListView listView,Collection<TaskInfoEntity> mData) {
		super(listView, mData, R.layout.task_list_item_layout);
		bitmapManager = new BitmapManager();
		// The column width fits three images across the screen after a 30 dp margin. On a 1080 px
		// screen where 30 dp is 90 px, this gives (1080 - 90) / 3 = 330 px.
		columnWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 30.0F))/3;
	}
	
	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	
	@Override
	public void bindItem(AdapterHolder holder, TaskInfoEntity item,boolean useLocalThumb) {
		TextView title = (TextView) holder.getView(R.id.task_title);
		TextView typeText = (TextView) holder.getView(R.id.task_type_text);
		TextView statusText = (TextView) holder.getView(R.id.task_status_text);
		GridView imagesView = (GridView) holder.getView(R.id.task_img_grid);
		TextView timeText = (TextView) holder.getView(R.id.task_time);
		TextView uploadFirstBt = (TextView) holder.getView(R.id.task_upload_bt);
		TextView uploadAgainBt = (TextView) holder.getView(R.id.task_upload_again_bt);
		
		typeText.setText("[" + TaskType.fromType(item.getTasktype()).getTitle() + "] ");
		title.setText(item.getTaskInfo());
		// Both buttons are hidden first, so each status case only turns on the ones it needs and a
		// recycled row cannot keep buttons from its last task.
		uploadFirstBt.setVisibility(View.GONE);
		uploadAgainBt.setVisibility(View.GONE);
		
		// Status 0, status 3 and any unknown value show both buttons. Status 1 shows none, and
		// status 2 shows only upload-again.
		switch (item.getTaskStatus()) {
		case 0:
			statusText.setText("未上传");
			uploadAgainBt.setVisibility(View.VISIBLE);
			uploadFirstBt.setVisibility(View.VISIBLE);
			break;
		case 1:
			statusText.setText("正在上传...");
			break;
		case 2:
			statusText.setText("上传完成");
			uploadAgainBt.setVisibility(View.VISIBLE);
			break;
		case 3:
			statusText.setText("上传失败");
			uploadFirstBt.setVisibility(View.VISIBLE);
			uploadAgainBt.setVisibility(View.VISIBLE);
			break;

		default:
			statusText.setText("未上传");
			uploadFirstBt.setVisibility(View.VISIBLE);
			uploadAgainBt.setVisibility(View.VISIBLE);
			break;
		}
		
		// The tag tells the shared listener which task the tapped button belongs to.
		uploadFirstBt.setTag(item);
		uploadFirstBt.setOnClickListener(clickListener);
		uploadAgainBt.setTag(item);
		uploadAgainBt.setOnClickListener(clickListener);
		
		
		timeText.setText("创建时间: " + TimeUtil.formatDateTime(item.getStarttime()));
		// The grid is made non-focusable, unpressed and disabled, so it does not take focus or
		// react to presses itself.
		imagesView.setFocusable(false);
		imagesView.setPressed(false);
		imagesView.setEnabled(false);
		
		if (item.getImgs() != null && !item.getImgs().isEmpty()) {
			// Reusing the grid's existing adapter updates its list in place instead of building a
			// new adapter on every bind. Any adapter already set on the grid must be a
			// TaskImgAdapter for this cast to succeed.
			if (imagesView.getAdapter() != null) {
				TaskImgAdapter adapter = (TaskImgAdapter) imagesView.getAdapter();
				adapter.updateImages(item.getImgs(), useLocalThumb);
			}else {
				imagesView.setAdapter(new TaskImgAdapter(context, item.getImgs(), columnWidth,useLocalThumb));
			}
		} else {
			// Clearing the adapter empties a recycled row's grid. The next task with images then
			// gets a fresh TaskImgAdapter.
			imagesView.setAdapter(null);
		}
		
	}

}
