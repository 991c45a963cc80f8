package com.ralnevio.gushitongcheng.enums;

/**
 * Content type stored with a chat message.
 */
public enum IMMsgContentType {
    TEXT(0),
    IMG(1),
    TEXT_IMG(2);

    private int value;

    private IMMsgContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values are read as TEXT.
     */
    public static IMMsgContentType fromValue(int value) {
        for (IMMsgContentType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return TEXT;
    }
}
