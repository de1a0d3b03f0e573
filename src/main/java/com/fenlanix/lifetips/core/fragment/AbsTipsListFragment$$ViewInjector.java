/*
 * Binds the two views that AbsTipsListFragment needs from a source view, and clears them again.
 */
package com.fenlanix.lifetips.core.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

/** Injects and resets the views of {@link AbsTipsListFragment}. */
public class AbsTipsListFragment$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, AbsTipsListFragment target,
            Object source) {
        // findOptionalView gives null for an absent id, so each required view is checked. A
        // missing view throws IllegalStateException before any later field is set.
        View view = finder.findOptionalView(source,
                android.R.id.empty);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id '16908292' for field 'mEmptyText' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mEmptyText = (TextView) view;

        view = finder.findOptionalView(source, android.R.id.progress);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id '16908301' for field 'mProgressLayout' was not found. If this field binding is optional add '@Optional'.");
        }
        target.mProgressLayout = (ViewGroup) view;
    }

    /**
     * Nulling both fields lets the fragment drop its view references once its view is gone.
     */
    public static void reset(AbsTipsListFragment target) {
        target.mEmptyText = null;
        target.mProgressLayout = null;
    }
}
