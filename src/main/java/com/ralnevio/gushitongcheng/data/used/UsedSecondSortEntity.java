package com.ralnevio.gushitongcheng.data.used;

import java.io.Serializable;

/**
 * Held in AppUsedSortEntity.sub.
 */
public class UsedSecondSortEntity implements Serializable {

    private String id;
    private String title;
    private String parent_id;
    private boolean more;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getParent_id() {
        return parent_id;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
