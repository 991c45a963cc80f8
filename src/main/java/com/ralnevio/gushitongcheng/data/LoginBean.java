package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Reply of UserRemoteRequestHelper.login, UserRemoteRequestHelper.register. Held in
 * HomeResultBean.member.
 */
public class LoginBean extends BaseBean implements Serializable {

    public String id;
    public int order_first_used;
    public double money;
    public String mobile;
    public String level_pic;
    public String headimage;
    public String nickname;
    public String medal_pic;
    public int forbid;
    public int signed;
    public int send;
    public String city;
    public String sign_count;
    public int empiric;
    public int empiric_max;
    public int sex;
    public int empiric_min;
    public String level_id;
    public String level_name;
    public int bbs_type_id;
    public int moderator_type;
    public int moderator_status;
    public String moderator_remark;
    public String isgin;
    public String birthday;
    public String province_id;
    public String city_id;
    public String score;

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
                result = (T) new Gson().fromJson(json, LoginBean.class);
            }
        }
        return result;
    }
}
