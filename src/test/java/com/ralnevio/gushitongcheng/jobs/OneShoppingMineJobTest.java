package com.ralnevio.gushitongcheng.jobs;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MyOneShoppingActivity;
import com.ralnevio.gushitongcheng.activity.SelPicDictionaryActivity;
import com.ralnevio.gushitongcheng.activity.SelPhotoActivity;
import com.ralnevio.gushitongcheng.activity.ShowImagesActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingCommentDetailActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyCommentActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingORecordActivity;
import com.ralnevio.gushitongcheng.activity.oneshopping.OneShoppingPublishCommentActivity;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Pictures;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.utils.Bimp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** One-yuan shopping, "my lottery": the hub, my entries, my wins, posting a show and my shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class OneShoppingMineJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        BoundClicks.reset();
        LocalBroadcasts.reset();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** The hub opens my entries, my wins and my show posts. */
    @Test
    public void oneMyHubOpensTheOwnLists() {
        Session.signIn("13800000001", "123456");
        MyOneShoppingActivity hub = hub();
        Screen.tap(hub.findViewById(R.id.my_one_shopping_record_view_id));
        assertEquals(OneShoppingORecordActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        Screen.tap(hub.findViewById(R.id.my_one_shopping_myWinnerView_id));
        assertEquals(OneShoppingMyWinnerRecordActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
        Screen.tap(hub.findViewById(R.id.my_one_shopping_myShowOrderView_id));
        assertEquals(OneShoppingMyCommentActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    /** My entries list the terms the user joined. */
    @Test
    public void oneMyEntriesListsTheJoinedTerms() {
        Session.signIn("13800000001", "123456");
        MyOneShoppingActivity hub = hub();
        Screen.tap(hub.findViewById(R.id.my_one_shopping_record_view_id));
        OneShoppingORecordActivity entries = Robolectric.buildActivity(OneShoppingORecordActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(entries, "智能手机");
    }

    /** The in-progress tab shows only the running entries, not the all tab's list. */
    @Test
    public void oneMyEntriesInProgressTabHidesTheOthers() {
        Session.signIn("13800000001", "123456");
        MyOneShoppingActivity hub = hub();
        Screen.tap(hub.findViewById(R.id.my_one_shopping_record_view_id));
        OneShoppingORecordActivity entries = Robolectric.buildActivity(OneShoppingORecordActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(entries, "智能手机");
        Screen.tap(entries.findViewById(R.id.center_won_tv));
        Screen.waitForText(entries, "电饭煲");
        assertEquals(null, Screen.text(entries, "智能手机"));
    }

    /** The winner finds the won term among the own wins. */
    @Test
    public void oneMyWinsListsTheWonTerm() {
        Session.signIn("13800000002", "654321");
        OneShoppingMyWinnerRecordActivity wins = wins();
        Screen.scrollToText(wins, "智能手机");
    }

    /** From a win without a show, the winner posts text and a photo. */
    @Test
    public void onePublishShowPostsTextAndPhoto() {
        OneShoppingPublishCommentActivity publish = showForm();
        Screen.tapText(publish, "提交");
        assertEquals("请输入晒单内容并且添加图片!", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.index_oneshopping_cmt_title)).setText("第二台手机也到了");
        pickPhoto(publish);

        Screen.tapText(publish, "提交");
        Screen.waitFor("show stored", () -> server.store().find("oneshop_comments", c -> Json.eq(c, "content", "第二台手机也到了")) != null);
        JsonObject show = server.store().find("oneshop_comments", c -> Json.eq(c, "content", "第二台手机也到了"));
        assertEquals("2", Json.str(show, "userid"));
        Screen.waitFor("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, upload).create().startCommand(0, 1);
        Screen.waitFor("published", publish::isFinishing);
        assertEquals(1, show.getAsJsonArray("pictures").size());
    }

    /** The show form's photo is picked from an album, previewed, and deleted from the form. */
    @Test
    public void mediaPickPicksPreviewsAndDeletesAPhoto() {
        OneShoppingPublishCommentActivity publish = showForm();
        String photo = pickPhoto(publish);
        AdapterView<?> grid = publish.findViewById(R.id.index_oneshopping_cmt_gridview);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent show = Screen.nextStarted();
        assertEquals(ShowImagesActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(Arrays.asList(photo), show.getStringArrayListExtra(ShowImagesActivity.KEY_IMGLIST));
        ShowImagesActivity preview = Robolectric.buildActivity(ShowImagesActivity.class, show).setup().get();
        Screen.waitForText(preview, "1/1");

        Screen.tap(Screen.inRowOf(grid.getChildAt(0), R.id.item_img_ib_del));
        assertEquals(1, grid.getCount());
    }

    /** The show form of the winner's (user 2's) won term that has no show yet, opened from the own wins. */
    private OneShoppingPublishCommentActivity showForm() {
        Session.signIn("13800000002", "654321");
        server.store().get("oneshop_terms", "1").addProperty("is_cmt", 0);
        OneShoppingMyWinnerRecordActivity wins = wins();
        // the services the shell started on the way (chat) are not this job's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        Screen.inRowOf(Screen.scrollToText(wins, "智能手机"), R.id.one_shopping_my_winner_list_item_comment_btn).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(wins).getNextStartedActivityForResult();
        assertEquals(OneShoppingPublishCommentActivity.class.getName(), opened.intent.getComponent().getClassName());
        return Robolectric.buildActivity(OneShoppingPublishCommentActivity.class, opened.intent).setup().get();
    }

    /** Picks the one photo of the device's gallery through the form's add cell and the app's album screens. */
    private String pickPhoto(OneShoppingPublishCommentActivity publish) {
        String photo = Pictures.photo("phone.png");
        MineToolsJobTest.Gallery.photos.clear();
        MineToolsJobTest.Gallery.photos.add(photo);
        Robolectric.setupContentProvider(MineToolsJobTest.Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bimp.selectedPaths.clear();
        Bimp.selectedThumbnails.clear();
        AdapterView<?> grid = publish.findViewById(R.id.index_oneshopping_cmt_gridview);
        grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
        Screen.popup().findViewById(R.id.pop_ptc_img_selimg).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        SelPicDictionaryActivity albums = Robolectric.buildActivity(SelPicDictionaryActivity.class, picker.intent).setup().get();
        Screen.tapText(albums, "Camera");
        ShadowActivity.IntentForResult photos = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(SelPhotoActivity.class.getName(), photos.intent.getComponent().getClassName());
        SelPhotoActivity album = Robolectric.buildActivity(SelPhotoActivity.class, photos.intent).setup().get();
        Screen.tap(album.findViewById(R.id.image));
        Screen.tapText(album, "1/");
        shadowOf(albums).receiveResult(photos.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        shadowOf(publish).receiveResult(picker.intent, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        ShadowLooper.idleMainLooper();
        return photo;
    }

    /** My show posts list the own post and open it. */
    @Test
    public void oneMyShowsListsAndOpensTheOwnPost() {
        Session.signIn("13800000002", "654321");
        MyOneShoppingActivity hub = hub();
        Screen.tap(hub.findViewById(R.id.my_one_shopping_myShowOrderView_id));
        OneShoppingMyCommentActivity shows = Robolectric.buildActivity(OneShoppingMyCommentActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(Screen.scrollToText(shows, "运气太好了"));
        Intent open = Screen.nextStarted();
        assertNotNull(open);
        assertEquals(OneShoppingCommentDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The hub as the mine tab's 一元购 entry opens it, once the tab has the user's counts (wins among them). */
    private MyOneShoppingActivity hub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        TextView wins = main.findViewById(R.id.oneshop_order_number);
        Screen.waitFor("the user's counts", () -> wins.length() > 0);
        Screen.tap(main.findViewById(R.id.my_oneShop_ll));
        Intent open;
        do {
            open = Screen.nextStarted();
        } while (open.getComponent() == null);
        assertEquals(MyOneShoppingActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyOneShoppingActivity.class, open).setup().get();
    }

    private OneShoppingMyWinnerRecordActivity wins() {
        MyOneShoppingActivity hub = hub();
        Screen.tap(hub.findViewById(R.id.my_one_shopping_myWinnerView_id));
        return Robolectric.buildActivity(OneShoppingMyWinnerRecordActivity.class, Screen.nextStarted()).setup().get();
    }
}
