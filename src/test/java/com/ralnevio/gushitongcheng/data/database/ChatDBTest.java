package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFlag;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat store: conversations with their unread counts (ChatGroupMsgDB) and messages (ChatMsgDB). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ChatDBTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static ChatMsgEntity message(String senderId, String userId, IMMsgFlag flag, String content, long time,
                                         String key, IMMsgSendStatus status) {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setSenderId(senderId);
        msg.setUserId(userId);
        msg.setMsgFlag(flag.getValue());
        msg.setContent(content);
        msg.setTime(time);
        msg.setMsgKey(key);
        msg.setMsgSendStatus(status.getValue());
        return msg;
    }

    @Test
    public void conversationsCountUnreadMessagesPerUser() {
        ChatGroupMsgDB db = ChatGroupMsgDB.getInstance(context);
        // Received while the chat screens are away (ClientHandler: not seen), then the user's own reply.
        db.saveOrUpdate(new ChatGroupMsgEntity(message("7", "1", IMMsgFlag.OTHER, "hi", 100, "a", IMMsgSendStatus.SENDSUCCESS)), false);
        db.saveOrUpdate(new ChatGroupMsgEntity(message("7", "1", IMMsgFlag.OTHER, "there?", 200, "b", IMMsgSendStatus.SENDSUCCESS)), false);
        db.saveOrUpdate(new ChatGroupMsgEntity(message("8", "1", IMMsgFlag.OTHER, "sale", 300, "c", IMMsgSendStatus.SENDSUCCESS)), false);
        db.saveOrUpdate(new ChatGroupMsgEntity(message("7", "2", IMMsgFlag.OTHER, "other user", 400, "d", IMMsgSendStatus.SENDSUCCESS)), false);
        db.saveOrUpdate(new ChatGroupMsgEntity(message("7", "1", IMMsgFlag.MYSELF, "yes", 500, "e", IMMsgSendStatus.SENDING)));

        List<ChatGroupMsgEntity> mine = db.queryAll("1");
        assertEquals(2, mine.size());
        assertEquals("7", mine.get(0).getSenderId());
        assertEquals("yes", mine.get(0).getContent());
        assertEquals(2, mine.get(0).getUnreadMsgCount());
        assertEquals("8", mine.get(1).getSenderId());
        assertEquals(3, db.queryAllUnreadCount("1"));
        assertEquals(1, db.queryAllUnreadCount("2"));

        db.clearUnreadNumBySenderId("7", "1");
        assertEquals(1, db.queryAllUnreadCount("1"));
        db.deleteBySenderId(mine.get(1), "1");
        assertEquals(0, db.queryAllUnreadCount("1"));
        assertEquals(1, db.queryAll("2").size());
    }

    @Test
    public void messagesKeepTheirOrderAndOnlySendingOnesFailWhenTheLinkDrops() {
        ChatMsgDB db = ChatMsgDB.getInstance(context);
        db.save(message("7", "1", IMMsgFlag.MYSELF, "second", 200, "k2", IMMsgSendStatus.SENDING));
        db.save(message("7", "1", IMMsgFlag.OTHER, "first", 100, "k1", IMMsgSendStatus.SENDSUCCESS));
        db.save(message("7", "1", IMMsgFlag.MYSELF, "third", 300, "k3", IMMsgSendStatus.SENDING));
        db.save(message("7", "2", IMMsgFlag.MYSELF, "not mine", 150, "k4", IMMsgSendStatus.SENDSUCCESS));

        db.updateSendStatusByMsgKey("k3", IMMsgSendStatus.SENDSUCCESS);
        db.updateSendStatusToFailure();

        List<ChatMsgEntity> asc = db.queryAllWithSenderId("7", "1");
        assertEquals(3, asc.size());
        assertEquals("first", asc.get(0).getContent());
        assertEquals(IMMsgSendStatus.SENDSUCCESS.getValue(), asc.get(0).getMsgSendStatus());
        assertEquals(IMMsgSendStatus.SENDFAILUR.getValue(), asc.get(1).getMsgSendStatus());
        assertEquals(IMMsgSendStatus.SENDSUCCESS.getValue(), asc.get(2).getMsgSendStatus());
        assertEquals("third", db.queryAllWithSenderIdByDesc("7", "1").get(0).getContent());

        db.deleteWidthSenderId("7", "1");
        assertTrue(db.queryAllWithSenderId("7", "1").isEmpty());
        assertEquals(1, db.queryAllWithSenderId("7", "2").size());
    }
}
