package com.ralnevio.gushitongcheng.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of MineRemoteRequestHelper.getAddressList. Held in AddressResultBean.addressList,
 * OrderPaymentEntity.addressbean, ShopCarOrderPaymentEntity.mAddressBean.
 */
public class AddressBean extends BaseBean implements Serializable {

    private String province;
    private String city;
    private String district;
    private String address;
    private String contact;
    private String mobile;
    private String zipcode;
    private int province_id;
    private int city_id;
    private int district_id;
    private String address_id;
    private String default_flag;
    private List<CityBean> cityList;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getDefault_flag() {
        return default_flag;
    }

    public void setDefault_flag(String default_flag) {
        this.default_flag = default_flag;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<AddressBean> list = new ArrayList<AddressBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<AddressBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
