package com.telvodor.pda2.testing;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.junit.runner.notification.RunListener;

/**
 * Test and start support: every http(s) URL the app opens goes to this machine. The app's own two hosts
 * (the login locator and the collector) are answered by the ERP stand-in, loopback addresses pass, and any
 * other host (a crash-report SDK's, a web page's) is refused instead of being sent over the network.
 * Surefire registers it as a run listener, so the handlers are in place before the first Application starts.
 */
public final class LocalHosts extends RunListener {
    private static final String[] APP_HOSTS = {"pda.service.example", "collector.example"};
    private static final String PORT = "pda2.standin.port";
    private static URL httpTemplate;

    public LocalHosts() throws IOException {
        install();
    }

    /** Points the app's hosts at the stand-in on 127.0.0.1:port. */
    public static void pointAt(int port) throws IOException {
        System.setProperty(PORT, String.valueOf(port));
        install();
    }

    private static synchronized void install() throws IOException {
        if (System.getProperty("pda2.localhosts") != null) {
            return;   // once per JVM (Robolectric's sandbox loads a second copy of this class)
        }
        httpTemplate = new URL("http://127.0.0.1/");   // keeps the JDK's own http handler
        URL.setURLStreamHandlerFactory(protocol ->
                "http".equals(protocol) || "https".equals(protocol) ? new Handler() : null);
        System.setProperty("pda2.localhosts", "installed");
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost();
            for (String appHost : APP_HOSTS) {
                if (appHost.equalsIgnoreCase(host)) {
                    String port = System.getProperty(PORT);
                    if (port == null) {
                        throw new IOException("the ERP stand-in is not started: " + u);
                    }
                    URLConnection connection = new URL(httpTemplate, "http://127.0.0.1:" + port + u.getFile()).openConnection();
                    // Android's HttpURLConnection takes a POST body without setDoOutput(true) (the collector calls rely on it); the JDK's needs it
                    connection.setDoOutput(true);
                    return connection;
                }
            }
            if (!(host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]"))) {
                throw new IOException("no network in tests: " + u);
            }
            return new URL(httpTemplate, u.toString().replaceFirst("^https:", "http:")).openConnection();
        }

        @Override
        protected int getDefaultPort() {
            return 80;
        }
    }
}
