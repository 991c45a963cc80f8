/*
 * A server reply carrying one pushed chat message on top of the fields it inherits from
 * CommonResp.
 */
package com.ralnevio.gushitongcheng.core.im;

import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;

/** 接收IM推送消息 */
public class OnLineResp extends CommonResp {
    /** 消息 */
    private ChatMsgEntity message;

    public void setMessage(ChatMsgEntity message) {
        this.message = message;
    }

    public ChatMsgEntity getMessage() {
        return message;
    }
}
