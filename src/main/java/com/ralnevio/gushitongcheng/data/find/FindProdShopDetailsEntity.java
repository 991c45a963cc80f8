package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of FindRequestHelper.getProdDetail. Held in OneShoppingDetailBean.image_desc,
 * PutOrderEntity.mShopDetail.
 */
public class FindProdShopDetailsEntity implements Serializable {

    private String description;
    private List<FindProdShopDetailsEntity.ImageDesc> image_desc;
    private List<FindProdShopDetailsNotifyEntity> tips;
    private List<FindProdShopDetailsNotifyEntity> specs;
    private int group_buy;
    private int jfbuy_type;
    private int jfcount;
    private int onhand;
    private List<FindProdAttrEntity> attrList;
    private String[] images;
    private int recommended;
    private String name;
    private int send_type;
    private double shipping_fee;
    private String longitude;
    private String latitude;
    private String price;
    private String sale_count;
    private List<ProdDetailsCommentEntity> comments;
    private String comment_count;
    private int id;
    private int jcom_id;
    private String jcom_pic;
    private String jcom_name;
    private String jshop_ad;
    private String jcom_fans;
    private int jprod_id;
    private int isClose;
    private int cash_flag;
    private List<DeductEntity> deduct;
    private List<GiveEntity> give;
    private int invoice;
    private String shopid;
    private String shopname;
    private int panic_buy;
    private String small_image;
    private List<ReturnEntity> returnEntityList;
    private String from_time;
    private String to_time;
    private String rest_to;
    private String rest_from;
    private int jcom_type;
    private int jprod_count;
    private String collect_flag;
    private String panic_end;
    private int panic_buy_flag;
    private int time_buy;
    private String time_date;
    private int clerk_cnt;
    private String userid;
    private String nickname;
    private String headimage;
    private int cart;
    private String time_price;
    private String panic_buy_price;
    private String discount_price;
    private int newBuyFlag;
    private int time_count;
    private int panic_buy_max;
    private List<FindProdShopDetailsNotifyEntity> services;
    private List<FindProdShopDetailsPackageEntity> groupPackages;
    private int gbuy_count;
    private String gbuy_end_time;
    private int com_collect;
    private String com_quality_score;
    private String com_service_score;
    private String com_logistics_score;
    private String address;
    private String phone;

    public String getDescription() {
        return description;
    }

    public List<FindProdShopDetailsEntity.ImageDesc> getImage_desc() {
        return image_desc;
    }

    public List<FindProdShopDetailsNotifyEntity> getTips() {
        return tips;
    }

    public List<FindProdShopDetailsNotifyEntity> getSpecs() {
        return specs;
    }

    public int getGroup_buy() {
        return group_buy;
    }

    public int getJfbuy_type() {
        return jfbuy_type;
    }

    public int getJfcount() {
        return jfcount;
    }

    public int getOnhand() {
        return onhand;
    }

    public List<FindProdAttrEntity> getAttrList() {
        return attrList;
    }

    public String[] getImages() {
        return images;
    }

    public int getRecommended() {
        return recommended;
    }

    public String getName() {
        return name;
    }

    public int getSend_type() {
        return send_type;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public List<ProdDetailsCommentEntity> getComments() {
        return comments;
    }

    public String getComment_count() {
        return comment_count;
    }

    public int getId() {
        return id;
    }

    public int getJcom_id() {
        return jcom_id;
    }

    public String getJcom_pic() {
        return jcom_pic;
    }

    public String getJcom_name() {
        return jcom_name;
    }

    public String getJshop_ad() {
        return jshop_ad;
    }

    public String getJcom_fans() {
        return jcom_fans;
    }

    public int getJprod_id() {
        return jprod_id;
    }

    public int getIsClose() {
        return isClose;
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

    public int getInvoice() {
        return invoice;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public int getPanic_buy() {
        return panic_buy;
    }

    public String getSmall_image() {
        return small_image;
    }

    public List<ReturnEntity> getReturnEntityList() {
        return returnEntityList;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getRest_to() {
        return rest_to;
    }

    public String getRest_from() {
        return rest_from;
    }

    public int getJcom_type() {
        return jcom_type;
    }

    public int getJprod_count() {
        return jprod_count;
    }

    public String getCollect_flag() {
        return collect_flag;
    }

    public void setCollect_flag(String collect_flag) {
        this.collect_flag = collect_flag;
    }

    public String getPanic_end() {
        return panic_end;
    }

    public int getPanic_buy_flag() {
        return panic_buy_flag;
    }

    public int getTime_buy() {
        return time_buy;
    }

    public String getTime_date() {
        return time_date;
    }

    public int getClerk_cnt() {
        return clerk_cnt;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public int getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }

    public String getTime_price() {
        return time_price;
    }

    public String getPanic_buy_price() {
        return panic_buy_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getNewBuyFlag() {
        return newBuyFlag;
    }

    public int getTime_count() {
        return time_count;
    }

    public int getPanic_buy_max() {
        return panic_buy_max;
    }

    public List<FindProdShopDetailsNotifyEntity> getServices() {
        return services;
    }

    public List<FindProdShopDetailsPackageEntity> getGroupPackages() {
        return groupPackages;
    }

    public int getGbuy_count() {
        return gbuy_count;
    }

    public String getGbuy_end_time() {
        return gbuy_end_time;
    }

    public int getCom_collect() {
        return com_collect;
    }

    public String getCom_quality_score() {
        return com_quality_score;
    }

    public String getCom_service_score() {
        return com_service_score;
    }

    public String getCom_logistics_score() {
        return com_logistics_score;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public static class ImageDesc implements Serializable {
        private String width;
        private String height;
        private String image;

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }
    }
}
