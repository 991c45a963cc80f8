package com.ralnevio.gushitongcheng.activity;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The address screens' rules: a form with a wrong phone is not sent, and a delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {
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

    @Test
    public void aWrongPhoneIsRefusedBeforeSending() {
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText("1380000");
        ((EditText) add.findViewById(R.id.et_address)).setText("光明路9号");
        Screen.tapText(add, "保存");
        assertEquals(add.getString(R.string.phone_wrong_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(2, server.store().list("addresses").size());
    }

    @Test
    public void anAddressIsDeletedAfterTheConfirmation() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra(AddressManagerActivity.COME_IN_FLAG, AddressManagerActivity.COME_INT_SELF);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, open).setup().get();
        Screen.inRowOf(Screen.scrollToText(manager, "城南大道16号"), R.id.iv_address_delete).performClick();
        assertEquals(2, server.store().list("addresses").size());
        Screen.tapInDialog("删除");
        Screen.waitFor("deleted", () -> Screen.text(manager, "城南大道16号") == null);
        assertNull(server.store().get("addresses", "2"));
    }
}
