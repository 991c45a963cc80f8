/*
 * A server reply that carries a batch of chat messages in addition to the command, code and
 * content from CommonResp.
 */
package com.ralnevio.gushitongcheng.core.im;

import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;

import java.util.List;

/** 离线消息 */
public class OffLineResp extends CommonResp {
    /** 消息列表 */
    private List<ChatMsgEntity> messages;

    public void setMessages(List<ChatMsgEntity> messages) {
        this.messages = messages;
    }

    public List<ChatMsgEntity> getMessages() {
        return messages;
    }

}
