package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class ProductIndexEntity implements Serializable {

    private Object dataObject;
    private int modeType;
    private int index_type;

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public int getIndex_type() {
        return index_type;
    }

    public void setIndex_type(int index_type) {
        this.index_type = index_type;
    }
}
