package com.ralnevio.gushitongcheng.core.manager;

import com.ralnevio.gushitongcheng.base.BaseApplication;
import com.ralnevio.gushitongcheng.core.http.HttpCallBack;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on a worker thread and reports the reply body or the
 * failure (-1, for I/O errors and any status but 200) to the callback on that thread. SOAP mode
 * posts a url-encoded form, HTTP mode a multipart form. Replies of requests sent with the cache flag are kept in files (folder
 * HttpConfig.cachePath below the app's cache directory) and served again for config.cacheSeconds seconds
 * when config.cacheEnabled allows it.
 */
public class HttpManager {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final String CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpConfig config = new HttpConfig(HttpConfig.RequestMode.SOAP);

    public void setConfig(HttpConfig config) {
        this.config = config;
    }

    /**
     * The config in force at the time of the call applies to this request, even if another call
     * replaces it before the request runs.
     */
    public void post(final String url, final HttpParams params, final boolean useCache, final HttpCallBack callBack) {
        final HttpConfig requestConfig = config;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request(requestConfig, url, params, useCache, callBack);
                } finally {
                    callBack.onFinish();
                }
            }
        });
    }

    private void request(HttpConfig requestConfig, String url, HttpParams params, boolean useCache, HttpCallBack callBack) {
        boolean multipart = requestConfig.requestMode == HttpConfig.RequestMode.HTTP;
        boolean cacheable = useCache && requestConfig.cacheEnabled && !multipart;
        HttpURLConnection connection = null;
        try {
            byte[] body;
            String contentType;
            if (multipart) {
                String boundary = "----HttpManager" + System.currentTimeMillis();
                body = multipartBody(params, boundary);
                contentType = "multipart/form-data; boundary=" + boundary;
            } else {
                body = formBody(params).getBytes(CHARSET);
                contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
            }
            String cacheKey = url + "\n" + new String(body, CHARSET);
            if (cacheable) {
                String cached = cached(cacheKey, requestConfig.cacheSeconds);
                if (cached != null) {
                    callBack.onSuccess(cached);
                    return;
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            // Any status but 200 counts as a transport failure: the status number itself must not
            // reach the screens, which read "500" as success.
            if (code != HttpURLConnection.HTTP_OK) {
                callBack.onFailure(-1, "HTTP " + code + " " + connection.getResponseMessage());
                return;
            }
            String result = new String(readAll(connection.getInputStream()), CHARSET);
            if (cacheable) {
                store(cacheKey, result);
            }
            callBack.onSuccess(result);
        } catch (IOException e) {
            callBack.onFailure(-1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The cached reply for key when it is younger than lifetimeSeconds, else null.
     */
    private static String cached(String key, int lifetimeSeconds) {
        File file = cacheFile(key);
        synchronized (HttpManager.class) {
            if (!file.exists() || System.currentTimeMillis() - file.lastModified() > lifetimeSeconds * 1000L) {
                return null;
            }
            try {
                return new String(readAll(new FileInputStream(file)), CHARSET);
            } catch (IOException e) {
                return null;
            }
        }
    }

    private static void store(String key, String body) {
        File file = cacheFile(key);
        synchronized (HttpManager.class) {
            try {
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(body.getBytes(CHARSET));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    /**
     * The file of a cache key in HttpConfig.cachePath below the app's cache directory.
     */
    private static File cacheFile(String key) {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), HttpConfig.cachePath);
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes(CHARSET))) {
                name.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return new File(dir, name.toString());
    }

    private static String formBody(HttpParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.texts().entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), CHARSET));
        }
        return sb.toString();
    }

    private static byte[] multipartBody(HttpParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : params.texts().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
            out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (Map.Entry<String, Object> entry : params.files().entrySet()) {
            Object value = entry.getValue();
            String fileName = value instanceof File ? ((File) value).getName() : entry.getKey();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
            if (value instanceof File) {
                InputStream in = new FileInputStream((File) value);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) value);
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
