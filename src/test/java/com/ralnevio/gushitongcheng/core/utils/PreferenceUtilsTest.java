package com.ralnevio.gushitongcheng.core.utils;

import android.os.Message;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;
import com.ralnevio.gushitongcheng.testing.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Whole objects kept in preferences: the home config and the logged-in user, and logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreferenceUtilsTest {

    @Test
    public void theHomeConfigFromTheServerReadsBackWhole() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("app.server", server.baseUrl());
            Replies replies = new Replies();
            HttpHelper.send(null, BaseApplication.getInstance(), "", HttpConfig.RequestMode.SOAP, false,
                    new Param("systeminfo").add("userid", "1").add("password", "123456").getParams(),
                    HomeResultBean.class, true, 3, replies);
            Message message = replies.await();
            HomeResultBean home = (HomeResultBean) ((NetStatus) message.obj).object;

            PreferenceUtils platform = BaseApplication.getInstance().getPlateformPreference(BaseApplication.getInstance());
            platform.saveObject(home, "APP_PLATEFORM_HOME_INDEX_KEY_NEW1");
            HomeResultBean back = (HomeResultBean) platform.getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1");

            assertFalse(home.getHomeTmpLatesList().isEmpty());
            assertEquals(home.getHomeTmpLatesList().size(), back.getHomeTmpLatesList().size());
            assertEquals(home.getmBottomMenuList().size(), back.getmBottomMenuList().size());
            assertEquals(home.getmShortcuts().get(0).getTitle(), back.getmShortcuts().get(0).getTitle());
            assertEquals(home.getAbout().name, back.getAbout().name);
            assertEquals("1", back.getMember().id);
        } finally {
            server.stop();
        }
    }

    @Test
    public void loggingOutClearsTheUserFileOnly() {
        BaseApplication app = BaseApplication.getInstance();
        LoginBean login = new LoginBean();
        login.id = "1";
        login.nickname = "Ann";
        login.money = 12.5;
        PreferenceUtils user = app.getUserPreference(app);
        user.saveObject(login, "APP_USER_KEY");
        app.getPlateformPreference(app).putValue("APP_CITY", "示例");

        LoginBean back = (LoginBean) app.getUserPreference(app).getObject("APP_USER_KEY");
        assertEquals("Ann", back.nickname);
        assertEquals(12.5, back.money, 0);

        user.clear();
        assertNull(user.getObject("APP_USER_KEY"));
        assertEquals("示例", app.getPlateformPreference(app).getString("APP_CITY"));
    }
}
