package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ShowImageActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantAllTypeActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantDynamicActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantMainActivity;
import com.ralnevio.gushitongcheng.activity.find.FindMerchantShopSearchActivity;
import com.ralnevio.gushitongcheng.activity.find.MerchantPhotosActivity;
import com.ralnevio.gushitongcheng.activity.find.MerchantsDynamicActivity;
import com.ralnevio.gushitongcheng.activity.find.ProductDetailsActivity;
import com.ralnevio.gushitongcheng.data.find.MearchShopType;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import stubserver.Json;
import stubserver.StubServer;

/** Jobs of a merchant's page: searching its goods, its news, its photos; the category picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MerchantJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
        BoundClicks.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The shop page as FindMerchantMainActivity.launcher opens it. */
    private FindMerchantMainActivity shop(String shopid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMerchantMainActivity.class)
                .putExtra(FindMerchantMainActivity.MERCHANT_ID, shopid);
        return Robolectric.buildActivity(FindMerchantMainActivity.class, intent).setup().get();
    }

    private static View shown(Activity activity, int id) {
        Screen.waitFor("view " + id, () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return activity.findViewById(id);
    }

    private static <T extends Activity> T follow(Class<T> screen) {
        Intent open = Screen.nextStarted();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /**
     * An empty keyword is refused; a keyword finds only this shop's goods
     * whose own name or description holds it.
     */
    @Test
    public void shopSearchFindsItsOwnGoods() {
        FindMerchantMainActivity page = shop("1");
        Screen.waitForText(page, "手工水饺");
        page.findViewById(R.id.searchIv).performClick();
        FindMerchantShopSearchActivity search = follow(FindMerchantShopSearchActivity.class);
        search.findViewById(R.id.searchNameTv).performClick();
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.searchEt)).setText("面");
        search.findViewById(R.id.searchNameTv).performClick();
        Screen.tap(Screen.waitForText(search, "牛肉面"));
        assertNull("a good of another shop", Screen.text(search, "面包"));
        assertNull("a good without 面 in its own words", Screen.text(search, "手工水饺"));
        Intent open = Screen.nextStarted();
        assertEquals(ProductDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13", open.getStringExtra("detailId"));
    }

    /**
     * The news of all merchants. Nothing in the app starts
     * MerchantsDynamicActivity, so it is opened as it is declared; a shop's own news opens from its
     * introduction tab.
     */
    @Test
    public void merchantNewsOfAllShopsAndOfOne() {
        MerchantsDynamicActivity all = Robolectric.buildActivity(MerchantsDynamicActivity.class).setup().get();
        Screen.waitForText(all, "夏季新品上市");
        Screen.waitForText(all, "荔枝到店");

        FindMerchantMainActivity page = shop("1");
        Screen.waitForText(page, "介绍").performClick();
        shown(page, R.id.merchant_dynamic_title_layout).performClick();
        FindMerchantDynamicActivity one = follow(FindMerchantDynamicActivity.class);
        Screen.waitForText(one, "夏季新品上市");
        assertNull("another shop's news", Screen.text(one, "荔枝到店"));
    }

    /** The introduction tab's photos open the album, a photo opens full size. */
    @Test
    public void merchantPhotosOpenFullSize() {
        FindMerchantMainActivity page = shop("1");
        Screen.waitForText(page, "介绍").performClick();
        shown(page, R.id.merchantPhotosTv).performClick();
        MerchantPhotosActivity album = follow(MerchantPhotosActivity.class);
        android.widget.GridView grid = album.findViewById(R.id.gv_photos);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent show = Screen.nextStarted();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(1, show.getIntExtra("image_position", -1));
    }

    /** The introduction tab's phone asks for the call permission and, once allowed, dials the shop. */
    @Test
    public void shopPhoneDialsOnceAllowed() {
        FindMerchantMainActivity page = shop("1");
        Screen.waitForText(page, "介绍").performClick();
        Screen.tap(shown(page, R.id.callphoneIv));
        ShadowActivity.PermissionsRequest ask = Shadows.shadowOf(page).getLastRequestedPermission();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = Screen.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0310-88000001", call.getDataString());
    }

    /** A followed shop shows as followed, and the tap unfollows it. */
    @Test
    public void followedShopShowsFollowedAndUnfollows() {
        Session.signIn("13800000001", "123456");
        FindMerchantMainActivity page = shop("1");
        Screen.waitForText(page, "介绍").performClick();
        Screen.tap(Screen.waitForText(page, "已关注"));
        Screen.waitFor("unfollowed", () -> server.store().find("collections", c -> Json.eq(c, "userid", "1")
                && Json.integer(c, "type", 0) == 4 && Json.eq(c, "target_id", "1")) == null);
        Screen.waitForText(page, "+关注");
    }

    /**
     * A picked sub-category goes back under result 2010. Nothing in the app
     * starts FindMerchantAllTypeActivity or gives it its categories, so it is opened with them.
     */
    @Test
    public void categoryPickReturnsTheChoice() {
        ArrayList<MearchShopType> types = new Gson().fromJson("[{\"title\":\"美食餐饮\",\"sub\":[{\"title\":\"面馆小吃\"},"
                + "{\"title\":\"火锅\"}]}]", new TypeToken<ArrayList<MearchShopType>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindMerchantAllTypeActivity.class)
                .putExtra(FindMerchantAllTypeActivity.TYPE_DATA, types);
        FindMerchantAllTypeActivity picker = Robolectric.buildActivity(FindMerchantAllTypeActivity.class, intent).setup().get();
        Screen.tapText(picker, "火锅");
        ShadowActivity shadow = Shadows.shadowOf(picker);
        assertEquals(2010, shadow.getResultCode());
        assertEquals("火锅", ((MearchShopType.MearchShopChildType) shadow.getResultIntent()
                .getSerializableExtra("child")).getTitle());
    }
}
