/*
 * A search results screen with no feature key and no adapter, leaving the list to the base class.
 * While resumed it listens on the event bus, and a clicked result opens HomeActivity at that
 * item's id.
 */
package com.fenlanix.lifetips.tcta.app;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.DrawerAttacher;
import com.fenlanix.internal.ListOwner;
import com.fenlanix.internal.SearchFragment;
import com.fenlanix.internal.TipsAdapter;
import com.squareup.otto.Subscribe;

public class SearchResultsActivity extends ListOwner {

	@Override
	protected final String getFeatureKey() {
		return null;
	}

	@Override
	protected final boolean isSearchable() {
		return true;
	}

	@Override
	protected final TipsAdapter createAdapter(DrawerAttacher<?> attacher) {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppServices.getEventBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppServices.getEventBus().register(this);
	}

	@Subscribe
	public void onListItemClicked(SearchFragment.ItemClickEvent event) {
		HomeActivity.open(this, event.itemId);
	}

}
