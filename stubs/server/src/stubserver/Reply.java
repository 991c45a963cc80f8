package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The envelope the app reads: {"flag", "info", "msg"}. info "500" is success with msg compact
 * JSON; any other info is a failure with msg a readable text.
 * Text values starting with one of SELF_PATHS ("/img/"...) are sent as absolute URLs of this
 * server, so sample data can name the server's own pictures and pages without its port.
 */
public final class Reply {
    public static final String OK = "500";
    public static final String[] SELF_PATHS = {"/img/", "/wweb_8/", "/download/", "/upload/"};

    final String info;
    final JsonElement msg;

    private Reply(String info, JsonElement msg) {
        this.info = info;
        this.msg = msg;
    }

    /**
     * Success with msg (a gson tree, or any object gson can turn into one); the value is copied.
     */
    public static Reply ok(Object msg) {
        return new Reply(OK, Json.toTree(msg).deepCopy());
    }

    /**
     * Success with an empty object as msg.
     */
    public static Reply ok() {
        return new Reply(OK, new JsonObject());
    }

    /**
     * Failure: info is the method's failure code ("501"...), text what the user is told.
     */
    public static Reply fail(String info, String text) {
        if (OK.equals(info)) {
            throw new IllegalArgumentException("500 is the success code");
        }
        return new Reply(info, new JsonPrimitive(text));
    }

    public static Reply fail(int info, String text) {
        return fail(String.valueOf(info), text);
    }

    public boolean isOk() {
        return OK.equals(info);
    }

    public String info() {
        return info;
    }

    public JsonElement msg() {
        return msg;
    }

    /**
     * The envelope text, with SELF_PATHS values made absolute against baseUrl.
     */
    String toJson(String baseUrl) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("flag", isOk() ? "1" : "0");
        envelope.addProperty("info", info);
        envelope.add("msg", absolute(msg, baseUrl));
        return envelope.toString();
    }

    private static JsonElement absolute(JsonElement e, String baseUrl) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String path : SELF_PATHS) {
                if (e.getAsString().startsWith(path)) {
                    return new JsonPrimitive(baseUrl + e.getAsString());
                }
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(absolute(item, baseUrl));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                o.add(entry.getKey(), absolute(entry.getValue(), baseUrl));
            }
            return o;
        }
        return e;
    }
}
