/*
 * Stand-in for the Amazon Mobile Associates SDK's link service, because no registry serves the
 * SDK: opens Amazon's search page for the request's keywords in the browser.
 */
package com.amazon.device.associates;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LinkService {

    private final Context context;

    LinkService(Context context) {
        this.context = context;
    }

    public void openRetailPage(OpenSearchPageRequest request) {
        // Unlike the SDK, the page is opened without the Associates app key held in Config; only
        // the keywords go into the address.
        Uri uri = Uri.parse("http://www.amazon.com/s").buildUpon()
                .appendQueryParameter("field-keywords", request.getSearchTerm()).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
