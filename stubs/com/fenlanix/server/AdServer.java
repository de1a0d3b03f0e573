/*
 * A stand-in for the app's ad server, which can't be reached from here. An ad service: plain, but
 * it answers from its own data. It listens on 127.0.0.1 on a free port and knows one publication
 * (its cid and key) and the ads put into its zones:
 *   GET /ads/get_by_zone/{zone_hash}?cid&ak  the zone's ads as a JSON array of ad units (an
 *                                            unknown zone has none); 403 for other credentials
 *   PUT /ads/report?cid&ak                   keeps the JSON body; 403 for other credentials
 * Both answer with the status set (200 unless set; another one sends no ads and keeps no report).
 *   GET /banners/{adv_id}.png                the ad's banner, a solid-colour PNG
 * Point the app at it with the system property adserve.server set to getUrl().
 */
package com.fenlanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class AdServer {

    /** One request as received: method, path, query and its Cache-control header. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String cacheControl;

        Request(String method, String path, String query, String cacheControl) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.cacheControl = cacheControl;
        }
    }

    private final HttpServer server;
    private final String cid;
    private final String key;
    private final int publicationId;
    private final Map<String, List<JsonObject>> zones = new HashMap<String, List<JsonObject>>();
    private final Map<Integer, Integer> bannerColours = new HashMap<Integer, Integer>();
    private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private volatile int status = 200;

    public AdServer(final String cid, final String key, final int publicationId) throws IOException {
        this.cid = cid;
        this.key = key;
        this.publicationId = publicationId;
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

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Puts an ad into a zone; its banner is served by this server in the given colour (0xRRGGBB).
     */
    public synchronized void putAd(final String zoneHash, final int zoneId, final int adId, final int campaignId,
            final String clickUrl, final String clickOpenType, final int bannerColour) {
        final JsonObject ad = new JsonObject();
        ad.addProperty("publication_id", publicationId);
        ad.addProperty("channel", 1);
        ad.addProperty("zone_id", zoneId);
        ad.addProperty("zone_width", 240);
        ad.addProperty("zone_height", 160);
        ad.addProperty("campaign_id", campaignId);
        ad.addProperty("adv_id", adId);
        ad.addProperty("adv_bannerurl", getUrl() + "/banners/" + adId + ".png");
        ad.addProperty("adv_click_url", clickUrl);
        ad.addProperty("adv_click_opentype", clickOpenType);
        List<JsonObject> ads = zones.get(zoneHash);
        if (ads == null) {
            ads = new ArrayList<JsonObject>();
            zones.put(zoneHash, ads);
        }
        ads.add(ad);
        bannerColours.put(adId, bannerColour);
    }

    /** The status the ad and report endpoints answer with (200 unless set). */
    public void setStatus(final int status) {
        this.status = status;
    }

    /** Empties the zones, forgets the reports and requests received and answers 200 again. */
    public synchronized void reset() {
        zones.clear();
        bannerColours.clear();
        reports.clear();
        requests.clear();
        status = 200;
    }

    /** The bodies of the reports received, in order, as sent (JSON arrays). */
    public List<String> getReports() {
        synchronized (reports) {
            return new ArrayList<String>(reports);
        }
    }

    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(final HttpExchange exchange) throws IOException {
        final String method = exchange.getRequestMethod();
        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getRawQuery();
        requests.add(new Request(method, path, query, exchange.getRequestHeaders().getFirst("Cache-control")));
        final Map<String, String> params = parseQuery(query);
        final boolean known = cid.equals(params.get("cid")) && key.equals(params.get("ak"));

        if ("GET".equals(method) && path.startsWith("/ads/get_by_zone/")) {
            if (!known) {
                send(exchange, 403, "text/plain", "unknown publication".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (status / 100 != 2) {
                send(exchange, status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            final String zoneHash = path.substring("/ads/get_by_zone/".length());
            final JsonArray out = new JsonArray();
            synchronized (this) {
                final List<JsonObject> ads = zones.get(zoneHash);
                if (ads != null) {
                    for (JsonObject ad : ads) {
                        out.add(ad);
                    }
                }
            }
            send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method) && "/ads/report".equals(path)) {
            if (!known) {
                send(exchange, 403, "text/plain", "unknown publication".getBytes(StandardCharsets.UTF_8));
                return;
            }
            final String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            final int status = this.status;
            if (status / 100 == 2) {
                reports.add(body);
            }
            send(exchange, status, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && path.startsWith("/banners/") && path.endsWith(".png")) {
            final Integer colour;
            try {
                synchronized (this) {
                    colour = bannerColours.get(Integer.valueOf(path.substring("/banners/".length(), path.length() - 4)));
                }
            } catch (NumberFormatException e) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            if (colour == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "image/png", png(240, 160, colour));
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(final HttpExchange exchange, final int status, final String type, final byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            final OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static Map<String, String> parseQuery(final String query) throws IOException {
        final Map<String, String> out = new LinkedHashMap<String, String>();
        if (query != null) {
            for (String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                final String name = eq < 0 ? pair : pair.substring(0, eq);
                final String value = eq < 0 ? "" : pair.substring(eq + 1);
                out.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A width x height PNG of one RGB colour. */
    private static byte[] png(final int width, final int height, final int rgb) throws IOException {
        final ByteArrayOutputStream raw = new ByteArrayOutputStream();
        final DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        final byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();

        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        final DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(final ByteArrayOutputStream out, final String type, final byte[] data) throws IOException {
        final DataOutputStream d = new DataOutputStream(out);
        final byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        final CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
