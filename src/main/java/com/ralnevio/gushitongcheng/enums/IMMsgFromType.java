package com.ralnevio.gushitongcheng.enums;

import com.ralnevio.gushitongcheng.R;

/**
 * Sender kind of a chat message. The values follow the chat protocol's chat object numbers
 * (0 player, 3 system); platform accounts use 1.
 */
public enum IMMsgFromType {
    PERSON(0, "用户", R.color.gray_color),
    Platform(1, "平台", R.color.main_color),
    SYSTEM(3, "系统", R.color.red);

    private int value;
    private String name;
    private int colorRes;

    private IMMsgFromType(int value, String name, int colorRes) {
        this.value = value;
        this.name = name;
        this.colorRes = colorRes;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * Colour resource of the sender label.
     */
    public int getColorRes() {
        return colorRes;
    }

    /**
     * null for an unknown value.
     */
    public static IMMsgFromType fromValue(int value) {
        for (IMMsgFromType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * Like fromValue, but an unknown value gives PERSON.
     */
    public static IMMsgFromType forValue(int value) {
        IMMsgFromType t = fromValue(value);
        return t == null ? PERSON : t;
    }
}
