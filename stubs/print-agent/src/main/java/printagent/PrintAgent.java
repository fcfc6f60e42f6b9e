/*
 * Stand-in for the LAN print agent (the PC program that prints waybills and receipts for the app):
 * a loopback HTTP server that takes the app's print requests (`/?trade_id=…&sign=…` or
 * `/?stockout_id=…&sign=…`), keeps each one as a printed job and answers {"code":0}.
 * The app is pointed at it by its own printer setting (ERP pda_setting ipaddr/port, pref "d7").
 */
package printagent;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrintAgent {

    private final HttpServer server;

    /** The query string of each print request, in order. */
    public final List<String> printed = new CopyOnWriteArrayList<>();

    public PrintAgent() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            boolean ok = query != null && query.contains("sign=");
            if (ok) printed.add(query);
            byte[] body = (ok ? "{\"code\":0,\"message\":\"打印成功\"}" : "{\"code\":1,\"message\":\"参数错误\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
