package com.ralnevio.gushitongcheng.data;

import android.app.Application;

import com.ralnevio.gushitongcheng.data.forum.ForumBBsListBean;
import com.ralnevio.gushitongcheng.enums.TemplateType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How the platform config becomes the home page's rows (HomeResultBean.parser and its templates). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeResultBeanTest {
    private static final String CONFIG = "{\"top_template\":1,\"ptype_template\":2,"
            + "\"index_template\":[{\"indexType\":2,\"template\":1,\"status\":1},{\"indexType\":10,\"template\":1,\"status\":1},"
            + "{\"indexType\":15,\"template\":1,\"status\":0},{\"indexType\":99,\"template\":1,\"status\":1},"
            + "{\"indexType\":6,\"template\":1,\"status\":1}],"
            + "\"productlist\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4},{\"id\":5}],"
            + "\"bbslist\":[{\"title\":\"post\",\"bbs_type\":1},{\"title\":\"event\",\"bbs_type\":2}],"
            + "\"index_set\":[{\"title\":\"Shop\",\"mapping\":[]}]}";

    @Test
    public void templatesBecomeRowsInServerOrder() throws Exception {
        HomeResultBean bean = (HomeResultBean) new HomeResultBean().<Object>parser(new JSONObject(CONFIG));
        List<Integer> types = new ArrayList<Integer>();
        for (AppHomeTemplatesEntity row : bean.getHomeTmpLatesList()) {
            types.add(row.getIndexType());
        }
        int productList = TemplateType.ProductList.getValue();
        assertEquals(java.util.Arrays.asList(TemplateType.ProductListHeader.getValue(), productList, productList, productList,
                TemplateType.BBS_HEADER.getValue(), TemplateType.BBS_POST.getValue(), TemplateType.BBS_HD.getValue(),
                TemplateType.CityNews.getValue()), types);
        assertEquals(2, ((List<?>) bean.getHomeTmpLatesList().get(1).getTempleteData()).size());
        assertEquals(1, ((List<?>) bean.getHomeTmpLatesList().get(3).getTempleteData()).size());
        assertEquals("event", ((ForumBBsListBean) bean.getHomeTmpLatesList().get(6).getTempleteData()).title);
        // an empty mapping sent as [] does not spoil the shortcut list
        assertEquals("Shop", bean.getmShortcuts().get(0).getTitle());
    }

    @Test
    public void aConfigWithoutItsRequiredKeysIsRejected() throws Exception {
        assertNull(new HomeResultBean().<Object>parser(new JSONObject(CONFIG.replace("\"ptype_template\":2,", ""))));
    }
}
