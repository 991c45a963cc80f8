package com.ralnevio.gushitongcheng.data.forum;

import java.io.Serializable;

/**
 * Held in CommentEntity.images, ForumDetailEntity.images, FourmMyReplyInfoBean.images.
 */
public class ForumDetailImagsEntity implements Serializable {

    private String pic;
    private String thbpic;
    private int tw;
    private int th;
    private int pw;
    private int ph;

    public String getPic() {
        return pic;
    }

    public String getThbpic() {
        return thbpic;
    }

    public int getTw() {
        return tw;
    }

    public int getTh() {
        return th;
    }

    public int getPw() {
        return pw;
    }

    public int getPh() {
        return ph;
    }
}
