package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.AddressAddActivity;
import com.ralnevio.gushitongcheng.activity.AddressManagerActivity;
import com.ralnevio.gushitongcheng.activity.CityActivity;
import com.ralnevio.gushitongcheng.activity.DistrictActivity;
import com.ralnevio.gushitongcheng.activity.MainActivity;
import com.ralnevio.gushitongcheng.activity.MineSelfSettingActivity;
import com.ralnevio.gushitongcheng.activity.ProvinceActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.data.DistrictBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user adds a delivery address and finds it in the address list. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.signIn("13800000001", "123456");
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** A new address, its region picked province, city and district, is stored and listed. */
    @Test
    public void addedAddressShowsInTheList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_bottombar_mine).performClick();
        Screen.waitForText(main, "小城居民");
        while (Screen.nextStarted() != null) {
            // the shell's permission requests
        }
        main.findViewById(R.id.user_head_rl).performClick();
        MineSelfSettingActivity profile = Robolectric.buildActivity(MineSelfSettingActivity.class, Screen.nextStarted()).setup().get();
        Screen.tapText(profile, "收货地址");
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, Screen.nextStarted()).setup().get();
        Screen.scrollToText(manager, "中山路88号3单元501");

        manager.findViewById(R.id.btn_add).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(AddressAddActivity.class.getName(), addIntent.getComponent().getClassName());
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        Screen.waitFor("regions loaded", () -> BaseApplication.getInstance().getProvinces() != null
                && !BaseApplication.getInstance().getProvinces().isEmpty());

        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        // the region row opens the province list, a province its cities, a city its districts
        Screen.tap(add.findViewById(R.id.et_pcd));
        ShadowActivity.IntentForResult toProvinces = shadowOf(add).getNextStartedActivityForResult();
        ProvinceActivity provinces = Robolectric.buildActivity(ProvinceActivity.class, toProvinces.intent).setup().get();
        ProviceBean province = BaseApplication.getInstance().getProvinces().get(0);
        CityBean city = province.getCity().get(0);
        DistrictBean district = city.getDistrictList().get(1);
        Screen.tapText(provinces, province.getFullname());
        ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities.intent).setup().get();
        Screen.tapText(cities, city.getFullName());
        ShadowActivity.IntentForResult toDistricts = shadowOf(cities).getNextStartedActivityForResult();
        DistrictActivity districts = Robolectric.buildActivity(DistrictActivity.class, toDistricts.intent).setup().get();
        Screen.tapText(districts, district.getName());
        shadowOf(cities).receiveResult(toDistricts.intent, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        shadowOf(provinces).receiveResult(toCities.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(add).receiveResult(toProvinces.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        EditText street = (EditText) add.findViewById(R.id.et_address);
        shadowOf(add).setCurrentFocus(street);
        street.setText("光明路9号");
        Screen.tapText(add, "保存");

        Screen.waitFor("saved", add::isFinishing);
        assertEquals(260, shadowOf(add).getResultCode());
        assertNotNull(server.store().find("addresses", a -> Json.eq(a, "address", "光明路9号")
                && Json.eq(a, "contact", "李四") && Json.eq(a, "district_id", district.getId())));
        shadowOf(manager).receiveResult(addIntent, 260, null);
        Screen.scrollToText(manager, "光明路9号");
    }
}
