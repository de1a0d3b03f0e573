/*
 * Asks the user to confirm clearing the search history. The confirm dialog carries dialog id 0,
 * which SettingsFragment handles from the event bus by clearing the suggestions.
 */
package com.fenlanix.internal;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ClearHistoryClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogFragment.newInstance(R.string.dialog_title_clearSearchHistory, R.string
          .dialog_message_clearSearchHistory)
          .show(fragment.getFragmentManager(), "fragment.tag");
    }
}
