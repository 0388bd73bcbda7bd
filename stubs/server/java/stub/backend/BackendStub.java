// Stand-in for the app's backend (the real server that commands cars and charging piles cannot be had):
// a plain in-memory HTTP server on 127.0.0.1 that answers the app's form POSTs in its {errCode, errMsg, data}
// envelope, from the requests and its own state, seeded from stubs/server/data.json. The *Api classes register
// the paths of each area with Routes. For tests and for a person to run by hand.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()} (any free port) and stop with {@link #stop()}. Tests may also call the hooks
 * at the bottom; the app never reaches them.
 */
public final class BackendStub {

    private final HttpServer server;
    private final ExecutorService pool;
    private final File data;
    volatile Store st;
    private volatile Routes routes;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private BackendStub(int port, File data) throws IOException {
        this.data = data;
        st = new Store(data);
        routes = new Routes(st);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        st.baseUrl = baseUrl();
    }

    public static BackendStub start() {
        return start(0, null);
    }

    /** port 0 = any free port; data null = the default data.json (see {@link #findData()}). */
    public static BackendStub start(int port, File data) {
        try {
            return new BackendStub(port, data != null ? data : findData());
        } catch (IOException e) {
            throw new IllegalStateException("backend stub did not start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Runs it by hand: {@code java stub.backend.BackendStub [port] [data.json]}; Ctrl-C stops it. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final BackendStub stub = start(port, args.length > 1 ? new File(args[1]) : null);
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        stub.st.echoSms = true; // run by hand: print the SMS codes it "sends"
        System.out.println(stub.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    /** -Dbackend.stub.data=FILE, else stubs/server/data.json found from the working directory or its parents. */
    static File findData() {
        String p = System.getProperty("backend.stub.data");
        if (p != null) return new File(p);
        File dir = new File("").getAbsoluteFile();
        for (int i = 0; i < 4 && dir != null; i++, dir = dir.getParentFile()) {
            for (String rel : new String[]{"stubs/server/data.json", "server/data.json", "data.json"}) {
                File f = new File(dir, rel);
                if (f.isFile() && (rel.startsWith("stubs") || new File(f.getParentFile(), "java/stub/backend").isDirectory())) return f;
            }
        }
        throw new IllegalStateException("data.json not found; set -Dbackend.stub.data");
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange ex) throws IOException {
        Req r;
        Object result;
        int status = 200;
        try {
            r = Req.read(ex);
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", envelope(-1, "bad request: " + e.getMessage(), null), null);
            return;
        }
        log.add(r.method + " " + r.path);
        Routes.H h = routes.find(r.path);
        if (h == null) {
            send(ex, 404, "application/json", envelope(-1, "stub: no such path /" + r.path, null), null);
            return;
        }
        byte[] body;
        try {
            synchronized (st) {
                result = h.h(r);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.type, raw.body, raw.headers);
                return;
            }
            body = envelope(0, "", result);
        } catch (ApiError e) {
            body = envelope(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope(-1, "stub error: " + e, null);
        }
        send(ex, status, "application/json;charset=utf-8", body, null);
    }

    static byte[] envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("errCode", code);
        o.put("errMsg", msg == null ? "" : msg);
        o.put("code", String.valueOf(code));
        o.put("msg", msg == null ? "" : msg);
        o.put("data", data);
        return json(o).getBytes(StandardCharsets.UTF_8);
    }

    static String json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }

    /** An error answer: HTTP 200 with errCode != 0 (and optional data). */
    static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String msg) {
            this(code, msg, null);
        }

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** A whole response of its own (not the envelope): Qiniu, Face++, web pages. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Raw header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    /** A parsed request: form, multipart, JSON or query fields; names match camelCase, snake_case and any case. */
    static final class Req {
        String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> norm = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceAll("/+", "/");
            if (ex.getRequestURI().getRawQuery() != null) r.form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().contains("multipart/")) r.multipart(body, type);
            else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
                for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet())
                    r.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
            } else if (body.length > 0) r.form(new String(body, StandardCharsets.UTF_8));
            return r;
        }

        void put(String k, String v) {
            if (v == null) return;
            params.put(k, v);
            norm.put(k.replace("_", "").replace("-", "").toLowerCase(), v);
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                try {
                    put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                    put(kv.substring(0, Math.max(i, 0)), i < 0 ? "" : kv.substring(i + 1));
                }
            }
        }

        private void multipart(byte[] body, String type) {
            String b = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, sep, start);
                if (next < 0) break;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (hdrEnd < 0 || hdrEnd > next) break;
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.toLowerCase().contains("filename=")) files.put(name, content);
                else put(name, new String(content, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = from; i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** First non-empty value among the names (matched without case and underscores), else null. */
        String s(String... names) {
            for (String n : names) {
                String v = norm.get(n.replace("_", "").replace("-", "").toLowerCase());
                if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
            }
            return null;
        }

        String s0(String def, String... names) {
            String v = s(names);
            return v == null ? def : v;
        }

        int i(int def, String... names) {
            String v = s(names);
            try {
                return v == null ? def : (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(double def, String... names) {
            String v = s(names);
            try {
                return v == null ? def : Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String... names) {
            String v = s(names);
            return v != null && ("true".equalsIgnoreCase(v) || "1".equals(v));
        }

        /** A required field: -1 with a message when it is missing. */
        String need(String label, String... names) {
            String v = s(names);
            if (v == null) throw new ApiError(-1, label + "不能为空");
            return v;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ test hooks (never reached by the app)

    /** Drops all state and starts again from the data file, as a freshly started server would. */
    public void reset() {
        try {
            Store fresh = new Store(data);
            fresh.baseUrl = baseUrl();
            routes = new Routes(fresh);
            st = fresh;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code issued for the phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (st) {
            return st.smsCodes.get(phone);
        }
    }

    /** true: WeChat/Alipay sign requests also mark the order paid; false (default): sign data only, order stays unpaid. */
    public void setThirdPartyPayPaid(boolean paid) {
        synchronized (st) {
            st.thirdPartyPaid = paid;
        }
    }

    /** Moves the server's clock forward (fees, countdowns and expiries follow it). */
    public void advanceMinutes(long minutes) {
        synchronized (st) {
            st.clockOffset += minutes * 60_000L;
        }
    }

    public double balance(String phone) {
        synchronized (st) {
            return st.userByPhone(phone).balance;
        }
    }

    public void setBalance(String phone, double yuan) {
        synchronized (st) {
            st.userByPhone(phone).balance = yuan;
        }
    }

    /** -1 not submitted, 0 rejected, 1 passed, 2 reviewing. */
    public void setCheckStatus(String phone, int status) {
        synchronized (st) {
            st.userByPhone(phone).checkStatus = status;
        }
    }

    /** The token of the phone's current login (null if logged out). */
    public String tokenOf(String phone) {
        synchronized (st) {
            return st.userByPhone(phone).token;
        }
    }

    /** The push registration id the phone's last sign-in sent. */
    public String jpushIdOf(String phone) {
        synchronized (st) {
            return st.userByPhone(phone).jpushId;
        }
    }

    /** Puts a car somewhere else (a time-share return then checks the return area: 3003 when outside). */
    public void moveCar(String carSn, double lat, double lng) {
        synchronized (st) {
            JSONObject c = st.car(carSn);
            c.put("lat", lat);
            c.put("lng", lng);
            c.put("moved", true);
        }
    }

    /** An offline car answers 601003 to subscribe/unlock/lock. */
    public void setCarOnline(String carSn, boolean online) {
        synchronized (st) {
            st.car(carSn).put("offline", !online);
        }
    }

    /** The newest app version the server offers and serves at its url (the app sends its versionCode, 1); forced: isForceUpdate 1. */
    public void setLatestVersion(int code, String name, boolean forced) {
        synchronized (st) {
            st.cfg.put("latestVersionCode", code);
            st.cfg.put("latestVersionName", name);
            st.cfg.put("latestForceUpdate", forced ? 1 : 0);
            st.uploads.put("app-" + name + ".apk", ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The launch screen's ad (space 1) shows the image at this address; "" = no image. */
    public void setSplashImage(String image) {
        synchronized (st) {
            ((JSONObject) st.ads.get("1")).put("images", image);
        }
    }

    /** The window ads of a space (2 = the main screen's): one ad with this title, image and link; title null = none. */
    public void setWindowAd(int spaceId, String title, String image, String link) {
        synchronized (st) {
            com.alibaba.fastjson.JSONArray l = new com.alibaba.fastjson.JSONArray();
            if (title != null) {
                JSONObject ad = new JSONObject(true);
                ad.put("advertisement_id", 100 + spaceId);
                ad.put("advertisement_title", title);
                ad.put("advertisement_link", link);
                ad.put("image", image);
                ad.put("name", title);
                l.add(ad);
            }
            st.ads.put(String.valueOf(spaceId), l);
        }
    }

    /** The problem reports received so far (their fields as sent, plus user and time), oldest first. */
    public List<JSONObject> feedback() {
        synchronized (st) {
            return new ArrayList<>(st.feedback);
        }
    }

    /** The bytes stored by a Qiniu form upload under this key (null if none). */
    public byte[] uploaded(String key) {
        synchronized (st) {
            return st.uploads.get(key);
        }
    }

    /** "METHOD path" of every request so far, in order. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
}
