/*
 * Builds an Apache HttpClient with a given user agent and redirect policy on top of optional base
 * params.
 */
package com.fenlanix.internal;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds a new client for each call; the caller shuts its connection manager down when done.
 */
final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * The given params are copied, so the caller's object is left unchanged; null starts from
     * empty params.
     */
    static HttpClient create(String userAgent, boolean followRedirects, HttpParams params) {
        // The settings below are written to this copy, so a caller that reuses one params object
        // for several clients never sees one call's user agent or redirect flag in another.
        final HttpParams clientParams = params != null ? params.copy() : new BasicHttpParams();
        HttpProtocolParams.setUserAgent(clientParams, userAgent);
        HttpClientParams.setRedirecting(clientParams, followRedirects);
        return new DefaultHttpClient(clientParams);
    }
}
