package com.fenlanix.internal;

/**
 * Runnable that calls runPendingTask on the HandlerOwner given at construction each time it runs.
 */
final class TargetRunnable implements Runnable {
    final HandlerOwner target;

    TargetRunnable(HandlerOwner parent) {

        this.target = parent;
    }

    @Override
    public final void run() {
        target.runPendingTask();
    }
}
