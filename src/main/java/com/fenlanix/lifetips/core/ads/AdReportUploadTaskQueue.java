/*
 * Stores pending report-upload tasks in a file in the app's files directory so they survive
 * process restarts, and starts the upload service whenever there is work. create builds a
 * file-backed queue with a Gson JSON converter and passes it to the constructor. The constructor
 * registers on the event bus and starts the service if tasks are left over from an earlier run.
 * add appends a task and then starts the service, which takes tasks from the head of the queue.
 */
package com.fenlanix.lifetips.core.ads;

import android.content.Context;
import android.content.Intent;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.InjectingTaskQueue;
import com.fenlanix.internal.JsonConverter;
import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.File;
import java.io.IOException;

public class AdReportUploadTaskQueue extends InjectingTaskQueue<AdReportUploadTask> {

    private static final String LOG_TAG = AdReportUploadTaskQueue.class.getSimpleName();
    private static final boolean localLOGV = true;


    private static final String FILENAME = "adreport_upload_task_queue";

    private AdReportUploadTaskQueue(ObjectQueue<AdReportUploadTask> queue) {
        super(queue);

        AppServices.getEventBus().register(this);

        // resume uploading tasks left over from a previous run
        if (size() > 0) {
            startService();
        }

    }

    /**
     * Throws RuntimeException if the queue file cannot be opened. AdserveManager calls this from
     * its static initializer, so that failure stops the class from initializing.
     */
    public static AdReportUploadTaskQueue create() {
        FileObjectQueue<AdReportUploadTask> queue;
        JsonConverter<AdReportUploadTask> converter = new JsonConverter<AdReportUploadTask>(AppServices.getGson(), AdReportUploadTask.class);

        final File filesDir = AppServices.getContext().getFilesDir();
        final File file = new File(filesDir, FILENAME);

        try {
            queue = new FileObjectQueue<AdReportUploadTask>(file, converter);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create file queue.", e);
        }

        return new AdReportUploadTaskQueue(queue);
    }

    private void startService() {
        final Context context = AppServices.getContext();

        context.startService(new Intent(context, AdReportUploadTaskService.class));
    }


    @Override
    public void add(AdReportUploadTask item) {
        // The task is stored before the service is started, so the service's peek can see it.
        // Starting a service that is already running only delivers another start command, and that
        // command does nothing while an upload is in progress.
        super.add(item);

        startService();
    }

}
