package com.fenlanix.internal;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AboutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment's fields are read on each click, so later changes show in the next dialog.
        final AboutDialogFragment dialog = AboutDialogFragment.newInstance(
          R.string.dialog_title_about,
          fragment.icon,
          fragment.title,
          fragment.version,
          fragment.copyright
        );
        dialog.show(fragment.getFragmentManager(), "fragment.tag");
    }
}
