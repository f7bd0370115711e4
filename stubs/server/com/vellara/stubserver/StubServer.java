/*
 * Stand-in for the company's backend, which can't be had here. A small in-memory HTTP server on
 * 127.0.0.1, seeded from stubs/server/seed.json (or the file named by -Dbiztravel.seed), answering
 * the paths both versions of the app build: "<host>/now/<path>" and the library's relative paths
 * (a path that starts with "/" resolves from the host root, so "/appHome/homeInfo" lands on the
 * same handler as "/now/appHome/homeInfo"). Every answer is {code, msg, data}; code 200 is success,
 * a missing or unknown token on a call that needs a user gets 401, a token ended by logout or a
 * password reset gets 998. The company's H5 front end is answered with a plain HTML page.
 */
package com.vellara.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer implements HttpHandler {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One handler per path (without the "/now" prefix). */
    interface Route {
        Object answer(Call call);
    }

    /** Thrown by a handler to answer {code, msg} instead of success. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A success answer with its own msg. */
    static class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** One request: its fields (JSON body, form or multipart fields, query), files and user. */
    static class Call {
        final JsonObject body;
        final Map<String, byte[]> files = new HashMap<>();
        final String base;
        String token;
        JsonObject user;

        Call(JsonObject body, String base) {
            this.body = body;
            this.base = base;
        }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String key) {
            String v = str(key).trim();
            if (v.isEmpty()) throw new Fail(400, "缺少参数 " + key);
            return v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean flag(String key) {
            String v = str(key);
            return v.equalsIgnoreCase("true") || v.equals("1");
        }
    }

    private final HttpServer http;
    private final Map<String, Route> open = new HashMap<>();
    private final Map<String, Route> users = new HashMap<>();
    final Store store;

    private StubServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        new Orders(this, store, new Accounts(this, store));
        new Approvals(this, store);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        String seed = System.getProperty("biztravel.seed", "stubs/server/seed.json");
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, new Store(data));
        http.createContext("/", server);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued to a phone for a type (1 login, 2 register, 3 reset), or null. */
    public String smsCode(String phone, int type) {
        synchronized (store) {
            return store.sms.get(phone + "/" + type);
        }
    }

    /** Port from the first argument, else -Dbiztravel.server.port, else 8123. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("biztravel.server.port", "8123"));
        StubServer server = start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + server.port()
                + " (run the app with -Dbiztravel.server=http://127.0.0.1:" + server.port() + ")");
    }

    /** A path that anyone may call. */
    void open(String path, Route route) {
        open.put(path, route);
    }

    /** A path that needs a logged-in user (token header). */
    void user(String path, Route route) {
        users.put(path, route);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/now/")) path = path.substring(4);
            Route route = open.get(path);
            Route userRoute = users.get(path);
            if (route == null && userRoute == null) {
                if (store.files.containsKey(path)) {
                    send(ex, 200, "image/jpeg", store.files.get(path));
                } else if (ex.getRequestMethod().equals("GET") && !path.startsWith("/files/")) {
                    String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>H5</title></head>"
                            + "<body><p>Stand-in for the company's web front end: " + path + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(ex, 404, envelope(404, "接口不存在: " + path, null));
                }
                return;
            }
            Call call = read(ex);
            JsonObject answer;
            synchronized (store) {
                call.token = ex.getRequestHeaders().getFirst("token");
                call.user = call.token == null ? null : store.tokens.get(call.token);
                try {
                    if (route == null && call.user == null) {
                        boolean ended = call.token != null && store.ended.contains(call.token);
                        throw new Fail(ended ? 998 : 401, ended ? "登录已过期，请重新登录" : "请先登录");
                    }
                    Object data = (route != null ? route : userRoute).answer(call);
                    answer = data instanceof Said ? envelope(200, ((Said) data).msg, ((Said) data).data)
                            : envelope(200, "success", data);
                } catch (Fail f) {
                    answer = envelope(f.code, f.getMessage(), null);
                }
            }
            reply(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, envelope(500, "服务器错误: " + e, null));
        }
    }

    private static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads the query, then a JSON, form or multipart body, into one set of fields. */
    private static Call read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Call call = new Call(new JsonObject(), "http://" + (host != null ? host : "127.0.0.1"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(call.body, query);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(call, raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                call.body.add(e.getKey(), e.getValue());
            }
        } else if (!text.isEmpty()) {
            form(call.body, text);
        }
        return call;
    }

    private static void form(JsonObject into, String text) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: parts with a filename are files, the rest fields. */
    private static void multipart(Call call, byte[] raw, String boundary) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) {
                call.files.put(name, bytes);
            } else {
                call.body.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** {k1: v1, k2: v2, ...}; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v != null) o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** One page of a list: {pageNum, pageSize, pages, total, list}. */
    static JsonObject page(Call call, JsonArray all) {
        int size = Math.max(1, call.num("pageSize", 10));
        int num = Math.max(1, call.num("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) list.add(all.get(i));
        return obj("pageNum", num, "pageSize", size, "pages", (all.size() + size - 1) / size,
                "total", all.size(), "list", list);
    }
}
