package com.ralnevio.gushitongcheng.enums;

/**
 * Tabs of the product order list, numbered from 1 like the list request's status and the
 * order counts order1..order5.
 */
public enum ProductOrderStatus {
    ToBePay(1),
    ToBeSend(2),
    TobeReceiver(3),
    Finish(4),
    Cancel(5);

    private int status;

    private ProductOrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The tab number passed to the order list screen; same as getStatus.
     */
    public int getCode() {
        return status;
    }
}
