package com.ralnevio.gushitongcheng.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.enums.TaskType;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A publish task ends published (its records gone) or failed (kept for a retry), and says which. */
@RunWith(RobolectricTestRunner.class)
public class UploadImgServiceTest {
    private static final String TASK = "com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK";
    private StubServer server;
    private final List<UploadItem> ends = new ArrayList<>();
    private Context app;

    @Before
    public void start() throws Exception {
        LocalBroadcasts.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ends.add((UploadItem) intent.getSerializableExtra(TASK + "_DATA"));
            }
        }, new IntentFilter(TASK));
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private String unpublishedPost() {
        JsonObject post = server.store().list("forum_posts").get(0).deepCopy();
        post.remove("id");
        post.addProperty("userid", "1");
        post.addProperty("published", 0);
        return Json.str(server.store().insert("forum_posts", post), "id");
    }

    private TaskInfoEntity task(String postId) {
        TaskInfoEntity task = new TaskInfoEntity();
        task.setTaskId(postId);
        task.setUserId("1");
        task.setTasktype(TaskType.BBS_POST.getValue());
        task.setTaskInfo("帖子");
        task.setStarttime(System.currentTimeMillis());
        TaskInfoDB.getInstance(app).save(task);
        return task;
    }

    private UploadItem run(TaskInfoEntity task) {
        Intent intent = new Intent(app, UploadImgService.class).putExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID", task);
        Robolectric.buildService(UploadImgService.class, intent).create().startCommand(0, 1);
        Screen.waitFor("end of the task", () -> !ends.isEmpty());
        assertEquals(task.getTaskId(), ends.get(0).getTaskId());
        return ends.get(0);
    }

    @Test
    public void taskWithAllPicturesUpIsPublishedAndForgotten() {
        String postId = unpublishedPost();
        TaskInfoEntity task = task(postId);
        assertEquals(2, run(task).getStatus());
        assertEquals(1, Json.integer(server.store().get("forum_posts", postId), "published", 0));
        assertNull(TaskInfoDB.getInstance(app).queryObjByTaskId(postId, "1", TaskType.BBS_POST.getValue()));
    }

    @Test
    public void pictureThatCannotBeSentFailsTheTaskAndKeepsThePostBack() {
        String postId = unpublishedPost();
        TaskInfoEntity task = task(postId);
        UploadImgEntity picture = new UploadImgEntity();
        picture.setLocalPic(app.getCacheDir() + "/gone.png");
        picture.setServerPicUrl("/upload/gone.png");
        picture.setServerThumbPicUrl("/upload/gone_s.png");
        picture.setRecordeId(postId);
        picture.setRecordeType(TaskType.BBS_POST.getValue());
        ImgUploadDB.getInstance(app).save(picture);

        assertEquals(3, run(task).getStatus());
        assertEquals(0, Json.integer(server.store().get("forum_posts", postId), "published", 1));
        assertEquals(3, TaskInfoDB.getInstance(app).queryObjByTaskId(postId, "1", TaskType.BBS_POST.getValue()).getTaskStatus());
        assertEquals(3, ImgUploadDB.getInstance(app).queryAllTaskByTaskId(postId, TaskType.BBS_POST.getValue()).get(0).getUploadStatus());
    }

    @Test
    public void publishTheServerRefusesFailsTheTask() {
        TaskInfoEntity task = task("99999");
        assertEquals(3, run(task).getStatus());
        assertEquals(3, TaskInfoDB.getInstance(app).queryObjByTaskId("99999", "1", TaskType.BBS_POST.getValue()).getTaskStatus());
    }
}
