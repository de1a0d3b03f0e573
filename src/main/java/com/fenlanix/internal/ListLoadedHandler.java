/*
 * Otto subscriber that hides the owner's progress indicator whenever a
 * SearchFragment.LoadingStateEvent is posted, without reading what the event holds.
 */
package com.fenlanix.internal;

import com.squareup.otto.Subscribe;

final class ListLoadedHandler {

	final ListOwner owner;

	// ===========================================================
	// Constructors
	// ===========================================================

	ListLoadedHandler(final ListOwner owner) {
		this.owner = owner;
	}

	// ===========================================================
	// Implementation for listener classes
	// ===========================================================

	@Subscribe
	public final void onListLoaded(final SearchFragment.LoadingStateEvent state) {
		this.owner.hideProgress();
	}
}
