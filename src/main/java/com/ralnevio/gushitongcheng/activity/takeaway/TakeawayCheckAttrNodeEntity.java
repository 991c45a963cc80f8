/*
 * Holds one name/value pair. Gson fills value from JSON key "v" and name from "n" through
 * @SerializedName, and the class can be serialized as a whole.
 */
package com.ralnevio.gushitongcheng.activity.takeaway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TakeawayCheckAttrNodeEntity  implements Serializable{
    @SerializedName("v")
    private String value;

    @SerializedName("n")
    private String name;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
