/*
 * Wraps another Adapter and forwards the count, item, id, view-type and view queries it overrides
 * to it unchanged. One observer, created lazily and registered on the wrapped adapter, relays that
 * adapter's change and invalidation events as this wrapper's own notifications. setAdapter moves
 * that observer from the old adapter to the new one, so listeners attached to the wrapper keep
 * working after a swap.
 */
package com.fenlanix.internal;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

public class AdapterWrapper<T extends Adapter> extends BaseAdapter {

    protected T adapter;
    /**
     * Created once by ensureObserver and reused, so the instance that was registered is the same
     * one later unregistered.
     */
    private DataSetObserver observer;

    public AdapterWrapper(T adapter) {
        super();
        this.adapter = adapter;
        adapter.registerDataSetObserver(ensureObserver());
    }

    private DataSetObserver ensureObserver() {
        if (observer == null) {
            observer = createObserver();
        }
        return observer;
    }

    public final T getAdapter() {
        return adapter;
    }

    public void setAdapter(T adapter) {
        // Must run before the field is replaced, because unregisterObserver detaches from
        // whichever adapter is held now; without it the old adapter would keep notifying this
        // wrapper.
        unregisterObserver();
        this.adapter = adapter;
        adapter.registerDataSetObserver(ensureObserver());
    }

    public final void unregisterObserver() {
        if (adapter != null && observer != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Subclasses may override this to supply a different observer; since the field is never reset,
     * it is called at most once per wrapper.
     */
    protected DataSetObserver createObserver() {
        return new WrapperDataSetObserver(this);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return adapter.getView(position, view, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

}
