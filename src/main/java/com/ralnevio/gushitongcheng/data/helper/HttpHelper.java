/*
 * Posts requests to the server and turns each JSON reply into a NetStatus message on the caller's
 * Handler, with what 1 for a reply and what 2 for a failure. send and uploadForm both build an
 * HttpConfig through getHttpconfig, copy the args into HttpParams and post. The reply's flag, info
 * and msg fields are read, and msg is turned into the caller's bean class either by calling its
 * parser(Object) method by reflection or through Gson. send reuses one static HttpManager,
 * defaults an empty URL to the configured server and parses off the callback thread, while
 * uploadForm takes File, byte[] and String values and parses inside the callback.
 */
package com.ralnevio.gushitongcheng.data.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.AppConfig;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.http.HttpCallBack;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.http.HttpParams;
import com.ralnevio.gushitongcheng.core.manager.HttpManager;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.BaseBean;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Shared manager for send, created by the first call and kept for later ones; uploadForm never
     * uses it.
     */
    private static HttpManager soapHttpManager;

    public HttpHelper() {

    }

    public static void send(HttpManager httpMannager, final Context context, String url, HttpConfig.RequestMode requestMode, boolean isAsync, Map<String, Object> args, final Class<? extends BaseBean> clazz, final boolean useParser, final int reponseTag, final Handler handler) {
        // the passed-in manager is ignored; a shared instance is reused
        if (soapHttpManager != null) {
            httpMannager = soapHttpManager;
        } else {
            httpMannager = soapHttpManager = new HttpManager();
        }
        // A new config is set on the shared manager for every call, replacing the one set by the
        // previous request.
        HttpConfig httpConfig = getHttpconfig(requestMode);
        httpMannager.setConfig(httpConfig);
        HttpParams params = new HttpParams();
        params.putArgs(args, requestMode);

        if (StringUtils.isEmpty(url)) {
            // An empty URL falls back to the default server address built by AppConfig.server.
            url = AppConfig.server("https://www.app-server.example/openapi/soap/apiserver_1city.php?wsdl");
        }
        httpMannager.post(url, params, isAsync, new HttpCallBack() {
            @Override
            public void onSuccess(final String result) {
                try {
                    // Only tag 3 stores the current time in Constant.lastConfigTime.
                    if (reponseTag == 3) {
                        Constant.lastConfigTime = System.currentTimeMillis();
                    }

                    // Parsing runs on a fresh thread, so results reach the caller only as messages
                    // handled on the Handler's own thread; a bad reply, such as text that is not a
                    // JSON object or a bean class without parser, is reported as failure 600 with
                    // the timeout string.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                parserOnsuccess(result, reponseTag, clazz, handler, useParser);
                            } catch (Exception e) {
                                e.printStackTrace();
                                String msg = context.getString(R.string.timeout);
                                // onFailure forwards to sendFailureMsg, which ignores the text it
                                // is given, so the timeout string never reaches the Handler.
                                onFailure(600, msg);
                            }
                        }
                    }.start();

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = context.getString(R.string.timeout);
                    onFailure(600, msg);
                }
            }


            @Override
            public void onFailure(int errorNo, String strMsg) {
                sendFailureMsg(errorNo, strMsg, reponseTag, handler);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获得连接配置
     *
     * @return
     */
    private static HttpConfig getHttpconfig(HttpConfig.RequestMode requestMode) {
        HttpConfig config = new HttpConfig(requestMode);
        // The hour comes from the device clock as two-digit text, for example "14", which parses
        // to 14 and gives the 10-second window.
        String hour = StringUtils.getCurrentTime("HH");
        int hourOfDay = StringUtils.parseInt(hour, 0);
        // Hours 13 to 21 give config.cacheSeconds 10, and any other hour gives 300. An unparsable hour falls
        // back to 0 and so gives 300.
        if (hourOfDay > 12 && hourOfDay < 22) {
            config.cacheSeconds = 10;
        } else {
            config.cacheSeconds = 300;
        }
        config.cacheEnabled = true;
        return config;
    }

    @SuppressWarnings("unchecked")
    private static void parserOnsuccess(String result, int reponseTag, Class<? extends BaseBean> clazz, Handler handler, boolean useParser) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        OLog.info(result);
        // JSONObject throws on text that is not a JSON object, and that exception goes back to the
        // thread in send, which reports failure 600.
        JSONObject jsonObject = new JSONObject(result);
        NetStatus netStatus = new NetStatus();
        if (jsonObject != null) {
            netStatus.reponseTag = reponseTag;
            netStatus.json = result;
            if (!jsonObject.isNull("flag")) {
                netStatus.flag = jsonObject.getString("flag");
            }
            if (!jsonObject.isNull("info")) {
                netStatus.info = jsonObject.getString("info");
            }

            if (clazz == null) {
                // With no bean class, msg is read as a string; if msg is missing, getString throws
                // and the request ends as failure 600.
                netStatus.object = jsonObject.getString("msg");
                handler.sendMessage(Message.obtain(handler, 1, netStatus));
                return;
            }
            if (!jsonObject.isNull("msg")) {
                Object object = jsonObject.get("msg");
                if (useParser) {
                    // getDeclaredMethod finds only a parser(Object) declared in clazz itself, not
                    // an inherited one, and newInstance needs an accessible no-argument
                    // constructor; failures in either throw back to send's thread.
                    Method m = clazz.getDeclaredMethod("parser", new Class[]{Object.class});
                    netStatus.object = m.invoke(clazz.newInstance(), new Object[]{object});
                    // A null from parser is replaced by the raw msg text unless info is "500"; for
                    // example info "500" leaves object null, while info "1" gives the caller the
                    // msg string.
                    if (netStatus.object == null && !"500".equals(netStatus.info)) {
                        if (object != null) {
                            netStatus.object = object.toString();
                        }
                    }
                } else {
                    try {
                        Gson gson = new Gson();
                        netStatus.object = gson.fromJson(object.toString(), clazz);
                    } catch (Exception e) {
                        // Same fallback when Gson cannot map msg: raw text unless info is "500",
                        // in which case object is null.
                        if (!"500".equals(netStatus.info) && object != null) {
                            netStatus.object = object.toString();
                        } else {
                            netStatus.object = null;
                        }
                    }
                }
            }
        }
        // Reached also when msg is missing, so a what-1 message can carry a null object; callers
        // must check flag and info themselves.
        handler.sendMessage(Message.obtain(handler, 1, netStatus));
    }

    /**
     * Builds the what-2 message for failed requests: flag "0", info the error number as text (600
     * becomes "600"), and a fixed network-error text as object; strMsg is not used.
     */
    public static void sendFailureMsg(int errorNo, String strMsg, int reponseTag, Handler handler) {
        NetStatus netStatus = new NetStatus();
        netStatus.flag = "0";
        netStatus.info = errorNo + "";
        netStatus.reponseTag = reponseTag;
        netStatus.object = "网络出现故障,请稍后再试!";
        handler.sendMessage(Message.obtain(handler, 2, netStatus));
    }


    public static void uploadForm(HttpManager httpMannager, Context context, String url, boolean isAsync, Map<String, Object> args, final Class<? extends BaseBean> clazz, final boolean useParser, final int reponseTag, final Handler handler) {
        if (httpMannager == null) {
            // Uses the caller's manager when given, otherwise a new one per call; the shared
            // manager of send is not involved.
            httpMannager = new HttpManager();
        }
        HttpConfig httpConfig = getHttpconfig(HttpConfig.RequestMode.HTTP);
        httpMannager.setConfig(httpConfig);
        HttpParams params = new HttpParams();
        if (args != null && !args.isEmpty()) {
            Set<String> keySet = args.keySet();
            // Only File, byte[] and String values are copied; values of other types, such as an
            // Integer, are left out of the request.
            for (String key : keySet) {
                Object value = args.get(key);
                if (value instanceof File) {
                    params.put(key, (File) value);
                } else if (value instanceof byte[]) {
                    params.put(key, (byte[]) value);
                } else if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        // An empty URL sends nothing, and the Handler gets no message at all.
        if (!StringUtils.isEmpty(url)) {
            httpMannager.post(url, params, isAsync, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        NetStatus netStatus = new NetStatus();
                        if (jsonObject != null) {
                            // With no bean class only the tag and raw JSON are set, and flag and
                            // info are not read.
                            if (clazz == null) {
                                netStatus.reponseTag = reponseTag;
                                netStatus.json = result;
                                handler.sendMessage(Message.obtain(handler, 1, netStatus));
                                return;
                            }
                            netStatus.reponseTag = reponseTag;
                            netStatus.json = result;
                            if (!jsonObject.isNull("flag")) {
                                netStatus.flag = jsonObject.getString("flag");
                            }
                            if (!jsonObject.isNull("info")) {
                                netStatus.info = jsonObject.getString("info");
                            }
                            if (!jsonObject.isNull("msg")) {
                                // msg must be a JSON object here; an array or plain string throws,
                                // and unlike send there is no raw-text fallback, so the upload
                                // ends as failure 505.
                                JSONObject object = jsonObject.getJSONObject("msg");
                                if (useParser) {
                                    Method m = clazz.getDeclaredMethod("parser", new Class[]{Object.class});
                                    netStatus.object = m.invoke(clazz.newInstance(), new Object[]{object});
                                } else {
                                    Gson gson = new Gson();
                                    netStatus.object = gson.fromJson(object.toString(), clazz);
                                }
                            }
                        }
                        handler.sendMessage(Message.obtain(handler, 1, netStatus));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(505, "解析数据失败");
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Unlike sendFailureMsg, the error number goes into flag and the given message
                    // into info, and object is left unset.
                    NetStatus netStatus = new NetStatus();
                    netStatus.flag = "" + errorNo;
                    netStatus.info = strMsg;
                    netStatus.reponseTag = reponseTag;
                    handler.sendMessage(Message.obtain(handler, 2, netStatus));
                }
            });
        }
    }
}
