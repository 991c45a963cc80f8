package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in AppRecommendedShopEntity.send_fee, FindGZMerchantBean.send_fee,
 * TakeAwayOutShopBean.send_fee.
 */
public class SendTimeAndMoneyEntity implements Serializable {

    public String from;
    public String to;
    public double fee;
}
