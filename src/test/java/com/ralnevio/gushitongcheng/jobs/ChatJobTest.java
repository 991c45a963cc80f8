package com.ralnevio.gushitongcheng.jobs;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.ChatService;
import com.ralnevio.gushitongcheng.core.im.CommonResp;
import com.ralnevio.gushitongcheng.core.im.NettyClient;
import com.ralnevio.gushitongcheng.core.im.OnLineResp;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatMsgDB;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgSendStatus;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.ChatClients;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.chat.ChatServer;

import static org.junit.Assert.assertEquals;

/** A logged-in user opens the chat with a listing's publisher, types a message and sends it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    private StubServer server;
    private ChatServer chat;
    private final List<Serializable> received = new CopyOnWriteArrayList<Serializable>();

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        chat = ChatServer.start(0);
        System.setProperty("im.host", "127.0.0.1");
        System.setProperty("im.port", String.valueOf(chat.port()));
        LocalBroadcasts.reset();
        BoundClicks.reset();
        ChatClients.freshClientReportingTo(received);
    }

    @After
    public void stop() {
        chat.stop();
        Screen.settle();
        server.stop();
    }

    @Test
    public void messageTypedInTheWindowIsShownKeptAndDelivered() throws Exception {
        // The publisher (user 2) is online on another phone: a second chat client of its own.
        Session.signIn("13800000002", "654321");
        Constructor<NettyClient> other = NettyClient.class.getDeclaredConstructor(Context.class);
        other.setAccessible(true);
        other.newInstance(BaseApplication.getInstance()).connect();
        Screen.waitFor("the publisher's join", () -> count(CommonResp.class, ProtoBasis.eCommand.JOIN) == 1);

        LoginBean me = Session.signIn("13800000001", "123456");
        UsedDetailActivity detail = Robolectric.buildActivity(UsedDetailActivity.class,
                new Intent().putExtra("intent.detailId", "2")).setup().get();
        Screen.waitForText(detail, "办公笔记本电脑");
        detail.findViewById(R.id.used_detail_onLine_ll).performClick();
        Intent open = Screen.nextStarted();
        assertEquals(ChatMsgWindowActivity.class.getName(), open.getComponent().getClassName());

        ChatMsgWindowActivity window = Robolectric.buildActivity(ChatMsgWindowActivity.class, open).setup().get();
        Intent service = Shadows.shadowOf(BaseApplication.getInstance()).getNextStartedService();
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(ChatService.class, service).create().startCommand(0, 1);
        Screen.waitFor("the user's join", () -> count(CommonResp.class, ProtoBasis.eCommand.JOIN) == 2);

        ((EditText) window.findViewById(R.id.contentEditTxt)).setText("还在卖吗?");
        window.findViewById(R.id.mSendBtn).performClick();

        Screen.waitForText(window, "还在卖吗?");
        Screen.waitFor("the publisher gets the message", () -> count(OnLineResp.class, null) == 1);
        for (Serializable item : received) {
            if (item instanceof OnLineResp) {
                assertEquals("还在卖吗?", ((OnLineResp) item).getMessage().getContent());
                assertEquals(me.id, ((OnLineResp) item).getMessage().getSenderId());
            }
        }
        Screen.waitFor("the server's answer to the message", () -> count(CommonResp.class, ProtoBasis.eCommand.CHAT) == 1);
        List<ChatMsgEntity> kept = ChatMsgDB.getInstance(window).queryAllWithSenderId("2", me.id);
        assertEquals(1, kept.size());
        assertEquals("还在卖吗?", kept.get(0).getContent());
        assertEquals(IMMsgSendStatus.SENDSUCCESS.getValue(), kept.get(0).getMsgSendStatus());
    }

    private int count(Class<?> type, ProtoBasis.eCommand command) {
        int seen = 0;
        for (Serializable item : received) {
            if (item.getClass() == type && (command == null || ((CommonResp) item).getCommand() == command)) {
                seen++;
            }
        }
        return seen;
    }
}
