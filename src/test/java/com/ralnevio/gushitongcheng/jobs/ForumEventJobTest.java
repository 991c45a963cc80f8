package com.ralnevio.gushitongcheng.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.DateTimeSettingActivity;
import com.ralnevio.gushitongcheng.activity.ForumDetailActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumHDSignUpActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumJoinUserRecordActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPublishCostSetActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumPublishHDActivity;
import com.ralnevio.gushitongcheng.activity.forum.ForumSportActivity;
import com.ralnevio.gushitongcheng.testing.BoundClicks;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;
import com.ralnevio.gushitongcheng.view.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs around city events: signing up, seeing who joined, starting one. */
@RunWith(RobolectricTestRunner.class)
public class ForumEventJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        BoundClicks.reset();
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000002", "654321");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    private ForumDetailActivity event(String id) {
        ForumDetailActivity.launcher(RuntimeEnvironment.getApplication(), id,
                Json.integer(server.store().get("forum_posts", id), "type_id", 0));
        ForumDetailActivity detail = Robolectric.buildActivity(ForumDetailActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(detail, Json.str(server.store().get("forum_posts", id), "title"));
        return detail;
    }

    /** Taps a row of a form and returns the screen it opened for a result. */
    private static ShadowActivity.IntentForResult ask(Activity form, int row) {
        Screen.tap(form.findViewById(row));
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** 参加 opens the sign-up form; the sign-up is stored. */
    @Test
    public void signUpForAnEvent() {
        ForumDetailActivity detail = event("9");
        ShadowActivity.IntentForResult open = ask(detail, R.id.join_btn);
        assertEquals(ForumHDSignUpActivity.class.getName(), open.intent.getComponent().getClassName());
        ForumHDSignUpActivity signUp = Robolectric.buildActivity(ForumHDSignUpActivity.class, open.intent).setup().get();
        ((EditText) signUp.findViewById(R.id.et_signin_name)).setText("王先生");
        ((EditText) signUp.findViewById(R.id.et_signin_phone)).setText("13800000002");
        ((EditText) signUp.findViewById(R.id.et_signin_count)).setText("2");
        Screen.tap(signUp.findViewById(R.id.btn_signin_comment));
        Screen.waitFor("sign-up stored", () -> server.store().find("bbs_signups",
                s -> Json.eq(s, "post_id", "9") && Json.eq(s, "userid", "2")) != null);
        assertEquals(2, Json.integer(server.store().find("bbs_signups",
                s -> Json.eq(s, "post_id", "9") && Json.eq(s, "userid", "2")), "join_count", 0));
    }

    /** 更多 lists who signed up; a joiner's row offers to call them. */
    @Test
    public void joinersListedAndCalled() {
        ForumDetailActivity detail = event("9");
        Screen.tap(detail.findViewById(R.id.more_tv));
        Intent open = Screen.nextStarted();
        assertEquals(ForumJoinUserRecordActivity.class.getName(), open.getComponent().getClassName());
        ForumJoinUserRecordActivity joiners = Robolectric.buildActivity(ForumJoinUserRecordActivity.class, open).setup().get();
        TextView phone = Screen.scrollToText(joiners, "13800000001");
        Screen.tap(Screen.inRowOf(phone, R.id.forum_join_user_record_list_item_cotent));
        Screen.tapInDialog("呼叫");
        Intent call = Screen.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    /** 发起 on the forum tab's events page; place, time, tag, fee and deadline set; the event is stored. */
    @Test
    public void publishAnEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.tap(main.findViewById(R.id.tab_bottombar_forum));
        Screen.waitForText(main, "同城活动");
        Screen.tap(main.findViewById(R.id.forum_city_sport_flag_tv));
        ForumSportActivity events = Robolectric.buildActivity(ForumSportActivity.class, Screen.nextStarted()).setup().get();
        Screen.tap(Screen.exactly(events.getWindow().getDecorView(), "发起"));
        Intent open = Screen.nextStarted();
        assertEquals(ForumPublishHDActivity.class.getName(), open.getComponent().getClassName());
        ForumPublishHDActivity form = Robolectric.buildActivity(ForumPublishHDActivity.class, open).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("周日河边夜跑");
        ((EditText) form.findViewById(R.id.et_content)).setText("五公里慢跑");

        Screen.tap(form.findViewById(R.id.layout_publish_category));
        Screen.tap(Screen.text(Screen.popup(), "同城活动"));
        Screen.tap(form.findViewById(R.id.forum_publish_hd_banquantie_show_layout));
        Screen.tap(Screen.text(Screen.popup(), "户外"));
        // the map picker stand-in answers with a place
        ShadowActivity.IntentForResult map = ask(form, R.id.forum_publish_hd_address_layout);
        shadowOf(form).receiveResult(map.intent, 3010, new Intent().putExtra("DATA_SEL_ADDRESS", "滨河公园北门")
                .putExtra("DATA_SEL_LAT", "39.91").putExtra("DATA_SEL_LNG", "116.40"));

        // the start: the date picker moved on one year; the sign-up deadline: today, as the picker opens
        ShadowActivity.IntentForResult time = ask(form, R.id.forum_publish_hd_tie_show_layout);
        DateTimeSettingActivity picker = Robolectric.buildActivity(DateTimeSettingActivity.class, time.intent).setup().get();
        ((WheelView) picker.findViewById(R.id.year_wheelview)).setCurrentItem(1);
        Screen.tap(Screen.exactly(picker.getWindow().getDecorView(), "确定"));
        shadowOf(form).receiveResult(time.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult deadline = ask(form, R.id.party_publish_end_time_layout);
        DateTimeSettingActivity datePicker = Robolectric.buildActivity(DateTimeSettingActivity.class, deadline.intent).setup().get();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Screen.waitForText(datePicker, today);
        Screen.tap(Screen.exactly(datePicker.getWindow().getDecorView(), "确定"));
        shadowOf(form).receiveResult(deadline.intent, shadowOf(datePicker).getResultCode(), shadowOf(datePicker).getResultIntent());

        ShadowActivity.IntentForResult fee = ask(form, R.id.forum_publish_hd_cost_layout);
        ForumPublishCostSetActivity fees = Robolectric.buildActivity(ForumPublishCostSetActivity.class, fee.intent).setup().get();
        ((EditText) fees.findViewById(R.id.layout_forum_cost_layout_cost_et)).setText("0");
        Screen.tap(Screen.exactly(fees.getWindow().getDecorView(), "确定"));
        shadowOf(form).receiveResult(fee.intent, shadowOf(fees).getResultCode(), shadowOf(fees).getResultIntent());

        ((CheckBox) form.findViewById(R.id.forum_publish_hd_part_rules_cb)).setChecked(true);
        Screen.tap(Screen.exactly(form.getWindow().getDecorView(), "发布"));
        Screen.waitFor("event stored", () -> server.store().find("forum_posts", p -> Json.eq(p, "title", "周日河边夜跑")) != null);
        JsonObject event = server.store().find("forum_posts", p -> Json.eq(p, "title", "周日河边夜跑"));
        assertEquals(3, Json.integer(event, "bbs_type", 0));
        assertEquals("4", Json.str(event, "type_id"));
        assertEquals("户外", Json.str(event, "act_type"));
        assertTrue(Json.str(event, "end_time").startsWith(today));
    }
}
