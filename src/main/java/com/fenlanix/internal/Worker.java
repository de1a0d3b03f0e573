/*
 * Subclasses implement process, which gets a tab index and a mode and can reach the host given at
 * construction.
 */
package com.fenlanix.internal;

/**
 * Processes tab switches for a tab host, whose handler a DeferredInvocation is posted to.
 */
abstract class Worker {
    final HandlerOwner tabHost;

    Worker(HandlerOwner tabHost) {
        this.tabHost = tabHost;
    }

    abstract void process(int tabIndex, int mode);
}
