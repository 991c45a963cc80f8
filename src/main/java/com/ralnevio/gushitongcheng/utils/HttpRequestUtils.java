package com.ralnevio.gushitongcheng.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests for the Wi-Fi setup probe: the portal check page and the access point's
 * network switch. The probe addresses are a setting: the Java system property "app.probe" (for
 * example http://127.0.0.1:18090) replaces the scheme, host and port of each address and keeps
 * its path and query; unset, the addresses are used as given. A request that fails gives null.
 */
public class HttpRequestUtils {
    private static final int TIMEOUT_MS = 10000;

    /** The page at url as text, following redirects, so a captive portal shows its login page. */
    public static String requestPage(String url) {
        return get(url, "text/html,*/*");
    }

    /** The JSON reply of url as text. */
    public static String requestJson(String url) {
        return get(url, "application/json");
    }

    private static String get(String url, String accept) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(probeAddress(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept", accept);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String probeAddress(String url) {
        String probe = System.getProperty("app.probe");
        if (probe == null || probe.trim().length() == 0) {
            return url;
        }
        probe = probe.trim();
        while (probe.endsWith("/")) {
            probe = probe.substring(0, probe.length() - 1);
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        if (pathStart < 0) {
            int queryStart = hostStart < 0 ? -1 : url.indexOf('?', hostStart + 3);
            return queryStart < 0 ? probe + "/" : probe + "/" + url.substring(queryStart);
        }
        return probe + url.substring(pathStart);
    }
}
