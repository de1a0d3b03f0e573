/*
 * A stand-in for the host of the tips' pictures, which can't be reached from here. It listens on
 * 127.0.0.1 on a free port and serves its own plain placeholder pictures, each one solid colour,
 * put in by path:
 *   GET /{path}   the picture put in under that path, a JPEG for .jpg/.jpeg paths, else a PNG;
 *                 404 for any other path
 * Point the app at it with the system property tips.images set to getTemplate(). hold() keeps the
 * answers back (the requests are still counted) until release(), as a slow connection would.
 */
package com.fenlanix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ImageServer {

    private final HttpServer server;
    private final Map<String, Integer> colours = new HashMap<String, Integer>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private boolean held;

    public ImageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** The image address setting for this host: a template whose %s is the picture's path. */
    public String getTemplate() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/%s";
    }

    /** Puts a picture of one colour (0xRRGGBB) under a path such as images/a.jpg. */
    public synchronized void putImage(final String path, final int colour) {
        colours.put(path, colour);
    }

    /** Keeps the answers back until release(). */
    public synchronized void hold() {
        held = true;
    }

    /** Sends the answers kept back, and those to come, at once. */
    public synchronized void release() {
        held = false;
        notifyAll();
    }

    /** The paths asked for, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(final HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        final Integer colour;
        synchronized (this) {
            while (held) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            colour = colours.get(path);
        }
        if (!"GET".equals(exchange.getRequestMethod()) || colour == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        final boolean jpeg = path.endsWith(".jpg") || path.endsWith(".jpeg");
        final BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        ImageIO.write(image, jpeg ? "jpeg" : "png", body);
        exchange.getResponseHeaders().set("Content-Type", jpeg ? "image/jpeg" : "image/png");
        exchange.sendResponseHeaders(200, body.size());
        final OutputStream out = exchange.getResponseBody();
        body.writeTo(out);
        out.close();
    }
}
