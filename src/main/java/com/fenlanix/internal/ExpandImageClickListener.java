/*
 * On click, copies the fragment's thumbnail drawable into its expanded image view, then passes the
 * container, the thumbnail and the expanded view to the fragment's static expandImage. The
 * drawable is set first, so the expanded view already holds the current picture when expandImage
 * runs.
 */
package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class ExpandImageClickListener implements View.OnClickListener {

    final TctaTipsItemFragment fragment;

    public ExpandImageClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mExpandedImage.setImageDrawable(fragment.mImage.getDrawable());
        TctaTipsItemFragment.expandImage(fragment, fragment.mContainer, fragment.mImage, fragment.mExpandedImage);
    }
}
