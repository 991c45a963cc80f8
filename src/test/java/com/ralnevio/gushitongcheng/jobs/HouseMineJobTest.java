package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyHouseActivity;
import com.ralnevio.gushitongcheng.activity.MyIssueActivity;
import com.ralnevio.gushitongcheng.activity.MyUsedActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Jobs around the house listings: the rent filter, favouriting a house, my houses and my ads. */
@RunWith(RobolectricTestRunner.class)
public class HouseMineJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** My ads, as the mine tab's 我的发布 opens it. */
    static MyIssueActivity myAds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.tap(main.findViewById(R.id.my_topic_ll));
        Intent open = Screen.nextStarted();
        assertEquals(MyIssueActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyIssueActivity.class, open).setup().get();
    }

    /** The rent filter narrows the list to the houses in its range. */
    @Test
    public void houseListFiltersByRent() {
        Session.platform();
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        Screen.scrollToText(list, "阳光花园精装两居室");
        Screen.tap(list.findViewById(R.id.house_sort_money_rl));
        Screen.waitFor("the rent ranges", () -> Screen.text(Screen.popup(), "1000-2000元") != null);
        Screen.tap(Screen.text(Screen.popup(), "1000-2000元"));

        Screen.scrollToText(list, "城南新村三室出租");
        Screen.scrollToText(list, "滨河小区一室一厅拎包入住");
        assertEquals("1000-2000元", ((TextView) list.findViewById(R.id.house_sort_rent_tv)).getText().toString());
        assertNull(Screen.text(list, "阳光花园精装两居室"));
        assertNull(Screen.text(list, "翠湖湾大四居"));
    }

    /** The detail's menu "收藏" keeps the house among the user's favourites. */
    @Test
    public void houseCollectKeepsItAmongFavourites() {
        Session.signIn("13800000001", "123456");
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(list, "滨河小区一室一厅拎包入住"), R.id.item_layout));
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, Screen.nextStarted()).setup().get();
        Screen.waitForText(detail, "滨河小区一室一厅拎包入住");
        Screen.tap(Screen.titleBarRight(detail));
        Screen.tap(Screen.exactly(Screen.popup(), "收藏"));

        Screen.waitFor("collected", () -> server.store().find("collections",
                c -> Json.eq(c, "userid", "1") && Json.integer(c, "type", 0) == 6 && Json.eq(c, "target_id", "2")) != null);
        Screen.waitFor("the toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My houses list the user's own; a long press deletes one after the confirmation. */
    @Test
    public void myHousesListOwnAndDeleteOne() {
        Session.signIn("13800000001", "123456");
        Screen.tapText(myAds(), "我的房源");
        MyHouseActivity mine = Robolectric.buildActivity(MyHouseActivity.class, Screen.nextStarted()).setup().get();
        View row = Screen.scrollToText(mine, "城南新村三室出租");
        Screen.scrollToText(mine, "阳光花园精装两居室");
        assertNull(Screen.text(mine, "滨河小区一室一厅拎包入住"));

        Screen.inRowOf(row, R.id.item_layout).performLongClick();
        Screen.tapInDialog("删除");
        Screen.waitFor("deleted", () -> server.store().get("houses", "3") == null);
        Screen.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(server.store().get("houses", "1"));
    }

    /** "My ads" opens my houses and my used goods. */
    @Test
    public void myAdsOpenMyHousesAndMyUsed() {
        Session.signIn("13800000001", "123456");
        MyIssueActivity ads = myAds();
        Screen.tapText(ads, "我的房源");
        Intent houses = Screen.nextStarted();
        assertEquals(MyHouseActivity.class.getName(), houses.getComponent().getClassName());
        Activity mine = Robolectric.buildActivity(MyHouseActivity.class, houses).setup().get();
        Screen.scrollToText(mine, "翠湖湾大四居");

        Screen.tapText(ads, "我的二手");
        assertEquals(MyUsedActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }
}
