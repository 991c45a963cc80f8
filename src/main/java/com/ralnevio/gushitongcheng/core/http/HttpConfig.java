package com.ralnevio.gushitongcheng.core.http;

/**
 * Settings an HttpManager applies to the requests it sends: how the parameters are encoded and
 * how long a reply may be served again from its cache.
 */
public class HttpConfig {

    /**
     * SOAP sends a url-encoded form with the method name and its JSON parameters, HTTP a
     * multipart form with the fields as given.
     */
    public enum RequestMode {
        SOAP, HTTP
    }

    /**
     * Folder, below the app's cache directory, of the cached replies.
     */
    public static String cachePath = "HttpCache";

    public final RequestMode requestMode;
    /**
     * Seconds a cached reply stays valid.
     */
    public int cacheSeconds;
    /**
     * Whether replies of requests sent with the cache flag are kept and served again.
     */
    public boolean cacheEnabled;

    public HttpConfig(RequestMode requestMode) {
        this.requestMode = requestMode;
    }
}
