package com.ralnevio.gushitongcheng.enums;

/**
 * Product comment filters. a() is the score type sent with the comment list request, b() the
 * tab label.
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

    public int a() {
        return value;
    }

    public String b() {
        return label;
    }
}
