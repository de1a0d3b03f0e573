/*
 * Narrows ListFragment's row-click callback to the row position and id, dropping the ListView and
 * the row view before calling the subclass's onItemClick.
 */
package com.fenlanix.internal;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * A list fragment that hands row clicks on as position and row id.
 */
public abstract class BaseListFragment extends ListFragment {

	/**
	 * Called for every click on a row of the list.
	 */
	public abstract void onItemClick(final int position, final long id);

	@Override
	public void onListItemClick(final ListView l, final View v, final int position, final long id) {
		onItemClick(position, id);
	}
}
