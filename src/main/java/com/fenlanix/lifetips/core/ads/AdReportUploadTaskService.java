package com.fenlanix.lifetips.core.ads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdReportUploadTaskService extends Service implements AdReportUploadTask.Callback {

    private static final String LOG_TAG = AdReportUploadTaskService.class.getSimpleName();
    private static final boolean localLOGV = true;

    private AdReportUploadTaskQueue queue;

    // after MAX_FAILED_ATTEMPTS failures in a row, processing stops
    // until the service is started again
    private static  final int MAX_FAILED_ATTEMPTS = 5;
    private int mFailedCount;

    private boolean running;

    public AdReportUploadTaskService() {
        // This call triggers AdserveManager's static setup, which opens the file-backed queue.
        queue = AdserveManager.getAdReportUploadTaskQueue();
    }

    private void executeNext() {
        // Only one upload runs at a time. A finished upload's callback starts the next one.
        if (!running) {
            final AdReportUploadTask task = queue.peek();

            if (task != null) {
                running = true;
                task.execute(this);
            } else {
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // IPC not supported
        return null;
    }

    @Override
    public void onFailure(RetrofitError error) {
        running = false; // the failed task stays at the head of the queue
        mFailedCount++;
        if (mFailedCount < MAX_FAILED_ATTEMPTS) {
            executeNext(); // retry while MAX_FAILED_ATTEMPTS is not reached
        }else {
            // The service is not stopped here. The next start command gets MAX_FAILED_ATTEMPTS
            // fresh tries.
            mFailedCount = 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executeNext();

        // If the system kills the service, it recreates it and calls this again with a null
        // intent. The intent is unused.
        return Service.START_STICKY;
    }

    @Override
    public void onSuccess(Response response) {
        mFailedCount = 0;
        running =false;
        // The head is removed only after the upload succeeds, so a task cut off mid-upload stays
        // queued and is sent again.
        queue.remove();
        executeNext();
    }

}
