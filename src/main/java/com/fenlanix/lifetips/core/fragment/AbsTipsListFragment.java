/*
 * Abstract list fragment that shows cursor rows through a single loader with id 0. The subclass
 * builds the CursorLoader from a query read out of the loader args. Finished or reset loads swap
 * the cursor into a SimpleCursorAdapter that maps the image and title columns, then report the
 * empty state back to the subclass. showLoading switches between the progress layout, the list and
 * the empty text. Views are injected in onCreateView and reset in onDestroyView, while the adapter
 * and highlighter exist only after onActivityCreated.
 */
package com.fenlanix.lifetips.core.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.internal.TipsViewBinder;
import com.fenlanix.internal.Highlighter;
import com.fenlanix.internal.AppUtils;
import com.fenlanix.internal.BaseListFragment;

/**
 * A simple list fragment implementation for Compat specific content.
 * <p>
 * 
 * 
 */
public abstract class AbsTipsListFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks {

    /**
     * Stays null until onActivityCreated creates it, and showLoading checks for that.
     */
    protected CursorAdapter adapter;

    @InjectView(android.R.id.empty)
    TextView        mEmptyText;
    @InjectView(android.R.id.progress)
    ViewGroup      mProgressLayout;
    public Highlighter highlighter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search, container, false);
        // Must run right after inflating, or mEmptyText and mProgressLayout stay null and
        // showLoading fails.
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Callback for item clicks.
     * <p>
     * 
     * @param position
     * @param itemId
     */
    protected abstract void onItemClicked(final int position, final long itemId);

    /**
     * Callback called on empty list state change.
     * <p>
     * 
     * @param empty
     */
    protected abstract void setEmptyState(final boolean empty);

    /**
     * Callback to construct a new loader instance.
     * <p>
     * 
     * @param query
     * @return a cursor loader implementation
     */
    protected abstract CursorLoader createLoader(final String query);

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so that none outlive the destroyed view hierarchy.
        ButterKnife.reset(this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setup spanner
        highlighter = AppUtils.createHighlighter(getResources().getColor(
                R.color.spanner_highlight));

        // setup cursor adapter
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.list_search_item, null, new String[] {
                        "image", "title"
                }, new int[] {
                        R.id.imageView, R.id.textTitle
                }, 0);
        adapter.setViewBinder(new TipsViewBinder(this));
        this.adapter = adapter;
        // The adapter starts with a null cursor, so the list stays empty until loader 0 delivers
        // one.
        setListAdapter(adapter);
    }

    /**
     * Toggle the loading state.
     * <p>
     * 
     * @param loading
     *            the loading state to display
     */
    public final void showLoading(final boolean loading) {
        // Without a view the injected fields may be null, so the call is ignored.
        if (getView() == null) {
            return;
        }

        if (loading) {
            mEmptyText.setVisibility(View.GONE);
            getListView().setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);

        } else {
            if (adapter != null) {
                final int size = adapter.getCount();
                // With 3 rows the list shows and the empty text hides. With 0 rows it is the
                // reverse.
                getListView().setVisibility((size > 0) ? View.VISIBLE : View.GONE);
                mEmptyText.setVisibility((size > 0) ? View.GONE : View.VISIBLE);

            } else {
                getListView().setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
            }
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Null args give an empty query string rather than null.
        final String query = (args == null) ? "" : args
                .getString("loader.args.query");

        CursorLoader loader = null;
        // Only id 0 gets a loader, and any other id returns null.
        switch (id) {
            case 0:
                loader = createLoader(query);
                break;
        }
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader,
            Object data) {
        final Cursor cursor = (Cursor) data;

        switch (loader.getId()) {
            case 0:
                // update loading state
                showLoading(false);

                // update adapter
                adapter.swapCursor(cursor);
                // True for a null cursor or for one with 0 rows.
                setEmptyState((cursor == null) || (cursor.getCount() == 0));
                break;

        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // swapCursor(null) drops the adapter's cursor without closing it, because the loader owns
        // that cursor.
        switch (loader.getId()) {
            case 0:

                // update loading state
                showLoading(false);

                // update adapter
                adapter.swapCursor(null);
                setEmptyState(true);
                break;
        }
    }

    @Override
    public final void onItemClick(final int position, final long itemId) {
        // Passes the base class click to the subclass hook unchanged.
        onItemClicked(position, itemId);
    }

}
