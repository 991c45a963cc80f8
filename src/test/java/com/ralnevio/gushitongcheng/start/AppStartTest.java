package com.ralnevio.gushitongcheng.start;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.Json;
import stubserver.Store;

import static org.junit.Assert.assertTrue;

/** The start (a stored user logged back in) reaches MainActivity, and each of its four tabs shows data of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = AppStart.QUALIFIERS)
public class AppStartTest {
    private final AppStart start = new AppStart();

    @After
    public void stopServers() {
        start.stopServers();
    }

    @Test
    public void theStartReachesTheFourTabsFilledFromTheBackend() throws Exception {
        start.run(null);
        assertTrue(start.current instanceof MainActivity);
        Store store = start.server.store();

        List<String> home = new ArrayList<String>();
        for (JsonElement shortcut : store.doc("platform").getAsJsonArray("index_set")) {
            home.add(Json.str(shortcut.getAsJsonObject(), "title"));
        }
        assertShows("MainActivity-home", home);
        List<String> find = names(store.list("shops"), "shopname");
        find.addAll(names(store.list("products"), "name"));
        assertShows("MainActivity-find", find);
        List<String> forum = names(store.list("bbs_types"), "title");
        forum.addAll(names(store.list("forum_posts"), "title"));
        assertShows("MainActivity-forum", forum);
        assertShows("MainActivity-mine", names(store.filter("users", u -> Json.eq(u, "id", "1")), "nickname"));
        // back on the home tab, scrolled to its third module (platform.json index_template: ad,
        // shortcuts, news; the second tap shows the scrolled tab): the backend's news titles
        start.tab(R.id.tab_bottombar_home, "home-again");
        ((RecyclerView) start.current.findViewById(R.id.home_recycler_view)).scrollToPosition(2);
        start.tab(R.id.tab_bottombar_home, "home-news");
        assertShows("MainActivity-home-news", names(store.list("news"), "title"));
    }

    private static List<String> names(List<JsonObject> records, String key) {
        List<String> names = new ArrayList<String>();
        for (JsonObject record : records) {
            if (!Json.isEmpty(Json.str(record, key))) {
                names.add(Json.str(record, key));
            }
        }
        return names;
    }

    /** The screen of that name shows at least one of the texts. */
    private void assertShows(String name, List<String> texts) {
        AppStart.Screen screen = null;
        for (AppStart.Screen s : start.screens) {
            if (s.name.equals(name)) {
                screen = s;
            }
        }
        assertTrue("no screen " + name, screen != null);
        for (String text : texts) {
            if (screen.shows(text)) {
                return;
            }
        }
        throw new AssertionError(name + " shows none of " + texts + ": " + screen.texts);
    }
}
