package com.ralnevio.gushitongcheng.core.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fields of one request. Text fields keep their order; File and byte[] fields are sent as
 * file parts of a multipart form.
 */
public class HttpParams {
    /**
     * Key under which Param keeps the server method name.
     */
    public static final String METHOD = "method";

    private final Map<String, String> texts = new LinkedHashMap<String, String>();
    private final Map<String, Object> files = new LinkedHashMap<String, Object>();

    /**
     * SOAP: the method name goes in field "method" and every other non-null argument into one JSON
     * object in field "params" (JSONObject, JSONArray, maps, collections and arrays as nested
     * JSON). HTTP: each non-null argument becomes its own field.
     */
    public void putArgs(Map<String, Object> args, HttpConfig.RequestMode mode) {
        if (args == null) {
            return;
        }
        if (mode == HttpConfig.RequestMode.HTTP) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    put(entry.getKey(), (File) value);
                } else if (value instanceof byte[]) {
                    put(entry.getKey(), (byte[]) value);
                } else if (value != null) {
                    put(entry.getKey(), String.valueOf(JSONObject.wrap(value)));
                }
            }
            return;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            Object value = entry.getValue();
            if (METHOD.equals(entry.getKey()) || value == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), JSONObject.wrap(value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Object method = args.get(METHOD);
        if (method != null) {
            put(METHOD, method.toString());
        }
        put("params", json.toString());
    }

    public void put(String key, File file) {
        files.put(key, file);
    }

    public void put(String key, byte[] data) {
        files.put(key, data);
    }

    public void put(String key, String value) {
        texts.put(key, value);
    }

    public Map<String, String> texts() {
        return texts;
    }

    /**
     * File and byte[] values by field name.
     */
    public Map<String, Object> files() {
        return files;
    }
}
