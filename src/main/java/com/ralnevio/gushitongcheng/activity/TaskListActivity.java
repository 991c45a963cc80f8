/*
 * Lists the signed-in user's pending posts, read from TaskInfoDB together with each post's images
 * from ImgUploadDB, and starts UploadImgService for a post when its upload button is pressed.
 * Progress comes back through two local broadcasts, one for the whole task and one per image. Each
 * broadcast is matched to an entry of selEntityMap by the key "taskId_userId_type". A task status
 * of 2 removes the entry from the list and 3 sets it to failed, while image statuses 2 and 4 are
 * copied onto the matching image. The receiver lives from initData to onDestroy, and the bitmaps
 * in visible rows are cleared on destroy or under memory pressure.
 */
package com.ralnevio.gushitongcheng.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.adapter.TaskListAdapter;
import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.callback.DialogCallBack;
import com.ralnevio.gushitongcheng.core.ui.BindView;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.utils.DialogUtils;
import com.ralnevio.gushitongcheng.utils.TitleBarUtils;
import com.ralnevio.gushitongcheng.view.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待发帖列表
 */
public class TaskListActivity extends BaseActivity {
    @BindView(id = R.id.layout_listview)
    private ListView mListView;

    @BindView(id = R.id.layout_error_view)
    private EmptyLayout mEmptyLayout;

