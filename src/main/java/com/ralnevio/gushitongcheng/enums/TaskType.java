package com.ralnevio.gushitongcheng.enums;

/**
 * Kinds of background publish tasks (posts and comments uploaded with their pictures). The
 * value is stored as the task's type; getType and getCode give the same value.
 */
public enum TaskType {
    ORDER(1, "订单评价"),
    BBS_POST(2, "帖子"),
    ONESHOP(3, "晒单"),
    HOUSE(4, "房屋"),
    TAKEAWAY_ORDER(5, "外卖评价"),
    USED(6, "二手");

    private int value;
    private String title;

    private TaskType(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }

    public int getCode() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The kind with this value, or null.
     */
    public static TaskType fromType(int value) {
        for (TaskType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
