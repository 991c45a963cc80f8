package com.ralnevio.gushitongcheng.listener;

public interface TakeAwayNumberInterface {

	/**
	 * Delivers five int numbers in one call, in their declared order.
	 */
	void onTakeAwayNumberListener(int storeNumber, int storeNumber1, int storeNumber2, int storeNumber3, int storeNumber4);

}
