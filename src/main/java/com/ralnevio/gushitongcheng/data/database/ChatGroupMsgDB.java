package com.ralnevio.gushitongcheng.data.database;

import android.content.ContentValues;
import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseDBHelper;
import com.ralnevio.gushitongcheng.core.manager.DBManager;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;

import java.util.List;

/**
 * One row per conversation (a sender, for one user): its latest message and how many messages
 * are unread.
 */
public class ChatGroupMsgDB {

    private static final String WHERE_CONVERSATION = "senderId = ? AND userId = ?";

    private final DBManager dbManager;

    private ChatGroupMsgDB(Context context) {
        dbManager = new BaseDBHelper(context).getDbManager();
    }

    public static ChatGroupMsgDB getInstance(Context context) {
        return new ChatGroupMsgDB(context);
    }

    /**
     * Stores the user's own latest message; the unread count stays as it is.
     */
    public void saveOrUpdate(ChatGroupMsgEntity entity) {
        saveOrUpdate(entity, true);
    }

    /**
     * Stores entity as the conversation's latest message. Unless seen is set (the message was
     * already shown to the user), the conversation's unread count goes up by one.
     */
    public void saveOrUpdate(ChatGroupMsgEntity entity, boolean seen) {
        String[] args = {entity.getSenderId(), entity.getUserId()};
        ChatGroupMsgEntity stored = dbManager.findFirstByWhere(ChatGroupMsgEntity.class,
                WHERE_CONVERSATION, args, null);
        int unread = stored != null ? stored.getUnreadMsgCount() : 0;
        if (!seen) {
            unread++;
        }
        if (stored == null) {
            dbManager.save(entity);
        } else {
            dbManager.update(entity, WHERE_CONVERSATION, args);
        }
        setUnreadCount(args, unread);
    }

    /**
     * The user's conversations, latest first.
     */
    public List<ChatGroupMsgEntity> queryAll(String userId) {
        return dbManager.findAllByWhere(ChatGroupMsgEntity.class, "userId = ?",
                new String[]{userId}, "time DESC");
    }

    /**
     * The unread messages of all the user's conversations.
     */
    public int queryAllUnreadCount(String userId) {
        int count = 0;
        for (ChatGroupMsgEntity entity : queryAll(userId)) {
            count += entity.getUnreadMsgCount();
        }
        return count;
    }

    public void clearUnreadNumBySenderId(String senderId, String userId) {
        setUnreadCount(new String[]{senderId, userId}, 0);
    }

    public void deleteBySenderId(ChatGroupMsgEntity entity, String userId) {
        dbManager.deleteByWhere(ChatGroupMsgEntity.class, WHERE_CONVERSATION,
                new String[]{entity.getSenderId(), userId});
    }

    private void setUnreadCount(String[] conversation, int count) {
        ContentValues values = new ContentValues();
        values.put("unreadMsgCount", count);
        dbManager.update(ChatGroupMsgEntity.class, values, WHERE_CONVERSATION, conversation);
    }
}
