package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picture upload endpoint, AppConfig.uploadUrl (aboutus.server + "uploadify.php"): a multipart
 * POST with the picture in the file field "Filedata" and, for the pictures of a publish
 * (UploadImgTask), the server paths the app chose for it and its thumbnail in "path" and
 * "thumb_path"; without a path (an avatar, UploadPicUtil) the server names the file. The reply text
 * is the absolute address of the stored picture. Pictures are kept in document "uploads" (path,
 * such as "upload/1/20260101/1700000000000_0.jpg" -> Base64 of the bytes) and served under /upload/.
 */
final class Uploads implements Domain {
    static final String UPLOADS = "uploads";

    @Override
    public void register(Methods methods) {
        Store store = methods.store();
        String baseUrl = methods.baseUrl();
        methods.route("/uploadify.php", exchange -> upload(exchange, store, baseUrl));
        methods.route("/upload/", exchange -> serve(exchange, store));
    }

    static void upload(HttpExchange exchange, Store store, String baseUrl) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        StubServer.readForm(exchange, fields, files);
        byte[] picture = files.get("Filedata");
        if (picture == null || picture.length == 0) {
            StubServer.send(exchange, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path;
        synchronized (store) {
            JsonObject uploads = store.doc(UPLOADS);
            path = relative(fields.get("path"));
            if (path == null) {
                path = "upload/" + relative(fields.containsKey("fr") ? fields.get("fr") : "file") + "/" + (uploads.size() + 1) + ".jpg";
            }
            String data = Base64.getEncoder().encodeToString(picture);
            uploads.addProperty(path, data);
            String thumb = relative(fields.get("thumb_path"));
            if (thumb != null) {
                uploads.addProperty(thumb, data);
            }
        }
        StubServer.send(exchange, 200, "text/plain", (baseUrl + "/" + path).getBytes(StandardCharsets.UTF_8));
    }

    static void serve(HttpExchange exchange, Store store) throws IOException {
        String path = relative(exchange.getRequestURI().getPath());
        JsonElement data;
        synchronized (store) {
            data = store.doc(UPLOADS).get(path);
        }
        if (data == null) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "image/jpeg", Base64.getDecoder().decode(data.getAsString()));
    }

    /**
     * The path without leading slashes, or null when there is none.
     */
    static String relative(String path) {
        if (path == null) {
            return null;
        }
        path = path.trim();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.isEmpty() ? null : path;
    }
}
