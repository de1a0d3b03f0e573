/*
 * Base activity with swipe disabled that shows a SettingsFragment in base_content.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

public abstract class SingleFragmentActivity extends BaseFragmentActivity {

	// ===========================================================
	// Methods for/from SUPERCLASS/INTERFACES
	// ===========================================================

	@Override
	protected final boolean isSwipeEnabled() {
		return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final FragmentManager manager = getSupportFragmentManager();

		// Looks first for a fragment the manager restored into base_content after recreation, so a
		// second SettingsFragment is not added.
		SettingsFragment settings = (SettingsFragment)manager.findFragmentById(R.id.base_content);
		if (settings == null) {
			settings = new SettingsFragment();
			manager.beginTransaction().add(R.id.base_content, settings).commit();
		}
	}
}
