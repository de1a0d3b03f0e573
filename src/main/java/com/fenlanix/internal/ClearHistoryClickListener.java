package com.fenlanix.internal;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    ClearHistoryClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogFragment.newInstance(AppResources.string.dialog_title_clearSearchHistory, AppResources.string
          .dialog_message_clearSearchHistory)
          .show(fragment.k(), "fragment.tag");
    }
}
