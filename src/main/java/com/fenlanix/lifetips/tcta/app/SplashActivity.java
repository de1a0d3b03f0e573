/*
 * Splash screen that names HomeActivity as the main activity class.
 */
package com.fenlanix.lifetips.tcta.app;

public class SplashActivity extends com.fenlanix.internal.SplashActivity {

	@Override
	protected final Class<?> getMainActivityClass() {
		return HomeActivity.class;
	}

}
