package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.core.http.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The arguments of one server method, keyed by name, with the method name kept under
 * HttpParams.METHOD. Values may be of any type; HttpParams encodes them.
 */
public class Param {
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public Param(String method) {
        params.put(HttpParams.METHOD, method);
    }

    public Param add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
