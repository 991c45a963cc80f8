/*
 * Maps integer template codes to template kinds, and each constant also carries a label string
 * equal to its own name. fromValue turns a code back into its constant, and getValue returns the
 * code.
 */
package com.ralnevio.gushitongcheng.enums;

public enum TemplateType {
	Ad(15,"Ad"),
	ShortCut(14,"ShortCut"),
	OS(4, "OS"),
	CityNews(6, "CityNews"),
	ShopRecommend(1, "ShopRecommend"),
	PanicBuy(3, "PanicBuy"),
	
	OneShopping(7, "OneShopping"), // 一元夺宝
	Used(8, "Used"), // 二手市场
	House(9, "House"),
	BBS(10, "BBS"), // 论坛
	GroupBuy(11, "GroupBuy"), // 团购
	JFBuy(12, "JFBuy"), // 积分兑换
	RedPacket(13, "RedPacket"), // 红包
	ProductList(2, "ProductList"), // 商品列表
	Recruit(18,"Recruit"),//招聘
	Coupon(17, "Coupon"), // 优惠券
	Limittime(16,"Limittime"),//限时抢购
	
	ProductListHeader(1001, "ProductListHeader"),
	BBS_POST(1002, "BBS_POST"), // 论坛帖子
	
	BBS_HD(1003, "BBS_HD"), // 论坛活动
	BBS_HEADER(1004, "BBS_HEADER"); // 论坛头部
	
	/**
	 * The codes are unique across the constants, but no constant uses code 5, so fromValue(5)
	 * returns null.
	 */
	private int value;
	private String label;
	private TemplateType(int val,String label){this.value=val;this.label=label;}
	/**
	 * Checks the code against each constant in turn through chained conditionals, and the first
	 * match wins. An unknown code yields null, so callers must handle null. Example:
	 * fromValue(1002) fails nineteen comparisons and matches BBS_POST on the twentieth.
	 */
	public static TemplateType fromValue(int valueObj){
		
		return valueObj == Ad.value ? Ad
				: valueObj == ShortCut.value ? ShortCut
				: valueObj == OS.value ? OS
				: valueObj == CityNews.value ? CityNews
				: valueObj == ShopRecommend.value ? ShopRecommend
				: valueObj == PanicBuy.value ? PanicBuy
				: valueObj == OneShopping.value ? OneShopping
				: valueObj == Used.value ? Used
				: valueObj == House.value ? House
				: valueObj == BBS.value ? BBS
				: valueObj == GroupBuy.value ? GroupBuy
				: valueObj == JFBuy.value ? JFBuy
				: valueObj == RedPacket.value ? RedPacket
				: valueObj == ProductList.value ? ProductList
				: valueObj == Recruit.value ? Recruit
				: valueObj == Coupon.value ? Coupon
				: valueObj == Limittime.value ? Limittime
				: valueObj == ProductListHeader.value ? ProductListHeader
				: valueObj == BBS_HD.value ? BBS_HD
				: valueObj == BBS_POST.value ? BBS_POST
				: valueObj == BBS_HEADER.value ? BBS_HEADER
				: null;
	}
	public int getValue(){
		return this.value;
	}
}
