package com.ralnevio.gushitongcheng.enums;

/**
 * Row kinds of the find, merchant and take-away main lists (a row's index_type). Template rows
 * take the template number "tpl" sent by the server; tpl 2, 3 and 4 with type 0 become
 * tpl * 100 + 1, the variants without text. The other rows are built by the app.
 */
public enum ProductModeType {
    ShopCart(1),
    OneBigTwoSmall(2),
    OneBigTwoSmallNoTxt(201),
    TwoSmallOneBig(3),
    TwoSmallOneBigNoTxt(301),
    TwoLineEightPic(4),
    TwoLineEightPicNoTxt(401),
    TxtLeftPicRight(5),
    TxtRightPicLeft(6),
    ThreePicInLine(7),

    Ad(1001),
    ShortCut(1002),
    ProductList(1003),
    ProductGrid(1004),
    TakeAwayMerchantHead(1005);

    private int value;

    private ProductModeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The row kind with this index_type, or null for an unknown one.
     */
    public static ProductModeType fromValue(int value) {
        for (ProductModeType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }

    /**
     * Same as fromValue.
     */
    public static ProductModeType fromType(int value) {
        return fromValue(value);
    }
}
