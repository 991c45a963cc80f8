package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in HomeResultBean.limittimeGoodsType, LimittimeProductBean.tag.
 */
public class TagBean implements Serializable {

    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
