/*
 * Builds the Amazon app-store Uri for the running app by appending the context's package name to a
 * fixed prefix.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.net.Uri;

public final class AmazonStoreUriProvider implements StoreUriProvider {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    private static String appstoreUrlPrefix = "amzn://apps/android?p=";

    // ------------------------------------------------------------- //
    // StoreUriProvider Support
    // ------------------------------------------------------------- //

    @Override
    public final Uri getStoreUri(Context context) {
        // For a package named com.example.app, the result is the prefix followed directly by
        // com.example.app, with nothing encoded in between.
        return Uri.parse(appstoreUrlPrefix + context.getPackageName());
    }

}
