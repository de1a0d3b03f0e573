/*
 * Click listener that forwards every click to the TctaTipsItemFragment it was built with, which
 * starts that fragment's Amazon search.
 */
package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class AmazonSearchClickListener implements View.OnClickListener {

    /**
     * The fragment is held for the listener's whole lifetime and must not be null, because onClick
     * calls it directly.
     */
    final TctaTipsItemFragment fragment;

    public AmazonSearchClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any click runs the fragment's Amazon search; the clicked view is not used.
        fragment.searchAmazon();
    }
}
