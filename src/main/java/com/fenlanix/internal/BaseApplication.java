/*
 * Registers the app's config with AppServices as soon as the Application object is constructed.
 * Later, onCreate initializes AppContext with a new RequestFactory and null as the third argument.
 */
package com.fenlanix.internal;

import android.app.Application;

/**
 * Base of the app's Application: hands the app config to AppServices and initializes the widget
 * library.
 */
public class BaseApplication extends Application {

    /**
     * Android creates the Application through a no-argument constructor, so each subclass must
     * supply its config from such a constructor of its own.
     */
    public BaseApplication(AppConfig config) {
        super();
        // In the constructor because content providers are created before onCreate, and their
        // classes read the config when they load.
        AppServices.init(this, config);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The widget library's views take their service from AppContext, so it must be
        // initialized before the first screen inflates them.
        AppContext.initialize(this, new RequestFactory(), null);
    }
}
