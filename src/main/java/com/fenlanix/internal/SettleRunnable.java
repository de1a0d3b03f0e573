/*
 * Posted repeatedly by SlidingDrawer to run one more frame of its settle animation through
 * continueSettling.
 */
package com.fenlanix.internal;

final class SettleRunnable implements Runnable {

    final SlidingDrawer drawer;

    SettleRunnable(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        drawer.continueSettling();
    }

}
