/*
 * Holds one order as decoded from server JSON, with its line items in the nested Sub list, and
 * turns raw text into either one OrderBean or a List of them through parser. parser picks the list
 * or single-object shape from the leading characters only, then hands the whole string to a fresh
 * Gson instance, which fills the public fields whose names match the JSON keys exactly. Sub,
 * GoodsAttr and GoodsSub are non-static inner classes, so creating one with new in Java code needs
 * an enclosing OrderBean instance. GoodsSub can also be filled by hand from an org.json
 * JSONObject. The toString methods build flat key=value strings.
 */
package com.ralnevio.gushitongcheng.data;

import com.ralnevio.gushitongcheng.data.find.FindProdShopCarAttrNodeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class OrderBean extends BaseBean implements Serializable {

    /**
     * Changing the field set without keeping this serialVersionUID in step decides whether earlier
     * serialized OrderBean instances can still be read back.
     */
    private static final long serialVersionUID = -6612594224655934569L;
    public String orderid;
    public String user_id;
    public String company_id;
    public String shop_name;
    /**
     * order_status is an int, while orderstatus further down is a separate String field; Gson
     * fills each only from a JSON key spelled exactly like it.
     */
    public int order_status;
    public String express_company;
    public String express_type;
    public String express_no;
    /**
     * Amounts such as total_fee, actual_fee and shipping_fee are Strings, so any arithmetic needs
     * the caller to parse them first, unlike deduct_money, balance and the return_ fields, which
     * are doubles.
     */
    public String total_fee;
    public String actual_fee;
    public String order_no;
    public String order_name;
    public String mobile;
    public String order_url;
    public String wx_apikey;
    public String wx_partnerid;
    public int group_buy;
    public String shipping_fee;
    public String goods_name;
    public String picture1;
    public String goodscount;
    public String ordertotal;
    public String add_time;
    public String orderstatus;
    public int paystatus;
    public String pay_way;
    public int shipping_way;
    public String coupon_id;
    public String coupon_fee;
    public int buy_type;
    public String jfcount;
    public String coupon_name;
    public String wx_prepayid;
    public String wx_timestamp;
    public String wx_noncestr;
    public String wx_sign;
    public String wx_appid;
    public String consignee;
    public int panic_buy;
    public String address;
    public String zipcode;
    public String planned_date;
    public String planned_time;
    public String remarks;
    public String verify_code;
    public String invoice_title;
    /**
     * Primitive fields such as this double stay at 0.0 (or 0 for ints) when the JSON has no
     * matching key, because Gson leaves untouched fields at their default.
     */
    public double deduct_money;
    public String al_account;
    public String al_partner_id;
    public String al_private_key;
    public String al_public_key;
    public double balance;
    public String coupon_discount;
    public double deduct_cost;
    public double return_cost;
    public double return_money;
    public double return_money_max;
    public int is_cmt;

    /**
     * One Sub per line item of the order; null when the JSON carries no "sub" key.
     */
    public List<Sub> sub;
    public String coupon_type;

    @Override
    public <T> T parser(T data) {
        // The "[]" and "" checks only match when data is a String; any other T skips them and is
        // turned into text with toString below.
        if (data == null || data.equals("[]") || data.equals("")) {
            return null;
        }
        List<OrderBean> blist = null;
        OrderBean bean = null;
        String json = data.toString();
        // The shape test is on exact leading characters: "[{\"orderid\":\"1\"}]" gives a
        // one-element list, "{\"orderid\":\"1\"}" gives one bean, and text starting with
        // whitespace or "[1]" falls to the last branch and returns null.
        if (json.startsWith("[{")) {// 判断是否为list类型的数据
            blist = (new Gson()).fromJson(json,
                    new TypeToken<List<OrderBean>>() {
                    }.getType());
            // The unchecked cast means the runtime type follows the input shape, not T: a list
            // result assigned to an OrderBean variable throws ClassCastException at the caller's
            // assignment.
            return (T) blist;
        } else if (json.startsWith("{")) {// 判断是否为单个对象类型的数据
            bean = (new Gson()).fromJson(json, OrderBean.class);
            return (T) bean;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // coupon_fee is printed under the label money, and several fields are left out, for
        // example order_name, mobile, balance and the al_ fields.
        return "orderid=" + orderid + ", user_id=" + user_id + ", company_id="
                + company_id + ", shop_name=" + shop_name + ", order_status="
                + order_status + ", express_company=" + express_company
                + ", express_type=" + express_type + ", express_no="
                + express_no + ", total_fee=" + total_fee + ", actual_fee="
                + actual_fee + ", order_no=" + order_no + ", shipping_fee="
                + shipping_fee + ", goods_name=" + goods_name + ", picture1="
                + picture1 + ", goodscount=" + goodscount + ", ordertotal="
                + ordertotal + ", add_time=" + add_time + ", orderstatus="
                + orderstatus + ", paystatus=" + paystatus + ", pay_way="
                + pay_way + ", shipping_way=" + shipping_way + ", coupon_id="
                + coupon_id + ", money=" + coupon_fee + ", buy_type="
                + buy_type + ", jfcount=" + jfcount + ", coupon_name="
                + coupon_name + ", wx_prepayid=" + wx_prepayid
                + ", wx_timestamp=" + wx_timestamp + ", wx_noncestr="
                + wx_noncestr + ", wx_sign=" + wx_sign + ", wx_appid="
                + wx_appid + ", wx_partnerid=" + wx_partnerid + ", wx_apikey="
                + wx_apikey + ", consignee=" + consignee + ", address="
                + address + ", zipcode=" + zipcode + ", planned_date="
                + planned_date + ", planned_time=" + planned_time
                + ", remarks=" + remarks + ", is_cmt=" + is_cmt + ", sub="
                + sub;
    }

    /**
     * One line item of an order; goods_attr holds its attribute nodes as
     * FindProdShopCarAttrNodeEntity objects.
     */
    public class Sub implements Serializable {
        private static final long serialVersionUID = 4034303212429537925L;
        public int goods_id;
        public String goods_name;
        public String picture1;
        public List<FindProdShopCarAttrNodeEntity> goods_attr;
        public String goods_price;
        public String goods_number;
        public String jfcount;
        public String subtotal;
        public int is_give;// 是不是赠品
        public int is_cmt;
        public String lineid;
        public String goodsAttrStr;// 拼接的属性

        @Override
        public String toString() {
            // is_give, is_cmt, lineid and goodsAttrStr are not included in this string.
            return "goods_id=" + goods_id + ", goods_name=" + goods_name
                    + ", picture1=" + picture1 + ", goods_attr=" + goods_attr
                    + ", goods_price=" + goods_price + ", goods_number="
                    + goods_number + ", jfcount=" + jfcount + ", subtotal="
                    + subtotal;
        }
    }

    /**
     * An attribute node with an id, a parent_id and a display_order, holding its child values in
     * the sub list of GoodsSub.
     */
    public class GoodsAttr implements Serializable {

        private static final long serialVersionUID = -2586043734446445585L;
        public String id;
        public String parent_id;
        public String display_order;
        public String name;
        public List<GoodsSub> sub;

        @Override
        public String toString() {
            // The child list sub is left out of this string.
            return "id=" + id + ", parent_id=" + parent_id
                    + ", display_order=" + display_order + ", name=" + name;
        }
    }

    public class GoodsSub implements Serializable {
        private static final long serialVersionUID = 8671809060594789362L;
        public String id;
        public String display_order;
        public String name;

        /**
         * Leaves id, display_order and name all null.
         */
        public GoodsSub() {

        }

        /**
         * optString returns "" for a missing key, so {"id":"5"} gives id "5" with display_order
         * and name both "", never null; a null jsonObj throws NullPointerException.
         */
        public GoodsSub(JSONObject jsonObj) {
            this.id = jsonObj.optString("id");
            this.display_order = jsonObj.optString("display_order");
            this.name = jsonObj.optString("name");
        }

        @Override
        public String toString() {
            return "id=" + id + ", display_order=" + display_order + ", name="
                    + name;
        }
    }

}
