/*
 * Holds a user's profile: account and contact fields, current location as province, city and
 * district each with an id, hometown location under the h_ prefixed fields, medals, and the type
 * and designer_status fields. All fields are public and set directly. parser does no parsing at
 * all and returns null for every input, so instances get their values some other way than through
 * this method.
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.forum.FourmUserInfoBean;

import java.io.Serializable;
import java.util.List;

public class PersonalBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 2966474733708844919L;
    // basic
    public String headimage;// 头像
    public String nickname;// 用户别名
    public String username;// 用户名
    public String mobile;// 手机号
    public String weixin;// 微信
    public String qq;
    /**
     * score is a String, not a number, so any comparison or sum needs parsing first.
     */
    public String score;// 积分
    public String isign;// 签名
    public String remark;
    public int forbid;

    /**
     * sex is an int; nothing here maps its values to meanings.
     */
    public int sex;
    public String birthday;// 生日
    /**
     * Each location keeps its id as a String beside its display name, and the two are not checked
     * against each other.
     */
    public String province_id;// id
    public String province;// 所在地省级
    public String city_id;
    public String city;// 所在地市级
    public String district_id;// id
    public String district;// 所在地区级
    // Hometown
    public String h_province_id;// id
    public String h_province;// 省
    public String h_city_id;// id
    public String h_city;// 市
    public String h_district_id;// id
    public String h_district;// 区
    /**
     * Medal entries reuse the MedalsEntity type nested in FourmUserInfoBean.
     */
    public List<FourmUserInfoBean.MedalsEntity> medals;
    public String description;
    public String realname;// 真实姓名

    public int type;
    public int type_id;
    public String type_name;

    public int designer_status;


    @Override
    public <T> T parser(T data) {
        // Returns null for every input, including well-formed JSON.
        return null;
    }

    @Override
    public String toString() {
        // forbid and medals are left out of this string.
        return "headimage=" + headimage + ", nickname=" + nickname
                + ", username=" + username + ", mobile=" + mobile + ", weixin="
                + weixin + ", qq=" + qq + ", score=" + score + ", isign="
                + isign + ", sex=" + sex + ", birthday=" + birthday
                + ", province_id=" + province_id + ", province=" + province
                + ", city_id=" + city_id + ", city=" + city + ", district_id="
                + district_id + ", district=" + district + ", h_province_id="
                + h_province_id + ", h_province=" + h_province
                + ", h_city_id=" + h_city_id + ", h_city=" + h_city
                + ", h_district_id=" + h_district_id + ", h_district="
                + h_district + ", description=" + description + ", realname="
                + realname +  ", type=" + type+ ", type_id=" + type_id+ ", type_name=" + type_name+ ", designer_status=" + designer_status
                 +  ", remark=" + remark;
    }
}
