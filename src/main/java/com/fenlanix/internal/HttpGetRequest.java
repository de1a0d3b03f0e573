/*
 * A GET request whose target is the given path resolved against the URI that Guard.getUri returns.
 */
package com.fenlanix.internal;

import org.apache.http.client.methods.HttpGet;

/**
 * A GET of the given path, resolved against Guard's endpoint.
 */
final class HttpGetRequest extends HttpGet {

    HttpGetRequest(String path) {
        super(Guard.getUri().resolve(path));
    }
}
