package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;

import java.util.List;

/**
 * The pictures of the publish tasks. A picture belongs to the task whose id and type are its
 * recordeId and recordeType. uploadStatus: 0 waiting, 1 uploading, 2 uploaded, 3 failed.
 */
public class ImgUploadDB {

    private final DBManager dbManager;

    private ImgUploadDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static ImgUploadDB getInstance(Context context) {
        return new ImgUploadDB(context);
    }

    /**
     * Inserts the picture; its id is set to the new row's id.
     */
    public void save(UploadImgEntity entity) {
        dbManager.save(entity);
    }

    public void update(UploadImgEntity entity) {
        dbManager.update(entity);
    }

    /**
     * All pictures of the task, in the order they were saved.
     */
    public List<UploadImgEntity> queryAllTaskByTaskId(String taskId, int taskType) {
        return dbManager.findAllByWhere(UploadImgEntity.class,
                "recordeId = ? AND recordeType = ?",
                new String[]{taskId, String.valueOf(taskType)}, "id");
    }

    /**
     * The pictures of the task that are not uploaded yet, in the order they were saved.
     */
    public List<UploadImgEntity> queryAllWithLoadFailureByTaskId(String taskId, int taskType) {
        return dbManager.findAllByWhere(UploadImgEntity.class,
                "recordeId = ? AND recordeType = ? AND uploadStatus != 2",
                new String[]{taskId, String.valueOf(taskType)}, "id");
    }

    public void deleteByTaskId(String taskId, int taskType) {
        dbManager.deleteByWhere(UploadImgEntity.class, "recordeId = ? AND recordeType = ?",
                new String[]{taskId, String.valueOf(taskType)});
    }
}
