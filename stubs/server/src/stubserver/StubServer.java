package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement of the app's backend, on 127.0.0.1. Server methods are posted to any path under
 * /openapi/soap/ as a url-encoded form (method, params = JSON object) or a multipart form; the
 * reply is the {"flag","info","msg"} envelope. /img/NAME.png serves placeholder pictures.
 * The data directory is the system property stubserver.data, else stubs/server/data found from
 * the working directory upwards.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 18089;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Methods methods;
    private final String baseUrl;
    private volatile boolean verbose;

    private StubServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.methods = new Methods(store, baseUrl);
        for (Domain domain : Domains.ALL) {
            domain.register(methods);
        }
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port) with a freshly seeded Store.
     */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        StubServer server = new StubServer(http, executor, Store.load(dataDir()));
        http.createContext("/openapi/soap/", server::soap);
        http.createContext("/img/", server::image);
        for (Map.Entry<String, HttpHandler> route : server.methods.routes().entrySet()) {
            http.createContext(route.getKey(), route.getValue());
        }
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port);
        server.verbose = true;
        System.out.println("stub server on " + server.baseUrl() + " (data: " + dataDir() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /**
     * http://127.0.0.1:port, the value for the app's "app.server" setting.
     */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return null;
    }

    private void soap(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = null;
        try {
            Map<String, String> fields = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            readForm(exchange, fields, files);
            method = fields.remove("method");
            JsonObject params = new JsonObject();
            String json = fields.remove("params");
            if (json != null && !json.trim().isEmpty()) {
                JsonElement e = Json.parse(json);
                if (!e.isJsonObject()) {
                    throw new JsonParseException("params is not a JSON object");
                }
                params = e.getAsJsonObject();
            }
            for (Map.Entry<String, String> f : fields.entrySet()) {
                params.addProperty(f.getKey(), f.getValue());
            }
            Handler handler = method == null ? null : methods.get(method);
            if (handler == null) {
                reply = Reply.fail("404", "未知的接口: " + method);
            } else {
                Call call = new Call(method, params, files, store,
                        exchange.getRemoteAddress().getAddress().getHostAddress(), baseUrl);
                synchronized (store) {
                    reply = handler.handle(call);
                }
            }
        } catch (JsonParseException e) {
            reply = Reply.fail("400", "参数格式错误");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("599", "服务器错误");
        }
        if (verbose) {
            System.out.println("[stub] " + method + " -> " + reply.info);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toJson(baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring("/img/".length());
        if (name.isEmpty()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "image/png", Images.png(name));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Fields of the query string and of a url-encoded or multipart body.
     */
    static void readForm(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, fields);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                String boundary = type.substring(b + 9).replace("\"", "").trim();
                Multipart.parse(body, boundary, fields, files);
            }
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), fields);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> fields) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A bare word such as the "?wsdl" of the app's URLs is no field.
            if (eq < 0) {
                continue;
            }
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
