/*
 * Stand-in for the app's ERP backend and for the app's two own hosts: the login locator
 * (https://pda.service.example/alpha/version_N/login/...) and the data collector
 * (https://collector.example/mobile_api/...). Not the real service: a plain loopback HTTP server
 * that answers each endpoint the app calls from erp-data.json and from what earlier requests
 * changed. Start: java -cp <classes>:<fastjson.jar> erpstub.ErpServer [port]
 */
package erpstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/** The server: routing, session cookie, envelope and gzip. Endpoints live in the *Api files. */
public final class ErpServer {
    /** One endpoint: reads the request and answers an envelope (see Req.ok / ErpError). */
    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Paths answered without a login session. */
    private static final String[] PUBLIC = {"login/", "mobile_api/"};

    static {
        LoginApi.register(ROUTES);
        StockinApi.register(ROUTES);
        StockoutApi.register(ROUTES);
        OrderApi.register(ROUTES);
        WarehouseApi.register(ROUTES);
        ReplenishApi.register(ROUTES);
        StockTakeApi.register(ROUTES);
        StallApi.register(ROUTES);
        BoxApi.register(ROUTES);
        ProcessApi.register(ROUTES);
        RefundApi.register(ROUTES);
        MoveApi.register(ROUTES);
        SortingApi.register(ROUTES);
        OemApi.register(ROUTES);
    }

    private static HttpServer server;
    private static World world;

    private ErpServer() {
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) with fresh data; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        world = World.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ErpServer::serve);
        server.createContext("/download/", ErpServer::download);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "erp-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:port/ : the app's hosts are pointed here. */
    public static String hostUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The ERP base URL the locator hands out (RequestParams.baseUrl). */
    public static String baseUrl() {
        return hostUrl() + "alpha/";
    }

    /** The live data, for tests that read what a job changed. */
    public static World world() {
        return world;
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8700);
        System.out.println("erp stand-in on " + hostUrl() + "  (ERP base " + baseUrl() + ")");
    }

    /** "/alpha/version_12/login/map_v2" -> "login/map_v2"; "/mobile/x.php" -> "x.php". */
    static String route(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.startsWith("alpha/") || p.startsWith("mobile/")) p = p.substring(p.indexOf('/') + 1);
        if (p.startsWith("version_")) p = p.substring(p.indexOf('/') + 1);
        return p.trim();
    }

    /** The files of src/main/resources/download (a release's url), as they are. */
    private static void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        byte[] body = null;
        if (!name.contains("/") && !name.contains("..")) {
            try (InputStream in = ErpServer.class.getResourceAsStream("/download/" + name)) {
                Path p = Path.of("stubs/erp-server/src/main/resources/download", name);
                body = in != null ? in.readAllBytes() : Files.exists(p) ? Files.readAllBytes(p) : null;
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        JSONObject answer;
        String key = route(ex.getRequestURI().getRawPath().replace("%20", " "));
        try {
            Req r = new Req(ex, key, world);
            Handler h = ROUTES.get(key);
            boolean open = false;
            for (String p : PUBLIC) open |= key.startsWith(p);
            if (h == null) {
                answer = Req.fail(404, "接口不存在: " + key);
            } else if (!open && r.session == null) {
                answer = Req.fail(-9999, "登录已过期,请重新登录");
            } else {
                synchronized (world) {
                    answer = h.handle(r);
                }
            }
            if (r.newCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.newCookie + "; Path=/");
        } catch (ErpError e) {
            answer = Req.fail(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = Req.fail(500, "服务器内部错误: " + e);
        }
        if (key.startsWith("mobile_api/")) {
            answer.put("msg", answer.remove("message"));
        }
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(body);
            }
            body = bos.toByteArray();
            ex.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
