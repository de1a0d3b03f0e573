/*
 * Dialog button handler that stores the current time as "date_firstlaunch" through the given
 * preferences editor and closes the dialog, whichever button was pressed.
 */
package com.fenlanix.internal;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class FirstLaunchClickListener implements DialogInterface.OnClickListener {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    final SharedPreferences.Editor editor;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public FirstLaunchClickListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    // ------------------------------------------------------------- //
    // DialogInterface.OnClickListener Support
    // ------------------------------------------------------------- //

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        // A null editor is allowed: nothing is stored and the dialog is only dismissed.
        if (editor != null) {
            // Milliseconds since the Unix epoch; each click overwrites any earlier value under
            // this key.
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.commit();
        }

        dialogInterface.dismiss();
    }

}
