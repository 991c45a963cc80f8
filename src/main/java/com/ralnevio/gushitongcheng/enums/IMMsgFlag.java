package com.ralnevio.gushitongcheng.enums;

/**
 * Whether a chat message was sent by this user (MYSELF) or received (OTHER).
 */
public enum IMMsgFlag {
    MYSELF(0),
    OTHER(1);

    private int value;

    private IMMsgFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values are read as OTHER.
     */
    public static IMMsgFlag fromValue(int value) {
        return value == MYSELF.value ? MYSELF : OTHER;
    }
}
