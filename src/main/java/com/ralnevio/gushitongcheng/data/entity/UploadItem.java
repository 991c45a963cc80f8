/*
 * Bundles a PublishSetBean with the state of one upload job: the leftcount, a process value, a
 * status, taskId and tasksubId, a type and the userId. It holds no logic; every method reads or
 * writes one field.
 */
package com.ralnevio.gushitongcheng.data.entity;

import com.ralnevio.gushitongcheng.data.PublishSetBean;

import java.io.Serializable;

public class UploadItem implements Serializable {

    /**
     * Serializing an UploadItem also serializes this bean, so a non-null bean that is not
     * Serializable makes Java serialization fail with NotSerializableException.
     */
    private PublishSetBean bean;

    private int leftcount;

    /**
     * process, status and type start at 0 until set.
     */
    private int process;

    private int status;

    private String taskId;

    private String tasksubId;

    private int type;

    private String userId;


    public PublishSetBean getBean() {
        return bean;
    }


    public int getLeftcount() {
        return leftcount;
    }


    public int getProcess() {
        return process;
    }


    public int getStatus() {
        return status;
    }


    public String getTaskId() {
        return taskId;
    }


    public String getTasksubId() {
        return tasksubId;
    }


    public int getType() {
        return type;
    }


    public String getUserId() {
        return userId;
    }


    public void setBean(PublishSetBean bean) {
        this.bean = bean;
    }


    public void setLeftcount(int leftcount) {
        this.leftcount = leftcount;
    }


    public void setProcess(int process) {
        this.process = process;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }


    public void setTasksubId(String tasksubId) {
        this.tasksubId = tasksubId;
    }


    public void setType(int type) {
        this.type = type;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }
}
