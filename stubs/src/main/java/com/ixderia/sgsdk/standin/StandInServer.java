/*
 * Stand-in server for tests and the example. This is NOT the SDK's real server and does not
 * rebuild it: it is a small plain HTTP server on 127.0.0.1 that answers the SDK's requests
 * (user service, adsense and update check, counters, Reyun reports, images) just well enough
 * for the SDK's own code to run, and records what it received so tests can look at it.
 */
package com.ixderia.sgsdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer implements HttpHandler {
    private static final String JSON = "application/json; charset=utf-8";

    private HttpServer server;
    private ExecutorService executor;
    private volatile String adsense = null;
    private volatile int counterStatus = 200;
    private volatile int reportStatus = 200;
    private int nextId = 10001;
    private final List<Map<String, String>> users = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> userRequests = new ArrayList<Map<String, String>>();
    private final List<String> counters = new ArrayList<String>();
    private final List<String> reports = new ArrayList<String>();

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "standin-http");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }
    public String imageUrl(String name) { return url() + "/img/" + name + ".png"; }
    public void setAdsense(String json) { adsense = json; }
    public void setCounterStatus(int code) { counterStatus = code; }
    public void setReportStatus(int code) { reportStatus = code; }
    public synchronized List<Map<String, String>> userRequests() { return new ArrayList<Map<String, String>>(userRequests); }
    public synchronized List<String> counters() { return new ArrayList<String>(counters); }
    public synchronized List<String> reports() { return new ArrayList<String>(reports); }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String body = readBody(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/")) {
                send(ex, 200, "text/plain; charset=utf-8", bytes("ok"));
            } else if (path.equals("/api.php")) {
                send(ex, 200, JSON, bytes(api(q.get("c"))));
            } else if (path.equals("/api_open.php")) {
                send(ex, 200, JSON, bytes(user(q)));
            } else if (path.equals("/api_client.php")) {
                int code = counterStatus;
                if (code == 200) synchronized (this) { counters.add(body); }
                send(ex, code, JSON, bytes(code == 200 ? "{}" : error(code)));
            } else if (path.startsWith("/receive/rest/")) {
                int code = reportStatus;
                if (code == 200) synchronized (this) { reports.add(path + " " + body); }
                send(ex, code, JSON, bytes(code == 200 ? "{\"status\":0}" : error(code)));
            } else if (path.startsWith("/img/") && path.endsWith(".png") && path.length() > 9) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4), 32));
            } else {
                send(ex, 404, JSON, bytes(error(404)));
            }
        } finally {
            ex.close();
        }
    }

    private String api(String c) {
        if ("adsense".equals(c)) {
            String a = adsense;
            return a != null ? a : fail(404, "no ad configuration");
        }
        if ("check".equals(c)) return "{\"optcode\":true,\"data\":{}}";
        return fail(400, "unknown request c=" + c);
    }

    /** The user service: register, login, bind and info, kept in memory. */
    private synchronized String user(Map<String, String> q) {
        userRequests.add(q);
        String a = q.get("a");
        boolean partner = "parter".equals(q.get("type"));
        if (!"user".equals(q.get("c"))) return fail(400, "unknown request c=" + q.get("c"));
        if ("info".equals(a)) {
            Map<String, String> u = find("deviceid", q.get("deviceid"), null, null);
            if (u == null) u = create("deviceid", q.get("deviceid"), null, null);
            return ok(u, null);
        }
        if (partner) {
            Map<String, String> u = find("p_parter", q.get("p_parter"), "p_uid", q.get("p_uid"));
            if ("register".equals(a) && "true".equals(q.get("info"))) {
                boolean isNew = u == null;
                if (isNew) u = create("p_parter", q.get("p_parter"), "p_uid", q.get("p_uid"));
                return ok(u, isNew ? "1" : "0");
            }
            if ("register".equals(a)) {
                if (u != null) return fail(1003, "partner user exists");
                return ok(create("p_parter", q.get("p_parter"), "p_uid", q.get("p_uid")), null);
            }
            if ("login".equals(a)) return u != null ? ok(u, null) : fail(1004, "partner user not found");
        } else {
            String name = q.get("username");
            if (name == null || name.length() == 0) return fail(1000, "username missing");
            Map<String, String> u = find("username", name, null, null);
            if ("register".equals(a)) {
                if (u != null) return fail(1001, "username exists");
                return ok(create("username", name, "password", q.get("password")), null);
            }
            if ("login".equals(a)) {
                if (u == null || !u.get("password").equals(String.valueOf(q.get("password"))))
                    return fail(1002, "wrong username or password");
                return ok(u, null);
            }
        }
        return fail(400, "unknown request a=" + a);
    }

    private Map<String, String> find(String k1, String v1, String k2, String v2) {
        for (Map<String, String> u : users) {
            if (String.valueOf(v1).equals(u.get(k1)) && (k2 == null || String.valueOf(v2).equals(u.get(k2)))) return u;
        }
        return null;
    }

    private Map<String, String> create(String k1, String v1, String k2, String v2) {
        Map<String, String> u = new LinkedHashMap<String, String>();
        u.put("id", String.valueOf(nextId++));
        u.put("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        u.put(k1, String.valueOf(v1));
        if (k2 != null) u.put(k2, String.valueOf(v2));
        users.add(u);
        return u;
    }

    /** {"optcode":true,"user":{...}}, without the password; isNew (0/1) is added as a number. */
    private static String ok(Map<String, String> u, String isNew) {
        StringBuilder sb = new StringBuilder("{\"optcode\":true,\"user\":{");
        boolean first = true;
        for (Map.Entry<String, String> e : u.entrySet()) {
            if (e.getKey().equals("password")) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
        }
        if (isNew != null) sb.append(",\"is_new\":").append(isNew);
        return sb.append("}}").toString();
    }

    private static String fail(int errcode, String message) {
        return "{\"optcode\":false,\"errcode\":" + errcode + ",\"message\":" + quote(message) + "}";
    }

    private static String error(int code) {
        return "{\"status\":" + code + ",\"message\":\"HTTP " + code + "\"}";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : String.valueOf(s).toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            if (pair.length() == 0) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), "UTF-8");
    }

    private static byte[] bytes(String s) throws UnsupportedEncodingException { return s.getBytes("UTF-8"); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    /** A size x size solid-colour RGB PNG; the colour is a fully saturated hue taken from the name. */
    static byte[] png(String name, int size) throws IOException {
        int h = (name.hashCode() * 0x9E3779B1) >>> 8, step = h % 1536, seg = step / 256, f = step % 256;
        int[][] rgb = {{255, f, 0}, {255 - f, 255, 0}, {0, 255, f}, {0, 255 - f, 255}, {f, 0, 255}, {255, 0, 255 - f}};
        int[] c = rgb[seg];
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < size; x++) { raw[p++] = (byte) c[0]; raw[p++] = (byte) c[1]; raw[p++] = (byte) c[2]; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) compressed.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0}; // size < 256
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }
}
