/*
 * Otto subscriber that ListFragmentActivity registers while it is resumed; any
 * FavoritesListFragment.ListCheckEvent hides the activity's progress indicator, without reading
 * the event.
 */
package com.fenlanix.internal;

import com.squareup.otto.Subscribe;

final class ListLoadedListener {
	final ListFragmentActivity activity;

	// ===========================================================
	// Constructors
	// ===========================================================

	ListLoadedListener(final ListFragmentActivity activity) {
		this.activity = activity;
	}

	// ===========================================================
	// Implementation for listener classes
	// ===========================================================

	@Subscribe
	public final void onListLoaded(final FavoritesListFragment.ListCheckEvent event) {
		this.activity.hideProgress();
	}
}
