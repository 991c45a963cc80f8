package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

public class ForumPublishContentImgsItem implements Serializable {

    private String localPic;
    private String localthbPic;
    private int pw;
    private int ph;
    private String pic;
    private String thbpic;
    private String id;

    public String getLocalPic() {
        return localPic;
    }

    public void setLocalPic(String localPic) {
        this.localPic = localPic;
    }

    public String getLocalthbPic() {
        return localthbPic;
    }

    public void setLocalthbPic(String localthbPic) {
        this.localthbPic = localthbPic;
    }

    public int getPw() {
        return pw;
    }

    public void setPw(int pw) {
        this.pw = pw;
    }

    public int getPh() {
        return ph;
    }

    public void setPh(int ph) {
        this.ph = ph;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThbpic() {
        return thbpic;
    }

    public void setThbpic(String thbpic) {
        this.thbpic = thbpic;
    }

    public String getId() {
        return id;
    }
}
