/*
 * Models a recommended product on the discovery feed: a name, a description, image and link URLs,
 * a type code, and a nested Mapping that carries the ids used to locate the item. A Mapping can be
 * filled field by field from a JSONObject, or created empty for serialization to fill.
 */
package com.ralnevio.gushitongcheng.data.find;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * App 发现，推荐中的产品实体类
 */
public class RecommendProdEntity implements Serializable {
	private static final long serialVersionUID = 1411621464741769555L;
	/**名字*/
	public String name;
	/**标题*/
	public String description;
	/**图片url*/
	public String image;
	public int type;
	/**图片的跳转链接*/
	public String url;
	/**对应级别的id*/
	public Mapping mapping;
	
	@Override
	public String toString() {
		return "name="+name+", description="+description+", image="+image
				+", type="+type+", url="+url+", mapping="+mapping;
	}
	
	/**
	 * Mapping is an inner, non-static class, so creating one needs an enclosing
	 * RecommendProdEntity instance.
	 */
	public class Mapping implements Serializable{
		public int alert;
		public int level;
		public String id;
		public int type;
		
		public String ad_id;
		public String ad_type;
		
		public int[] parent_id;

		/**
		 * The opt calls give 0 for a missing int key and an empty string for a missing string key,
		 * while parent_id is expected as a JSON array that Gson converts to an int[].
		 */
		public Mapping(JSONObject jsonObj) {
			alert = jsonObj.optInt("alert");
			level = jsonObj.optInt("level");
			id = jsonObj.optString("id");
			type = jsonObj.optInt("type");
			ad_id = jsonObj.optString("ad_id");
			ad_type = jsonObj.optString("ad_type");
			parent_id = new Gson().fromJson(jsonObj.optJSONArray("parent_id").toString(),
					new TypeToken<int[]>(){}.getType());
		}

		public Mapping() {
			super();
		}
		
		@Override
		public String toString() {
			return "level="+level+", id="+id+", type="+type+", parent_id="+Arrays.toString(parent_id);
		}
		
	}

}
