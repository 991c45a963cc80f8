/*
 * A stand-in for PoiSearch of the AMap search SDK (com.amap.api.services.poisearch): the places
 * search answers from a small data set it holds (places around the centre of Beijing, the
 * default position of the location stand-in) instead of the networked service.
 *
 * A query keeps the places whose name, category or address contains the keyword (an empty keyword
 * keeps all) and, when types are given ("|"-separated category names), whose category has one of
 * them at any level. With a SearchBound only places within its radius are kept, nearest first;
 * without one, places in the query's city come first (the city is a preference, as in the SDK).
 * Pages are numbered from 0. searchPOIAsyn() answers on the main looper with code 1000 (success).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    /** The SDK's success code. */
    private static final int CODE_SUCCESS = 1000;
    private static final double EARTH_RADIUS_METERS = 6378137.0;

    /** name, category (levels separated by ";"), address, city, latitude, longitude */
    private static final String[][] PLACES = {
            {"长安商务中心写字楼", "商务住宅;楼宇;商务写字楼", "东城区东长安街1号", "北京市", "39.909000", "116.397600"},
            {"东华大厦写字楼", "商务住宅;楼宇;商务写字楼", "东城区东华门大街8号", "北京市", "39.913500", "116.402000"},
            {"南池子商务楼", "商务住宅;楼宇;商务写字楼", "东城区南池子大街20号", "北京市", "39.911000", "116.404000"},
            {"金台写字楼", "商务住宅;楼宇;商务写字楼", "西城区西长安街30号", "北京市", "39.907500", "116.385000"},
            {"正义路小区", "商务住宅;住宅区;住宅小区", "东城区正义路5号", "北京市", "39.906000", "116.406000"},
            {"南河沿小区", "商务住宅;住宅区;住宅小区", "东城区南河沿大街12号", "北京市", "39.912000", "116.407000"},
            {"府右街小区", "商务住宅;住宅区;住宅小区", "西城区府右街15号", "北京市", "39.912000", "116.380000"},
            {"前门东小区", "商务住宅;住宅区;住宅小区", "东城区前门东大街9号", "北京市", "39.899000", "116.401000"},
            {"东城第一实验小学", "科教文化服务;学校;小学", "东城区南池子大街35号", "北京市", "39.915000", "116.403500"},
            {"长安中学", "科教文化服务;学校;中学", "东城区东长安街18号", "北京市", "39.908500", "116.410000"},
            {"西城实验学校", "科教文化服务;学校;中学", "西城区西交民巷10号", "北京市", "39.903000", "116.387000"},
            {"城市图书馆", "科教文化服务;图书馆;图书馆", "东城区南河沿大街30号", "北京市", "39.914000", "116.406500"},
            {"东华门餐厅", "餐饮服务;中餐厅;中餐厅", "东城区东华门大街20号", "北京市", "39.914000", "116.405000"},
            {"前门饺子馆", "餐饮服务;中餐厅;中餐厅", "东城区前门大街6号", "北京市", "39.898500", "116.397500"},
            {"中心百货商场", "购物服务;商场;购物中心", "东城区东单北大街100号", "北京市", "39.914000", "116.411000"},
            {"便民超市", "购物服务;超市;超市", "东城区正义路12号", "北京市", "39.907000", "116.405500"},
            {"市中心医院", "医疗保健服务;综合医院;综合医院", "东城区东单北大街40号", "北京市", "39.912000", "116.415000"},
            {"社区卫生服务中心", "医疗保健服务;诊所;诊所", "西城区府右街20号", "北京市", "39.913000", "116.382000"},
            {"长安街东地铁站", "交通设施服务;地铁站;地铁站", "东城区东长安街", "北京市", "39.907700", "116.401300"},
            {"前门公交站", "交通设施服务;公交车站;公交车站", "东城区前门大街", "北京市", "39.900000", "116.397800"},
            {"中心公园", "风景名胜;公园广场;公园", "东城区南长街1号", "北京市", "39.911000", "116.392000"},
            {"城市广场", "风景名胜;公园广场;城市广场", "东城区东长安街", "北京市", "39.905000", "116.397500"},
            {"东华门街道办事处", "政府机构及社会团体;政府机关;区县级政府及事业单位", "东城区南池子大街5号", "北京市", "39.909500", "116.403000"},
            {"城市银行长安街支行", "金融保险服务;银行;银行", "东城区东长安街10号", "北京市", "39.908300", "116.408000"},
            {"长安加油站", "汽车服务;加油站;加油站", "西城区西长安街50号", "北京市", "39.907000", "116.378000"},
            {"长安酒店", "住宿服务;宾馆酒店;宾馆酒店", "东城区东长安街33号", "北京市", "39.908800", "116.412500"},
    };

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result = searchPOI();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    public PoiResult searchPOI() {
        List<String> types = TextUtils.isEmpty(query.type)
                ? Collections.<String>emptyList() : Arrays.asList(query.type.split("\\|"));
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            boolean keywordMatches = TextUtils.isEmpty(query.keyword) || place[0].contains(query.keyword)
                    || place[1].contains(query.keyword) || place[2].contains(query.keyword);
            boolean typeMatches = types.isEmpty();
            for (String level : place[1].split(";")) {
                typeMatches |= types.contains(level);
            }
            if (keywordMatches && typeMatches && (bound == null || distance(place) <= bound.radiusInMeters)) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                if (bound != null) {
                    return Double.compare(distance(a), distance(b));
                }
                return Boolean.compare(!a[3].equals(query.city), !b[3].equals(query.city));
            }
        });
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = Math.max(0, query.pageNum) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
            String[] place = found.get(i);
            PoiItem item = new PoiItem(String.valueOf(Arrays.asList(PLACES).indexOf(place)),
                    new LatLonPoint(Double.parseDouble(place[4]), Double.parseDouble(place[5])), place[0], place[2]);
            item.setCityName(place[3]);
            page.add(item);
        }
        return new PoiResult(page);
    }

    /** Great-circle distance in meters from the bound's centre to the place. */
    private double distance(String[] place) {
        double lat1 = Math.toRadians(bound.center.getLatitude());
        double lat2 = Math.toRadians(Double.parseDouble(place[4]));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(place[5]) - bound.center.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h));
    }
}
