package com.ralnevio.gushitongcheng.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.LoginActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MoreActivity;
import com.ralnevio.gushitongcheng.activity.WebViewActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgMainActivity;
import com.ralnevio.gushitongcheng.activity.im.ChatMsgWindowActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.im.ChatService;
import com.ralnevio.gushitongcheng.core.im.CommonResp;
import com.ralnevio.gushitongcheng.core.im.NettyClient;
import com.ralnevio.gushitongcheng.core.im.ProtoBasis;
import com.ralnevio.gushitongcheng.core.im.ProtoPlayer;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.database.ChatGroupMsgDB;
import com.ralnevio.gushitongcheng.data.im.ChatGroupMsgEntity;
import com.ralnevio.gushitongcheng.enums.IMMsgFromType;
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
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;
import stubserver.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs of the message centre: the inbox's two tabs and a chat message arriving in the background. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {
    private StubServer server;
    private ChatServer chat;
    private final List<Serializable> received = new CopyOnWriteArrayList<Serializable>();

    @Before
    public void start() throws Exception {
        LocalBroadcasts.reset();
        BoundClicks.reset();
        // on the port of the app's page addresses: the pages a test opens reach this server
        server = Session.pagesServer();
        chat = ChatServer.start(0);
        System.setProperty("im.host", "127.0.0.1");
        System.setProperty("im.port", String.valueOf(chat.port()));
        ChatClients.freshClientReportingTo(received);
    }

    @After
    public void stop() {
        chat.stop();
        Screen.settle();
        server.stop();
    }

    /** Opened from the home tab, the chat tab opens a conversation; the notifications tab lists the server's notices and opens one's page. */
    @Test
    public void inboxListsNoticesAndConversations() throws Exception {
        LoginBean me = Session.signIn("13800000001", "123456");
        ChatGroupMsgEntity talk = new ChatGroupMsgEntity();
        talk.setSenderId("2");
        talk.setSenderName("房东老王");
        talk.setSenderType(IMMsgFromType.PERSON.getType());
        talk.setUserId(me.id);
        talk.setContent("周末可以看房");
        talk.setTime(System.currentTimeMillis());
        ChatGroupMsgDB.getInstance(BaseApplication.getInstance()).saveOrUpdate(talk, false);

        // the home tab's message icon opens the inbox
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.home_title_msg_iv));
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(ChatMsgMainActivity.class.getName(), open.getComponent().getClassName());
        ChatMsgMainActivity inbox = Robolectric.buildActivity(ChatMsgMainActivity.class, open).setup().get();
        Screen.waitForText(inbox, "周末可以看房");
        Screen.tapText(inbox, "房东老王");
        Intent window = Screen.nextStarted();
        assertEquals(ChatMsgWindowActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("2", ((ChatGroupMsgEntity) window.getSerializableExtra("KEY_CHATGROUPMSGENTITY")).getSenderId());

        Screen.tapText(inbox, "通知");
        Screen.waitForText(inbox, "欢迎使用");
        Screen.waitForText(inbox, "资料提醒");
        Screen.tapText(inbox, "欢迎使用");
        Intent page = Screen.nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(true, page.getStringExtra(WebViewActivity.INTENT_KEY).endsWith("/wweb_8/notice.php?accid=307&id=1"));
        assertEquals(true, Screen.page(page).contains("同城生活服务平台上线啦"));
    }

    /** After a logout in 更多, a tap on a conversation asks for the login, and the inbox comes back without it. */
    @Test
    public void inboxAfterLogoutAsksForTheLogin() {
        LoginBean me = Session.signIn("13800000001", "123456");
        ChatGroupMsgEntity talk = new ChatGroupMsgEntity();
        talk.setSenderId("2");
        talk.setSenderName("房东老王");
        talk.setUserId(me.id);
        talk.setContent("周末可以看房");
        ChatGroupMsgDB.getInstance(BaseApplication.getInstance()).saveOrUpdate(talk, false);
        ActivityController<ChatMsgMainActivity> inbox = Robolectric.buildActivity(ChatMsgMainActivity.class).setup();
        Screen.waitForText(inbox.get(), "周末可以看房");

        Screen.tapText(Robolectric.buildActivity(MoreActivity.class).setup().get(), "退出登录");
        Screen.tapText(inbox.get(), "房东老王");
        assertEquals(LoginActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        inbox.pause().resume();
        Screen.waitFor("no conversation", () -> Screen.text(inbox.get(), "周末可以看房") == null);
    }

    /**
     * A message from another phone arrives while a non-chat screen is in front; its
     * notification's tap goes through MyReceiver to the chat list, which holds the conversation.
     */
    @Test
    public void messageArrivingInTheBackgroundIsNotifiedAndOpens() throws Exception {
        Session.signIn("13800000002", "654321");
        Constructor<NettyClient> other = NettyClient.class.getDeclaredConstructor(Context.class);
        other.setAccessible(true);
        NettyClient phone = other.newInstance(BaseApplication.getInstance());
        phone.connect();
        Screen.waitFor("the sender's join", () -> count(ProtoBasis.eCommand.JOIN) == 1);

        LoginBean me = Session.signIn("13800000001", "123456");
        Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        Screen.waitFor("the user's join", () -> count(ProtoBasis.eCommand.JOIN) == 2);
        Robolectric.buildActivity(HouseListActivity.class).setup();

        ProtoBasis.Instruction header = ProtoBasis.Instruction.newBuilder().setCommand(ProtoBasis.eCommand.CHAT)
                .setUserId(Long.parseLong(me.id)).setClientType(1).build();
        phone.sendChatMessage(header, ProtoPlayer.ChatData.newBuilder().setInstruction(header)
                .setChatObject(ProtoBasis.eChatObject.CHT_PLAYER).setContent("房子还在吗").setRecverId(Long.parseLong(me.id))
                .setRecverName(me.nickname).setSenderId(2).setSenderName("房东老王").setTime(System.currentTimeMillis())
                .setMsgKey("k-" + System.nanoTime()).build());

        NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Screen.waitFor("the notification", () -> !Shadows.shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("房子还在吗", Shadows.shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        Screen.waitFor("the chat list opened", () -> Shadows.shadowOf(BaseApplication.getInstance()).peekNextStartedActivity() != null);
        Intent open = Screen.nextStarted();
        assertEquals(ChatMsgMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("type", -1));
        // MyReceiver turns the click broadcast itself into the start of the chat list
        assertEquals("com.ralnevio.gushitongcheng.MSG_ACTION_CLICK", open.getAction());

        ChatMsgMainActivity inbox = Robolectric.buildActivity(ChatMsgMainActivity.class, open).setup().get();
        Screen.waitForText(inbox, "房子还在吗");
        Screen.tapText(inbox, "房东老王");
        assertEquals(ChatMsgWindowActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        assertNull(Screen.nextStarted());
    }

    private int count(ProtoBasis.eCommand command) {
        int seen = 0;
        for (Serializable item : received) {
            if (item != null && item.getClass() == CommonResp.class && ((CommonResp) item).getCommand() == command) {
                seen++;
            }
        }
        return seen;
    }
}
