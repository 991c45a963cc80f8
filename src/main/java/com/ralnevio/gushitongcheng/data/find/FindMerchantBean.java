package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * Held in MerchantInTypeDataBean.shoplist, MerchantMainBean.shoplist.
 */
public class FindMerchantBean implements Serializable {

    public String shopid;
    public int recommended;
    public String logoImage;
    public String levelpic;
    public String shopname;
    public String address;
    public String longitude;
    public String latitude;
    public double percost;
    public int discount;
    public int isClose;
    public List<DeductEntity> deduct;
    public List<GiveEntity> give;
    public List<ReturnEntity> retrunArr;
    public float score;
}
