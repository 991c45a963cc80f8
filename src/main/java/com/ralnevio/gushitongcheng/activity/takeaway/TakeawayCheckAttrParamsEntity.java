/*
 * Holds one attribute as eight String fields, each null until its setter runs. It has no
 * @SerializedName annotations, so Gson, if used, would match JSON keys to the field names exactly.
 * Implementing Serializable lets an instance be written into a Bundle or Intent extra with
 * putSerializable.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import java.io.Serializable;

public class TakeawayCheckAttrParamsEntity implements Serializable{

    /**
     * Only attrValue, attrGroup, attrId and attrLabel have getters.
     */
    private String attrValue;
    private String attrGroup;
    private String attrId;
    private String attrLabel;
    private String attrKey;
    private String attrType;
    private String attrUnit;
    private String attrExtra;

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrGroup(String attrGroup) {
        this.attrGroup = attrGroup;
    }

    public String getAttrGroup() {
        return attrGroup;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrLabel(String attrLabel) {
        this.attrLabel = attrLabel;
    }

    public String getAttrLabel() {
        return attrLabel;
    }

    public void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    public void setAttrExtra(String attrExtra) {
        this.attrExtra = attrExtra;
    }

    public void setAttrType(String attrType) {
        this.attrType = attrType;
    }

    public void setAttrUnit(String attrUnit) {
        this.attrUnit = attrUnit;
    }
}
