package com.ralnevio.gushitongcheng.enums;

/**
 * Status of a one-shopping term: 0 open, 1 being drawn, 2 drawn.
 */
public enum OneShoppingDetailStatusType {
    STARTING(0),
    ENDING(1),
    ENDED(2);

    private int value;

    private OneShoppingDetailStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
