package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.ForumPublishPostActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPostMainActivity;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.testing.Pictures;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user writes a post with a photo; the photo is uploaded and the post is published. */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        LocalBroadcasts.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    @Test
    public void postWithPhotoIsUploadedAndPublished() {
        JsonObject board = server.store().list("bbs_types").get(0);
        // the forum tab's board, its publish button, 普通帖
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.tapText(main, Json.str(board, "title"));
        ForumPostMainActivity posts = Robolectric.buildActivity(ForumPostMainActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(posts.findViewById(R.id.fl_head_right));
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "普通帖"));
        Intent open = Screen.nextStarted();
        ForumPublishPostActivity publish = Robolectric.buildActivity(ForumPublishPostActivity.class, open).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the tab started (chat) are no uploads
        }
        ((EditText) publish.findViewById(R.id.et_title)).setText("周末去爬山");
        ((EditText) publish.findViewById(R.id.et_content)).setText("有一起的吗");
        ((CheckBox) publish.findViewById(R.id.cbox_service_contract)).setChecked(true);

        // the empty cell opens the photo menu, "photo" the picker, which hands back one picture
        AdapterView<?> grid = publish.findViewById(R.id.iv_topic_image_list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ly_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        String photo = Pictures.photo("hill.png");
        Bimp.selectedPaths.add(photo);
        Bimp.selectedThumbPaths.add(photo);
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        Screen.tapText(publish, "发布");
        Screen.waitFor("post created", () -> server.store().find("forum_posts", p -> Json.eq(p, "title", "周末去爬山")) != null);
        JsonObject post = server.store().find("forum_posts", p -> Json.eq(p, "title", "周末去爬山"));
        assertEquals(Json.str(board, "id"), Json.str(post, "type_id"));

        // the upload service the screen starts sends the photo, then publishes the post
        Screen.waitFor("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, upload).create().startCommand(0, 1);

        Screen.waitFor("published", publish::isFinishing);
        assertEquals(1, Json.integer(post, "published", 0));
        assertEquals(1, post.getAsJsonArray("images").size());
        String picture = Json.str(post.getAsJsonArray("images").get(0).getAsJsonObject(), "pic");
        assertTrue(server.store().doc("uploads").keySet().stream().anyMatch(picture::endsWith));
    }

    /** From the forum tab (全部) the form has no board: the 分类 row offers the boards, and the post goes to the one chosen. */
    @Test
    public void postFromTheTabTakesTheChosenBoard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.tap(main.findViewById(R.id.index_forum_publish_iv));
        Screen.tap(Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "普通帖"));
        ForumPublishPostActivity publish = Robolectric.buildActivity(ForumPublishPostActivity.class, Screen.nextStarted()).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("谁家的猫走丢了");
        ((EditText) publish.findViewById(R.id.et_content)).setText("橘色的");
        ((CheckBox) publish.findViewById(R.id.cbox_service_contract)).setChecked(true);
        Screen.tap(publish.findViewById(R.id.ly_sort));
        Screen.tap(Screen.text(Screen.popup(), "宠物天地"));
        Screen.tapText(publish, "发布");
        Screen.waitFor("post created", () -> server.store().find("forum_posts", p -> Json.eq(p, "title", "谁家的猫走丢了")) != null);
        assertEquals("7", Json.str(server.store().find("forum_posts", p -> Json.eq(p, "title", "谁家的猫走丢了")), "type_id"));
    }
}
