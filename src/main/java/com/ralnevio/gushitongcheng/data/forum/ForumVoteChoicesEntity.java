/*
 * Holds one choice of a forum vote as a Serializable value object with paired getters and setters
 * and no logic of its own. Nothing here checks or derives values: count, the strings and the four
 * float fields keep whatever a caller or a reflective parser stores. The boolean ischeck starts
 * false until setIscheck is called.
 */
package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumVoteChoicesEntity implements Serializable{
	
	private int count;
	private String id;
	private float ph;
	private String pic;
	private float pw;
	private float th;
	private String thbpic;
	private String title;
	private float tw;
	/**
	 * The only mutable state with a default that matters; a new instance reads false.
	 */
	private boolean ischeck;
	public int getCount() {
		return count;
	}
	public String getId() {
		return id;
	}
	public float getPh() {
		return ph;
	}
	public String getPic() {
		return pic;
	}
	public float getPw() {
		return pw;
	}
	public float getTh() {
		return th;
	}
	public String getThbpic() {
		return thbpic;
	}
	public String getTitle() {
		return title;
	}
	public float getTw() {
		return tw;
	}
	/**
	 * The reader is named ischeck() rather than isIscheck(), so it does not follow the setter's
	 * naming pattern.
	 */
	public boolean ischeck() {
		return ischeck;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
	public void setPh(float ph) {
		this.ph = ph;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPw(float pw) {
		this.pw = pw;
	}
	public void setTh(float th) {
		this.th = th;
	}
	public void setThbpic(String thbpic) {
		this.thbpic = thbpic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTw(float tw) {
		this.tw = tw;
	}
	
	
}
