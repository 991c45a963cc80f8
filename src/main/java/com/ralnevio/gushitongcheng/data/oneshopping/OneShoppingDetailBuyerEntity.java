package com.ralnevio.gushitongcheng.data.oneshopping;

import java.io.Serializable;

/**
 * Held in OneShoppingDetailBean.buy_list.
 */
public class OneShoppingDetailBuyerEntity implements Serializable {

}
