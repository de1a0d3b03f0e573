/*
 * Stand-in for the Amazon Mobile Associates SDK (com.amazon.device.associates), because no
 * registry serves it. Only the members the app calls; the link service opens Amazon's search page
 * for the request's keywords in the browser.
 */
package com.amazon.device.associates;

import android.content.Context;

public final class AssociatesAPI {

    private static Config config;

    private AssociatesAPI() {
    }

    public static void initialize(Config config) {
        AssociatesAPI.config = config;
    }

    public static LinkService getLinkService() throws NotInitializedException {
        if (config == null) {
            throw new NotInitializedException();
        }
        return new LinkService(config.context);
    }

    /**
     * The application key of the Associates account and the app's context.
     */
    public static final class Config {

        final String appKey;
        final Context context;

        public Config(String appKey, Context context) {
            this.appKey = appKey;
            this.context = context.getApplicationContext();
        }
    }
}
