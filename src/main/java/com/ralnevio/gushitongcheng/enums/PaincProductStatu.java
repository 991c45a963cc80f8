package com.ralnevio.gushitongcheng.enums;

/**
 * State of a panic-buying time slot, from its "open" value.
 */
public enum PaincProductStatu {
    WILL_BEGIN(0, "即将开始"),
    STARTING(1, "抢购中"),
    ENDED(2, "已结束");

    private int open;
    private String label;

    private PaincProductStatu(int open, String label) {
        this.open = open;
        this.label = label;
    }

    public int getOpen() {
        return open;
    }

    public String getLabel() {
        return label;
    }

    /**
     * null for an unknown value.
     */
    public static PaincProductStatu fromOpen(int open) {
        for (PaincProductStatu s : values()) {
            if (s.open == open) {
                return s;
            }
        }
        return null;
    }
}
