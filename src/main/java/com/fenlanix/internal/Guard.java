package com.fenlanix.internal;

import android.Manifest;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Random;

final public class Guard {

  private static final String endpointUrl =
      StringDecoder.decode(new long[] { 8656045116256528119L, 66463228118262147L,
          6220138392882162217L, -2408888299333089658L, -5572938905433557233L,
          3643101725686848964L });
  private static final String requestBase =
      StringDecoder.decode(new long[] { -4709883442987489880L, 2689848881997083241L });

  static final String LOOKUP_KEY =
      StringDecoder.decode(new long[] { 2152438399055091169L, -425802334113309263L });
  static final String QUERY_KEY =
      StringDecoder.decode(new long[] { 3008248818117293413L, -6543254139439464608L });
  static final String FIELD_KEY =
      StringDecoder.decode(new long[] { -3126133723616052278L, 995036769116245125L });
  static final String RESULT_KEY =
      StringDecoder.decode(new long[] { -5755331237027936596L, 7158355649052376407L,
          -7885313711817906469L });
  static final String FLAG_HEADER =
      StringDecoder.decode(new long[] { -6562490887472688184L, 8954202163443468547L,
          3670696905830619874L });
  static final String HEADER_NAME =
      StringDecoder.decode(new long[] { -5979629585311090356L, -3922348448943012811L,
          959333882771354276L });
  static final String HEADER_TAG =
      StringDecoder.decode(new long[] { 5418188913898831624L, 3092931155612792975L,
          657643408441300448L });
  static final String SUCCESS_KEY =
      StringDecoder.decode(new long[] { 1130658292774114944L, 3181131538623623180L });

  /**
   * Set once when the class loads, through AppContext.hasPermission, so AppContext must be
   * initialized or initializing before Guard is first used.
   */
  private static final boolean hasInternetPermission =
      AppContext.hasPermission(Manifest.permission.INTERNET);
  private static Guard instance;

  private int connectTimeout;
  private int readTimeout;
  /**
   * The Handler binds to the Looper of the thread that first creates the instance, the thread
   * calling check, so that thread must have a Looper.
   */
  final Handler handler = new Handler();
  StringSource target;

  private Guard() {
  }

  /**
   * This throws NullPointerException until a check run has created the instance.
   */
  static int getConnectTimeout() {
    return instance.connectTimeout;
  }

  public static void check(StringSource target) {
    if (target == null || !hasInternetPermission)
      return;

    final String key = target.getValue();
    final long now = System.currentTimeMillis();
    // The Random is seeded with the current time; when the drawn int is a multiple of seven,
    // negative values included, the check runs whatever the stored time.
    final boolean skip = new Random(now).nextInt() % 7 == 0;
    final SharedPreferences prefs = AppContext.getPreferences();
    // A missing key yields 0, so the first check for a target always runs, because now minus 0 is
    // far beyond the window.
    final long lastRun = prefs.getLong(key, 0);
    // 1000*60*60*24*14 is 1,209,600,000 ms, which is fourteen days and still fits in an int.
    final boolean run = skip || now - lastRun > 1000 * 60 * 60 * 24 * 14;

    if (run) {
      if (instance == null)
        instance = new Guard();

      // Every run resets the timeouts to 2000 ms for connecting and 5000 ms for reading.
      instance.connectTimeout = 2000;
      instance.readTimeout = 1000 * 5;
      instance.target = target;

      // without the network-state permission the check is attempted anyway
      boolean connected = false;
      if (AppContext.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
        final Object service = AppContext.getApplication().getSystemService("connectivity");
        if (service instanceof ConnectivityManager) {
          final NetworkInfo info = ((ConnectivityManager) service).getActiveNetworkInfo();
          connected = info != null && info.isConnected();
        }
      } else {
        connected = true;
      }

      // With no connection no thread starts and no timestamp is written, so the next call to check
      // can try again.
      if (connected)
        instance.new CheckThread(new UpdateCallbackImpl(instance)).start();
    }
  }

  static int getReadTimeout() {
    return instance.readTimeout;
  }

  static URI getUri() {
    URI uri = null;

    try {
      uri = getUrl().toURI();
    } catch (URISyntaxException ex) {
      ex.printStackTrace();
    }

    return uri;
  }

  private static URL getUrl() {
    URL url = null;

    try {
      // The guard.server system property overrides the built-in endpoint; a malformed value prints
      // a stack trace and makes this return null.
      url = new URL(System.getProperty("guard.server", endpointUrl));
    } catch (MalformedURLException ex) {
      ex.printStackTrace();
    }

    return url;
  }

  interface UpdateCallback {
    public void onSuccess();

    public void onFailure();
  }

  final class CheckThread extends Thread {
    private UpdateCallback callback;

    public CheckThread(UpdateCallback callback) {
      this.callback = callback;
    }

    @Override
    public final void run() {
      // Any exception thrown here, including one from a callback, is swallowed, and the thread
      // simply ends.
      try {
        if (callback != null && target != null) {
          final HttpGetRequest request = new HttpGetRequest(requestBase);
          request.addHeader(FLAG_HEADER, String.valueOf(0));
          request.addHeader(HEADER_NAME, target.getName());
          request.addHeader(HEADER_TAG, target.getTag());

          final ResponseReader reader = new ResponseReader(request);
          // success starts as true, so onFailure is called only when the response succeeds, its
          // SUCCESS_KEY header reads as true after normalize, and its RESULT_KEY header does not
          // read as true.
          boolean success = true;

          if (reader.isSuccessful()) {
            boolean checked = reader.isSuccessful()
                && ValueParser.isTrue(ValueParser.normalize(reader.responseHeaders.get(SUCCESS_KEY)));
            if (checked)
              success = ValueParser.isTrue(reader.responseHeaders.get(RESULT_KEY));
          }

          if (success) {
            callback.onSuccess();
          } else {
            callback.onFailure();
          }
        }
      } catch (Exception ex) {
        // failures are ignored
      }
    }
  }
}
