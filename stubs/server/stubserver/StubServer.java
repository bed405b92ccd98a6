/*
 * Stand-in for the app's two servers (the phone locator's and the ID photo module's): one JDK
 * HttpServer on 127.0.0.1 with the locator API under "/locator/" (LocatorApi) and the ID-photo API
 * under "/zjz/" (ZjzApi), and the app's remote config, dingwei_config.json, at
 * "/config/dingwei_config.json". State is in memory. Start: `start(port)` from a test, or `main` (port from
 * the first argument, default 18080).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    private static HttpServer server;

    private StubServer() {
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port) and returns the port. If it is
     * already running in this JVM, returns the port it runs on.
     */
    public static synchronized int start(int port) {
        if (server == null) {
            try {
                HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                httpServer.createContext("/locator/", new LocatorApi());
                httpServer.createContext("/zjz/", new ZjzApi());
                httpServer.createContext("/config/dingwei_config.json", StubServer::config);
                httpServer.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "stub-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                httpServer.start();
                server = httpServer;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server.getAddress().getPort();
    }

    /** The config as FreeExpireHelp reads it: package name, then APP_MARKET, then the charged version code. */
    private static void config(HttpExchange exchange) throws IOException {
        byte[] config;
        try (InputStream in = StubServer.class.getResourceAsStream("/dingwei_config.json")) {
            config = in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, config.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(config);
        }
    }

    public static void main(String[] args) {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("StubServer listening on http://127.0.0.1:" + port + "/ (locator: /locator/, ID photo: /zjz/, config: /config/)");
    }
}
