package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayCheckAttrNodeEntity;
import com.ralnevio.gushitongcheng.activity.takeaway.TakeawayCheckAttrParamsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in DeliveryDetailsBean.sub, TakeAwayCommitOrderEntity.buySubList,
 * TakeAwayOrderInfoEntity.subEntityList, TakeawayOrderBean.sub.
 */
public class TakeAwaySubEntity implements Serializable {

    public String goods_name;
    public String goods_number;
    public String goods_price;
    public int goods_id;
    public List<TakeawayCheckAttrNodeEntity> goods_attr;
    public TakeawayCheckAttrParamsEntity checkAttr;
    public int is_give;
}
