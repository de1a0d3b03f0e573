/*
 * Base for classes that use one Handler, fixed at construction, and that define runPendingTask as
 * the work run when a posted task fires.
 */
package com.fenlanix.internal;

import android.os.Handler;

/**
 * Owns the Handler its pending work is posted to; a TargetRunnable posted there calls
 * runPendingTask.
 */
abstract class HandlerOwner {
    final Handler handler;

    HandlerOwner(Handler handler) {
        this.handler = handler;
    }

    abstract void runPendingTask();
}
