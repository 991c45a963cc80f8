package com.ralnevio.gushitongcheng.jobs;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MineCollectActivity;
import com.ralnevio.gushitongcheng.activity.TaskListActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseDetailActivity;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Pictures;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the mine tab's tools: favourites and the upload tasks (its gallery serves the photo pickers of other job tests). */
@RunWith(RobolectricTestRunner.class)
public class MineToolsJobTest {
    private StubServer server;

    /** The device's gallery: one album with the photos given to it. */
    public static class Gallery extends ContentProvider {
        static final ArrayList<String> photos = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.size(); i++) {
                    cursor.addRow(new Object[] {String.valueOf(i + 1), photos.get(i), "7", "Camera"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        LocalBroadcasts.reset();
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

    /** Favourites by type; the edit mode deletes one after the confirmation. */
    @Test
    public void favouritesListByTypeAndDeleteOne() {
        server.store().insert("collections", Json.object("userid", "1", "type", 6, "target_id", "5", "time", "2024-06-03 09:00:00"));
        MineCollectActivity favourites = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        Screen.waitForText(favourites, "牛肉面");

        Screen.tapText(favourites, "房屋");
        Screen.tap(Screen.waitForText(favourites, "翠湖湾大四居"));
        Intent house = Screen.nextStarted();
        assertEquals(HouseDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("5", house.getStringExtra("intent.detailId"));

        Screen.tapText(favourites, "商品");
        Screen.tapText(favourites, "编辑");
        Screen.tap(Screen.inRowOf(Screen.waitForText(favourites, "牛肉面"), R.id.h_view));
        Screen.tapInDialog("删除");
        Screen.waitFor("deleted", () -> server.store().find("collections",
                c -> Json.integer(c, "type", 0) == 1 && Json.eq(c, "target_id", "13")) == null);
        Screen.waitFor("gone from the list", () -> Screen.text(favourites, "牛肉面") == null);
    }

    /** Two used-goods favourites deleted one after the other: the second is tapped before the first's reply. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void twoUsedFavouritesDeletedInTurn() {
        server.store().insert("collections", Json.object("userid", "1", "type", 7, "target_id", "1", "time", "2024-06-03 09:00:00"));
        server.store().insert("collections", Json.object("userid", "1", "type", 7, "target_id", "3", "time", "2024-06-03 10:00:00"));
        MineCollectActivity favourites = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        Screen.tapText(favourites, "二手");
        Screen.waitForText(favourites, "九成新手机");
        Screen.tapText(favourites, "编辑");
        Screen.tap(Screen.inRowOf(Screen.waitForText(favourites, "九成新手机"), R.id.user_deleted_view));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.tap(Screen.inRowOf(Screen.text(favourites, "双门冰箱"), R.id.user_deleted_view));
        Screen.waitFor("first reply", () -> Screen.text(favourites, "九成新手机") == null || Screen.text(favourites, "双门冰箱") == null);
        Screen.tapInDialog("确定");
        Screen.waitFor("both deleted", () -> server.store().find("collections", c -> Json.integer(c, "type", 0) == 7) == null);
        Screen.waitFor("both gone from the list", () -> Screen.text(favourites, "九成新手机") == null && Screen.text(favourites, "双门冰箱") == null);
    }

    /** Eleven kept articles: the news tab shows ten, and its load-more row brings the eleventh. */
    @Test
    public void favouriteNewsLoadsTheNextPage() {
        for (int news = 1; news <= 11; news++) {
            server.store().insert("collections", Json.object("userid", "1", "type", 3, "target_id", String.valueOf(news), "time", "2024-06-03 09:00:00"));
        }
        MineCollectActivity favourites = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        Screen.tapText(favourites, "资讯");
        Screen.waitForText(favourites, "开发区新建两所幼儿园");
        Screen.tap(Screen.scrollToText(favourites, "点击加载更多"));
        Screen.scrollToText(favourites, "城区新增三条公交线路");
    }

    private TaskInfoEntity failedHouseTask(String houseId, String title) {
        JsonObject house = server.store().get("houses", houseId);
        house.addProperty("published", 0);
        UploadImgEntity picture = new UploadImgEntity();
        picture.setLocalPic(Pictures.photo("flat" + houseId + ".png"));
        picture.setServerPicUrl("/upload/flat" + houseId + ".png");
        picture.setServerThumbPicUrl("/upload/flat" + houseId + "_s.png");
        picture.setRecordeId(houseId);
        picture.setRecordeType(TaskType.HOUSE.getValue());
        picture.setUploadStatus(3);
        ImgUploadDB.getInstance(RuntimeEnvironment.getApplication()).save(picture);
        TaskInfoEntity task = new TaskInfoEntity();
        task.setTaskId(houseId);
        task.setUserId("1");
        task.setTasktype(TaskType.HOUSE.getValue());
        task.setTaskInfo(title);
        task.setTaskStatus(3);
        task.setStarttime(System.currentTimeMillis());
        TaskInfoDB.getInstance(RuntimeEnvironment.getApplication()).save(task);
        return task;
    }

    /** A failed upload is sent again from the list and goes online; another is deleted. */
    @Test
    public void failedUploadIsRetriedAndAnotherDeleted() {
        failedHouseTask("3", "城南新村三室出租");
        failedHouseTask("5", "翠湖湾大四居");
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        Screen.waitForText(tasks, "城南新村三室出租");
        assertTrue(Screen.text(tasks, "上传失败") != null);

        Screen.tap(Screen.inRowOf(Screen.text(tasks, "翠湖湾大四居"), R.id.task_upload_again_bt));
        Screen.tapInDialog("删除");
        assertNull(TaskInfoDB.getInstance(tasks).queryObjByTaskId("5", "1", TaskType.HOUSE.getValue()));
        Screen.waitFor("gone from the list", () -> Screen.text(tasks, "翠湖湾大四居") == null);

        Screen.tap(Screen.inRowOf(Screen.text(tasks, "城南新村三室出租"), R.id.task_upload_bt));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, upload).create().startCommand(0, 1);
        Screen.waitFor("online", () -> Json.integer(server.store().get("houses", "3"), "published", 0) == 1);
        Screen.waitFor("gone from the list", () -> Screen.text(tasks, "城南新村三室出租") == null);
    }
}
