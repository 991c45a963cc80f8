package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.AddressAddActivity;
import com.ralnevio.gushitongcheng.activity.AddressManagerActivity;
import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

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
        server.stop();
    }

    @Test
    public void addedAddressShowsInTheList() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra(AddressManagerActivity.COME_IN_FLAG, AddressManagerActivity.COME_INT_SELF);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, open).setup().get();
        Screen.scrollToText(manager, "中山路88号3单元501");

        manager.findViewById(R.id.btn_add).performClick();
        Intent addIntent = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(AddressAddActivity.class.getName(), addIntent.getComponent().getClassName());
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        Screen.waitFor("regions loaded", () -> BaseApplication.getInstance().getProvinces() != null
                && !BaseApplication.getInstance().getProvinces().isEmpty());

        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        // the region comes back from the region picker the row opens
        add.findViewById(R.id.et_pcd_ly).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        ProviceBean province = BaseApplication.getInstance().getProvinces().get(0);
        CityBean city = province.getCity().get(0);
        Intent picked = new Intent().putExtra("PROVICE_SEL_OBJ", province).putExtra("CITY_SEL_OBJ", city)
                .putExtra("DISTRICT_SEL_OBJ", city.getDistrictList().get(1));
        shadowOf(add).receiveResult(picker.intent, 214, picked);
        EditText street = (EditText) add.findViewById(R.id.et_address);
        shadowOf(add).setCurrentFocus(street);
        street.setText("光明路9号");
        Screen.tapText(add, "保存");

        Screen.waitFor("saved", add::isFinishing);
        assertEquals(260, shadowOf(add).getResultCode());
        assertNotNull(server.store().find("addresses", a -> Json.eq(a, "address", "光明路9号")
                && Json.eq(a, "contact", "李四") && Json.eq(a, "district_id", city.getDistrictList().get(1).getId())));
        shadowOf(manager).receiveResult(addIntent, 260, null);
        Screen.scrollToText(manager, "光明路9号");
    }
}
