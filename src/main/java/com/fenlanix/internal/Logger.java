/*
 * Static log helpers that tag each line with the caller's class and its method:line, read from a
 * fresh stack trace.
 */
package com.fenlanix.internal;

import android.util.Log;

/**
 * Logs where it was called from: the calling class as tag, method and line as message.
 */
final class Logger {

    private Logger() {
    }

    static void debug() {
        log(Log.DEBUG);
    }

    static void warn() {
        log(Log.WARN);
    }

    static void error() {
        log(Log.ERROR);
    }

    /**
     * Each level method must call log directly, or the fixed index [2] lands on the wrong frame.
     */
    private static void log(final int priority) {
        // [0] is log(), [1] the level method, [2] its caller.
        final StackTraceElement caller = new Throwable().getStackTrace()[2];
        Log.println(priority, caller.getClassName(), caller.getMethodName() + ":" + caller.getLineNumber());
    }
}
