/*
 * Dialog button handler that stores a persistent "dontshowagain" flag through the given
 * preferences editor and then closes the dialog, whichever button was pressed.
 */
package com.fenlanix.internal;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class DontShowAgainClickListener implements DialogInterface.OnClickListener {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    final SharedPreferences.Editor editor;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public DontShowAgainClickListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    // ------------------------------------------------------------- //
    // DialogInterface.OnClickListener Support
    // ------------------------------------------------------------- //

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        // A null editor is allowed: nothing is stored and the dialog is only dismissed.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            // commit writes synchronously; its boolean result is ignored.
            editor.commit();
        }

        dialogInterface.dismiss();
    }

}
