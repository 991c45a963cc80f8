package com.ralnevio.gushitongcheng.enums;

/**
 * Product comment filters. getValue() is the score type sent with the comment list request,
 * getLabel() the tab label.
 */
public enum CommentType {
    ALL(0, "全部评论"),
    GOOD(1, "好评"),
    BAD(2, "差评"),
    PIC(3, "有晒图");

    private int value;
    private String label;

    private CommentType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
