/*
 * Application class that hands a new TctaAppConfig to the base application.
 */
package com.fenlanix.lifetips.tcta.app;

import com.fenlanix.internal.BaseApplication;
import com.fenlanix.internal.TctaAppConfig;

public class TctaApp extends BaseApplication {

	public TctaApp() {
		super(new TctaAppConfig());
	}

}