    private TaskListAdapter taskInfoAdapter;
    private ArrayList<TaskInfoEntity> taskInfoList;
    /**
     * Holds the entries whose upload is running, keyed as taskId_userId_type; for example, task
     * 15, user 7 and type 2 give "15_7_2". Broadcasts for keys not in this map are dropped.
     */
    private Map<String, TaskInfoEntity> selEntityMap = new HashMap<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_post_task_list);
    }

    @Override
    protected void dispatchNetResponse(String param, int code, String message, Object response) {
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK");
        filter.addAction("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG");
        // Registered here and unregistered in onDestroy, so broadcasts reach the list only while
        // this activity exists.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(msgReceiver, filter);
    }

    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String actionName = intent.getAction();
            if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK".equals(actionName)) {
                UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA");
                // The key is built the same way as in widgetClick and geTaskListData. If any part
                // differs, entity is null and the broadcast is ignored.
                final TaskInfoEntity entity = selEntityMap.get(uploadItem.getTaskId() + "_" + uploadItem.getUserId() + "_" + uploadItem.getType());
                if (entity != null) {
                    // Only statuses 2 and 3 change the task; any other value leaves it as it is.
                    if (uploadItem.getStatus() == 2) {
                        postSuccess(uploadItem.getBean(), entity);
                    } else if (uploadItem.getStatus() == 3) {
                        postFailure(entity);
                    }
                }
            } else if ("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG".equals(actionName)) {
                UploadItem uploadItem = (UploadItem) intent.getSerializableExtra("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA");
                TaskInfoEntity entity = selEntityMap.get(uploadItem.getTaskId() + "_" + uploadItem.getUserId() + "_" + uploadItem.getType());
                if (entity != null) {
                    if (uploadItem.getStatus() == 2) {
                        List<UploadImgEntity> tempImgList = entity.getImgs();
                        if (tempImgList != null) {
                            for (UploadImgEntity imgEntity : tempImgList) {
                                // The image id is turned into text because it is compared with
                                // getTasksubId by equals. Only the first match is updated before
                                // the loop stops.
                                if (String.valueOf(imgEntity.getId()).equals(uploadItem.getTasksubId())) {
                                    imgEntity.setUploadStatus(2);
                                    break;
                                }
                            }
                            // The adapter is refreshed even when no image matched.
                            taskInfoAdapter.notifyDataSetChanged();
                        }
                    } else if (uploadItem.getStatus() == 0) {
                    } else if (uploadItem.getStatus() == 4) {
                        List<UploadImgEntity> tempImgList = entity.getImgs();
                        if (tempImgList != null) {
                            for (UploadImgEntity imgEntity : tempImgList) {
                                if (String.valueOf(imgEntity.getId()).equals(uploadItem.getTasksubId())) {
                                    imgEntity.setUploadStatus(4);
                                    break;
                                }
                            }
                            taskInfoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.task_upload_bt) {
            // Nothing happens when isNetwork() returns false. Otherwise the entry is set to status
            // 1, saved, and put into selEntityMap before the service starts, so the first
            // broadcasts for it can already be matched.
            if (isNetwork()) {
                // The row's entity is read from the clicked view's tag.
                TaskInfoEntity entity = (TaskInfoEntity) v.getTag();
                entity.setTaskStatus(1);
                TaskInfoDB.getInstance(this).update(entity);
                taskInfoAdapter.notifyDataSetChanged();
                selEntityMap.put(entity.getTaskId() + "_" + entity.getUserId() + "_" + entity.getTasktype(), entity);
                goupload(entity);
            }
        } else if (v.getId() == R.id.task_upload_again_bt) {
            // Opens the delete confirmation. Confirming removes the entry from both the shown list
            // and TaskInfoDB.
            showDelDialog((TaskInfoEntity) v.getTag());
        }
    }

    private void showDelDialog(final TaskInfoEntity taskEntity) {
        DialogUtils.ComfirmDialog.showDeleteConfirm(mContext, new DialogCallBack() {
            @Override
            public void onConfirm() {
                if (taskEntity != null) {
                    taskInfoList.remove(taskEntity);
                    TaskInfoDB.getInstance(TaskListActivity.this).delete(taskEntity);
                    taskInfoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initWidget() {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        TitleBarUtils.initTaskListTitleBar(mActivity);
    }

    private void initViews() {
        taskInfoList = new ArrayList<>();
        taskInfoAdapter = new TaskListAdapter(mListView, taskInfoList);
        taskInfoAdapter.setOnButtonClickListener(this);
        mListView.setAdapter(taskInfoAdapter);
        // The dialog stays up until the background load posts back, whether or not any tasks were
        // found.
        showProgressDialog();
        geTaskListData();
    }

    private void geTaskListData() {
        // The database reads run on a plain thread. The list, adapter and map are changed only
        // inside runOnUiThread, so the adapter sees every change on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final List<TaskInfoEntity> taskList = getTaskInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgressDialog();
                        if (taskList != null && !taskList.isEmpty()) {
                            taskInfoList.addAll(taskList);
                            taskInfoAdapter.notifyDataSetChanged();
                            for (TaskInfoEntity entity : taskInfoList) {
                                // Entries stored with status 1 go back into selEntityMap, so
                                // broadcasts about them still update the list.
                                if (entity.getTaskStatus() == 1) {
                                    selEntityMap.put(entity.getTaskId() + "_" + entity.getUserId() + "_" + entity.getTasktype(), entity);
                                }
                            }
                        }
                    }
                });
            }
        }.start();
    }


    private List<TaskInfoEntity> getTaskInfo() {
        // Returns null when no user is stored in preferences, and otherwise whatever
        // queryUnTaskWithTaskByUser returns. Each task then gets its image list, looked up by its
        // task id and type.
        List<TaskInfoEntity> taskList = null;
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            taskList = TaskInfoDB.getInstance(this).queryUnTaskWithTaskByUser(loginBean.id);
            if (taskList != null && !taskList.isEmpty()) {
                for (TaskInfoEntity taskInfoEntity : taskList) {
                    List<UploadImgEntity> imgList = ImgUploadDB.getInstance(this).queryAllTaskByTaskId(taskInfoEntity.getTaskId(), taskInfoEntity.getTasktype());
                    taskInfoEntity.setImgs(imgList);
                }
            }
        }
        return taskList;
    }

    private void postSuccess(PublishSetBean data, TaskInfoEntity entity) {
        // The entry is set to status 2 and leaves the shown list. The adapter refresh then drops
        // its row.
        entity.setTaskStatus(2);
        taskInfoList.remove(entity);
        taskInfoAdapter.notifyDataSetChanged();
    }

    private void postFailure(TaskInfoEntity taskInfo) {
        taskInfo.setTaskStatus(3);
        taskInfoAdapter.notifyDataSetChanged();
    }

    private void goupload(TaskInfoEntity taskInfo) {
        // The whole TaskInfoEntity is sent as the extra, and one service start is made for each
        // click.
        Intent uploadIntent = new Intent(TaskListActivity.this, UploadImgService.class);
        uploadIntent.putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", taskInfo);
        startService(uploadIntent);
    }

    /**
     * Walks only the rows currently attached to the ListView and clears each bg_imageview bitmap.
     * When destroy is true, it first tags that view with bitmap_recycle_key set to true.
     */
    public void desroryResourse(boolean destroy) {
        if (mListView == null) {
            return;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View convertView = mListView.getChildAt(i);
            ImageView bgImageView = (ImageView) convertView.findViewById(R.id.bg_imageview);
            if (bgImageView != null) {
                if (destroy) {
                    bgImageView.setTag(R.id.bitmap_recycle_key, true);
                }
                bgImageView.setImageBitmap(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(msgReceiver);
        desroryResourse(true);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Under memory pressure, when isLevelRelease allows it, the same bitmaps are cleared but
        // without the recycle tag that onDestroy sets.
        if (isLevelRelease(level)) {
            desroryResourse(false);
        }
    }
}
