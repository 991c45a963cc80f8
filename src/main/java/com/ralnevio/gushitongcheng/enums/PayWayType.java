package com.ralnevio.gushitongcheng.enums;

import com.ralnevio.gushitongcheng.R;

/**
 * Pay ways. The key ("alipay", "cash", ...) is the pay_way of an order and the name of an
 * entry in the app's payment list; the index orders them; url is the drawable shown beside the
 * pay way. getCode, getType, getPayType, getValue and getName all give the key.
 */
public enum PayWayType {
    ALIPAY_TYPE(0, "alipay", R.drawable.zhifubao_icon),
    CASH_TYPE(1, "cash", R.drawable.cash_icon),
    WEIXIN_TYPE(2, "weixin", R.drawable.weixin_icon),
    JIFEN_TYPE(3, "jifen", R.drawable.jifen_icon),
    STRIPE_TYPE(4, "stripe", R.drawable.stripe_icon);

    private int index;
    private String key;
    private int url;

    private PayWayType(int index, String key, int url) {
        this.index = index;
        this.key = key;
        this.url = url;
    }

    public String getCode() {
        return key;
    }

    public String getType() {
        return key;
    }

    public String getPayType() {
        return key;
    }

    public String getValue() {
        return key;
    }

    public String getName() {
        return key;
    }

    /**
     * Drawable resource id of the pay way's icon.
     */
    public int getUrl() {
        return url;
    }

    /**
     * The pay way with this index, or null.
     */
    public static PayWayType fromIndex(int index) {
        for (PayWayType t : values()) {
            if (t.index == index) {
                return t;
            }
        }
        return null;
    }

    /**
     * Same as fromIndex.
     */
    public static PayWayType fromCode(int index) {
        return fromIndex(index);
    }

    /**
     * Same as fromIndex.
     */
    public static PayWayType fromValue(int index) {
        return fromIndex(index);
    }

    /**
     * Same as fromIndex.
     */
    public static PayWayType getInStance(int index) {
        return fromIndex(index);
    }
}
