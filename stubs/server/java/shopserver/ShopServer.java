/*
 * 商城服务器的替代品（stubs/server）：本项目按应用自己的调用方（各 Module、Retrofit 接口、实体类的字段）
 * 写成的小型服务器，不是原服务器的代码。纯 JDK com.sun.net.httpserver，状态全在内存，
 * 由 stubs/server/seed.json 播种。这里是 HTTP 外壳：路由、参数、统一的响应外壳 {code, message, data}（网页与图片原样答出）；
 * 各路径的处理在 ShopApi，客服聊天 WebSocket 在 ChatSocket。
 *
 * 启动：mvn exec:java -Dexec.classpathScope=test -Dexec.mainClass=shopserver.ShopServer -Dexec.args=PORT
 * 测试：new ShopServer().start(0) 得到实际端口，System.setProperty("shop.server", "http://127.0.0.1:" + port)。
 * 客服聊天 WebSocket 在 HTTP 端口 + 1。
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {

    /** 成功的 code：BaseEntity.isSuccess 认 "0" 与 "200" */
    public static final String OK = "0";
    /** 未登录或 token 失效：BaseEntity.CODE_TO_LOGIN */
    public static final String TO_LOGIN = "400001";
    /** 业务失败 */
    public static final String FAIL = "1";

    static final Gson GSON = new Gson();

    /** 一条路径的处理：返回 data（可为 null），失败抛 Fail */
    public interface Handler {
        Object handle(Req req);
    }

    /** 成功但带自己的提示语的回答 */
    public static class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** 一张 H5 页面（不套 JSON 信封） */
    public static class Page {
        final String html;

        Page(String title, String body) {
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1>" + body + "</body></html>";
        }
    }

    /** 业务失败：code + message */
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this(FAIL, message);
        }
    }

    /** 一次请求：方法、路径、参数（查询串 + 表单 + JSON 体）、路径中的变量 */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** multipart 里的文件：字段名 → 内容（params 里同名字段是文件名） */
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json;
        public String[] vars = new String[0];
        /** 本服务器的根地址（http://host:port），拼图片地址用 */
        public String base;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** 分页：页码从 1 起，参数名 page / pageNow / pageNo / currentPage */
        public int page() {
            for (String k : new String[]{"page", "pageNow", "pageNo", "currentPage", "pageNum"}) {
                int p = getInt(k, -1);
                if (p >= 0) {
                    return Math.max(1, p);
                }
            }
            return 1;
        }

        public int pageSize() {
            for (String k : new String[]{"pageSize", "rows", "size", "limit"}) {
                int s = getInt(k, -1);
                if (s > 0) {
                    return s;
                }
            }
            return 10;
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private java.util.concurrent.ExecutorService workers;
    private ChatSocket chat;
    final ShopApi api;

    public ShopServer() {
        this(ShopApi.loadSeed());
    }

    public ShopServer(JsonObject seed) {
        api = new ShopApi(this, seed);
    }

    /**
     * 注册一条路径。method 为 "*" 时不分方法；路径里的 {x} 匹配一段，值按顺序进 Req.vars。
     * 先注册的先匹配。
     */
    void on(String method, String path, Handler handler) {
        String regex = Pattern.quote(path).replace("{x}", "\\E([^/]+)\\Q");
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    void on(String path, Handler handler) {
        on("*", path, handler);
    }

    /**
     * 启动；port 为 0 时取空闲端口。返回实际端口 P。聊天 WebSocket 总在 P+1
     * （ws://127.0.0.1:P+1/...，路径不限），端口 0 时找一个 P+1 也空着的 P。
     */
    public synchronized int start(int port) throws IOException {
        for (int attempt = 0; http == null; attempt++) {
            HttpServer candidate = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            int bound = candidate.getAddress().getPort();
            try (java.net.ServerSocket probe = new java.net.ServerSocket(bound + 1, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
                http = candidate;
            } catch (IOException busy) {
                candidate.stop(0);
                if (port != 0 || attempt > 50) {
                    throw new IOException("聊天端口 " + (bound + 1) + " 被占用", busy);
                }
            }
        }
        http.createContext("/", this::serve);
        workers = Executors.newCachedThreadPool();
        http.setExecutor(workers);
        http.start();
        chat = new ChatSocket(this, getPort() + 1);
        chat.start();
        return getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            workers.shutdownNow();
            http = null;
        }
        if (chat != null) {
            try {
                chat.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            chat = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 聊天 WebSocket 的端口：HTTP 端口 + 1 */
    public int getChatPort() {
        return getPort() + 1;
    }

    ChatSocket chat() {
        return chat;
    }

    /** 测试专用：商家发货（这里没有商家端）：待发货 → 待收货 */
    public void ship(String orderCode) {
        synchronized (api) {
            api.ship(orderCode);
        }
    }

    /** 测试专用：把订单标为已付款（支付替代品本身永远答未付款） */
    public void markPaid(String orderCode) {
        synchronized (api) {
            api.markPaid(orderCode);
        }
    }

    /** 测试专用：商家同意退款（这里没有商家端）：待处理 → 商家同意 */
    public void agreeRefund(String refundNo) {
        synchronized (api) {
            api.agreeRefund(refundNo);
        }
    }

    /** 测试专用：发布一个新版本（这里没有发布后台）；force 为 true 时必须更新 */
    public void publishRelease(int versionCode, String versionName, String url, String desc, boolean force) {
        synchronized (api) {
            api.publishRelease(versionCode, versionName, url, desc, force);
        }
    }

    /** 测试专用：读出发给某手机号的短信验证码（真服务器发短信，这里留在内存） */
    public String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    /** 测试专用：读出最近一次发出的图形验证码（真用户看图读出） */
    public String lastImgCode() {
        return api.lastImgCode();
    }

    /** 测试专用：某用户（按账号）购物车里的 SKU id → 数量 */
    public Map<String, Integer> cartOf(String account) {
        return api.cartOf(account);
    }

    /** 测试专用：收到的意见反馈（content、contact、memberId），先后为序 */
    public List<JsonObject> feedbacks() {
        synchronized (api) {
            return api.feedbacks();
        }
    }

    /** 测试专用：收到的统计与埋点（请求参数加 "path"），先后为序 */
    public List<Map<String, String>> tracked() {
        return api.tracked();
    }

    private void serve(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        String contentType = "application/json;charset=utf-8";
        byte[] raw = null;
        try {
            Req req = parse(ex);
            if (req.path.startsWith("/img/")) {
                // 上传过的图片原样取回，其他图片地址答一张占位图
                synchronized (api) {
                    raw = api.uploaded(req.path);
                }
                contentType = raw == null || req.path.endsWith(".png") ? "image/png" : "image/jpeg";
                if (raw == null) {
                    raw = ShopApi.placeholderPng(req.path);
                }
                body = null;
            } else {
                Route route = find(req);
                if (route == null) {
                    status = 404;
                    body = envelope("404", "没有这个接口: " + req.path, null);
                } else {
                    Object data;
                    synchronized (api) {
                        data = route.handler.handle(req);
                    }
                    body = data instanceof Reply ? envelope(OK, ((Reply) data).message, ((Reply) data).data)
                            : envelope(OK, "成功", data);
                    if (data instanceof Page) {
                        raw = ((Page) data).html.getBytes(StandardCharsets.UTF_8);
                        contentType = "text/html;charset=utf-8";
                    }
                }
            }
        } catch (Fail f) {
            body = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = envelope("500", "服务器错误: " + e, null);
        }
        if (raw == null) {
            raw = body.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, raw.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw);
        }
    }

    private Route find(Req req) {
        for (Route r : routes) {
            if (!r.method.equals("*") && !r.method.equalsIgnoreCase(req.method)) {
                continue;
            }
            Matcher m = r.pattern.matcher(req.path);
            if (m.matches()) {
                req.vars = new String[m.groupCount()];
                for (int i = 0; i < req.vars.length; i++) {
                    req.vars[i] = m.group(i + 1);
                }
                return r;
            }
        }
        return null;
    }

    static String envelope(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.addProperty("success", OK.equals(code));
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    private Req parse(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Req req = new Req(ex.getRequestMethod(), path);
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] bytes = readAll(ex.getRequestBody());
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String trimmed = body.trim();
        if (type.contains("json") || trimmed.startsWith("{")) {
            try {
                JsonElement parsed = new JsonParser().parse(trimmed);
                if (parsed.isJsonObject()) {
                    req.json = parsed.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : req.json.entrySet()) {
                        if (en.getValue().isJsonPrimitive()) {
                            req.params.put(en.getKey(), en.getValue().getAsString());
                        }
                    }
                }
            } catch (RuntimeException ignored) {
                // 不是 JSON：当普通文本忽略
            }
        } else if (type.contains("multipart")) {
            multipart(bytes, type, req);
        } else {
            form(body, req.params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        if (token != null && req.get("token").isEmpty()) {
            req.params.put("token", token);
        }
        return req;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart：文本字段进 params；文件字段在 params 里记文件名，内容原样进 files */
    private static void multipart(byte[] body, String type, Req req) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!boundary.find()) {
            return;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            // 内容到下一个分隔符之前的 CRLF 为止
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + blank.length, Math.max(headersEnd + blank.length, next - 2));
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    req.params.put(name.group(1), file.group(1));
                    req.files.put(name.group(1), content);
                } else {
                    req.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i + pattern.length <= data.length; i++) {
            int k = 0;
            while (k < pattern.length && data[i + k] == pattern[k]) {
                k++;
            }
            if (k == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = new ShopServer();
        int bound = server.start(port);
        System.out.println("商城服务替代品: http://127.0.0.1:" + bound + "  聊天 WebSocket: ws://127.0.0.1:" + server.getChatPort());
    }
}
