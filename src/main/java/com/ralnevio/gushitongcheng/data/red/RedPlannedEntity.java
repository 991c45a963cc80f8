package com.ralnevio.gushitongcheng.data.red;

import java.io.Serializable;

/**
 * Held in RedPacketMainBean.plannedlist.
 */
public class RedPlannedEntity implements Serializable {

    public String company_id;
    public int company_type;
    public int prod_count;
    public String id;
    public String left_time;
    public String logo;
    public String picture;
    public String title;
    public String description;
    public int actual_count;
    public int get_flag;
    public String share_flag;
    public int total_count;
    public String total_money;
}
