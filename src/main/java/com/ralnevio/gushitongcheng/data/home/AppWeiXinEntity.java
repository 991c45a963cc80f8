package com.ralnevio.gushitongcheng.data.home;

import java.io.Serializable;

/**
 * Held in RechargePayBean.weixin.
 */
public class AppWeiXinEntity implements Serializable {

    public String apikey;
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public String wpackage;
}
