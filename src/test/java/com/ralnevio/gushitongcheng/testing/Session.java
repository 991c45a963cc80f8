package com.ralnevio.gushitongcheng.testing;

import android.os.Message;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.BaseBean;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;

import java.io.IOException;
import java.net.URI;

import stubserver.StubServer;

/**
 * Leaves the app as SplashActivity does after its start: the platform config (systeminfo) and,
 * for a user, the login reply kept in the preferences and in BaseApplication under the keys the
 * screens read ("APP_USER_KEY", "APP_PLATEFORM_HOME_INDEX_KEY_NEW1").
 */
public final class Session {
    private Session() {
    }

    /** Logs the user in through the server's login and keeps the platform config and the user. */
    public static LoginBean signIn(String username, String password) {
        LoginBean user = (LoginBean) call(new Param("login").add("username", username).add("password", password),
                LoginBean.class, 1281);
        keepPlatform(user.id, password);
        BaseApplication app = BaseApplication.getInstance();
        app.getUserPreference(app).saveObject(user, "APP_USER_KEY");
        app.setLoginBean(user);
        app.getUserPreference(app).put("APP_USER_NAME_KEY", username);
        app.getUserPreference(app).put("APP_USER_PASSWORD_KEY", password);
        return user;
    }

    /** The platform config of a start without a stored user. */
    public static HomeResultBean platform() {
        return keepPlatform("", null);
    }

    private static HomeResultBean keepPlatform(String userId, String password) {
        HomeResultBean home = (HomeResultBean) call(new Param("systeminfo").add("adid", "")
                .add("userid", userId).add("password", password), HomeResultBean.class, 3);
        BaseApplication app = BaseApplication.getInstance();
        app.setHomeResultBean(home);
        app.getPlateformPreference(app).saveObject(home, "APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
        return home;
    }

    private static Object call(Param param, Class<? extends BaseBean> clazz, int tag) {
        Replies replies = new Replies();
        HttpHelper.send(null, BaseApplication.getInstance(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), clazz, true, tag, replies);
        Message message = replies.await();
        NetStatus status = (NetStatus) message.obj;
        if (!"500".equals(status.info)) {
            throw new AssertionError(param.getParams().get("method") + " failed: " + status.info + " " + status.object);
        }
        return status.object;
    }

    /**
     * The backend replacement on the port of AppConfig's page addresses, which are read once per
     * test JVM: web pages and downloads of this test reach this server.
     */
    public static StubServer pagesServer() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        URI pages = URI.create(AppConfig.BASE_URL);
        if (!"127.0.0.1".equals(pages.getHost())) {
            throw new AssertionError("pages go to " + AppConfig.BASE_URL);
        }
        if (pages.getPort() != server.port()) {
            server.stop();
            server = StubServer.start(pages.getPort());
            System.setProperty("app.server", server.baseUrl());
        }
        return server;
    }
}
