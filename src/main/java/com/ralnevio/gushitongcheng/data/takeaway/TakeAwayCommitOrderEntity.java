package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;
import java.util.List;

public class TakeAwayCommitOrderEntity implements Serializable {

    public TakeAwayOutShopBean shopInfoBean;
    public List<TakeAwaySubEntity> buySubList;
}
