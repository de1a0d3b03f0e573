/*
 * Runnable that, when run, calls HomeActivity's static clearExitPending on the activity it was
 * built with.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.tcta.app.HomeActivity;

public final class HomeActivityRunnable implements Runnable {

    final HomeActivity activity;

    public HomeActivityRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.clearExitPending(activity);
    }
}
