package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyIssueActivity;
import com.ralnevio.gushitongcheng.activity.MyUsedActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedDetailActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedElectrcalActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs of the used goods, from their home (the home tab's used-goods section) on. */
@RunWith(RobolectricTestRunner.class)
public class UsedGoodsJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private static Intent started(Class<?> screen) {
        Intent open = Screen.nextStarted();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open;
    }

    private JsonObject listing(String title) {
        return server.store().find("used", u -> Json.eq(u, "title", title));
    }

    private boolean favourite(String id) {
        return server.store().find("collections", c -> Json.integer(c, "type", -1) == 7 && Json.eq(c, "target_id", id)) != null;
    }

    /** The home shows the listings and the category grid, whose all-categories cell opens every sub-category. */
    @Test
    public void usedHomeShowsListingsAndCategories() {
        UsedMainActivity home = Robolectric.buildActivity(UsedMainActivity.class, Screen.homeTile("二手")).setup().get();
        Screen.waitForText(home, "九成新手机转让");
        Screen.waitForText(home, "数码产品");
        UsedElectrcalActivity list = fridgesFromAllCategories(home);
        assertNull(Screen.text(list, "滚筒洗衣机"));
    }

    /** The 冰箱 list as the home's all-categories grid opens it, showing its listing. */
    private UsedElectrcalActivity fridgesFromAllCategories(UsedMainActivity home) {
        Screen.tapText(home, "全部");
        UsedAllTypeActivity all = Robolectric.buildActivity(UsedAllTypeActivity.class,
                started(UsedAllTypeActivity.class)).setup().get();
        Screen.tap(Screen.scrollToText(all, "冰箱"));
        UsedElectrcalActivity list = Robolectric.buildActivity(UsedElectrcalActivity.class,
                started(UsedElectrcalActivity.class)).setup().get();
        Screen.waitForText(list, "双门冰箱");
        return list;
    }

    /** A category of the home lists all its listings; a district narrows them. */
    @Test
    public void categoryListNarrowsByDistrict() {
        UsedMainActivity home = Robolectric.buildActivity(UsedMainActivity.class).setup().get();
        Screen.tapText(home, "数码产品");
        UsedElectrcalActivity list = Robolectric.buildActivity(UsedElectrcalActivity.class,
                started(UsedElectrcalActivity.class)).setup().get();
        Screen.waitForText(list, "九成新手机转让");
        Screen.scrollToText(list, "办公笔记本电脑");
        assertNull(Screen.text(list, "双门冰箱"));

        Screen.tap(list.findViewById(R.id.rent_we_area));
        Screen.tap(Screen.text(Screen.popup(), "中山区"));
        Screen.waitFor("only 中山区", () -> Screen.text(list, "办公笔记本电脑") == null);
        Screen.scrollToText(list, "入门单反相机");
    }

    /** A look at another category, closed without a pick, leaves the list's sub-category in the next filter. */
    @Test
    public void closedCategoryPopupKeepsTheSubCategory() {
        UsedMainActivity home = Robolectric.buildActivity(UsedMainActivity.class, Screen.homeTile("二手")).setup().get();
        UsedElectrcalActivity list = fridgesFromAllCategories(home);

        Screen.tap(list.findViewById(R.id.rent_we_type));
        Screen.tap(Screen.text(Screen.popup(), "数码产品"));
        Screen.tap(Screen.popup().findViewById(R.id.ll_popup));
        Screen.tap(list.findViewById(R.id.rent_we_area));
        Screen.tap(Screen.text(Screen.popup(), "城南区"));
        Screen.waitFor("the 城南区 page", () -> Screen.text(list, "双门冰箱") == null);
        assertNull(Screen.text(list, "滚筒洗衣机"));
    }

    /** The favourite button adds the listing, and after reopening the detail removes it. */
    @Test
    public void favouriteIsAddedAndRemovedAfterReopening() {
        String id = Json.str(listing("双门冰箱,搬家急出"), "id");
        UsedMainActivity home = Robolectric.buildActivity(UsedMainActivity.class, Screen.homeTile("二手")).setup().get();
        Screen.tap(Screen.inRowOf(Screen.scrollToText(home, "双门冰箱"), R.id.ass_company_container));
        Intent open = started(UsedDetailActivity.class);
        UsedDetailActivity detail = Robolectric.buildActivity(UsedDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, "双门冰箱");
        Screen.tap(detail.findViewById(R.id.used_detail_collection_ll));
        Screen.waitFor("favourite stored", () -> favourite(id));

        detail = Robolectric.buildActivity(UsedDetailActivity.class, open).setup().get();
        Screen.waitForText(detail, "取消");
        Screen.tap(detail.findViewById(R.id.used_detail_collection_ll));
        Screen.waitFor("favourite removed", () -> !favourite(id));
    }

    /** My posts list my own listings only, and a long press deletes one. */
    @Test
    public void myListingsAreListedAndDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.tap(main.findViewById(R.id.my_topic_ll));
        MyIssueActivity issue = Robolectric.buildActivity(MyIssueActivity.class, started(MyIssueActivity.class)).setup().get();
        Screen.tap(issue.findViewById(R.id.rlayout_my_used_item));
        MyUsedActivity mine = Robolectric.buildActivity(MyUsedActivity.class, started(MyUsedActivity.class)).setup().get();
        Screen.waitForText(mine, "九成新手机转让");
        assertNull(Screen.text(mine, "办公笔记本电脑"));

        Screen.inRowOf(Screen.waitForText(mine, "九成新手机转让"), R.id.ass_company_container).performLongClick();
        Screen.tapInDialog("删除");
        Screen.waitFor("deleted", () -> listing("九成新手机转让,配件齐全") == null);
        Screen.waitFor("row gone", () -> Screen.text(mine, "九成新手机转让") == null);
    }
}
