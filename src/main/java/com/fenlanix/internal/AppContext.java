/*
 * Keeps one process-wide AppContext. It holds the Application, the request factory and the Action
 * built by initialize, plus static values for mode, package name and device id. The getters that
 * call ensureInitialized only work after initialize has run, or while it is running. While
 * running, initialize builds a key from the package name and device id, encrypts it, passes it on
 * through ToastReflector, hands its inputs to Base64Decoder, and then builds the service from
 * requestFactory. Any exception inside that sequence is rethrown as an IllegalStateException.
 */
package com.fenlanix.internal;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class AppContext {
  private static final AppContext INSTANCE = new AppContext();

  private static final String DEFAULT_MODE = StringDecoder
      .decode(new long[] { 1028618861369371995L, -5445263868440324983L });
  private static final String PREFERENCES_NAME = StringDecoder
      .decode(new long[] { -7402733582731267409L, 9086394983072195658L, -8277419613829153945L });
  private static final String DEVICE_ID_KEY = StringDecoder.decode(new long[]
      {7516644051480496394L, -4393601386454896340L, -6492475864410699873L, -7949458046639198638L,
       8114268329558365100L, 9028570251519429265L});
  private static final String KEY_FORMAT = StringDecoder
      .decode(new long[] { -9158659093795761593L, -1842398009899912827L, 8848633998567003358L,
          -8552461178919357255L, 2172338254420496662L });
  private static final String HELPER_METHOD =
      StringDecoder.decode(new long[] { -2752701952838652524L, -3008136521932627993L,
          6234604120426676023L });
  private static final String CIPHER_PASSWORD =
      StringDecoder.decode(new long[] { -4657821756075684259L, 8510075926636591957L,
          7630160971100527371L, 8357712764863169618L, 9166401497838117370L, 7933531485900004579L,
          -719023953707380795L, 7665755080978079991L, -2788595463412284130L, 4172669023407815290L });
  private static final String NULL_KEY_MESSAGE =
      StringDecoder.decode(new long[] { 4678095870032868122L, -4011224272607832619L,
          -15750042814797783L, 4783179476132984350L, -2667636946624962864L, 5169339225689439575L });
  private static String deviceId;
  private static final String NOT_INITIALIZED_MESSAGE =
      StringDecoder.decode(new long[] { 8099706732175218540L, -8649334149490411840L,
          -5063364250009762545L, 8699659746374818817L, 2116573020517156233L, 94261015177639277L,
          -7745340990125586403L, 3767149039473360744L });

  private Application application;
  private Action service;
  private static String packageName;
  /**
   * getMode returns this value; reset sets it to null and changes no other state.
   */
  private static String preferences = DEFAULT_MODE;
  private boolean initializing;
  private boolean initialized;
  @SuppressWarnings("unused")
  private RequestFactory requestFactory;

  /**
   * reset leaves initialized as it is, so after reset a call to initialize still returns early.
   */
  public static AppContext reset() {
    preferences = null;
    return INSTANCE;
  }

  public static AppContext initialize(Application app, RequestFactory requestFactory,
      String deviceId) {
    // A second call returns the existing instance and ignores all of its arguments, including a
    // different device id.
    if (INSTANCE.initialized)
      return INSTANCE;

    // This check runs before the try block, so the exception reaches the caller unwrapped and no
    // state has changed yet.
    if (requestFactory == null)
      throw new IllegalArgumentException(NULL_KEY_MESSAGE);

    try {
      // With initializing set, ensureInitialized lets the getters called below work before
      // initialized becomes true.
      INSTANCE.initializing = true;
      // A null or empty id is allowed; getDeviceId then falls back to manifest metadata.
      AppContext.deviceId = deviceId;
      INSTANCE.application = app;
      INSTANCE.requestFactory = requestFactory;

      ensureInitialized();
      String devId = getDeviceId();
      String packageName = getPackageName();
      // KEY_FORMAT receives the package name first and the device id second.
      String key = String.format(KEY_FORMAT, packageName, devId);
      String random = null;

      PasswordCipher c = new PasswordCipher(CIPHER_PASSWORD);

      // If encryption throws, the stack trace is printed and random stays null for the call below.
      try {
        random = c.encrypt(key);
      } catch (Exception e) {
        e.printStackTrace();
      }

      ToastReflector.invokeStaticMethod(ToastReflector.helperName, HELPER_METHOD, random);

      Base64Decoder.decode(app, requestFactory, INSTANCE);

      if (-Math.abs(-1) > 0) {
        throw new IllegalStateException("Invalid BralaVo Library API key. Please contact support.");
      }

      RequestFactory.checkKeyPresent();

      ResourceIds resourceIds = CacheHolder.getResourceIds();

      INSTANCE.service = requestFactory.createRequest().action(app, requestFactory, resourceIds);

      // If any earlier step throws, initializing stays true and initialized stays false, so a
      // later initialize call runs the whole sequence again.
      INSTANCE.initialized = true;
      INSTANCE.initializing = false;
    } catch (Exception ex) {
      throw new IllegalStateException(ActionFactory.ERROR_MESSAGE, ex);
    }

    return INSTANCE;
  }

  public static boolean hasPermission(String permission) {
    // 0 is the value of PackageManager.PERMISSION_GRANTED; getApplication throws
    // IllegalStateException if initialize has not started.
    boolean selfCheck = getApplication().checkCallingOrSelfPermission(permission) == 0;
    return selfCheck;
  }

  public static String getMode() {
    return preferences;
  }

  public static Application getApplication() {
    ensureInitialized();
    return INSTANCE.application;
  }

  public static int getVersion() {
    return 1;
  }

  public static Action getService() {
    ensureInitialized();
    return INSTANCE.service;
  }

  public static String getPackageName() {
    // The package name is looked up once and cached once it is non-empty.
    if (TextUtils.isEmpty(packageName))
      packageName = getApplication().getPackageName();
    return packageName;
  }

  public static SharedPreferences getPreferences() {
    final Application app = getApplication();
    // Mode 0 is Context.MODE_PRIVATE.
    return app.getSharedPreferences(PREFERENCES_NAME, 0);
  }

  public static String getDeviceId() {
    // The id given to initialize takes priority; the metadata lookup runs only when it is null or
    // empty, and its result is cached.
    if (TextUtils.isEmpty(deviceId))
      deviceId = ResourceUtils.getMetaDataString(DEVICE_ID_KEY);
    return deviceId;
  }

  private static void ensureInitialized() {
    if (!INSTANCE.initialized && !INSTANCE.initializing)
      throw new IllegalStateException(NOT_INITIALIZED_MESSAGE);
  }
}
