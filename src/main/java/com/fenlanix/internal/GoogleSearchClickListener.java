/*
 * Click listener that forwards every click to the TctaTipsItemFragment given at construction,
 * which starts that fragment's Google search.
 */
package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class GoogleSearchClickListener implements View.OnClickListener {

    /**
     * The fragment is held for the listener's whole lifetime and must not be null, because onClick
     * calls it directly.
     */
    final TctaTipsItemFragment fragment;

    public GoogleSearchClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any click runs the fragment's Google search; the clicked view is not used.
        fragment.searchGoogle();
    }
}
