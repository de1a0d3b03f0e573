/*
 * Base activity that hosts a FavoritesListFragment in base_content and shows progress on each
 * resume. Progress stays until a FavoritesListFragment.ListCheckEvent arrives on the event bus,
 * which ListLoadedListener turns into hideProgress.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class ListFragmentActivity extends BaseFragmentActivity {

	// ===========================================================
	// Fields
	// ===========================================================

	private final Object listener;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ListFragmentActivity() {
		super();
		// Created once per activity, so the same object is registered and unregistered on the bus.
		this.listener = new ListLoadedListener(this);
	}

	// ===========================================================
	// Methods for/from SUPERCLASS/INTERFACES
	// ===========================================================

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager manager = getSupportFragmentManager();

		// List view
		FavoritesListFragment favs = (FavoritesListFragment)manager.findFragmentById(R.id.base_content);
		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only when none is present.
		if (favs == null) {
			favs = new FavoritesListFragment();
			manager.beginTransaction().add(R.id.base_content, favs).commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppServices.getEventBus().unregister(this.listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is shown on every resume and stays until the listener, registered next,
		// receives a ListCheckEvent.
		this.showProgress();
		AppServices.getEventBus().register(this.listener);
	}
}
