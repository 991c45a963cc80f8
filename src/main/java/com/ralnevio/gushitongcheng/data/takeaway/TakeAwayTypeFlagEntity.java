package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in TakeAwayOrderInfoEntity.typeFlagList.
 */
public class TakeAwayTypeFlagEntity implements Serializable {

    public int type;
    public int couponType;
    public String enoughMoney;
    public String subtractMoney;
}
