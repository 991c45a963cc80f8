package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data, in memory. Collections are lists of JSON records with an "id"; documents are
 * single JSON objects. Both are seeded from stubs/server/data: a file NAME.json holding an array
 * becomes collection NAME (records without an id get one), one holding an object becomes
 * document NAME.
 * Handlers run under this object's lock (see StubServer), so the live records may be changed in
 * place.
 */
public final class Store {
    public static final int PAGE_SIZE = 10;

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, JsonObject> documents = new LinkedHashMap<String, JsonObject>();

    /**
     * A store seeded from every *.json file of dir (an empty store when dir is null or missing).
     */
    public static Store load(File dir) throws IOException {
        Store store = new Store();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return store;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (!f.isFile() || !f.getName().endsWith(".json")) {
                continue;
            }
            String name = f.getName().substring(0, f.getName().length() - 5);
            JsonElement e = Json.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    store.insert(name, item.getAsJsonObject());
                }
            } else if (e.isJsonObject()) {
                store.documents.put(name, e.getAsJsonObject());
            }
        }
        return store;
    }

    /**
     * The live records of a collection (created empty when unknown).
     */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> list = collections.get(collection);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            collections.put(collection, list);
        }
        return list;
    }

    /**
     * The record whose id, as text, equals id; null when none.
     */
    public synchronized JsonObject get(String collection, Object id) {
        if (id == null) {
            return null;
        }
        for (JsonObject o : list(collection)) {
            if (Json.eq(o, "id", id)) {
                return o;
            }
        }
        return null;
    }

    public synchronized JsonObject find(String collection, Predicate<JsonObject> test) {
        for (JsonObject o : list(collection)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonObject o : list(collection)) {
            if (test.test(o)) {
                r.add(o);
            }
        }
        return r;
    }

    /**
     * Adds the record; one without an id gets the next free number (largest numeric id + 1).
     */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", nextId(collection));
        }
        list(collection).add(record);
        return record;
    }

    public synchronized int nextId(String collection) {
        int max = 0;
        for (JsonObject o : list(collection)) {
            max = Math.max(max, Json.integer(o, "id", 0));
        }
        return max + 1;
    }

    public synchronized boolean delete(String collection, Object id) {
        JsonObject o = get(collection, id);
        return o != null && list(collection).remove(o);
    }

    /**
     * The live document (created empty when unknown).
     */
    public synchronized JsonObject doc(String name) {
        JsonObject o = documents.get(name);
        if (o == null) {
            o = new JsonObject();
            documents.put(name, o);
        }
        return o;
    }

    /**
     * Page number page (from 0) of items, PAGE_SIZE items a page.
     */
    public static JsonArray page(List<JsonObject> items, int page) {
        return page(items, page, PAGE_SIZE);
    }

    public static JsonArray page(List<JsonObject> items, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(page, 0) * size;
        for (int i = from; i < items.size() && i < from + size; i++) {
            a.add(items.get(i));
        }
        return a;
    }
}
