package com.ralnevio.gushitongcheng.data.helper;

import android.app.Application;
import android.os.Message;

import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.testing.Replies;
import com.ralnevio.gushitongcheng.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request path: HttpHelper.send through HttpManager to the backend replacement and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private NetStatus send(Param param, Class<? extends com.ralnevio.gushitongcheng.data.BaseBean> clazz, int what) {
        Replies replies = new Replies();
        HttpHelper.send(null, RuntimeEnvironment.getApplication(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), clazz, true, 3, replies);
        Message message = replies.await();
        assertEquals(what, message.what);
        return (NetStatus) message.obj;
    }

    @Test
    public void systemInfoComesBackParsedWithTheStoredUser() {
        NetStatus status = send(new Param("systeminfo").add("userid", "1").add("password", "123456"), HomeResultBean.class, 1);
        assertEquals("500", status.info);
        assertEquals(3, status.reponseTag);
        HomeResultBean bean = (HomeResultBean) status.object;
        assertEquals("示例同城", bean.getAbout().name);
        assertEquals("1", bean.getMember().id);
    }

    @Test
    public void wrongPasswordLeavesTheMemberOut() {
        NetStatus status = send(new Param("systeminfo").add("userid", "1").add("password", "bad"), HomeResultBean.class, 1);
        assertEquals("500", status.info);
        assertTrue(((HomeResultBean) status.object).getMember() == null);
    }

    @Test
    public void unknownMethodIsAFailureWithTheTextAsObject() {
        NetStatus status = send(new Param("nosuchmethod"), null, 1);
        assertTrue(!"500".equals(status.info));
    }

    @Test
    public void serverDownGivesMinusOne() {
        Screen.settle();
        server.stop();
        server = null;
        NetStatus status = send(new Param("systeminfo"), HomeResultBean.class, 2);
        assertEquals("-1", status.info);
    }
}
