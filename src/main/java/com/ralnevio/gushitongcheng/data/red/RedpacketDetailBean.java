package com.ralnevio.gushitongcheng.data.red;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of RedPacketHelper.getLuckyMomenyDetail.
 */
public class RedpacketDetailBean extends BaseBean implements Serializable {

    private String url;
    private String title;
    private String company_id;
    private int company_type;
    private int prod_count;
    private String logo;
    private String picture;
    private String description;
    private String id;
    private List<GetRedPacketPepoleBean> getlist;
    private String my_money;
    private String total_money;
    private String actual_count;
    private String total_count;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany_id() {
        return company_id;
    }

    public int getCompany_type() {
        return company_type;
    }

    public int getProd_count() {
        return prod_count;
    }

    public String getLogo() {
        return logo;
    }

    public String getPicture() {
        return picture;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public List<GetRedPacketPepoleBean> getGetlist() {
        return getlist;
    }

    public String getMy_money() {
        return my_money;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getActual_count() {
        return actual_count;
    }

    public String getTotal_count() {
        return total_count;
    }

    /**
     * Builds one bean from a JSON object. null, "[]", "" and any text not starting with "{"
     * give null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        T result = null;
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("{")) {
                result = (T) new Gson().fromJson(json, RedpacketDetailBean.class);
            }
        }
        return result;
    }
}
