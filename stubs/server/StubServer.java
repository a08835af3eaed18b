// Stand-in for the app's server: a plain HTTP proxy target on 127.0.0.1 that answers ProtocolBill's posts from an in-memory store.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** A handler answers one request code; it returns the reply's result or throws Store.Fail. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One request: form fields and uploaded files by name. */
    public static class Req {
        public final Map<String, String> fields = new HashMap<>();
        public final Map<String, List<byte[]>> files = new HashMap<>();
        public final Map<String, List<String>> fileNames = new HashMap<>();
        public String command = "";
        public String msg = "操作成功";

        public String get(String k) {
            String v = fields.get(k);
            return v == null ? "" : v;
        }

        public String need(String k) {
            if (get(k).isEmpty()) throw new Store.Fail("缺少参数: " + k);
            return get(k);
        }
    }

    private static final Gson gson = new Gson();
    private static final Map<String, Handler> codes = new HashMap<>();
    private static HttpServer http;
    public static Store store;

    static void on(String code, Handler h) {
        codes.put(code, h);
    }

    /** Starts the server once; points the JVM's http proxy at it; returns its port. */
    public static synchronized int start() {
        if (http == null) {
            try {
                store = Store.load();
                LoginHandlers.register(store);
                MeHandlers.register(store);
                HomeHandlers.register(store);
                PatientHandlers.register(store);
                BroadcastHandlers.register(store);
                FriendHandlers.register(store);
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", StubServer::serve);
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String port = String.valueOf(http.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stub server on 127.0.0.1:" + start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("/QRClientHttp")) {
                byte[] png = MeHandlers.qrImage(store, parse(ex, body));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            } else if (path.endsWith("/uploadcoursewarevoicefile")) {
                send(ex, 200, "text/plain; charset=utf-8", BroadcastHandlers.voicefile(store, path, parse(ex, body)).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json; charset=utf-8", answer(parse(ex, body)).getBytes(StandardCharsets.UTF_8));
            } else {
                String name = path.replaceFirst("^/hmyl", "");
                byte[] file = store.files.get(name);
                if (file == null && name.matches("/upload/[\\w.]+\\.png") && store.seed.contains(name + "\"")) file = MeHandlers.plainImage(name);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", file);
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static String answer(Req r) {
        JsonObject reply = new JsonObject();
        Handler h = codes.get(r.get("request_code"));
        try {
            if (h == null) throw new Store.Fail("未知请求: " + r.get("request_code"));
            Object result = h.handle(r);
            reply.addProperty("success", "t");
            reply.addProperty("error_msg", r.msg);
            reply.add("result", gson.toJsonTree(result));
        } catch (Store.Fail e) {
            reply.addProperty("success", "f");
            reply.addProperty("error_msg", e.getMessage());
        } catch (Exception e) {
            reply.addProperty("success", "f");
            reply.addProperty("error_msg", "服务器错误: " + e);
        }
        reply.addProperty("command", r.command);
        return gson.toJson(reply);
    }

    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("; filename=\"([^\"]*)\"");

    static Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            byte[] sep = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0 && pos + sep.length + 2 <= body.length && body[pos + sep.length] != '-') {
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = indexOf(body, sep, headEnd + 4);
                String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                if (!n.find()) break;
                if (f.find()) {
                    r.files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(data);
                    r.fileNames.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(f.group(1));
                } else {
                    r.fields.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        } else {
            for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.fields.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
