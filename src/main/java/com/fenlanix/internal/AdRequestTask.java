package com.fenlanix.internal;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request off the main thread; every failure goes to onError and the result is always
 * null.
 */
class AdRequestTask extends AsyncTask<AdRequest, Void, Void> {
    private static final String TAG = AdRequestTask.class.getName();

    @Override
    protected Void doInBackground(final AdRequest... params) {
        // Only the first request is used; extra arguments are ignored.
        final AdRequest adRequest = params[0];

        // A disabled SDK stops here, before any body is built or any network call is made.
        if (SdkConfig.isDisabled()) {
            Logger.debug();
            adRequest.onError("Tap for Tap is disabled.", new Exception("Tap for Tap is disabled."));
            return null;
        }

        HttpPost postRequest = null;
        try {
            postRequest = new HttpPost(adRequest.url);
            if (!postRequest.containsHeader("Accept-Encoding")) {
                postRequest.addHeader("Accept-Encoding", "gzip");
            }
            if (!postRequest.containsHeader("Accept")) {
                postRequest.addHeader("Accept", "application/json");
            }
            if (!postRequest.containsHeader("Content-type")) {
                postRequest.addHeader("Content-type", "application/json");
            }
            // Body building can throw JSONException or IOException; the catch below reports either
            // as a creation failure.
            final StringEntity se = new StringEntity(buildRequestBody().toString());
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            postRequest.setEntity(se);
        } catch (final Exception e) {
            Logger.debug();
            adRequest.onError("Failed to create post request.", e);
            return null;
        }

        HttpResponse response = null;
        try {
            response = new DefaultHttpClient().execute(postRequest);
        } catch (Exception e) {
            Logger.debug();
            adRequest.onError("Failed to execute post request.", e);
            return null;
        }

        InputStream inputStream = null;
        try {
            inputStream = response.getEntity().getContent();
            final Header contentEncoding = response.getFirstHeader("Content-Encoding");
            // The body is unzipped only when the server says gzip, because the Accept-Encoding
            // header asks for gzip but does not require it.
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }

            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // throws NoSuchElementException, which is reported as a read failure.
            final String payload = new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next();
            final JSONObject json = new JSONObject(payload);

            // A missing status field throws and is reported as a read failure; only the exact
            // value fail counts as a refusal.
            if (json.getString("status").equals("fail")) {
                Logger.debug();
                adRequest.onError("Failed to request ad.", null);
            } else {
                if (json.has("assets")) {
                    // Assets are written before onSuccess runs; an asset_version field must be
                    // present whenever assets is.
                    AssetStore.saveAssets(json.getString("asset_version"), json.getJSONObject("assets"));
                }
                adRequest.onSuccess(json);
            }
        } catch (Exception e) {
            Logger.error();
            adRequest.onError("Failed to read response.", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.warn();
                }
            }
        }

        return null;
    }

    private static JSONObject buildRequestBody() throws JSONException {
        final JSONObject body = new JSONObject();

        if (SdkConfig.isTest()) {
            body.put("test", true);
        }
        body.put("format", "json");
        body.put("platform_id", "android");
        body.put("api_key", SdkConfig.getApiKey());
        body.put("sdk_version", "3.0.8");
        body.put("plugin", SdkConfig.plugin);
        body.put("plugin_version", SdkConfig.pluginVersion);
        body.put("bundle_id", BundleInfo.getBundleId());
        try {
            // An unreadable version file is sent as an empty version rather than failing the
            // request.
            body.put("asset_version", AssetStore.readVersion());
        } catch (IOException e) {
            body.put("asset_version", "");
        }
        body.put("orientation", DeviceInfo.getOrientation());
        AppInfo.fill(body);

        final JSONObject device = new JSONObject();
        BundleInfo.fill(device);
        DeviceInfo.fill(device);
        ConnectionInfo.fill(device);

        body.put("device", device);

        return body;
    }
}
