package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;
import java.util.List;

/**
 * Held in AddressBean.cityList, ProviceBean.city.
 */
public class CityBean implements Serializable {

    private String fullName;
    private String nparentid;
    private String nid;
    private int id;
    private List<DistrictBean> districtList;
    private String name;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNparentid() {
        return nparentid;
    }

    public void setNparentid(String nparentid) {
        this.nparentid = nparentid;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictBean> districtList) {
        this.districtList = districtList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
