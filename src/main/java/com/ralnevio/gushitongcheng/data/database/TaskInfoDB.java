package com.ralnevio.gushitongcheng.data.database;

import android.content.ContentValues;
import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;

import java.util.List;

/**
 * Publish tasks waiting for their pictures to upload. taskStatus: 0 not started, 1 uploading,
 * 2 done, 3 failed. A task is found by task id, user and task type.
 */
public class TaskInfoDB {

    private final DBManager dbManager;

    private TaskInfoDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static TaskInfoDB getInstance(Context context) {
        return new TaskInfoDB(context);
    }

    /**
     * Inserts the task; its id is set to the new row's id.
     */
    public void save(TaskInfoEntity entity) {
        dbManager.save(entity);
    }

    public void update(TaskInfoEntity entity) {
        dbManager.update(entity);
    }

    public void delete(TaskInfoEntity entity) {
        dbManager.delete(entity);
    }

    /**
     * The stored task, or null.
     */
    public TaskInfoEntity queryObjByTaskId(String taskId, String userId, int taskType) {
        return dbManager.findFirstByWhere(TaskInfoEntity.class,
                "taskId = ? AND userId = ? AND tasktype = ?",
                new String[]{taskId, userId, String.valueOf(taskType)}, null);
    }

    /**
     * The user's tasks that are not done, newest first.
     */
    public List<TaskInfoEntity> queryUnTaskWithTaskByUser(String userId) {
        return dbManager.findAllByWhere(TaskInfoEntity.class, "userId = ? AND taskStatus != 2",
                new String[]{userId}, "starttime DESC");
    }

    /**
     * The user's tasks of the type that are uploading now, newest first.
     */
    public List<TaskInfoEntity> queryUpLoadingTaskWithTaskByType(String userId, int taskType) {
        return dbManager.findAllByWhere(TaskInfoEntity.class,
                "userId = ? AND tasktype = ? AND taskStatus = 1",
                new String[]{userId, String.valueOf(taskType)}, "starttime DESC");
    }

    /**
     * Marks every uploading task failed, for when the uploads have stopped.
     */
    public void updateUploadStatusToFailure() {
        ContentValues values = new ContentValues();
        values.put("taskStatus", 3);
        dbManager.update(TaskInfoEntity.class, values, "taskStatus = 1", null);
    }
}
