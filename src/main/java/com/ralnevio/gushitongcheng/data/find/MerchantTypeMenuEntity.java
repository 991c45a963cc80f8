package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class MerchantTypeMenuEntity implements Serializable {

    private int type;
    private Object dataObject;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }
}
