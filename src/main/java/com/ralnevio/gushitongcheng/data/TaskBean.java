/*
 * Holds one task: an int id, a user id, a status, start and end times as longs, a task id and info
 * string, a type, a type-name field and an UploadImgEntity. It does not extend BaseBean, so it has
 * no parser, and it exposes its state only through getters and setters. Because it is
 * Serializable, writing a TaskBean with Java serialization also writes the UploadImgEntity it
 * holds, which fails with NotSerializableException if that object cannot be serialized.
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;

import java.io.Serializable;

public class TaskBean implements Serializable{
    private int id;
    private String userId;
    private int taskStatus;
    /**
     * starttime and endtime are longs with no unit stated here, and nothing checks that endtime is
     * not before starttime.
     */
    private long starttime;
    private long endtime;
    private String taskId;
    private String taskInfo;
    private int tasktype;
    /**
     * taskTypeName is an int, the same type as tasktype.
     */
    private int taskTypeName;
    /**
     * Stays null until setImgsEntity is called.
     */
    private UploadImgEntity imgsEntity;

    public long getEndtime() {
        return endtime;
    }

    public int getId() {
        return id;
    }

    public UploadImgEntity getImgsEntity() {
        return imgsEntity;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTaskTypeName() {
        return taskTypeName;
    }

    public int getTasktype() {
        return tasktype;
    }

    public String getUserId() {
        return userId;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgsEntity(UploadImgEntity imgsEntity) {
        this.imgsEntity = imgsEntity;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskTypeName(int taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
