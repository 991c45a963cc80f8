package com.ralnevio.gushitongcheng.data;

import java.io.Serializable;

/**
 * Items of the top menus and the content of a share action.
 */
public class Menu {

    /**
     * One menu entry. type identifies the action (e.g. 1002 home, 1003 messages, 1009 collect,
     * 1101..1105 share platforms); resId is its icon.
     */
    public static class OMenuItem implements Serializable {

        private int type;
        private String name;
        private int resId;
        /** Unread count shown as a badge when positive. */
        private int msgNumber;
        /** 1 when the page is in the user's collection. */
        private int collect;

        public OMenuItem(int type, String name, int resId) {
            this.type = type;
            this.name = name;
            this.resId = resId;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

        public int getMsgNumber() {
            return msgNumber;
        }

        public void setMsgNumber(int msgNumber) {
            this.msgNumber = msgNumber;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }
    }

    /**
     * What a share sends: the texts, picture and link, the platform, and the ids reported to
     * the server for the share reward (shareType, shareId, shareSecondId, userId).
     */
    public static class ShareObj implements Serializable {

        private String title;
        private String content;
        private String imgUrl;
        private String shareUrl;
        private String platform;
        private int shareType;
        private String shareId;
        private String shareSecondId;
        private String userId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getShareSecondId() {
            return shareSecondId;
        }

        public void setShareSecondId(String shareSecondId) {
            this.shareSecondId = shareSecondId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
