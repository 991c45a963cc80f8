package com.ralnevio.gushitongcheng.data.takeaway;

import com.ralnevio.gushitongcheng.data.find.FindProdAttrEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in TakeAwayProdDetailBean.prodDetail.
 */
public class TakeAwayProdDetailItem implements Serializable {

    private String pic;
    private String name;
    private double price;
    private String salecount;
    private String desc;
    private int f;
    private List<FindProdAttrEntity> attrList;
    private String type;
    private String id;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public List<FindProdAttrEntity> getAttrList() {
        return attrList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
