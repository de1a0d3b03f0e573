package com.fenlanix.internal;

import android.view.View;

import com.bralavo.widget.list.DuxListView;

/** Custom tracking implementation for ItemViews in a ListView */
public final class ListViewItemCallbacks implements ViewTracker.ViewTrackerListener {
    final DuxListView listView;

    public ListViewItemCallbacks(DuxListView listView) {
        this.listView = listView;
    }

    /**
     * Each callback acts only when ensureObserver returns true. It casts getAdapter2 to
     * RecyclableAdapter, so any other adapter type throws ClassCastException, and the view
     * argument is ignored.
     */
    @Override
    public final void onViewShown(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).ensureObserver()) {
            ((RecyclableAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter2()).refresh();
        }
    }

    @Override
    public final void onViewHidden(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).ensureObserver()) {
            ((RecyclableAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter2()).onLoadEnd();
        }
    }

    @Override
    public final void onViewFocused(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).ensureObserver()) {
            ((RecyclableAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter2()).onLoadStart();
        }
    }
}
