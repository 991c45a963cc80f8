package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.DescriptionActivity;
import com.ralnevio.gushitongcheng.activity.PhoneSettingActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseChooseActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseListActivity;
import com.ralnevio.gushitongcheng.activity.house.HousePublishActivity;
import com.ralnevio.gushitongcheng.activity.house.HouseVillageActivity;
import com.ralnevio.gushitongcheng.service.UploadImgService;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Listed;
import com.ralnevio.gushitongcheng.testing.LocalBroadcasts;
import com.ralnevio.gushitongcheng.testing.Pictures;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.utils.Bimp;
import com.ralnevio.gushitongcheng.view.ClearEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user lets a flat: fills the form, adds a photo and the house goes online in the house list. */
@RunWith(RobolectricTestRunner.class)
public class HousePublishJobTest {
    private static final String TITLE = "阳光花园两室一厅整租";
    private static final String DESCRIPTION = "南北通透，拎包入住";
    private StubServer server;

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

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The form's description editor counts down what may still be typed and keeps a long text to its limit. */
    @Test
    public void descriptionEditorKeepsToItsLimit() {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        Screen.tap(Screen.exactly(list.getWindow().getDecorView(), "发布"));
        HousePublishActivity publish = Robolectric.buildActivity(HousePublishActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        Screen.tap(publish.findViewById(R.id.house_publish_description_ll));
        DescriptionActivity words = Robolectric.buildActivity(DescriptionActivity.class,
                shadowOf(publish).getNextStartedActivityForResult().intent).setup().get();
        type(words, R.id.et_description, DESCRIPTION);
        Screen.waitForText(words, "还可以输入191字");
        type(words, R.id.et_description, new String(new char[210]).replace('\0', '房'));
        assertEquals(200, ((EditText) words.findViewById(R.id.et_description)).getText().length());
        Screen.waitForText(words, "还可以输入0字");
    }

    /** The house list's 发布, the form with its choosers, a photo; the house is stored and online. */
    @Test
    public void houseWithPhotoGoesOnline() {
        HouseListActivity list = Robolectric.buildActivity(HouseListActivity.class, Screen.homeTile("房屋")).setup().get();
        // "发布" on the right of the title bar
        Screen.tap(Screen.exactly(list.getWindow().getDecorView(), "发布"));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(HousePublishActivity.class.getName(), open.intent.getComponent().getClassName());
        HousePublishActivity publish = Robolectric.buildActivity(HousePublishActivity.class, open.intent).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the home tab started (chat) are no uploads
        }

        Screen.tap(publish.findViewById(R.id.upload_img));
        Screen.tap(Screen.popup().findViewById(R.id.btn_selectpic_select_photo));
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        String photo = Pictures.photo("flat.png");
        Bimp.imagePaths.add(photo);
        Bimp.thumbPaths.add(photo);
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        // the village comes from the real chooser, as the server lists it
        Screen.tap(publish.findViewById(R.id.house_publish_village_ll));
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(HouseVillageActivity.class.getName(), asked.intent.getComponent().getClassName());
        HouseVillageActivity villages = Robolectric.buildActivity(HouseVillageActivity.class, asked.intent).setup().get();
        JsonObject village = Listed.waitForOne(villages, server.store().list("villages"), "name");
        Screen.tap(Screen.waitForText(villages, Json.str(village, "name")));
        shadowOf(publish).receiveResult(asked.intent, shadowOf(villages).getResultCode(), shadowOf(villages).getResultIntent());

        type(publish, R.id.rent_et, "2500");
        type(publish, R.id.room_et, "2");
        type(publish, R.id.hall_et, "1");
        type(publish, R.id.bathroom_et, "1");
        type(publish, R.id.bet_et, "1");
        type(publish, R.id.pay_et, "3");
        type(publish, R.id.area_et, "85");
        type(publish, R.id.floor_et, "6");
        type(publish, R.id.floor_sum_et, "18");
        // the renovation comes from the real chooser, its words as the server keeps them
        Screen.tap(publish.findViewById(R.id.house_publish_renovation_type_ll));
        ShadowActivity.IntentForResult renovation = shadowOf(publish).getNextStartedActivityForResult();
        HouseChooseActivity choose = Robolectric.buildActivity(HouseChooseActivity.class, renovation.intent).setup().get();
        Screen.tapText(choose, "精装");
        shadowOf(publish).receiveResult(renovation.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        Screen.tap(publish.findViewById(R.id.house_publish_orientation_ll));
        ShadowActivity.IntentForResult orientation = shadowOf(publish).getNextStartedActivityForResult();
        HouseChooseActivity sides = Robolectric.buildActivity(HouseChooseActivity.class, orientation.intent).setup().get();
        Screen.tapText(sides, "南北");
        shadowOf(publish).receiveResult(orientation.intent, shadowOf(sides).getResultCode(), shadowOf(sides).getResultIntent());
        // the title from the one-line editor, confirmed on its title bar
        Screen.tap(publish.findViewById(R.id.house_publish_title_ll));
        ShadowActivity.IntentForResult titled = shadowOf(publish).getNextStartedActivityForResult();
        PhoneSettingActivity editor = Robolectric.buildActivity(PhoneSettingActivity.class, titled.intent).setup().get();
        ((ClearEditText) editor.findViewById(R.id.setting_phone_number_iv)).getEditText().setText(TITLE);
        Screen.tap(Screen.exactly(editor.getWindow().getDecorView(), "提交"));
        shadowOf(publish).receiveResult(titled.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        Screen.tap(publish.findViewById(R.id.house_publish_description_ll));
        ShadowActivity.IntentForResult described = shadowOf(publish).getNextStartedActivityForResult();
        DescriptionActivity words = Robolectric.buildActivity(DescriptionActivity.class, described.intent).setup().get();
        type(words, R.id.et_description, DESCRIPTION);
        // the confirm mark the title bar shows on the right once the text changed
        Screen.tap(Screen.titleBarRight(words));
        shadowOf(publish).receiveResult(described.intent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        type(publish, R.id.link_man_et, "李先生");
        ((CheckBox) publish.findViewById(R.id.service_checkbox)).setChecked(true);
        // "发布" on the right of the title bar (the title itself reads "发布房源")
        Screen.tap(Screen.exactly(publish.getWindow().getDecorView(), "发布"));

        Screen.waitFor("house created", () -> server.store().find("houses", h -> Json.eq(h, "title", TITLE)) != null);
        JsonObject house = server.store().find("houses", h -> Json.eq(h, "title", TITLE));
        assertEquals(DESCRIPTION, Json.str(house, "description"));
        assertEquals("李先生", Json.str(house, "link_man"));
        assertEquals("13800000001", Json.str(house, "mobile"));
        assertEquals(Json.str(village, "id"), Json.str(house, "village_id"));
        assertEquals("精装", Json.str(house, "renovation_type"));
        assertEquals("南北", Json.str(house, "orientation"));
        Screen.waitFor("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, upload).create().startCommand(0, 1);

        Screen.waitFor("online", publish::isFinishing);
        assertEquals(1, Json.integer(house, "published", 0));
        assertEquals(1, house.getAsJsonArray("images").size());
        HouseListActivity later = Robolectric.buildActivity(HouseListActivity.class).setup().get();
        Screen.scrollToText(later, TITLE);
    }
}
