package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;
import java.util.List;

public class TakeAwayOrderInfoEntity implements Serializable {

    public List<TakeAwayTypeFlagEntity> typeFlagList;
    public List<TakeAwaySubEntity> subEntityList;
    public String total_fee;
    public String actual_fee;
    public String shipping_fee;
    public int coupon_count;
    public double return_cost;
    public double return_money;
    public double return_money_max;
}
