/*
 * Four admin-flag callbacks, each receiving the item position and a cIsPub boolean.
 */
package com.ralnevio.gushitongcheng.listener;

public interface  PostAdminItemClickListener {
	
	void onAdminFlagOne(int position,boolean cIsPub);
	void onAdminFlagTwo(int position,boolean cIsPub);
	void onAdminFlagThree(int position,boolean cIsPub);
	void onAdminFlagFour(int position,boolean cIsPub);

}
