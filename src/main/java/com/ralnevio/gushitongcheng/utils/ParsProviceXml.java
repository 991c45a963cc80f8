package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ralnevio.gushitongcheng.data.CityBean;
import com.ralnevio.gushitongcheng.data.DistrictBean;
import com.ralnevio.gushitongcheng.data.ProviceBean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region list shipped with the app, the asset "province.xml":
 * <pre>
 * &lt;regions&gt;
 *   &lt;province id="33" name="浙江" fullname="浙江省"&gt;
 *     &lt;city id="3301" name="杭州" fullname="杭州市"&gt;
 *       &lt;district id="330102" name="上城区"/&gt;
 *     &lt;/city&gt;
 *   &lt;/province&gt;
 * &lt;/regions&gt;
 * </pre>
 * A city's nid is its own id and its nparentid the id of its province. A missing or broken file
 * gives the provinces read so far, possibly none.
 */
public class ParsProviceXml {
    private static final String TAG = "ParsProviceXml";
    public static final String ASSET_NAME = "province.xml";

    public static List<ProviceBean> parse(Context context) {
        List<ProviceBean> provinces = new ArrayList<ProviceBean>();
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            ProviceBean province = null;
            List<CityBean> cities = null;
            CityBean city = null;
            List<DistrictBean> districts = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("province".equals(name)) {
                        province = new ProviceBean();
                        province.setId(intAttr(parser, "id"));
                        province.setName(parser.getAttributeValue(null, "name"));
                        province.setFullname(parser.getAttributeValue(null, "fullname"));
                        cities = new ArrayList<CityBean>();
                    } else if ("city".equals(name) && province != null) {
                        city = new CityBean();
                        city.setId(intAttr(parser, "id"));
                        city.setNid(parser.getAttributeValue(null, "id"));
                        city.setNparentid(String.valueOf(province.getId()));
                        city.setName(parser.getAttributeValue(null, "name"));
                        city.setFullName(parser.getAttributeValue(null, "fullname"));
                        districts = new ArrayList<DistrictBean>();
                    } else if ("district".equals(name) && city != null) {
                        DistrictBean district = new DistrictBean();
                        district.setId(intAttr(parser, "id"));
                        district.setName(parser.getAttributeValue(null, "name"));
                        districts.add(district);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("city".equals(name) && city != null) {
                        city.setDistrictList(districts);
                        cities.add(city);
                        city = null;
                    } else if ("province".equals(name) && province != null) {
                        province.setCity(cities);
                        provinces.add(province);
                        province = null;
                    }
                }
                event = parser.next();
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + ASSET_NAME, e);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "Broken " + ASSET_NAME, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
        return provinces;
    }

    private static int intAttr(XmlPullParser parser, String attr) {
        String value = parser.getAttributeValue(null, attr);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
