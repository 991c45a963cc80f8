package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;
import java.util.List;

public class ProviceBean implements Serializable {

    private String fullname;
    private int id;
    private List<CityBean> city;
    private String name;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }
}
