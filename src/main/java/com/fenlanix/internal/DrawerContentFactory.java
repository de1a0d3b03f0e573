/*
 * Supplies the table-of-contents drawer content for a TipsPagerActivity: a full-size frame that
 * hosts a ChoiceListFragment. It also provides a touch hook that syncs that fragment's list with
 * the pager's current page before the drawer takes the touch.
 */
package com.fenlanix.internal;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralavo.widget.list.DuxAutoScrollListView;

import butterknife.ButterKnife;

final class DrawerContentFactory implements DrawerAttacher.ContentViewProvider {

    final TipsPagerActivity activity;

    DrawerContentFactory(final TipsPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getContentView() {
        final FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundResource(R.color.window_bg_light);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The fragment is looked up and added under this id, so the frame must carry it for the
        // fragment's view to land inside it.
        layout.setId(R.id.fragment_auxdrawer_container);

        final FragmentManager manager = activity.getSupportFragmentManager();
        ChoiceListFragment toc = (ChoiceListFragment)
                manager.findFragmentById(R.id.fragment_auxdrawer_container);
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this id; adding one only when none is found avoids a second copy.
        if (toc == null) {
            toc = new ChoiceListFragment();
            manager.beginTransaction().add(R.id.fragment_auxdrawer_container, toc).commit();
        }

        return layout;
    }

    @Override
    public final boolean shouldInterceptTouch(final View v) {
        // Example: with the pager on page 5, the list scrolls to row 5 and marks it checked; if
        // the view has no list nothing changes, and true is returned either way.
        final DuxAutoScrollListView list = (DuxAutoScrollListView) ButterKnife.findById(v, android.R.id.list);
        if (list != null) {
            final int currentPos = activity.pager.getCurrentItem();
            list.scheduleScrollToPosition(currentPos);
            list.setItemChecked(currentPos, true);
        }
        return true;
    }

}
