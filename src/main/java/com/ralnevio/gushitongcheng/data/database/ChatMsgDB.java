package com.ralnevio.gushitongcheng.data.database;

import android.content.ContentValues;
import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;

import java.util.List;

/**
 * Chat messages. A conversation is the messages with one sender stored for one user.
 */
public class ChatMsgDB {

    private final DBManager dbManager;

    private ChatMsgDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static ChatMsgDB getInstance(Context context) {
        return new ChatMsgDB(context);
    }

    public void save(ChatMsgEntity entity) {
        dbManager.save(entity);
    }

    /**
     * The conversation, oldest first.
     */
    public List<ChatMsgEntity> queryAllWithSenderId(String senderId, String userId) {
        return dbManager.findAllByWhere(ChatMsgEntity.class, "senderId = ? AND userId = ?",
                new String[]{senderId, userId}, "time ASC");
    }

    /**
     * The conversation, newest first.
     */
    public List<ChatMsgEntity> queryAllWithSenderIdByDesc(String senderId, String userId) {
        return dbManager.findAllByWhere(ChatMsgEntity.class, "senderId = ? AND userId = ?",
                new String[]{senderId, userId}, "time DESC");
    }

    public void deleteWidthSenderId(String senderId, String userId) {
        dbManager.deleteByWhere(ChatMsgEntity.class, "senderId = ? AND userId = ?",
                new String[]{senderId, userId});
    }

    /**
     * Sets the send status of the message with this key.
     */
    public void updateSendStatusByMsgKey(String msgKey, IMMsgSendStatus status) {
        ContentValues values = new ContentValues();
        values.put("msgSendStatus", status.getValue());
        dbManager.update(ChatMsgEntity.class, values, "msgKey = ?", new String[]{msgKey});
    }

    /**
     * Marks every message still sending as failed, for when the connection is gone.
     */
    public void updateSendStatusToFailure() {
        ContentValues values = new ContentValues();
        values.put("msgSendStatus", IMMsgSendStatus.SENDFAILUR.getValue());
        dbManager.update(ChatMsgEntity.class, values, "msgSendStatus = ?",
                new String[]{String.valueOf(IMMsgSendStatus.SENDING.getValue())});
    }
}
