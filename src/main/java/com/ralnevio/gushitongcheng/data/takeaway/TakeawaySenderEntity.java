package com.ralnevio.gushitongcheng.data.takeaway;

import java.io.Serializable;

/**
 * Held in RunnerOrderBean.sender, TakeawayOrderBean.sender.
 */
public class TakeawaySenderEntity implements Serializable {

    private String id;
    private String pic;
    private String nickName;
    private String phone;
    private String latitude;
    private String longitude;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
