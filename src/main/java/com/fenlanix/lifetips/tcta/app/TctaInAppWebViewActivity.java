/*
 * Web view screen that SpecialActivity opens for in-app ad links. It has no feature key, no
 * navigation drawer and no adapter, so the page is left to BaseWebViewActivity.
 */
package com.fenlanix.lifetips.tcta.app;

import com.fenlanix.internal.BaseWebViewActivity;
import com.fenlanix.internal.DrawerAttacher;
import com.fenlanix.internal.TipsAdapter;

public class TctaInAppWebViewActivity extends BaseWebViewActivity {

	@Override
	protected final String getFeatureKey() {
		return null;
	}

	@Override
	protected final boolean isSearchable() {
		return false;
	}

	@Override
	protected final DrawerAttacher<?> createNavigationDrawer() {
		return null;
	}

	@Override
	protected final TipsAdapter createAdapter(DrawerAttacher<?> attacher) {
		return null;
	}
	
}
