/*
 * Lists the starred tips through the base list activity and titles the bar. While resumed it
 * listens on the event bus, and a click in the favorites list opens HomeActivity at the clicked
 * tip's id.
 */
package com.fenlanix.lifetips.tcta.app;

import android.os.Bundle;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.FavoritesListFragment;
import com.fenlanix.internal.ListFragmentActivity;
import com.fenlanix.lifetips.tcta.R;
import com.squareup.otto.Subscribe;

/**
 * Lists the starred tips.
 * 
 */
public class StarActivity extends ListFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleHelper.getTitleBar().setTitle(R.string.title_feature_favorite);
	}

	@Subscribe
	public void onListItemClicked(FavoritesListFragment.ItemClickEvent event) {
		// open uses CLEAR_TOP, so an existing home screen is reused instead of being stacked
		// again.
		HomeActivity.open(this, event.id);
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

	@Override
	protected final String getFeatureKey() {
		return "feature.starred";
	}

	@Override
	protected final boolean isSearchable() {
		return true;
	}

}
