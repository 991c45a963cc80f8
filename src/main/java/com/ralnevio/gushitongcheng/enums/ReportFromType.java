package com.ralnevio.gushitongcheng.enums;

/**
 * What a report is about; the value is sent as the report's type.
 */
public enum ReportFromType {
    FORUM(1),
    SECONDHAND(2),
    RENTAL(3);

    private int value;

    private ReportFromType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getType() {
        return value;
    }
}
