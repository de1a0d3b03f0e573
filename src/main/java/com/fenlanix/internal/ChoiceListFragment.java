/*
 * Shows every tip in a single-choice list sorted by title, loaded by a cursor loader from the tips
 * content provider. Item clicks and the empty state are not handled here; they are posted as
 * events on the app event bus for other components. The loader starts on each resume.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.content.CursorLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.lifetips.core.fragment.AbsTipsListFragment;
import com.bralavo.widget.list.DuxAutoScrollListView;

import butterknife.ButterKnife;

public final class ChoiceListFragment extends AbsTipsListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);
        final DuxAutoScrollListView listView =
          (DuxAutoScrollListView) ButterKnife.findById(rootView, android.R.id.list);
        // The list view may be absent from the inflated layout, and then single choice mode is
        // skipped instead of failing.
        if (listView != null) {
            listView.setChoiceMode(DuxAutoScrollListView.CHOICE_MODE_SINGLE);
        }
        return rootView;
    }

    @Override
    protected CursorLoader createLoader(String positionId) {
        // The positionId argument is not used and no selection is passed, so all rows come back.
        return new CursorLoader(getActivity(), TipsContentProvider.tipsUri,
          new String[]{
            BaseColumns._ID,
            "image",
            "title"
          },
          null, null,
          "title ASC ");
    }

    @Override
    protected void onItemClicked(int position, long id) {
        AppServices.getEventBus().post(new PositionClickEvent(position));
    }

    @Override
    protected void setEmptyState(boolean emptyState) {
        AppServices.getEventBus().post(new ListCheckEvent(emptyState));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a live loader with id 0, so repeated resumes do not query again.
        getLoaderManager().initLoader(0, null, this);
    }

    public static final  class ListCheckEvent {
        private final boolean checked;
        ListCheckEvent(boolean checked) {
            this.checked = checked;
        }
    }

    public static final  class PositionClickEvent {
        public final int position;
        private PositionClickEvent(int position) { this.position = position; }
    }
}
