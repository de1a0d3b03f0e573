/*
 * Otto subscriber that a TipsPagerActivity registers while resumed. On a TOC click it shows
 * progress, stores the event as pendingTocItem, hides the pager and closes the drawer;
 * onDrawerStateChanged then jumps to the page when the drawer reaches state 0.
 */
package com.fenlanix.internal;

import android.view.View;

import com.squareup.otto.Subscribe;

final class TocItemClickListener {
    final TipsPagerActivity activity;

    TocItemClickListener(final TipsPagerActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public final void onTocItemClicked(final ChoiceListFragment.PositionClickEvent ev)
    {
        final TipsPagerActivity act = this.activity;
        act.showProgress();
        act.pendingTocItem = ev;
        act.pager.setVisibility(View.GONE);
        act.getDrawerView().closeDrawer(true);
    }

}
