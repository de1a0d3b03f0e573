/*
 * Dialog button handler that opens the app's store page, using the provider chosen by
 * StoreResolver, stores the "do not show again" flag, then dismisses the dialog.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

public final class RateDialogClickListener implements DialogInterface.OnClickListener {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    final Context context;
    final SharedPreferences.Editor editor;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public RateDialogClickListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    // ------------------------------------------------------------- //
    // DialogInterface.OnClickListener Support
    // ------------------------------------------------------------- //

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // StoreResolver caches its choice, so every click after the first reuses the same
        // provider.
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, StoreResolver.resolveStore(context).getStoreUri(context));
        // If no activity handles the intent, startActivity throws ActivityNotFoundException and
        // the preference write and dismiss below do not run.
        context.startActivity(storeIntent);

        if (this.editor != null) {
            // Same key that DontShowAgainClickListener writes, so rating and declining suppress
            // the dialog in the same way.
            editor.putBoolean("dontshowagain", true);
            editor.commit();
        }

        dialogInterface.dismiss();
    }

}
