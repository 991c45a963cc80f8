package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * One request to a server method: its name, its parameters (the JSON object the app sent), the
 * files of a multipart request, the Store and the caller's address.
 */
public final class Call {
    public final String method;
    public final JsonObject params;
    public final Map<String, byte[]> files;
    public final Store store;
    public final String remoteIp;
    private final String baseUrl;

    Call(String method, JsonObject params, Map<String, byte[]> files, Store store, String remoteIp, String baseUrl) {
        this.method = method;
        this.params = params;
        this.files = files;
        this.store = store;
        this.remoteIp = remoteIp;
        this.baseUrl = baseUrl;
    }

    /**
     * The parameter as text, or null when absent or null.
     */
    public String str(String key) {
        return Json.str(params, key);
    }

    public String str(String key, String def) {
        return Json.str(params, key, def);
    }

    /**
     * True when the parameter is absent, null or blank.
     */
    public boolean empty(String key) {
        return Json.isEmpty(str(key));
    }

    public int integer(String key, int def) {
        return Json.integer(params, key, def);
    }

    public double number(String key, double def) {
        return Json.number(params, key, def);
    }

    /**
     * The "page" parameter; pages start at 0.
     */
    public int page() {
        return Math.max(0, integer("page", 0));
    }

    /**
     * A JSON parameter (array or object); text holding JSON is parsed. Null when absent.
     */
    public JsonElement json(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[") || s.startsWith("{")) {
                return Json.parse(s);
            }
        }
        return e;
    }

    /**
     * A Base64 parameter decoded as UTF-8 text (line breaks and other whitespace ignored); empty
     * values come back as they are.
     */
    public String base64(String key) {
        String s = str(key);
        if (Json.isEmpty(s)) {
            return s;
        }
        return new String(Base64.getMimeDecoder().decode(s.replaceAll("\\s", "")), StandardCharsets.UTF_8);
    }

    /**
     * An absolute URL of this server for a path such as "/img/x.png".
     */
    public String url(String path) {
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }
}
