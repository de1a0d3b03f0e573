/*
 * Runnable that, when run, calls process on its Worker with the tab index it was built with and a
 * mode that is always 1.
 */
package com.fenlanix.internal;

import android.os.Handler;

final class DeferredInvocation implements Runnable {
	final Worker owner;
	final int index, mode;

    DeferredInvocation(Worker owner, int tabIndex) {
        this.owner = owner;
        this.index = tabIndex;
        this.mode = 1;
    }

	@Override
	public final void run() {
		Handler handler = this.owner.tabHost.handler;
		owner.process(this.index, mode);
	}
}
