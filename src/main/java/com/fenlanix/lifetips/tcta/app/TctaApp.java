package com.fenlanix.lifetips.tcta.app;

import com.fenlanix.internal.AppConfig2;
import com.fenlanix.internal.BaseApplication;

public class TctaApp extends BaseApplication {

	public TctaApp() {
		// Gives the base application a new AppConfig.
		super(new AppConfig2());
	}

}
