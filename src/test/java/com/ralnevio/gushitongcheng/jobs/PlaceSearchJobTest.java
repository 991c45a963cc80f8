package com.ralnevio.gushitongcheng.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.GLocationSearchActivity;
import com.ralnevio.gushitongcheng.testing.Screen;
import com.ralnevio.gushitongcheng.testing.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: a user searches a place by keyword and picks it; its address and position go back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchJobTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.baseUrl());
        Session.platform();
    }

    @After
    public void stop() {
        Screen.settle();
        server.stop();
    }

    /** Picking a location by search (the map's pick is in PickLocationJobTest): a place found by keyword goes back with its position. */
    @Test
    public void pickedPlaceGoesBackWithItsPosition() {
        GLocationSearchActivity search = Robolectric.buildActivity(GLocationSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.titleBar_search_et)).setText("写字楼");
        search.findViewById(R.id.titleBar_search_iv).performClick();
        // the location search stand-in knows the office buildings around the default position
        Screen.tap(Screen.scrollToText(search, "金台写字楼"));

        assertEquals(true, search.isFinishing());
        assertEquals(GLocationSearchActivity.LOACTION_CODE, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("金台写字楼", picked.getStringExtra(GLocationSearchActivity.DATA_SEL_ADDRESS));
        assertEquals(39.9075, Double.parseDouble(picked.getStringExtra(GLocationSearchActivity.DATA_SEL_LAT)), 1e-6);
        assertEquals(116.385, Double.parseDouble(picked.getStringExtra(GLocationSearchActivity.DATA_SEL_LNG)), 1e-6);
    }
}
