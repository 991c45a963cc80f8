/*
 * Callback that carries a coupon's effective-remark text together with its coupon code.
 */
package com.ralnevio.gushitongcheng.listener;

// 优惠券点击
public interface CouponNumberInterface {

	void onCouponNumberListener(String couponEffectiveRemark, String couponCode);

}
