/*
 * Shows the disclaimer dialog on click, using the fragment manager of the settings fragment it was
 * built with.
 */
package com.fenlanix.internal;

import android.view.View;

final class DisclaimerClickListener implements View.OnClickListener {

    private final SettingsFragment fragment;

    DisclaimerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DisclaimerDialogFragment.newInstance().show(fragment.getFragmentManager(), "fragment.tag");
    }
}
