package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.find.DeductEntity;
import com.ralnevio.gushitongcheng.data.find.GiveEntity;
import com.ralnevio.gushitongcheng.data.find.ReturnEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of CartRequestHelper.getCartListByUser.
 */
public class CartOrderBean extends BaseBean implements Serializable, Cloneable {

    private List<CartOrderDetailBean> cartlist;
    private int isClose;
    private String shopName;
    private int cash_flag;
    private List<DeductEntity> deduct;
    private List<GiveEntity> give;
    private List<ReturnEntity> renturEntity;
    private int invoice;
    private String shopId;
    private String shipping_fee;
    private String rest_to;
    private String rest_from;
    private String from_time;
    private String to_time;
    private boolean check;

    public List<CartOrderDetailBean> getCartlist() {
        return cartlist;
    }

    public void setCartlist(List<CartOrderDetailBean> cartlist) {
        this.cartlist = cartlist;
    }

    public int getIsClose() {
        return isClose;
    }

    public String getShopName() {
        return shopName;
    }

    public int getCash_flag() {
        return cash_flag;
    }

    public List<DeductEntity> getDeduct() {
        return deduct;
    }

    public List<GiveEntity> getGive() {
        return give;
    }

    public List<ReturnEntity> getRenturEntity() {
        return renturEntity;
    }

    public int getInvoice() {
        return invoice;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getRest_to() {
        return rest_to;
    }

    public String getRest_from() {
        return rest_from;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<CartOrderBean> list = new ArrayList<CartOrderBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<CartOrderBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }

    /**
     * A shallow copy; the cart screen gives the copy its own cartlist.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
