package com.ralnevio.gushitongcheng.core.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Two users' chat clients (NettyClient, ClientHandler) exchange a message through the chat replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = BaseApplication.class)
public class ChatRelayTest {
    private ChatServer server;
    private final List<Serializable> received = new CopyOnWriteArrayList<Serializable>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getSerializableExtra("com.ralnevio.gushitongcheng.MSG_EXTRAS_DATA"));
        }
    };

    @Before
    public void startServer() {
        server = ChatServer.start(0);
        System.setProperty("im.host", "127.0.0.1");
        System.setProperty("im.port", String.valueOf(server.port()));
        IntentFilter filter = new IntentFilter("com.ralnevio.gushitongcheng.MSG_ACTION_RESP");
        filter.addAction("com.ralnevio.gushitongcheng.MSG_ACTION_ONLINE");
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(receiver, filter);
    }

    @After
    public void stopServer() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void aMessageFromAliceReachesBob() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        // NettyClient keeps one instance a process: Alice gets a fresh one of this application,
        // Bob's phone a second one made directly.
        Field instance = NettyClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Constructor<NettyClient> constructor = NettyClient.class.getDeclaredConstructor(Context.class);
        constructor.setAccessible(true);
        logIn("22", "Bob");
        NettyClient bob = constructor.newInstance(app);
        bob.connect();
        await(CommonResp.class, ProtoBasis.eCommand.JOIN, 1);

        logIn("11", "Alice");
        NettyClient alice = NettyClient.getInstance(app);
        alice.connect();
        await(CommonResp.class, ProtoBasis.eCommand.JOIN, 2);
        assertTrue(IMManager.getInstance().isConnected());

        // What ChatService sends for the message Alice types in her window with Bob.
        ProtoBasis.Instruction.Builder header = ProtoBasis.Instruction.newBuilder()
                .setCommand(ProtoBasis.eCommand.CHAT).setUserId(11).setClientType(Constant.CLIENT_TYPE);
        ProtoPlayer.ChatData.Builder data = ProtoPlayer.ChatData.newBuilder().setInstruction(header)
                .setChatObject(ProtoBasis.eChatObject.CHT_PLAYER).setContent("Hello Bob")
                .setRecverId(11).setRecverName("Alice").setSenderId(22).setSenderName("Bob")
                .setTime(System.currentTimeMillis()).setMsgKey("1700000000001");
        alice.sendChatMessage(header.build(), data.build());

        OnLineResp online = await(OnLineResp.class, ProtoBasis.eCommand.PUSH_CHAT_CONTENT, 1);
        assertEquals("Hello Bob", online.getMessage().getContent());
        assertEquals("11", online.getMessage().getSenderId());
        assertEquals("Alice", online.getMessage().getSenderName());
        CommonResp sent = await(CommonResp.class, ProtoBasis.eCommand.CHAT, 1);
        assertEquals("1700000000001", sent.getContent());
    }

    private void logIn(String id, String nickname) {
        LoginBean login = new LoginBean();
        login.id = id;
        login.nickname = nickname;
        BaseApplication.getInstance().getUserPreference(BaseApplication.getInstance())
                .saveObject(login, "APP_USER_KEY");
    }

    /** Runs the main looper until count broadcasts of type for command came in; returns the last. */
    private <T extends CommonResp> T await(Class<T> type, ProtoBasis.eCommand command, int count)
            throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            T last = null;
            int seen = 0;
            for (Serializable item : received) {
                if (item.getClass() == type && ((CommonResp) item).getCommand() == command) {
                    last = type.cast(item);
                    seen++;
                }
            }
            if (seen >= count) {
                return last;
            }
            Thread.sleep(20);
        }
        fail("no " + count + " " + type.getSimpleName() + " for " + command);
        return null;
    }
}
