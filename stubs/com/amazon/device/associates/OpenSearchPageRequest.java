/*
 * Stand-in for the Amazon Mobile Associates SDK's search page request, because no registry serves
 * the SDK: the keywords to search Amazon for.
 */
package com.amazon.device.associates;

public final class OpenSearchPageRequest {

    private final String searchTerm;

    public OpenSearchPageRequest(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
