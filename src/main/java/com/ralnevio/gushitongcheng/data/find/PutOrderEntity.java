/*
 * Holds one pending order: contact name and phone, a store-visit time, the quantity and money
 * spent, the chosen attribute values keyed by string, and the shop's detail entity. It is
 * Serializable, so the whole object can be passed between screens, and the map and shop detail it
 * refers to go with it.
 */
package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.HashMap;

public class PutOrderEntity implements Serializable {

	private String contacts;
	private String phone;
	/**
	 * 到店时间
	 */
	private String toStoreTime;
	private int buyCount;
	/**
	 * 购买的金额
	 */
	private double buyMoney;
	/**
	 * 所选择的属性
	 */
	private HashMap<String, AttrNodeEntity.Sub> checkAttrMap;
	
	private FindProdShopDetailsEntity mShopDetail;
	
	
	public int getBuyCount() {
		return buyCount;
	}
	public double getBuyMoney() {
		return buyMoney;
	}
	public HashMap<String, AttrNodeEntity.Sub> getCheckAttrMap() {
		return checkAttrMap;
	}
	public String getContacts() {
		return contacts;
	}
	public String getPhone() {
		return phone;
	}
	public String getToStoreTime() {
		return toStoreTime;
	}
	public FindProdShopDetailsEntity getmShopDetail() {
		return mShopDetail;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public void setBuyMoney(double buyMoney) {
		this.buyMoney = buyMoney;
	}
	public void setCheckAttrMap(HashMap<String, AttrNodeEntity.Sub> checkAttrMap) {
		this.checkAttrMap = checkAttrMap;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setToStoreTime(String toStoreTime) {
		this.toStoreTime = toStoreTime;
	}
	public void setmShopDetail(FindProdShopDetailsEntity mShopDetail) {
		this.mShopDetail = mShopDetail;
	}
	
	
}
