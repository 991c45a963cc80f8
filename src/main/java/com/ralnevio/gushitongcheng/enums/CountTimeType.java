package com.ralnevio.gushitongcheng.enums;

/**
 * Kinds of countdown timers; the value prefixes the timer's key.
 */
public enum CountTimeType {
    REDPACKET(1);

    private int value;

    private CountTimeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }
}
