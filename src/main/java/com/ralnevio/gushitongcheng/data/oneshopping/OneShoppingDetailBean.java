/*
 * Holds the detail of one shopping product and its current term, parsed from a single JSON object
 * through GsonUtil. That covers shop data, image lists, a buyer list, the user's own buy numbers
 * and winner data. Nested lists are typed, so OneShoppingDetailBuyerEntity and
 * OneShoppingDetailMyListEntity elements are built directly. Unlike the list beans, parser expects
 * an object rather than an array, and returns either this bean or its original input.
 */
package com.ralnevio.gushitongcheng.data.oneshopping;

import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.find.FindProdShopDetailsEntity;
import com.ralnevio.gushitongcheng.utils.GsonUtil;

import java.io.Serializable;
import java.util.List;

public class OneShoppingDetailBean extends BaseBean implements Serializable {
	/**
	 * Changing this value makes previously serialized instances unreadable by Java serialization.
	 */
	private static final long serialVersionUID = -7102111749482836746L;

	/**
	 * Field names are the JSON keys Gson matches, so renaming one without a matching key leaves it
	 * at its default after parsing.
	 */
	private String name;
	/**
	 * The current-term id and number are kept beside term_id and term_no as separate keys; nothing
	 * in this class relates them.
	 */
	private String cur_term_no;
	private String shopname;
	/**
	 * Counts stored as int take 0 when their key is absent, whereas String fields such as progress
	 * take null.
	 */
	private int actual_count;
	private int shoptype;
	private String cur_term_id;
	private int shopfans;
	private int max_buy;
	private String progress;
	private String description;
	private int total_count;
	private List<OneShoppingDetailBuyerEntity> buy_list;
	private String shoppic;
	private int prod_count;
	/**
	 * Filled from a JSON array; getImage returns this same array, so changes made through it alter
	 * the bean.
	 */
	private String[] image;
	private String shopid;
	private String term_id;
	/**
	 * The winner data type is declared elsewhere; Gson fills it from the selcted object.
	 */
	private OneShoppingWinnerInfoEntity selcted;
	private String left_time;
	private String id;
	private String term_no;
	private String productid;
	private String small_image;
	private int status;
	private List<OneShoppingDetailMyListEntity> my_list;
	private String shop_ad;
	/**
	 * Reuses the nested ImageDesc type from FindProdShopDetailsEntity for description images.
	 */
	private List<FindProdShopDetailsEntity.ImageDesc> image_desc;

	public int getActual_count() {
		return actual_count;
	}

	public List<OneShoppingDetailBuyerEntity> getBuy_list() {
		return buy_list;
	}

	public String getCur_term_id() {
		return cur_term_id;
	}

	public String getCur_term_no() {
		return cur_term_no;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String[] getImage() {
		return image;
	}

	public List<FindProdShopDetailsEntity.ImageDesc> getImage_desc() {
		return image_desc;
	}

	public String getLeft_time() {
		return left_time;
	}

	public int getMax_buy() {
		return max_buy;
	}

	public List<OneShoppingDetailMyListEntity> getMy_list() {
		return my_list;
	}

	public String getName() {
		return name;
	}

	public int getProd_count() {
		return prod_count;
	}

	public String getProductid() {
		return productid;
	}

	public String getProgress() {
		return progress;
	}

	public OneShoppingWinnerInfoEntity getSelcted() {
		return selcted;
	}

	public String getShop_ad() {
		return shop_ad;
	}

	public int getShopfans() {
		return shopfans;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShoppic() {
		return shoppic;
	}

	public int getShoptype() {
		return shoptype;
	}

	public String getSmall_image() {
		return small_image;
	}

	public int getStatus() {
		return status;
	}

	public String getTerm_id() {
		return term_id;
	}

	public String getTerm_no() {
		return term_no;
	}

	public int getTotal_count() {
		return total_count;
	}

	@Override
	public <T> T parser(T t) {
		// The equals checks compare t itself, so they match only a String t; a null t returns null
		// before toString could throw.
		if (t == null || t.equals("") || t.equals("[]"))
			return null;
		// The target is a single bean class, so the input text should be one JSON object, not an
		// array.
		OneShoppingDetailBean bean = GsonUtil.<OneShoppingDetailBean>fromJson(t.toString(),OneShoppingDetailBean.class);
		// Callers must check the result's type, since a non-null result may be t itself rather
		// than a bean.
		if(bean != null)
			return (T) bean;
		// 解析失败时原样返回输入
		return t;
	}

	public void setActual_count(int actual_count) {
		this.actual_count = actual_count;
	}

	public void setBuy_list(List<OneShoppingDetailBuyerEntity> buy_list) {
		this.buy_list = buy_list;
	}

	public void setCur_term_id(String cur_term_id) {
		this.cur_term_id = cur_term_id;
	}

	public void setCur_term_no(String cur_term_no) {
		this.cur_term_no = cur_term_no;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String[] image) {
		this.image = image;
	}

	public void setImage_desc(List<FindProdShopDetailsEntity.ImageDesc> image_desc) {
		this.image_desc = image_desc;
	}

	public void setLeft_time(String left_time) {
		this.left_time = left_time;
	}

	public void setMax_buy(int max_buy) {
		this.max_buy = max_buy;
	}

	public void setMy_list(List<OneShoppingDetailMyListEntity> my_list) {
		this.my_list = my_list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProd_count(int prod_count) {
		this.prod_count = prod_count;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setSelcted(OneShoppingWinnerInfoEntity selcted) {
		this.selcted = selcted;
	}

	public void setShop_ad(String shop_ad) {
		this.shop_ad = shop_ad;
	}

	public void setShopfans(int shopfans) {
		this.shopfans = shopfans;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setShoppic(String shoppic) {
		this.shoppic = shoppic;
	}

	public void setShoptype(int shoptype) {
		this.shoptype = shoptype;
	}

	public void setSmall_image(String small_image) {
		this.small_image = small_image;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTerm_id(String term_id) {
		this.term_id = term_id;
	}

	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
