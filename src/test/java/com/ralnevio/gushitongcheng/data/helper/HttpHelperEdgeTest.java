package com.ralnevio.gushitongcheng.data.helper;

import android.app.Application;
import android.os.Message;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.testing.Replies;
import com.ralnevio.gushitongcheng.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** HttpHelper's other paths: a reply that is not JSON, the Gson path (useParser false), the multipart form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperEdgeTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        Screen.settle();
        server.stop();
    }

    private Message send(String url, Param param, boolean useParser) {
        Replies replies = new Replies();
        HttpHelper.send(null, RuntimeEnvironment.getApplication(), url, HttpConfig.RequestMode.SOAP, false,
                param.getParams(), PublishSetBean.class, useParser, 16389, replies);
        return replies.await();
    }

    @Test
    public void aReplyThatIsNotTheEnvelopeIsAFailure() {
        Message message = send(server.baseUrl() + "/img/logo.png", new Param("systeminfo"), true);
        assertEquals(2, message.what);
        assertEquals("600", ((NetStatus) message.obj).info);
        assertEquals(16389, ((NetStatus) message.obj).reponseTag);
        // an HTTP status other than 200 never reaches the screens as its number
        message = send(server.baseUrl() + "/img/", new Param("systeminfo"), true);
        assertEquals(2, message.what);
        assertEquals("-1", ((NetStatus) message.obj).info);
    }

    @Test
    public void withoutTheParserGsonReadsTheBeanAndAFailureKeepsTheServerText() {
        // The publish UploadImgService sends once a post's pictures are up.
        String postId = Json.str(server.store().insert("forum_posts", Json.object("userid", "1", "title", "t")), "id");
        NetStatus ok = (NetStatus) send("", new Param("bbsforumpublish").add("bbsforumid", postId)
                .add("userid", "1").add("type", 2), false).obj;
        assertEquals("500", ok.info);
        assertEquals(postId, ((PublishSetBean) ok.object).id);

        Message failed = send("", new Param("bbsforumpublish").add("bbsforumid", "999")
                .add("userid", "1").add("type", 2), false);
        assertEquals(1, failed.what);
        assertEquals("501", ((NetStatus) failed.obj).info);
        assertEquals("发布的内容不存在", ((NetStatus) failed.obj).object);
    }

    @Test
    public void uploadFormPostsAMultipartFormAndAFailureTextIsA505() {
        String url = server.baseUrl() + "/openapi/soap/apiserver.php";
        Map<String, Object> args = new Param("feedback").add("userid", "1").add("content", "图片上传好慢")
                .add("image", new byte[]{1, 2, 3}).getParams();
        Replies replies = new Replies();
        HttpHelper.uploadForm(null, RuntimeEnvironment.getApplication(), url, false, args, null, false, 7, replies);
        Message message = replies.await();
        assertEquals(1, message.what);
        assertEquals(7, ((NetStatus) message.obj).reponseTag);
        List<JsonObject> stored = server.store().list("feedback");
        assertEquals("图片上传好慢", Json.str(stored.get(stored.size() - 1), "content"));

        args = new Param("feedback").add("userid", "1").add("content", "").getParams();
        HttpHelper.uploadForm(null, RuntimeEnvironment.getApplication(), url, false, args, PublishSetBean.class, true, 7, replies);
        message = replies.await();
        assertEquals(2, message.what);
        assertEquals("505", ((NetStatus) message.obj).flag);
        assertNull(((NetStatus) message.obj).object);
    }
}
