package com.ralnevio.gushitongcheng.enums;

/**
 * order_status values of an errand order; same numbers as ProductOrderStatusType.
 */
public enum RunnerOrderStatusType {
    ToBePay(1),
    ToBeSend(2),
    Cash(3),
    Sended(5),
    Finish(6),
    Applying(7),
    Cancel(8);

    private int status;

    private RunnerOrderStatusType(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
