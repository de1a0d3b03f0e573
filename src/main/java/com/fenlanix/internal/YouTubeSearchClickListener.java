/*
 * Forwards every click to the fragment it was built with, so any view can start that fragment's
 * YouTube search.
 */
package com.fenlanix.internal;

import android.view.View;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class YouTubeSearchClickListener implements View.OnClickListener {

    final TctaTipsItemFragment fragment;

    public YouTubeSearchClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Any click runs the fragment's YouTube search; the clicked view is not used.
        fragment.searchYouTube();
    }
}
