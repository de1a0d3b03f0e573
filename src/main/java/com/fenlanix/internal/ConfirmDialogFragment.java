/*
 * Builds a yes/no dialog whose title, message and button labels travel in the argument bundle, so
 * they survive fragment re-creation. It fills in the message text when the dialog content is
 * built.
 */
package com.fenlanix.internal;

import android.os.Bundle;

public final class ConfirmDialogFragment extends BaseDialogFragment {
    public static ConfirmDialogFragment newInstance(int title, int message) {
        final ConfirmDialogFragment instance = new ConfirmDialogFragment();
        final Bundle arguments = new Bundle();
        // Dialog id 0 is the id SettingsFragment treats as the clear-history confirmation.
        arguments.putInt("key.dialog_id", 0);
        arguments.putInt("key.title", title);
        arguments.putInt("key.message", message);
        arguments.putInt("key.button_yes", android.R.string.ok);
        arguments.putInt("key.button_no", android.R.string.cancel);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    protected void inflateContent(MessageDialog.Builder builder) {
        final Bundle arguments = getArguments();
        int message = arguments.getInt("key.message");
        // A message id of 0 means none was given, so the default yes/no text is shown.
        if (message == 0)
            message = R.string.dialog_message_yesno_default;
        builder.content = builder.context.getText(message);
    }
}
