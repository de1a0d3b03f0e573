/*
 * A ListView that wraps every adapter in a LoadMoreAdapter and keeps the scroll and recycler
 * listener slots for itself, storing the caller's listeners separately and forwarding scroll
 * events to them. When the wrapped adapter is a ViewAdapter, reaching the last item can show the
 * adapter's empty view in a footer and, if the adapter is empty, start a KeyedAsyncTask recorded
 * under that position. Items of a ManagedAdapter are built through imageManager, whose image cache
 * can be read or replaced and whose resources are released on detach. Each dispatchDraw runs the
 * shared frame action first.
 */
package com.bralavo.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenlanix.internal.AdapterWrapper;
import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.Action;
import com.fenlanix.internal.ImageCache;
import com.fenlanix.internal.KeyedAsyncTask;
import com.fenlanix.internal.ListViewItemCallbacks;
import com.fenlanix.internal.ListViewRecyclerListener;
import com.fenlanix.internal.ManagedAdapter;
import com.fenlanix.internal.ViewAdapter;
import com.fenlanix.internal.ViewImageManager;
import com.fenlanix.internal.ViewTracker;

public class DuxListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Static params shared by every instance: full width, content height, used for each load-more
     * view added to the footer.
     */
    private static final FrameLayout.LayoutParams footerLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private LoadMoreAdapter loadMoreAdapter;
    private AbsListView.OnScrollListener scrollListener;
    private final Action frameTicker = AppContext.getService();
    public AbsListView.RecyclerListener recyclerListener;
    private FrameLayout footerContainer;
    /**
     * Maps the last visible position to the load task started there; an entry blocks a second
     * start for the same position.
     */
    private final SparseArray<KeyedAsyncTask> loadTasks = new SparseArray<KeyedAsyncTask>();
    private View loadMoreView;
    private final ViewTracker.ViewCallback loaderCallback = new ListViewItemCallbacks(this);
    /**
     * The image manager reports item events through a callback bound to this list.
     */
    public ViewImageManager imageManager = new ViewImageManager(loaderCallback);

    public DuxListView(Context context) {
        this(context, null);
    }

    public DuxListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DuxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // One hidden footer container is added up front; load-more views are later swapped inside
        // it rather than added as new footers.
        this.footerContainer = new FrameLayout(getContext());
        this.footerContainer.setVisibility(View.GONE);
        addFooterView(this.footerContainer);

        /* register internal implementations */
        super.setRecyclerListener(new ListViewRecyclerListener(this));
        super.setOnScrollListener(this);
    }

    public static LoadMoreAdapter getLoadMoreAdapter(DuxListView listView) {
        return listView.loadMoreAdapter;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        this.frameTicker.execute();
        super.dispatchDraw(canvas);
    }

    public ImageCache getImageCache() {
        return this.imageManager.tracker.imageCache;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.imageManager != null) {
            this.imageManager.releaseAll();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        final LoadMoreAdapter loadMoreAdapter = this.loadMoreAdapter;
        if (loadMoreAdapter != null && loadMoreAdapter.isLoadMore()) {
            final ViewAdapter viewAdapter = (ViewAdapter) loadMoreAdapter.getAdapter();
            // Example: first 40 with 10 visible of 50 gives last 49, which counts as the end; an
            // empty list with nothing visible also counts.
            final int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            final boolean isLast = (totalItemCount > 0 && lastVisibleItem == totalItemCount - 1)
                    || (totalItemCount == 0 && visibleItemCount == 0);
            if (isLast && this.loadTasks.get(lastVisibleItem) == null) {
                // The adapter's selectable state decides whether the load-more view is shown and
                // whether loading can proceed.
                final boolean shouldLoad = viewAdapter.isSelectable();
                if (this.loadMoreView != null) {
                    this.loadMoreView.setVisibility(shouldLoad ? View.VISIBLE : View.GONE);
                }
                if (shouldLoad) {
                    final boolean shouldStart = viewAdapter.isEmpty();
                    final FrameLayout.LayoutParams layoutParams = footerLayoutParams;
                    final ViewGroup container = this.footerContainer;
                    final View oldView = this.loadMoreView;
                    // The adapter's empty view becomes the footer content; the container is
                    // touched only when that view changes.
                    final View newView = this.loadMoreView = viewAdapter.getEmptyView();
                    if (container != null && oldView != newView) {
                        if (oldView != null) {
                            container.removeView(oldView);
                        }
                        if (newView != null) {
                            if (layoutParams != null) {
                                container.addView(newView, layoutParams);
                            } else {
                                container.addView(newView);
                            }
                        }
                    }
                    // A task starts only while the wrapped adapter is empty, and it is recorded
                    // before it runs so later scroll events skip this position.
                    if (shouldStart) {
                        final KeyedAsyncTask task = new KeyedAsyncTask(viewAdapter, this.loadTasks);
                        this.loadTasks.put(lastVisibleItem, task);
                        task.execute();
                    }
                }
            }
        }
        // The caller's listener is notified after the load-more handling, on every scroll event.
        final OnScrollListener listener = this.scrollListener;
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        final OnScrollListener listener = this.scrollListener;
        if (listener != null) {
            listener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // One wrapper is created once and reused, retargeted at each new adapter, and the footer
        // shows only when that adapter is a ViewAdapter.
        if (this.loadMoreAdapter == null) {
            this.loadMoreAdapter = new LoadMoreAdapter(adapter);
        } else {
            this.loadMoreAdapter.setAdapter(adapter);
        }
        this.footerContainer.setVisibility(this.loadMoreAdapter.isLoadMore() ? View.VISIBLE
                : View.GONE);
        super.setAdapter(this.loadMoreAdapter);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageManager.tracker.imageCache = imageCache;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Only stored; this list stays the registered listener and forwards events from onScroll
        // and onScrollStateChanged.
        this.scrollListener = onScrollListener;
    }

    @Override
    public void setRecyclerListener(AbsListView.RecyclerListener listener) {
        // Stored in the public field only; the internal recycler listener registered in the
        // constructor stays in place.
        this.recyclerListener = listener;
    }

    /**
     * Wraps the caller's adapter; onScroll uses it to tell load-more adapters (ViewAdapter) apart,
     * and getView uses it to route ManagedAdapter items.
     */
    public final class LoadMoreAdapter extends AdapterWrapper<ListAdapter> {
        public LoadMoreAdapter(ListAdapter adapter) {
            super(adapter);
        }

        public final boolean wrapsManagedAdapter() {
            return getAdapter() instanceof ManagedAdapter;
        }

        final boolean isLoadMore() {
            return getAdapter() instanceof ViewAdapter;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Items from a ManagedAdapter are built through imageManager; all others come
            // from the wrapped adapter.
            if (getAdapter() instanceof ManagedAdapter) {
                return DuxListView.this.imageManager.obtainView(
                        (ManagedAdapter) getAdapter(), position, convertView, parent);
            }
            return super.getView(position, convertView, parent);
        }
    }
}
