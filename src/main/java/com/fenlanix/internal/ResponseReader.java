/*
 * Runs one request to completion in its constructor with a throwaway client set to Guard's connect
 * and read timeouts, then keeps the status code and headers and discards the body. The connection
 * manager is shut down even when execute or reading fails. Failures propagate as IOException, so
 * no reader object exists for a failed request.
 */
package com.fenlanix.internal;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends a request with Guard's timeouts and keeps the status and the response headers, whose names
 * are looked up without regard to case.
 */
final class ResponseReader {
    /**
     * In a TreeMap with case-insensitive order, a header name that repeats keeps only its last
     * value.
     */
    final Map<String, String> responseHeaders =
            new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final int statusCode;

    ResponseReader(HttpUriRequest request) throws IOException {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, Guard.getConnectTimeout());
        HttpConnectionParams.setSoTimeout(params, Guard.getReadTimeout());
        final DefaultHttpClient client = new DefaultHttpClient(params);

        try {
            final HttpResponse response = client.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            for (Header header : response.getAllHeaders())
                responseHeaders.put(header.getName(), header.getValue());
            // Consuming the entity reads the body to its end before the client is shut down.
            EntityUtils.consume(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * True for a 2xx status.
     */
    boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }
}
