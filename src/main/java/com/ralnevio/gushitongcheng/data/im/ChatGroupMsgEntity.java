package com.ralnevio.gushitongcheng.data.im;

import com.ralnevio.gushitongcheng.enums.IMMsgFlag;

import java.io.Serializable;

/**
 * One conversation in the chat list. Its sender fields name the other party (for messages this
 * user sent, ChatMsgEntity keeps the partner in its sender fields too).
 */
public class ChatGroupMsgEntity implements Serializable {

    private String senderName;
    private int senderType;
    private String senderId;
    private String senderIcon;
    private String userId;
    private String content;
    private long time;
    private int unreadMsgCount;
    private int contentType;
    private int msgFlag;
    private int msgSendStatus;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderIcon() {
        return senderIcon;
    }

    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(int msgFlag) {
        this.msgFlag = msgFlag;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public ChatGroupMsgEntity() {
    }

    /**
     * The conversation entry for a message: the partner, the last content and time. A received
     * message counts as one unread message.
     */
    public ChatGroupMsgEntity(ChatMsgEntity msg) {
        this.senderId = msg.getSenderId();
        this.senderName = msg.getSenderName();
        this.senderType = msg.getSenderType();
        this.senderIcon = msg.getSenderIcon();
        this.userId = msg.getUserId();
        this.content = msg.getContent();
        this.contentType = msg.getContentType();
        this.msgFlag = msg.getMsgFlag();
        this.time = msg.getTime();
        this.msgSendStatus = msg.getMsgSendStatus();
        this.unreadMsgCount = msg.getMsgFlag() == IMMsgFlag.OTHER.getValue() ? 1 : 0;
    }
}
