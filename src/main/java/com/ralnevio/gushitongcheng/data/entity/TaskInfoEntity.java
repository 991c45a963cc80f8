/*
 * Describes one task of a user, with its ids, tasktype, taskTypeName, taskInfo text, taskStatus
 * and a starttime/endtime pair, together with the upload state of its images: the UploadImgEntity
 * list, total and remaining image counts and the current image's progress value and text. Every
 * accessor simply reads or writes its field without checks.
 */
package com.ralnevio.gushitongcheng.data.entity;

import com.ralnevio.gushitongcheng.core.database.annotate.Transient;

import java.io.Serializable;
import java.util.List;

public class TaskInfoEntity implements Serializable{
	private int id;
	private String userId;
	private String taskId;
	
	private String taskSubId;
	
	
	/**
	 * tasktype and taskTypeName are both ints and default to 0 until set.
	 */
	private int tasktype;
	private int taskTypeName;
	
	private String taskInfo;
	
	private int taskStatus;

	
	/**
	 * Both times are plain longs that start at 0 until set.
	 */
	private long starttime;
	private long endtime;
	
	/**
	 * imgs and the four fields below carry the project's database Transient annotation, which sets
	 * this upload bookkeeping apart from the task fields above for whatever code reads that
	 * annotation.
	 */
	@Transient
	private List<UploadImgEntity> imgs;
	
	/**
	 * Nothing in this class derives totalimgcount or leftimgcount from imgs, so callers have to
	 * keep the counts in step with the list themselves.
	 */
	@Transient
	private int totalimgcount;
	@Transient
	private int leftimgcount;
	
	@Transient
	private int curimguploadprocess;
	@Transient
	private String curimguploadprocessinfo;
	
	public int getCurimguploadprocess() {
		return curimguploadprocess;
	}
	public void setCurimguploadprocess(int curimguploadprocess) {
		this.curimguploadprocess = curimguploadprocess;
	}
	public String getCurimguploadprocessinfo() {
		return curimguploadprocessinfo;
	}
	public void setCurimguploadprocessinfo(String curimguploadprocessinfo) {
		this.curimguploadprocessinfo = curimguploadprocessinfo;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getTasktype() {
		return tasktype;
	}
	public void setTasktype(int tasktype) {
		this.tasktype = tasktype;
	}
	public String getTaskInfo() {
		return taskInfo;
	}
	public void setTaskInfo(String taskInfo) {
		this.taskInfo = taskInfo;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	
	public List<UploadImgEntity> getImgs() {
		return imgs;
	}
	public void setImgs(List<UploadImgEntity> imgs) {
		this.imgs = imgs;
	}
	
	public int getTotalimgcount() {
		return totalimgcount;
	}
	public void setTotalimgcount(int totalimgcount) {
		this.totalimgcount = totalimgcount;
	}
	public int getLeftimgcount() {
		return leftimgcount;
	}
	public void setLeftimgcount(int leftimgcount) {
		this.leftimgcount = leftimgcount;
	}
	public int getTaskTypeName() {
		return taskTypeName;
	}
	public void setTaskTypeName(int taskTypeName) {
		this.taskTypeName = taskTypeName;
	}
	public String getTaskSubId() {
		return taskSubId;
	}
	public void setTaskSubId(String taskSubId) {
		this.taskSubId = taskSubId;
	}
	
 
}
