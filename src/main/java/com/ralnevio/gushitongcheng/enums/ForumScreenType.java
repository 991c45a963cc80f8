package com.ralnevio.gushitongcheng.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum post kinds, by their bbs_type value: 0 all, 1 normal post, 2 vote, 3 activity.
 */
public enum ForumScreenType {
    ALLPOST(0, "全部"),
    NORMALPOST(1, "普通帖"),
    VOTEPOST(2, "投票帖"),
    SPORTPOST(3, "活动帖");

    private int type;
    private String name;

    private ForumScreenType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * The bbs_type of the kind with this name, or -1 for an unknown name.
     */
    public static int fromName(String name) {
        for (ForumScreenType t : values()) {
            if (t.name.equals(name)) {
                return t.type;
            }
        }
        return -1;
    }

    /**
     * Same as fromName.
     */
    public static int getType(String name) {
        return fromName(name);
    }

    /**
     * Names of the kinds a user can publish (all but ALLPOST), in bbs_type order.
     */
    public static String[] getTypeNames() {
        return new String[]{NORMALPOST.name, VOTEPOST.name, SPORTPOST.name};
    }

    /**
     * Names of every kind; a position in this list is the bbs_type it filters on.
     */
    public static List<String> getTypeList() {
        List<String> list = new ArrayList<String>();
        for (ForumScreenType t : values()) {
            list.add(t.name);
        }
        return list;
    }
}
