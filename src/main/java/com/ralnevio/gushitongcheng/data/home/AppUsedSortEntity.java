package com.ralnevio.gushitongcheng.data.home;

import com.ralnevio.gushitongcheng.data.used.UsedSecondSortEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Held in HomeResultBean.usedSortTypeList, UsedMainDataBean.type.
 */
public class AppUsedSortEntity implements Serializable {

    private String id;
    private String title;
    private List<UsedSecondSortEntity> sub;
    private String pic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<UsedSecondSortEntity> getSub() {
        return sub;
    }

    public String getPic() {
        return pic;
    }
}
