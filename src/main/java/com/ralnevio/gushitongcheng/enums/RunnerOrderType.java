package com.ralnevio.gushitongcheng.enums;

/**
 * order_type of a delivery order; 2 is an errand (runner) order.
 */
public enum RunnerOrderType {
    Runner(2);

    private int type;

    private RunnerOrderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
