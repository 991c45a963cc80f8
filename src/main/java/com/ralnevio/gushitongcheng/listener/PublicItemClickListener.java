/*
 * Callback that receives the list position of a clicked item.
 */
package com.ralnevio.gushitongcheng.listener;

public interface PublicItemClickListener {

	void onPublicItemClick(int position);

}
