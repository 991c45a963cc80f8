/*
 * Holds a single count; parser hands the text to GsonUtil.fromJson for ShopCartBean.class after
 * returning null for a null argument, "[]" or "".
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.utils.GsonUtil;

public class ShopCartBean extends BaseBean {
    private int cnt;//购物车内商品的数量

    public int getCnt() {
        return cnt;
    }

    @Override
    public <T> T parser(T data) {
        if (data == null || data.equals("[]") || data.equals("")) {
            return null;
        }
        String json = data.toString();
        // A JSON object without a cnt key leaves cnt at 0.
        ShopCartBean bean = GsonUtil.fromJson(json, ShopCartBean.class);
        return (T) bean;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
