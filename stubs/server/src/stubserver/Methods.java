package stubserver;

import com.sun.net.httpserver.HttpHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry domains fill: server methods by name, and plain HTTP routes by path (for
 * endpoints that are not server methods, such as uploads).
 */
public final class Methods {
    private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
    private final Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();
    private final Store store;
    private final String baseUrl;

    Methods(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /**
     * Registers a server method; a name registered twice is an error.
     */
    public void add(String name, Handler handler) {
        if (handlers.put(name, handler) != null) {
            throw new IllegalStateException("server method registered twice: " + name);
        }
    }

    /**
     * Registers a plain HTTP route (a path prefix such as "/uploadify.php").
     */
    public void route(String path, HttpHandler handler) {
        if (routes.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    public Store store() {
        return store;
    }

    /**
     * http://127.0.0.1:port of the running server, without a trailing slash.
     */
    public String baseUrl() {
        return baseUrl;
    }

    Handler get(String name) {
        return handlers.get(name);
    }

    Map<String, HttpHandler> routes() {
        return routes;
    }

    public boolean has(String name) {
        return handlers.containsKey(name);
    }
}
