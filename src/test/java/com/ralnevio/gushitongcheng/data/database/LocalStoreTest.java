package com.ralnevio.gushitongcheng.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.database.utils.ClassUtils;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.find.SearchHistoryEntity;
import com.ralnevio.gushitongcheng.data.im.ChatMsgEntity;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeawayShopCartEntity;
import com.ralnevio.gushitongcheng.data.yellowpage.YellowPageBean;
import com.ralnevio.gushitongcheng.enums.TaskType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local tables the screens keep in onecity.db: histories, takeaway carts, upload tasks, the schema upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocalStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void historiesListTheLatestFirstAndForgetByKeyword() {
        SearchHistoryDB search = SearchHistoryDB.getInstance(context);
        for (String[] entry : new String[][]{{"tea", "2"}, {"tea", "1"}, {"rice", "2"}}) {
            SearchHistoryEntity e = new SearchHistoryEntity();
            e.setKeyword(entry[0]);
            e.setType(Integer.parseInt(entry[1]));
            search.save(e);
        }
        List<SearchHistoryEntity> all = search.queryAll();
        assertEquals("rice", all.get(0).getKeyword());
        search.deleteOneEntity(all.get(2));
        all = search.queryAll();
        assertEquals(2, all.size());
        assertEquals(1, all.get(1).getType());

        TakeSearchHistoryDB takeaway = TakeSearchHistoryDB.getInstance(context);
        for (String word : new String[]{"noodles", "pizza"}) {
            TakeAwayHotSerachBean bean = new TakeAwayHotSerachBean();
            bean.keyword = word;
            takeaway.save(bean);
        }
        assertEquals("pizza", takeaway.queryAll().get(0).getKeyword());
        takeaway.deleteAll(takeaway.queryAll());
        assertTrue(takeaway.queryAll().isEmpty());

        YellowPageCallHistoryDB calls = YellowPageCallHistoryDB.getInstance(context);
        for (int shop : new int[]{5, 6, 5}) {
            YellowPageBean bean = new YellowPageBean();
            bean.setShopid(shop);
            calls.saveOrUpdate(bean);
        }
        List<YellowPageBean> called = calls.queryAll();
        assertEquals(2, called.size());
        assertEquals(5, called.get(0).getShopid());
    }

    private static TakeawayShopCartEntity cartRow(String shop, String prod, String pone, String aone, int count) {
        TakeawayShopCartEntity e = new TakeawayShopCartEntity();
        e.setShopId(shop);
        e.setProdId(prod);
        e.setPoneId(pone);
        e.setAoneId(aone);
        e.setShopCarCount(count);
        return e;
    }

    @Test
    public void takeawayCartKeepsOneRowPerProductAndChoice() {
        TakeawayShopcartDB cart = TakeawayShopcartDB.getInstance(context);
        cart.saveOrUpdate(cartRow("3", "10", null, null, 1));
        cart.saveOrUpdate(cartRow("3", "10", "", "", 2));
        cart.saveOrUpdate(cartRow("3", "10", "p1", "a1", 1));
        cart.saveOrUpdate(cartRow("4", "10", null, null, 5));

        List<TakeawayShopCartEntity> shop3 = cart.queryAll("3");
        assertEquals(2, shop3.size());
        assertEquals(2, shop3.get(0).getShopCarCount());
        assertEquals(1, cart.queryObj("3", "10", "p1", "a1", null, null).getShopCarCount());
        assertNull(cart.queryObj("3", "10", "p1", "a2", null, null));

        cart.delete(cartRow("3", "10", null, null, 0));
        assertEquals("p1", cart.queryObj("3", "10").getPoneId());
        cart.deleteAll("3");
        assertTrue(cart.queryAll("3").isEmpty());
        assertEquals(5, cart.queryAll("4").get(0).getShopCarCount());
    }

    @Test
    public void uploadTasksAndTheirPicturesAreFoundByState() {
        TaskInfoDB tasks = TaskInfoDB.getInstance(context);
        ImgUploadDB images = ImgUploadDB.getInstance(context);
        TaskInfoEntity task = new TaskInfoEntity();
        task.setTaskId("77");
        task.setUserId("1");
        task.setTasktype(TaskType.BBS_POST.getValue());
        task.setStarttime(1000);
        tasks.save(task);
        assertTrue(task.getId() > 0);
        for (String pic : Arrays.asList("/a.jpg", "/b.jpg")) {
            UploadImgEntity img = new UploadImgEntity();
            img.setLocalPic(pic);
            img.setRecordeId("77");
            img.setRecordeType(TaskType.BBS_POST.getValue());
            images.save(img);
        }

        UploadImgEntity first = images.queryAllTaskByTaskId("77", TaskType.BBS_POST.getValue()).get(0);
        first.setUploadStatus(2);
        images.update(first);
        List<UploadImgEntity> left = images.queryAllWithLoadFailureByTaskId("77", TaskType.BBS_POST.getValue());
        assertEquals(1, left.size());
        assertEquals("/b.jpg", left.get(0).getLocalPic());

        TaskInfoEntity stored = tasks.queryObjByTaskId("77", "1", TaskType.BBS_POST.getValue());
        stored.setTaskStatus(1);
        tasks.update(stored);
        assertEquals(1, tasks.queryUpLoadingTaskWithTaskByType("1", TaskType.BBS_POST.getValue()).size());
        tasks.updateUploadStatusToFailure();
        assertEquals(3, tasks.queryUnTaskWithTaskByUser("1").get(0).getTaskStatus());
        assertTrue(tasks.queryUpLoadingTaskWithTaskByType("1", TaskType.BBS_POST.getValue()).isEmpty());

        tasks.delete(stored);
        images.deleteByTaskId("77", TaskType.BBS_POST.getValue());
        assertNull(tasks.queryObjByTaskId("77", "1", TaskType.BBS_POST.getValue()));
        assertTrue(images.queryAllTaskByTaskId("77", TaskType.BBS_POST.getValue()).isEmpty());
    }

    @Test
    public void upgradeFromAnOlderDatabaseAddsTheChatColumnsAndEmptiesTheCart() {
        final String chat = ClassUtils.getTableName(ChatMsgEntity.class);
        final String cart = ClassUtils.getTableName(TakeawayShopCartEntity.class);
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "onecity.db", null, 6) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + chat + " (content TEXT, msgKey TEXT, time INTEGER, senderId TEXT,"
                        + " msgSendStatus INTEGER, msgFlag INTEGER, senderIcon TEXT, contentType INTEGER, senderType INTEGER,"
                        + " senderName TEXT, userId TEXT, recverName TEXT, recverIcon TEXT, recverId TEXT, recverType INTEGER)");
                db.execSQL("CREATE TABLE " + cart + " (shopId TEXT, prodId TEXT, shopCarCount INTEGER)");
                db.execSQL("INSERT INTO " + cart + " VALUES ('3', '10', 2)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase();
        old.close();

        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setSenderId("7");
        msg.setUserId("1");
        msg.setPicture("/img/p.png");
        msg.setMapping("{\"type\":\"11\"}");
        ChatMsgDB.getInstance(context).save(msg);
        ChatMsgEntity back = ChatMsgDB.getInstance(context).queryAllWithSenderId("7", "1").get(0);
        assertEquals("/img/p.png", back.getPicture());
        assertEquals("{\"type\":\"11\"}", back.getMapping());
        assertTrue(TakeawayShopcartDB.getInstance(context).queryAll("3").isEmpty());
        TakeawayShopcartDB.getInstance(context).saveOrUpdate(cartRow("3", "10", "p1", "a1", 1));
        assertEquals("p1", TakeawayShopcartDB.getInstance(context).queryObj("3", "10").getPoneId());
    }
}
