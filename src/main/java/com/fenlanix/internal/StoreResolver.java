/*
 * Picks which StoreUriProvider builds store links, first from the package that installed the app,
 * otherwise from the configured store type. The result is kept in a static field and returned on
 * later calls without checking again.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.text.TextUtils;

public final class StoreResolver {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    private static StoreUriProvider store;

    // ------------------------------------------------------------- //
    // Operations
    // ------------------------------------------------------------- //

    public static StoreUriProvider resolveStore(Context context) {
        // Only the first call reaches the package manager; the context passed then decides for the
        // rest of the process.
        if (store == null) {
            // May be null; TextUtils.isEmpty treats null and empty alike, sending both to the
            // configured fallback.
            String installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            // Prefix match, so any installer name starting with this package string counts.
            if (!TextUtils.isEmpty(installerPackage) && installerPackage.startsWith("com.android.vending")) {
                store = new PlayStoreUriProvider();
            } else if (!TextUtils.isEmpty(installerPackage) && installerPackage.startsWith("com.amazon.venezia")) {
                store = new AmazonStoreUriProvider();
            } else {
                // Fall back to the configured store: 1 selects Amazon, anything else Play
                switch (AppServices.getConfig().getStoreType()) {
                    case 1:
                        store = new AmazonStoreUriProvider();
                        break;
                    default:
                        store = new PlayStoreUriProvider();
                        break;
                }
            }
        }

        return store;
    }

}
