package com.fenlanix.internal;

import android.view.View;

import com.bralavo.widget.list.DuxListView;

/** Custom tracking implementation for ItemViews in a ListView */
public final class ListViewItemCallbacks implements ViewTracker.ViewCallback {
    final DuxListView listView;

    public ListViewItemCallbacks(DuxListView listView) {
        this.listView = listView;
    }

    /**
     * Each callback acts only when wrapsManagedAdapter returns true. It casts getAdapter to
     * ManagedAdapter, so any other adapter type throws ClassCastException, and the view
     * argument is ignored.
     */
    @Override
    public final void onViewLoaded(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).wrapsManagedAdapter()) {
            ((ManagedAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter()).refresh();
        }
    }

    @Override
    public final void onViewCleared(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).wrapsManagedAdapter()) {
            ((ManagedAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter()).onLoadEnd();
        }
    }

    @Override
    public final void onViewFailed(View view) {
        if (DuxListView.getLoadMoreAdapter(listView).wrapsManagedAdapter()) {
            ((ManagedAdapter) DuxListView.getLoadMoreAdapter(listView).getAdapter()).onLoadStart();
        }
    }
}
