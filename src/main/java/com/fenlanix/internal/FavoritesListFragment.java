/*
 * Lists the starred tips, sorted by title, with an _id IN (...) query built from the ids kept in
 * app preferences. Each resume reloads the ids and restarts the loader, so changes made elsewhere
 * show up. Each pause writes the list back. Item clicks post the tip's row id on the event bus,
 * and the empty state is posted there too.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.fenlanix.lifetips.core.fragment.AbsTipsListFragment;

import java.util.ArrayList;

public final class FavoritesListFragment extends AbsTipsListFragment {

    private ArrayList<Long> favoriteIds;

    @Override
    protected CursorLoader createLoader(String positionId) {
        // positionId is the comma-joined id list, e.g. ids 3 and 7 give _id IN ( 3,7 ).
        final String selection = BaseColumns._ID
                + " IN ( " + positionId + " )";
        return new CursorLoader(
                getActivity(),
                TipsContentProvider.tipsUri,
                new String[]{
                        BaseColumns._ID,
                        "image",
                        "title"
                },
                selection,
                null,
                "title ASC ");
    }

    @Override
    protected void onItemClicked(int position, long id) {
        AppServices.getEventBus().post(new ItemClickEvent(id));
    }

    @Override
    protected void setEmptyState(boolean emptyState) {
        AppServices.getEventBus().post(new ListCheckEvent(emptyState));
    }

    @Override
    public void onResume() {
        super.onResume();
        favoriteIds = AppServices.getAppPreferences().getStarredIds();
        final String idString = TextUtils.join(",", favoriteIds);
        final Bundle extras = new Bundle();
        extras.putString("loader.args.query", idString);
        showLoading(true);
        // Dropping the old cursor clears stale rows while the restarted loader runs.
        adapter.swapCursor(null);
        // Unlike initLoader, restartLoader discards the old loader, so the new id list takes
        // effect.
        getLoaderManager().restartLoader(0, extras, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppServices.getAppPreferences().setStarredIds(favoriteIds);
    }

    public static final  class ListCheckEvent {
        private final boolean checked;
        ListCheckEvent(boolean checked) {
            this.checked = checked;
        }
    }

    public static final  class ItemClickEvent {
        public final long id;
        private ItemClickEvent(long id) { this.id = id; }
    }
}
