/*
 * A request holding one chat message, which IMManager.sendMessage puts into a broadcast as a
 * Serializable extra.
 */
package com.ralnevio.gushitongcheng.core.im;

import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;

public class SendMsgReq extends BaseMsgReq {
    private ChatMsgEntity message;

    public void setMessage(ChatMsgEntity message) {
        this.message = message;
    }

    public ChatMsgEntity getMessage() {
        return message;
    }
    
}
