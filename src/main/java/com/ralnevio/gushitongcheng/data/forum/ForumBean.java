/*
 * Represents a forum post in list form, with most counters and ids held as strings, and turns a
 * JSON array of posts into a List<ForumBean> through its parser. The parser builds its own Gson
 * and returns the list cast to the caller's T. Gson fills the private fields directly by name, so
 * the JSON keys must match field names such as click_count and type_id.
 */
package com.ralnevio.gushitongcheng.data.forum;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumBean extends BaseBean implements Serializable  {

	/**
	 * The fixed serialVersionUID keeps Java-serialized copies readable while the fields stay
	 * compatible; changing it breaks deserialization of instances that were already stored or
	 * passed.
	 */
	private static final long serialVersionUID = 715740593575030561L;
	/**
	 * Gson reads a JSON number such as 12 into this String as "12", so callers must parse the
	 * count before doing arithmetic with it.
	 */
	private String click_count;
	private String collect_count;
	private String comment_count;

	private String content;
	private List<String> true_images;
	private String creation_time;

	private String headimage;
	private String  hot;
	private String id;
	/**
	 * 图片全路径
	 */
	private List<String> images;
	private int isTop;
	private String latitude;
	private String level_pic;
	private String longitude;
	private String nickname;
	private int recommend;
	private String share_count;
	private String title;
	private String total_count;
	private String total_reply_count;
	private int type_id;
	private String type_name;
	/**
	 * Unlike id, userid is an int, so a non-numeric userid in the JSON makes Gson throw while
	 * parsing.
	 */
	private int userid;
	private String address;
	private List<ForumAdminEntity> adminlist;

	public String getAddress() {
		return address;
	}

	public List<ForumAdminEntity> getAdminlist() {
		return adminlist;
	}
	public String getClick_count() {
		return click_count;
	}
	public String getCollect_count() {
		return collect_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public String getContent() {
		return content;
	}
	public String getCreation_time() {
		return creation_time;
	}
	public String getHeadimage() {
		return headimage;
	}
	public String getHot() {
		return hot;
	}
	public String getId() {
		return id;
	}
	public List<String> getImages() {
		return images;
	}
	public int getIsTop() {
		return isTop;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLevel_pic() {
		return level_pic;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getNickname() {
		return nickname;
	}
	public int getRecommend() {
		return recommend;
	}
	public String getShare_count() {
		return share_count;
	}
	public String getTitle() {
		return title;
	}
	public String getTotal_count() {
		return total_count;
	}
	public String getTotal_reply_count() {
		return total_reply_count;
	}
	public List<String> getTrue_images() {
		return true_images;
	}
	public int getType_id() {
		return type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public int getUserid() {
		return userid;
	}

	@Override
	public <T> T parser(T data) {
		List<ForumBean> t = null;
		// Null, "[]" or "" takes the outer else branch and gives an empty ArrayList, so none of
		// these three inputs returns null.
		if (data != null && !data.equals("[]") && !data.equals("")) {
			String json = data.toString();
			// For example, [{"id":"7","isTop":1}] gives one ForumBean with id "7" and isTop 1,
			// while {"id":"7"}, or the same array with a leading space, gives an empty list.
			if (json.startsWith("[{")) {

				// If the text after "[{" is malformed, Gson throws a JsonSyntaxException; nothing
				// catches it here, so it reaches the caller.
				t = new Gson().fromJson(json,
						new TypeToken<List<ForumBean>>() {
						}.getType());
			} else {
				t = new ArrayList<ForumBean>();
			}
		} else {
			t = new ArrayList<ForumBean>();

		}
		// The cast is unchecked, so if the caller's T is not a List type, the ClassCastException
		// is raised where the caller assigns the result, not in this method.
		return (T) t;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdminlist(List<ForumAdminEntity> adminlist) {
		this.adminlist = adminlist;
	}

	public void setClick_count(String click_count) {
		this.click_count = click_count;
	}
	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreation_time(String creation_time) {
		this.creation_time = creation_time;
	}
	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLevel_pic(String level_pic) {
		this.level_pic = level_pic;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal_count(String total_count) {
		this.total_count = total_count;
	}
	public void setTotal_reply_count(String total_reply_count) {
		this.total_reply_count = total_reply_count;
	}
	public void setTrue_images(List<String> true_images) {
		this.true_images = true_images;
	}
	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}





}
