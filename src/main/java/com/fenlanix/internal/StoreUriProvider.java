/*
 * Contract for building the URI of the app's store page from a context; StoreResolver picks the
 * implementation.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.net.Uri;

public interface StoreUriProvider {

    // ------------------------------------------------------------- //
    // Behaviors
    // ------------------------------------------------------------- //

    Uri getStoreUri(Context context);

}
