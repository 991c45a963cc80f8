package com.ralnevio.gushitongcheng.data.find;

import java.io.Serializable;

/**
 * Held in ProdCommentNewListBean.commentCountObj.
 */
public class ProdDetailsCommentCountEntity implements Serializable {

    private String qty;
    private String svr;
    private String per;
    private String spd;
    private String total;
    private String good;
    private String bad;
    private String pic;

    public String getQty() {
        return qty;
    }

    public String getSvr() {
        return svr;
    }

    public String getPer() {
        return per;
    }

    public String getSpd() {
        return spd;
    }

    public String getTotal() {
        return total;
    }

    public String getGood() {
        return good;
    }

    public String getBad() {
        return bad;
    }

    public String getPic() {
        return pic;
    }
}
