package com.fenlanix.internal;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

final class RequestRunner implements Runnable {

    final AdRequest request;

    RequestRunner(final AdRequest request) {
        this.request = request;
    }

    @Override
    @SuppressLint("NewApi")
    public final void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // From API 14 the pool executor is named explicitly, because plain execute() runs
            // tasks one at a time.
            new AdRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            new AdRequestTask().execute(request);
        }
    }
}
