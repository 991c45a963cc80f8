package com.ralnevio.gushitongcheng.enums;

/**
 * order_status values of an order: 1 to be paid, 2 paid and waiting to be sent, 3 cash on
 * delivery and waiting to be sent, 5 sent, 6 finished, 7 cancel/refund applied for, 8 cancelled.
 */
public enum TakeawayOrderStatusType {
    ToBePay(1),
    ToBeSend(2),
    Cash(3),
    Sended(5),
    Finish(6),
    Applying(7),
    Cancel(8);

    private int value;

    private TakeawayOrderStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
