package com.fenlanix.internal;

/**
 * Makes a request address usable: surrounding blanks go, and an address given without a scheme
 * gets https.
 */
final class UrlFormatter {

    private UrlFormatter() {
    }

    static String format(final String url) {
        final String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : "https://" + trimmed;
    }
}
