// Stand-in for the app's server: the in-memory store (collections of JSON objects loaded from seed.json) and the handlers' shared helpers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class Store {
    /** A request that can't be served: the reply gets success "f" and this message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** The app's IMAGE_URL; an upload stored under "/upload/x" is served at IMAGE_URL + "/upload/x". */
    public static final String IMAGE_URL = "http://v.app.example:8080/hmyl";

    public final JsonObject db;
    /** The seed file's text: a picture path that it names is served as a plain picture until one is stored. */
    final String seed;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int seq = 1000;

    private Store(String seed) {
        this.seed = seed;
        this.db = JsonParser.parseString(seed).getAsJsonObject();
    }

    static Store load() throws IOException {
        Path p = Paths.get("stubs/server/seed.json");
        if (!Files.exists(p) && System.getProperty("basedir") != null) p = Paths.get(System.getProperty("basedir"), "stubs/server/seed.json");
        return new Store(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
    }

    public JsonArray all(String coll) {
        return db.getAsJsonArray(coll);
    }

    public List<JsonObject> where(String coll, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(coll)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject find(String coll, String key, String value) {
        List<JsonObject> l = where(coll, o -> value.equals(s(o, key)));
        return l.isEmpty() ? null : l.get(0);
    }

    /** Like find, but a missing object fails the request with "<what>不存在". */
    public JsonObject get(String coll, String key, String value, String what) {
        JsonObject o = find(coll, key, value);
        if (o == null) throw new Fail(what + "不存在");
        return o;
    }

    public void remove(String coll, JsonObject o) {
        all(coll).remove(o);
    }

    /** Page n (1-based, 10 a page) of a list. */
    public static List<JsonObject> page(List<JsonObject> l, String n) {
        int from = (Math.max(1, n.isEmpty() ? 1 : Integer.parseInt(n.trim())) - 1) * 10;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + 10));
    }

    /** A new id: the prefix and the next number, never one that the store already holds. */
    public synchronized String newId(String prefix) {
        String id;
        do id = prefix + (++seq); while (db.toString().contains("\"" + id + "\""));
        return id;
    }

    /** Stores the uploaded files under the field name; returns their paths relative to IMAGE_URL. */
    public List<String> save(StubServer.Req r, String field) {
        List<String> paths = new ArrayList<>();
        List<byte[]> data = r.files.get(field);
        for (int i = 0; data != null && i < data.size(); i++) {
            String path = "/upload/" + newId("f") + "_" + r.fileNames.get(field).get(i);
            files.put(path, data.get(i));
            paths.add(path);
        }
        return paths;
    }

    /** The logged-in doctor (request field userid). */
    public JsonObject doctor(StubServer.Req r) {
        JsonObject d = find("doctors", "userid", r.get("userid"));
        if (d == null) throw new Fail("请先登录");
        return d;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static String today(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
