package com.ralnevio.gushitongcheng.core.utils;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.HomeResultBean;
import com.ralnevio.gushitongcheng.data.LoginBean;
import com.ralnevio.gushitongcheng.testing.Session;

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
            HomeResultBean home = Session.platform();
            BaseApplication app = BaseApplication.getInstance();
            HomeResultBean back = (HomeResultBean) app.getPlateformPreference(app)
                    .getObject("APP_PLATEFORM_HOME_INDEX_KEY_NEW1");

            assertFalse(home.getHomeTmpLatesList().isEmpty());
            assertEquals(home.getHomeTmpLatesList().size(), back.getHomeTmpLatesList().size());
            assertEquals(home.getmBottomMenuList().size(), back.getmBottomMenuList().size());
            assertEquals(home.getmShortcuts().get(0).getTitle(), back.getmShortcuts().get(0).getTitle());
            assertEquals(home.getAbout().name, back.getAbout().name);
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
