/*
 * Describes one image in an upload: local picture and thumbnail paths, server picture and
 * thumbnail URLs, imgsize, the ph, pw, th and tw ints, a recordeId and recordeType, a time, an
 * uploadStatus and a process value. All accessors plainly read or write one field, and an object
 * is built empty and then filled through the setters.
 */
package com.ralnevio.gushitongcheng.data.entity;

import com.ralnevio.gushitongcheng.core.database.annotate.Transient;

import java.io.Serializable;

public class UploadImgEntity implements Serializable{
	private int id;
	private long imgsize;
	private String localPic;
	private String localThumbPic;
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public long getImgsize() {
		return imgsize;
	}
	public void setImgsize(long imgsize) {
		this.imgsize = imgsize;
	}
	public String getLocalPic() {
		return localPic;
	}
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}
	public String getLocalThumbPic() {
		return localThumbPic;
	}
	public void setLocalThumbPic(String localThumbPic) {
		this.localThumbPic = localThumbPic;
	}
	public int getPh() {
		return ph;
	}
	/**
	 * process is the only field here with the project's database Transient annotation, which sets
	 * the progress value apart from the other fields.
	 */
	@Transient
	private int process;
	public int getProcess() {
		return process;
	}
	public void setProcess(int process) {
		this.process = process;
	}
	public void setPh(int ph) {
		this.ph = ph;
	}
	public int getPw() {
		return pw;
	}
	public void setPw(int pw) {
		this.pw = pw;
	}
	public String getRecordeId() {
		return recordeId;
	}
	public void setRecordeId(String recordeId) {
		this.recordeId = recordeId;
	}
	public int getRecordeType() {
		return recordeType;
	}
	public void setRecordeType(int recordeType) {
		this.recordeType = recordeType;
	}
	public String getServerPicUrl() {
		return serverPicUrl;
	}
	public void setServerPicUrl(String serverPicUrl) {
		this.serverPicUrl = serverPicUrl;
	}
	public String getServerThumbPicUrl() {
		return serverThumbPicUrl;
	}
	public void setServerThumbPicUrl(String serverThumbPicUrl) {
		this.serverThumbPicUrl = serverThumbPicUrl;
	}
	public int getTh() {
		return th;
	}
	public void setTh(int th) {
		this.th = th;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getTw() {
		return tw;
	}
	public void setTw(int tw) {
		this.tw = tw;
	}
	public int getUploadStatus() {
		return uploadStatus;
	}
	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	/**
	 * These fields are declared after the accessors that use them; Java resolves class fields
	 * regardless of their order in the body.
	 */
	private int ph;
	private int pw;
	private String recordeId;
	
	private int recordeType;
	private String serverPicUrl;
	private String serverThumbPicUrl;
	private int th;
	private long time;
	private int tw;
	private int uploadStatus;
	/**
	 * An explicit no-argument constructor, so instances can be created empty and then filled
	 * through the setters.
	 */
	public UploadImgEntity(){
		
	}
	

}
