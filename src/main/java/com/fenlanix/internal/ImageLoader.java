package com.fenlanix.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;

final public class ImageLoader {
  private static final ImageLoader instance = new ImageLoader();

  /**
   * The instance is created eagerly, so synchronized only guards this return.
   */
  public static synchronized ImageLoader getInstance() {
    return instance;
  }

  private final HashMap<String, LoadTask> runningTasks;
  private final HashMap<String, List<ImageRequest>> pendingRequests;

  public static class ImageRequest {
    String url;
    LoadListener listener;
    String cookie;
    int tag;
  }

  private ImageLoader() {
    runningTasks = new HashMap<String, LoadTask>();
    pendingRequests = new HashMap<String, List<ImageRequest>>();
  }

  public interface LoadListener {
    public void onLoadStarted(ImageRequest request);

    public void onLoadFailed(ImageRequest request);

    public void onLoadSucceeded(ImageRequest request);
  }

  /**
   * A non-null bitmap is reported through onLoadSucceeded, and a null one through onLoadFailed.
   */
  private static void notifyListener(ImageRequest request, Bitmap bitmap) {
    if (request.listener != null) {
      if (bitmap != null)
        request.listener.onLoadSucceeded(request);
      else
        request.listener.onLoadFailed(request);
    }
  }

  public final void cancel(ImageRequest request) {
    if (request == null || TextUtils.isEmpty(request.url))
      return;
    // Cancelling one request stops the shared download for its URL, even when other requests for
    // that URL are still queued; those stay in pendingRequests.
    LoadTask running = runningTasks.get(request.url);
    if (running != null) {
      runningTasks.remove(request.url);
      running.cancel(true);
    }
    List<ImageRequest> pending = pendingRequests.get(request.url);
    if (pending != null) {
      pending.remove(request);
    }
  }

  /**
   * A cache hit is reported synchronously and starts no task. A miss calls onLoadStarted before any
   * download begins.
   */
  public final void load(ImageRequest request, ImageCache cache, HttpParams params) {
    if (request == null || (TextUtils.isEmpty(request.url)))
      return;
    // A request without a listener is dropped before any download, because its result could not be
    // reported.
    if (request.listener == null)
      return;
    if (cache != null) {
      Bitmap bitmap = cache.get(request.url);
      if (bitmap != null) {
        notifyListener(request, bitmap);
        return;
      }
    }

    request.listener.onLoadStarted(request);

    List<ImageRequest> pending = pendingRequests.get(request.url);

    if (pending == null) {
      pending = new ArrayList<ImageRequest>();
      pendingRequests.put(request.url, pending);
    }

    pending.add(request);

    LoadTask running = runningTasks.get(request.url);

    // A task already running for this URL also serves the new request, which was added to pending
    // above and will be notified when the task finishes.
    if (running != null && running.request != null) {
      if (running.request.url == request.url || !TextUtils.isEmpty(running.request.url)
          && running.request.url.equals(request.url))
        return;
      else
        cancel(request);
    }

    // The task is registered before execute, so a load for the same URL that arrives while it runs
    // finds it.
    LoadTask task = new LoadTask(request, cache);
    runningTasks.put(request.url, task);
    // The single HttpParams becomes params[0] in doInBackground, which is the only element the
    // task reads.
    task.execute(params);
  }

  final class LoadTask extends AsyncTask<HttpParams, Void, Void> {
    private Bitmap bitmap;
    private Exception error;
    private ImageRequest request;
    private ImageCache cache;

    public LoadTask(ImageRequest request, ImageCache cache) {
      super();
      error = null;
      bitmap = null;
      this.request = request;
      this.cache = cache;
    }

    private Void loadBitmap(HttpParams... params) {
      if (cache != null) {
        // On the background thread each cache access locks the cache object; a bitmap returned by
        // cache.load skips the download.
        synchronized (cache) {
          bitmap = cache.load(request.url);
        }
      }

      if (bitmap == null) {

        HttpClient client = HttpClientFactory.create("Android", true, params[0]);
        HttpGet get = new HttpGet(request.url);
        // The request's cookie, when set, is sent as the cookie header.
        if (request.cookie != null)
          get.setHeader("cookie", request.cookie);

        try {
          HttpResponse response = client.execute(get);

          int code = response.getStatusLine().getStatusCode();

          if (code == 200) {
            HttpEntity entity = response.getEntity();
            if (entity == null)
              return null;
            InputStream is = null;
            try {
              is = entity.getContent();
              // decodeStream returns null for data it cannot decode; that null is still passed to
              // cache.put, and listeners receive onLoadFailed.
              bitmap = BitmapFactory.decodeStream(new SkippingInputStream(is));
              if (cache != null) {
                synchronized (cache) {
                  cache.put(request.url, bitmap);
                }
              }
            } finally {
              if (is != null)
                is.close();
              // consumeContent releases the rest of the entity even after the stream has been
              // closed.
              entity.consumeContent();
            }
          } else {
            // A status other than 200 leaves bitmap null, so listeners get onLoadFailed; error is
            // kept on the task and never passed to them.
            error = new HttpException("Http error: " + code);
          }
          return null;
        } catch (IOException ex) {
          get.abort();
          error = ex;
          return null;
        } catch (IllegalStateException ex) {
          get.abort();
          error = ex;
          return null;
        } catch (Exception ex) {
          get.abort();
          error = ex;
          return null;
        } finally {
          // Each task builds its own client and shuts down its connection manager, so downloads
          // share no connections.
          if (client != null)
            client.getConnectionManager().shutdown();
        }
      } else
        return null;
    }

    @Override
    protected final Void doInBackground(HttpParams[] params) {
      return loadBitmap(params);
    }

    @Override
    protected final void onPostExecute(Void result) {
      LoadTask task = this;
      if (task.request == null)
        return;

      String url = task.request.url;

      List<ImageRequest> pending = pendingRequests.get(url);
      LoadTask current = runningTasks.get(url);

      // Entries are removed only while this task is still the registered one; a newer task for the
      // same URL keeps its entries.
      if (current == task) {
        runningTasks.remove(url);
        pendingRequests.remove(url);
      }

      // A cancelled task notifies no listener.
      if (task.isCancelled()) {
        if (current != task) {
          for (ImageRequest item : pending) {
            if (item.url == task.request.url)
              pending.remove(item);
          }
        }

        return;
      }

      if (pending == null || pending.size() == 0)
        return;

      // Every queued request receives the same bitmap, so all requests for one URL succeed or fail
      // together.
      for (ImageRequest item : pending)
        notifyListener(item, task.bitmap);
    }
  }

  static final class SkippingInputStream extends FilterInputStream {

    public SkippingInputStream(InputStream in) {
      super(in);
    }

    /**
     * A wrapped skip that returns 0 is not taken as end of stream. For example, with n of 10, if
     * the stream skips 4 and then 0, one byte is read, total becomes 5, and the loop goes on;
     * fewer than n bytes are returned only at end of stream.
     */
    @Override
    public final long skip(long n) throws IOException {
      long total = 0;

      while (total < n) {
        long cur = in.skip(n - total);
        if (cur == 0) {
          // nothing skipped: consume one byte, stop at end of stream
          if (read() < 0)
            return total;
          cur = 1;
        }
        total += cur;
      }

      return total;
    }
  }
}
