/*
 * Describes one order line for list display: an attribute map with its matching display string, a
 * picture, a quantity, a unit price, a shop name and two int flags. It is a plain getter/setter
 * holder and, unlike PutOrderEntity, is not Serializable, so it cannot be put into an Intent as a
 * Serializable extra.
 */
package com.ralnevio.gushitongcheng.data.find;

import java.util.HashMap;

public class PutOrderListEntity{
	/**
	 * 参数，形如：{"1":"1"}
	 */
	private HashMap<String, String> attrMap;
	/**
	 * 参数，做显示用的字符串
	 * 形如：1:1
	 */
	private String attrStr;
	/**
	 * 图片
	 */
	private String picture;
	/**
	 * 商品数量
	 */
	private int buyCount;
	/**
	 * 价格
	 */
	private double price;
	/**
	 * 店铺名
	 */
	private String shopName;
	/**
	 * 是否需要填写地址
	 */
	private int isGive = 0;
	/**
	 * 是否支持积分
	 */
	private int isJifen = 0;
	
	
	public HashMap<String, String> getAttrMap() {
		return attrMap;
	}
	public String getAttrStr() {
		return attrStr;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public int getIsGive() {
		return isGive;
	}
	public int getIsJifen() {
		return isJifen;
	}
	public String getPicture() {
		return picture;
	}
	public double getPrice() {
		return price;
	}
	public String getShopName() {
		return shopName;
	}
	public void setAttrMap(HashMap<String, String> attrMap) {
		this.attrMap = attrMap;
	}
	public void setAttrStr(String attrStr) {
		this.attrStr = attrStr;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	/**
	 * No check is made here, so any int is stored as given; a newly built object reports the
	 * field's starting value of 0.
	 */
	public void setIsGive(int isGive) {
		this.isGive = isGive;
	}
	public void setIsJifen(int isJifen) {
		this.isJifen = isJifen;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	
}
