/*
 * Models the result of placing an order, with order ids, status, URL, pay_way, name, money and
 * time, plus an inner Weixin block of payment fields. parser turns a JSON string into either a
 * list of these entities or a single one through GsonUtil, and the getters expose the parsed
 * fields.
 */
package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 下订单返回
 */
public class AddOrderEntity extends BaseBean implements Serializable {

	/**
	 * Java serialization checks this fixed serialVersionUID, so changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4436734311658135594L;
	private String orderid;
	private String orderno;
	private int order_status;
	private String order_url;
	private String pay_way;
	private Weixin weixin;
	private String order_name;

	private String order_money;

	public String order_time;

	public String getOrder_money() {
		return order_money;
	}

	public String getOrder_name() {
		return order_name;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getOrder_url() {
		return order_url;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getPay_way() {
		return pay_way;
	}

	public Weixin getWeixin() {
		return weixin;
	}

	@Override
	public <T> T parser(T element) {
		// Returns null unless element is non-null and is neither "[]" nor empty; the two equals
		// checks only match when element is itself a String.
		T t = null;
		if (element != null && !element.equals("[]") && !element.equals("")) {
			String json = element.toString();
			// Picks the shape from the first characters: "[{...}]" yields a List<AddOrderEntity>,
			// "{...}" yields one AddOrderEntity, and anything else leaves t null; for example "
			// {}" with a leading space returns null.
			if (json.startsWith("[{")) {
				List<AddOrderEntity> mlist = GsonUtil.fromJson(json, new TypeToken<List<AddOrderEntity>>() {
				}.getType());
				// The cast to T is unchecked because of erasure, so if the caller's T is not a
				// List the mismatch only shows as a ClassCastException where the result is used.
				t = (T) mlist;
			} else if (json.startsWith("{")) {
				AddOrderEntity mlist = GsonUtil.fromJson(json, AddOrderEntity.class);
				t = (T) mlist;
			}
		}
		return t;
	}

	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_status(int order_status) {
		this.order_status = order_status;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public void setWeixin(Weixin weixin) {
		this.weixin = weixin;
	}

	@Override
	public String toString() {
		return "orderid=" + orderid + ", orderno=" + orderno + ", order_status=" + order_status + ", order_money="
				+ order_money + ", weixin=" + weixin;
	}

	/**
	 * Non-static inner class: Java serialization of a Weixin also writes any enclosing
	 * AddOrderEntity it refers to.
	 */
	public class Weixin implements Serializable {
		private String appid;
		private String partnerid;
		private String prepayid;
		/**
		 * "package" is a Java keyword, so the JSON key is bound to the field wpackage through
		 * SerializedName, for reading and writing alike.
		 */
		@SerializedName("package")
		private String wpackage;
		private String noncestr;
		private String timestamp;
		private String sign;
		private String apikey;

		public String getApikey() {
			return apikey;
		}

		public String getAppid() {
			return appid;
		}

		public String getNoncestr() {
			return noncestr;
		}

		public String getPartnerid() {
			return partnerid;
		}

		public String getPrepayid() {
			return prepayid;
		}

		public String getSign() {
			return sign;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public String getWpackage() {
			return wpackage;
		}

		public void setApikey(String apikey) {
			this.apikey = apikey;
		}

		public void setAppid(String appid) {
			this.appid = appid;
		}

		public void setNoncestr(String noncestr) {
			this.noncestr = noncestr;
		}

		public void setPartnerid(String partnerid) {
			this.partnerid = partnerid;
		}

		public void setPrepayid(String prepayid) {
			this.prepayid = prepayid;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public void setWpackage(String wpackage) {
			this.wpackage = wpackage;
		}

		@Override
		public String toString() {
			return "appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid + ", wpackage=" + wpackage + ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", sign=" + sign + ", apikey=" + apikey;
		}

	}
}
