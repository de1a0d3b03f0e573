/*
 * Builds the store details URI for the running app by appending its own package name to a
 * market-scheme prefix.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.net.Uri;

public final class PlayStoreUriProvider implements StoreUriProvider {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    private static String marketUrlPrefix = "market://details?id=";

    // ------------------------------------------------------------- //
    // StoreUriProvider Support
    // ------------------------------------------------------------- //

    @Override
    public final Uri getStoreUri(Context context) {
        // The package name becomes the id query value, so each app gets its own details page.
        return Uri.parse(marketUrlPrefix + context.getPackageName());
    }

}
