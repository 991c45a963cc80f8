/*
 * Callback that receives the position of a clicked market-type item.
 */
package com.ralnevio.gushitongcheng.listener;

public interface MarketTypeItemClickListener {
	
	void onMarketTypeItemClick(int position);

}
