/*
 * Models one shop's details as public fields filled from JSON: contact and location, opening and
 * rest hours, scores, promotion lists, product list, images and a cart count. parser accepts only
 * a JSON object and turns it into a FindBusinessShop through GsonUtil; every other input gives
 * null.
 */
package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FindBusinessShop extends BaseBean implements Serializable {
	private static final long serialVersionUID = 1782398438925572675L;
	public String address;
	public int cash_flag;        //是否支持货到付款
	public int clerk_cnt;
	public String collect_count;
	public String collect_flag;    //是否收藏过该店铺
	public int coupon;
	public List<DeductEntity> deduct;
	public FindShopNewsDynamicBean news;

	public List<FindProdListBean> prodlist;
	public int prodtypes;
	public String description;//简介
	public String email;
	public String from_time;     //商家营业开始时间
	public List<GiveEntity> give;  //返回满减限制列表,如："满100减10元"
	public String[] images;        //店铺的图集
	public int isClose;            //店铺是否已关闭 0:开启(默认) 1:关闭
	public String latitude;        //纬度
	public String logistics_score; //物流评分
	public String logoImage;
	public String longitude;    //经度
	public int newopen;
	public String nickname;
	public int outid;
	public int outprod_count;
	public String phone;         //商家电话
	public String product_count; //到达店铺的销售量
	public String quality_score;        //质量评分
	public int recommended; //是否店铺推荐，int数字（0：否，1：是）
	public String rest_from;   //店家休息时间
	public String rest_to;       //店家休息时间

	public String score;         //店铺综合评分
	public String service_score;       //服务评分
	public String site_url;
	public String shipping_fee;       //运费起步价 如果是自提 运费为0
	public String shopcat_id;         //店铺的类型id
	public String shopcat_name;       //店铺的类型名字
	public String shopid;

	public String shopname;
	public String to_time;     //商家营业结束时间
	public String userid;
	public String username;

	public MerchantLucksAndRedEnitity lucks;          //运气(商户列表红包红包)
	public MerchantLucksAndRedEnitity coupons;          //优惠券(商户列表红包红包)

	/**
	 * return is a Java keyword, so the JSON key "return" is bound to mreturn through
	 * SerializedName.
	 */
	@SerializedName("return")
	public List<ReturnEntity> mreturn;         //返回一定的红包如:"满100返1个红包"

	public int wifi;            //WiFi	int	1：有WiFi 0： 没有WiFi
	public int levelid;         //商铺level
	public String levelname;    //商铺levelname
	public List<String> wifilist;

	public String share_url;

	public int cart;//购物车数量

	@Override
	public <T> T parser(T element) {
		T t = null;
		// A null element, "[]" or an empty string gives null, and the equals checks match only
		// when element is a String.
		if (element != null && !element.equals("[]") && !element
				.equals("")) {
			String json = element.toString();
			// Unlike AddOrderEntity.parser there is no list branch: "[{...}]" or text with leading
			// whitespace returns null, while "{...}" yields one shop cast unchecked to T, so a
			// mismatched T only fails where the result is used.
			if (json.startsWith("{")) {
				FindBusinessShop mlist = GsonUtil.fromJson(json, FindBusinessShop.class);
				t = (T) mlist;
			}
		}
		return t;
	}
}
