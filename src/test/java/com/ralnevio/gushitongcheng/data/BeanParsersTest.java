package com.ralnevio.gushitongcheng.data;

import android.app.Application;

import com.ralnevio.gushitongcheng.data.oneshopping.OneShoppingDetailBean;
import com.ralnevio.gushitongcheng.data.takeaway.TakeAwayHotSerachBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bean parsers as HttpHelper calls them, with msg as org.json gives it (array, object or text). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanParsersTest {

    @Test
    @SuppressWarnings("unchecked")
    public void anArrayBecomesAListWithItsNestedListsAndAnObjectOneBean() throws Exception {
        JSONArray orders = new JSONArray("[{\"orderid\":\"1\",\"sub\":[{\"goods_name\":\"tea\","
                + "\"goods_attr\":[{\"name\":\"size\",\"value\":\"L\"}]},{\"goods_name\":\"cup\"}]},{\"orderid\":\"2\"}]");
        List<OrderBean> list = (List<OrderBean>) new OrderBean().<Object>parser(orders);
        assertEquals(2, list.size());
        assertEquals(2, list.get(0).sub.size());
        assertEquals("L", list.get(0).sub.get(0).goods_attr.get(0).getValue());

        OrderBean one = (OrderBean) new OrderBean().<Object>parser(new JSONObject("{\"orderid\":\"3\",\"shop_name\":\"S\"}"));
        assertEquals("S", one.shop_name);
    }

    @Test
    public void anEmptyListOrAFailureTextGivesNoBean() throws Exception {
        assertNull(new OrderBean().<Object>parser(new JSONArray()));
        assertNull(new OrderBean().<Object>parser(""));
        assertTrue(((List<?>) new TakeAwayHotSerachBean().<Object>parser(new JSONArray())).isEmpty());
        // the one-yuan detail screen shows a failure text as it comes
        assertEquals("商品已下架", new OneShoppingDetailBean().<Object>parser("商品已下架"));
    }
}
