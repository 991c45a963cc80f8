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
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedFirstSortListActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedMainActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedPublishActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedSecondSortListActivity;
import com.ralnevio.gushitongcheng.activity.usedinfo.UsedpublishChooseActivity;
import com.ralnevio.gushitongcheng.data.home.AppUsedDistrictEntity;
import com.ralnevio.gushitongcheng.service.UploadImgService;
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

import java.util.List;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user sells something second-hand: fills the form, adds a photo and the listing goes online. */
@RunWith(RobolectricTestRunner.class)
public class UsedPublishJobTest {
    private static final String TITLE = "九成新婴儿推车";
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

    /** The chooser screen a row of the form opens, with the choices it is given. */
    private static ShadowActivity.IntentForResult open(UsedPublishActivity publish, int row) {
        Screen.tap(publish.findViewById(row));
        return shadowOf(publish).getNextStartedActivityForResult();
    }

    /** The chooser screen's own answer goes back to the screen that opened it. */
    private static void answer(Activity opener, ShadowActivity.IntentForResult chooser, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(opener).receiveResult(chooser.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The used-goods home's 发布, the form with its choosers, a photo; the listing is stored and online. */
    @Test
    @SuppressWarnings("unchecked")
    public void listingWithPhotoGoesOnline() {
        UsedMainActivity main = Robolectric.buildActivity(UsedMainActivity.class, Screen.homeTile("二手")).setup().get();
        Listed.waitForOne(main, server.store().list("used"), "title");
        Screen.tap(main.findViewById(R.id.fl_head_right));
        Intent open = Screen.nextStarted();
        assertEquals(UsedPublishActivity.class.getName(), open.getComponent().getClassName());
        UsedPublishActivity publish = Robolectric.buildActivity(UsedPublishActivity.class, open).setup().get();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the home tab started (chat) are no uploads
        }
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // the screens started so far are no choosers
        }

        Screen.tap(publish.findViewById(R.id.upload_img));
        Screen.tap(Screen.popup().findViewById(R.id.bt_pick_photo));
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        String photo = Pictures.photo("stroller.png");
        Bimp.selectedPaths.add(photo);
        Bimp.selectedThumbPaths.add(photo);
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        ShadowActivity.IntentForResult chooser = open(publish, R.id.used_publish_address_ll);
        UsedpublishChooseActivity districts = Robolectric.buildActivity(UsedpublishChooseActivity.class, chooser.intent).setup().get();
        AppUsedDistrictEntity district = ((List<AppUsedDistrictEntity>) chooser.intent
                .getSerializableExtra(UsedPublishActivity.USED_DISTRICT_TYPE)).get(0);
        Screen.tapText(districts, district.getName());
        answer(publish, chooser, districts);

        chooser = open(publish, R.id.used_publish_new_or_old_ll);
        HouseChooseActivity condition = Robolectric.buildActivity(HouseChooseActivity.class, chooser.intent).setup().get();
        Screen.tapText(condition, "9成新");
        answer(publish, chooser, condition);
        Screen.waitForText(publish, "9成新");

        chooser = open(publish, R.id.used_publish_type_ll);
        UsedFirstSortListActivity sorts = Robolectric.buildActivity(UsedFirstSortListActivity.class, chooser.intent).setup().get();
        Screen.tapText(sorts, "母婴用品");
        ShadowActivity.IntentForResult subChooser = shadowOf(sorts).getNextStartedActivityForResult();
        UsedSecondSortListActivity subs = Robolectric.buildActivity(UsedSecondSortListActivity.class, subChooser.intent).setup().get();
        Screen.tapText(subs, "婴儿车");
        answer(sorts, subChooser, subs);
        answer(publish, chooser, sorts);

        chooser = open(publish, R.id.used_publish_title_ll);
        PhoneSettingActivity titleEditor = Robolectric.buildActivity(PhoneSettingActivity.class, chooser.intent).setup().get();
        ((ClearEditText) titleEditor.findViewById(R.id.setting_phone_number_iv)).getEditText().setText(TITLE);
        Screen.tap(Screen.exactly(titleEditor.getWindow().getDecorView(), "提交"));
        answer(publish, chooser, titleEditor);
        chooser = open(publish, R.id.used_publish_description_ll);
        DescriptionActivity words = Robolectric.buildActivity(DescriptionActivity.class, chooser.intent).setup().get();
        ((EditText) words.findViewById(R.id.et_description)).setText("只用过三个月，可折叠");
        // the confirm mark the title bar shows on the right once the text changed
        Screen.tap(Screen.titleBarRight(words));
        answer(publish, chooser, words);
        ((EditText) publish.findViewById(R.id.used_publish_price_et)).setText("280");
        ((EditText) publish.findViewById(R.id.used_publish_pre_price_et)).setText("899");
        ((EditText) publish.findViewById(R.id.used_publish_link_man_et)).setText("王女士");
        ((CheckBox) publish.findViewById(R.id.cb_zaixiandingdansifuwu)).setChecked(true);
        // "发布" on the right of the title bar (the title itself reads "发布二手")
        Screen.tap(Screen.exactly(publish.getWindow().getDecorView(), "发布"));

        Screen.waitFor("listing created", () -> server.store().find("used", u -> Json.eq(u, "title", TITLE)) != null);
        JsonObject listing = server.store().find("used", u -> Json.eq(u, "title", TITLE));
        assertEquals(district.getId(), Json.str(listing, "district_id"));
        assertEquals("13800000001", Json.str(listing, "mobile"));
        assertEquals("9", Json.str(listing, "old"));
        assertEquals("41", Json.str(listing, "type_id"));
        assertEquals("只用过三个月，可折叠", Json.str(listing, "description"));
        Screen.waitFor("upload started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadImgService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadImgService.class, upload).create().startCommand(0, 1);

        Screen.waitFor("online", publish::isFinishing);
        assertEquals(1, Json.integer(listing, "published", 0));
        assertEquals(1, listing.getAsJsonArray("images").size());
    }
}
