package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

public class SearchHistoryEntity implements Serializable {

    private String keyword;
    private int type;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
