/*
 * Activity that hosts one SearchFragment in base_content and turns ACTION_SEARCH intents into
 * searches. An incoming intent only stores its query. onResume runs it, after registering the
 * handler on the event bus, and the handler stays registered only between onResume and onPause.
 */
package com.fenlanix.internal;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * Shows SearchFragment and runs the query of each search intent it receives, keeping a progress
 * indicator up until the results report in.
 */
public abstract class ListOwner extends BaseFragmentActivity {

	// ===========================================================
	// Fields
	// ===========================================================

	private final Object handler;

	private SearchFragment fragment;

	/**
	 * The query of the last search intent, run on the next resume; null when none is waiting.
	 */
	private String query;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ListOwner() {
		super();
		// The handler is created once per activity, so the same object is registered and
		// unregistered.
		this.handler = new ListLoadedHandler(this);
	}

	// ===========================================================
	// Methods for/from SUPERCLASS/INTERFACES
	// ===========================================================

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager manager = getSupportFragmentManager();

		// After a recreation the fragment manager already holds the fragment; reusing it keeps a
		// second one from being added on top.
		SearchFragment search = (SearchFragment) manager.findFragmentById(R.id.base_content);
		if (search == null) {
			search = new SearchFragment();
			manager.beginTransaction().add(R.id.base_content, search).commit();
		}
		this.fragment = search;
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in line with the newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppServices.getEventBus().unregister(this.handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppServices.getEventBus().register(this.handler);
		if (this.query != null) {
			final String q = this.query;
			// Cleared before searching, so a later resume does not run the same query again.
			this.query = null;
			this.showProgress();
			this.fragment.search(q);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void handleIntent(final Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// Other intents leave a waiting query as it is; a search intent without a query extra
			// sets null, which drops a waiting search.
			this.query = intent.getStringExtra(SearchManager.QUERY);
		}
	}
}
