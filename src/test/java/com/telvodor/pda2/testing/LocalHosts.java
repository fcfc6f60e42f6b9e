package com.telvodor.pda2.testing;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Test and start support: every http(s) URL the app opens goes to this machine. The app's own two hosts
 * (the login locator and the collector) are answered by the ERP stand-in, loopback addresses pass, and any
 * other host (a crash-report SDK's, a web page's) is refused instead of being sent over the network.
 */
public final class LocalHosts {
    private static final String[] APP_HOSTS = {"pda.service.example", "collector.example"};
    private static volatile int standInPort;
    private static URL httpTemplate;

    private LocalHosts() {
    }

    /** Points the app's hosts at the stand-in on 127.0.0.1:port (installs the URL handlers once per JVM). */
    public static synchronized void pointAt(int port) throws IOException {
        standInPort = port;
        if (httpTemplate != null || "true".equals(System.getProperty("pda2.localhosts"))) {
            return;
        }
        httpTemplate = new URL("http://127.0.0.1/");   // keeps the JDK's own http handler
        URL.setURLStreamHandlerFactory(protocol ->
                "http".equals(protocol) || "https".equals(protocol) ? new Handler() : null);
        System.setProperty("pda2.localhosts", "true");
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String host = u.getHost();
            for (String appHost : APP_HOSTS) {
                if (appHost.equalsIgnoreCase(host)) {
                    return new URL(httpTemplate, "http://127.0.0.1:" + standInPort + u.getFile()).openConnection();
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
