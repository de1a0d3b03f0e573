package com.fenlanix.internal;

import android.view.View;
import android.widget.AbsListView;

import com.bralavo.widget.list.DuxListView;

/**
 * Hands each scrapped item view first to the list's imageManager, then to its recyclerListener;
 * either may be null.
 */
public final class ListViewRecyclerListener implements AbsListView.RecyclerListener {
    final DuxListView listView;

    public ListViewRecyclerListener(DuxListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onMovedToScrapHeap(View itemView) {
        if (listView.imageManager != null) {
            listView.imageManager.releaseView(itemView);
        }
        if (listView.recyclerListener != null) {
            listView.recyclerListener.onMovedToScrapHeap(itemView);
        }
    }
}
