package com.ralnevio.gushitongcheng.data.find;

import com.ralnevio.gushitongcheng.data.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdList, SearchRequestHelper.getSearchProList. Held in
 * FindBusinessShop.prodlist, FindGZMerchantBean.prodlist, GroupBuyingBean.prodlist,
 * HomeResultBean.mGroupProductList....
 */
public class FindProdListBean extends BaseBean implements Serializable {

    public String name;
    public String time_price;
    public String price;
    public String time_date;
    public int onhand;
    public int sale_count;
    public String image;
    public String id;
    public int type_id;
    public String shopid;
    public int group_buy;
    public int recommended;
    public int panic_buy;
    public int time_buy;
    public int new_buy;
    public int jfbuy_type;
    public int jfcount;
    public String discount_price;
    public String shopname;
    public List<FindShopTypeFlagEntity> tag;
    public String panic_buy_price;
    public String longitude;
    public String latitude;
    public String middle_image;
    public int gbuy_count;

    public String getName() {
        return name;
    }

    /**
     * Builds the list the screens read from a JSON array of objects. null, "[]", "" and any
     * text not starting with "[{" give an empty list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parser(T t) {
        List<FindProdListBean> list = new ArrayList<FindProdListBean>();
        if (t != null && !t.equals("[]") && !t.equals("")) {
            String json = t.toString();
            if (json.startsWith("[{")) {
                list = new Gson().fromJson(json, new TypeToken<List<FindProdListBean>>() {
                }.getType());
            }
        }
        return (T) list;
    }
}
