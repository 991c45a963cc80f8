package com.ralnevio.gushitongcheng.data.find;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Held in FindProdShopDetailsEntity.comments, ProdCommentNewListBean.commentList.
 */
public class ProdDetailsCommentEntity implements Serializable, Parcelable {

    private String headimage;
    private String nickname;
    private String time;
    private String score;
    private String level_pic;
    private String medal_pic;
    private String content;
    private String[] thb_pictures;
    private String[] pictures;
    private String userid;
    private Reply reply;

    public String getHeadimage() {
        return headimage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getScore() {
        return score;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getContent() {
        return content;
    }

    public String[] getThb_pictures() {
        return thb_pictures;
    }

    public String[] getPictures() {
        return pictures;
    }

    public String getUserid() {
        return userid;
    }

    public Reply getReply() {
        return reply;
    }

    /** The shop's reply to the comment. */
    public static class Reply implements Serializable {
        private String content;
        private String time;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    public ProdDetailsCommentEntity() {
    }

    protected ProdDetailsCommentEntity(Parcel in) {
        headimage = in.readString();
        nickname = in.readString();
        time = in.readString();
        score = in.readString();
        level_pic = in.readString();
        medal_pic = in.readString();
        content = in.readString();
        thb_pictures = in.createStringArray();
        pictures = in.createStringArray();
        userid = in.readString();
        reply = (Reply) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headimage);
        dest.writeString(nickname);
        dest.writeString(time);
        dest.writeString(score);
        dest.writeString(level_pic);
        dest.writeString(medal_pic);
        dest.writeString(content);
        dest.writeStringArray(thb_pictures);
        dest.writeStringArray(pictures);
        dest.writeString(userid);
        dest.writeSerializable(reply);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProdDetailsCommentEntity> CREATOR = new Creator<ProdDetailsCommentEntity>() {
        @Override
        public ProdDetailsCommentEntity createFromParcel(Parcel in) {
            return new ProdDetailsCommentEntity(in);
        }

        @Override
        public ProdDetailsCommentEntity[] newArray(int size) {
            return new ProdDetailsCommentEntity[size];
        }
    };
}
