/*
 * Uploads one batch of ad reports to the ad server and reports the outcome to a callback supplied
 * by the caller. execute reads the publication id and key from the app config. It sends them with
 * the stored reports through retrofit's callback form of the report call, so it returns before the
 * upload finishes. Retrofit's success or failure is then forwarded to Callback, and a null
 * callback drops the result.
 */
package com.fenlanix.lifetips.core.ads;

import android.os.Handler;
import android.os.Looper;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.Task;
import com.fenlanix.lifetips.core.ads.model.AdReport;

import java.util.Collection;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdReportUploadTask implements Task<AdReportUploadTask.Callback> {


    /**
     * Gets the result of one execute call: onSuccess with the server response, or onFailure with
     * the retrofit error.
     */
    public static interface Callback {
        void onSuccess(Response response);
        void onFailure(RetrofitError error);
    }

    static final String LOG_TAG = AdReportUploadTask.class.getSimpleName();
    private static final boolean localLOGV = true;

    /**
     * The collection is kept as passed in, not copied. Because the file queue serializes the whole
     * task to JSON, this field is what gets persisted.
     */
    private final Collection<AdReport> mReports;

    public AdReportUploadTask(Collection<AdReport> reports) {
        mReports = reports;
    }

    @Override
    public void execute(final Callback callback) {
        String publicationId = AppServices.getConfig().getPublicationId();
        String publicationKey = AppServices.getConfig().getPublicationKey();

        // The config is read on every execute, so a retried task is sent with whatever id and key
        // are current at that moment.
        AdserveManager.getAdserveService().report(publicationId, publicationKey, mReports, new retrofit.Callback<Response>() {

            @Override
            public void success(Response response, Response rawResponse) {
                if (callback != null) callback.onSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback != null) callback.onFailure(error);
            }
        });
    }

    private static final long serialVersionUID = 126142781146165256L;

    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());
}
