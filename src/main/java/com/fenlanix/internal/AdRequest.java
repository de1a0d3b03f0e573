package com.fenlanix.internal;

import org.json.JSONObject;

abstract class AdRequest {
    final String url;

    AdRequest(final String url) {
        // The URL is passed through UrlFormatter once, at construction, and is final afterwards.
        this.url = UrlFormatter.format(url);
    }

    abstract void onError(final String message, final Throwable t);

    abstract void onSuccess(final JSONObject json);
}
