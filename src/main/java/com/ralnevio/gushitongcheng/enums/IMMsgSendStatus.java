package com.ralnevio.gushitongcheng.enums;

/**
 * Send state of an outgoing chat message.
 */
public enum IMMsgSendStatus {
    SENDING(0),
    SENDSUCCESS(1),
    SENDFAILUR(2);

    private int value;

    private IMMsgSendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * null for an unknown value.
     */
    public static IMMsgSendStatus fromValue(int value) {
        for (IMMsgSendStatus s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return null;
    }
}
