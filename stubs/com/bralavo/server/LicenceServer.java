/*
 * A stand-in for the widget library's licence server, which can't be reached from here (and no
 * licence exists). It listens on 127.0.0.1 on a free port and refuses every check: each request
 * is answered 200 with the reply marked as checked and the result false, in the two response
 * headers whose names the caller gives (Guard reads them as SUCCESS_KEY and RESULT_KEY).
 * Point Guard at it with the system property guard.server set to getUrl().
 */
package com.bralavo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class LicenceServer {
    private final HttpServer server;
    private volatile int requestCount;

    public LicenceServer(final String checkedHeader, final String resultHeader) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requestCount++;
                exchange.getResponseHeaders().set(checkedHeader, "true");
                exchange.getResponseHeaders().set(resultHeader, "false");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * How many requests it has refused.
     */
    public int getRequestCount() {
        return requestCount;
    }

    public void stop() {
        server.stop(0);
    }
}
