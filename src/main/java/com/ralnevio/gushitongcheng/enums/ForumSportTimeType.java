package com.ralnevio.gushitongcheng.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Time filter of the forum activity list. The id is the end type sent to the server; the
 * position is the row in the filter list.
 */
public enum ForumSportTimeType {
    ALL(0, "全部"),
    ONGOING(1, "进行中"),
    ENDED(2, "已结束");

    private int id;
    private String name;

    private ForumSportTimeType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The filter shown at this row; rows outside the list give ALL.
     */
    public static ForumSportTimeType fromPosition(int position) {
        ForumSportTimeType[] types = values();
        if (position < 0 || position >= types.length) {
            return ALL;
        }
        return types[position];
    }

    public static List<String> getTypeList() {
        List<String> list = new ArrayList<String>();
        for (ForumSportTimeType t : values()) {
            list.add(t.name);
        }
        return list;
    }
}
