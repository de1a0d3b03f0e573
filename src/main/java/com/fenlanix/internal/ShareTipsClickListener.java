/*
 * Forwards every click to the fragment it was built with, so any view can start that fragment's
 * sharing.
 */
package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class ShareTipsClickListener implements View.OnClickListener {

    final TctaTipsItemFragment fragment;

    public ShareTipsClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any click runs the fragment's shareTips; the clicked view is not used.
        fragment.shareTips();
    }
}
