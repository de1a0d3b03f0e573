/*
 * Keeps one process-wide instance that builds shared services on first use and caches them: a
 * Retrofit RestAdapter on an OkHttp client that trusts the certificate in R.raw.service and caches
 * responses on disk, an Otto event bus, an AdserveManager, Gson and the AppPreferences store. init
 * must run once with the Application and AppConfig before any getter except getGson, because
 * checkInitialized rejects calls while the application is null. AppPreferences keeps version,
 * session, first-run and starred data in the default SharedPreferences, and cached ad units in an
 * EncryptedPreferences store. It turns lists into JSON and back with Gson and the type tokens.
 */
package com.fenlanix.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenlanix.lifetips.core.ads.AdserveManager;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.google.gson.Gson;
import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Process-wide holder of app services. init must be called once before any getter other than
 * getGson.
 */
public class AppServices {

    private static final String tag = AppServices.class.getSimpleName();
	/**
	 * Created eagerly when the class loads; its fields stay null until init or the matching getter
	 * fills them.
	 */
	private static AppServices instance = new AppServices();
    private Application application;
    private RestAdapter restAdapter;
    private AppConfig config;
    private AdserveManager adserveManager;
    private Bus eventBus;
    private AppPreferences appPreferences;
    private Gson gson;

    private AppServices() {
    }

    /**
     * A second call throws, detected by the non-null application, so the Application and AppConfig
     * set first cannot be replaced.
     */
    static void init(final Application application, final AppConfig config) {
        if (instance.application != null) {
            throw new IllegalArgumentException("AppStates has already been initialized.");
        }
        instance.application = application;
        instance.config = config;
    }

    /**
     * Guards every getter except getGson; application is the field init sets, so its being null
     * means init has not run.
     */
    private static void checkInitialized() {
        if (instance.application == null) {
            throw new IllegalStateException("Must be properly initalized before use.");
        }
    }

    /**
     * Builds the client used by getRestAdapter. The certificate from R.raw.service is put alone
     * into an empty key store, so the trust managers, and the TLS socket factory built from them,
     * accept only server chains that validate against it. If any step throws, the catch leaves the
     * client with its default socket factory and setup goes on to the cache.
     */
    private static OkHttpClient createHttpClient() {
        final OkHttpClient out = new OkHttpClient();
        // Add certificate
        try {
            final CertificateFactory caf = CertificateFactory.getInstance("X.509");
			final InputStream raw = instance.application.getResources().openRawResource(R.raw.service);
            final Certificate ca = caf.generateCertificate(raw);
            final String subjectDn = "((X509Certificate)ca).getSubjectDN()=" + ((X509Certificate)ca).getSubjectDN();

            final String keyStoreType = KeyStore.getDefaultType();
            final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null parameters creates an empty key store, which is needed before any
            // entry can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            final String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            out.setSslSocketFactory(sslContext.getSocketFactory());
        }
        catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException | KeyManagementException ignored) {
        }

        // Add a cache
        try {
            final File cacheDir = instance.application.getCacheDir();
			// The cache lives in the app cache directory and is limited to 10 * 1024 * 1024 =
			// 10,485,760 bytes; if it cannot be created, the client runs without one.
			final HttpResponseCache cache = new HttpResponseCache(cacheDir, 10 * 1024 * 1024);
            out.setResponseCache(cache);
        } catch (final IOException ignored) {
        }

        return out;
    }

    /**
     * Like the other lazy getters, builds its object on the first call and returns that same
     * object afterwards.
     */
    public static AdserveManager getAdserveManager() {
        checkInitialized();
        if (instance.adserveManager == null) {
            instance.adserveManager = new AdserveManager();
        }
        return instance.adserveManager;
    }

    public static Context getContext() {
        checkInitialized();
        return instance.application;
    }

    public static AppConfig getConfig() {
        checkInitialized();
        return instance.config;
    }

    public static Bus getEventBus()
    {
        checkInitialized();
        if (instance.eventBus == null) {
            instance.eventBus = new Bus();
        }
        return instance.eventBus;
    }

    /**
     * Needs no Application, so unlike the other getters it works before init.
     */
    public static Gson getGson() {
        if (instance.gson == null) {
            instance.gson = new Gson();
        }
        return instance.gson;
    }

    public static AppPreferences getAppPreferences() {
        checkInitialized();
        if (instance.appPreferences == null) {
            instance.appPreferences = new AppPreferences();
        }
        return instance.appPreferences;
    }

    /**
     * Built on the first call; the server URL is read from the AppConfig at that moment, so later
     * config changes do not reach an adapter that already exists.
     */
    public static RestAdapter getRestAdapter() {
        checkInitialized();
        if (instance.restAdapter == null) {
            final OkHttpClient httpclient = createHttpClient();
            instance.restAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(httpclient))
                    .setServer(getConfig().getServerUrl())
                    .build();
        }
        return instance.restAdapter;
    }

    /**
     * Holds one EncryptedPreferences created on first use for ad units; its other data lives in
     * the default SharedPreferences of the Application passed to init.
     */
    public static final class AppPreferences {
        private static final String cacheName = StringDecoder.decode(new long[]{-8123648394650047421L,
                -9218798256914673419L, -3531907231531208482L});
        private EncryptedPreferences cache;

        /** Returns a code indicating what, if any, upgrade processing is needed. */
        public static int getUpgradeStatus() {
            final Application app = instance.application;
            final SharedPreferences preferences = getSharedPreferences();
            // A stored value of -1 means no version has been saved yet, which is the first run.
            // Example: stored 5 and current version code 6 gives 2; stored 6 and current 6 gives 0
            // when the database exists, else 1.
            final int currLastVersion = preferences.getInt("key.last.version.before.upgrade", -1);
            final int out;

            // On the first run the current version is saved at once, so the next call compares
            // against it; for status 2 nothing is saved here, and the caller saves it after
            // deleting the database.
            if (currLastVersion < 0) {
                // Initialize
                saveVersionBeforeUpgrade();
                out = 1;
            } else {
                if (AppUtils.getVersionCode(app) > currLastVersion) {
                    // Upgrade return 2 so the database will be deleted.
                    out = 2;
                }
                else {
                    // No upgrade, return status 0 = no upgrade required if the database exists.
                    if (TipsDatabaseHelper.databaseExists(instance.application, instance.config.getDatabaseName())) {
                        out = 0;
                    } else {
                        // If the database doesn't, we want to load it.
                        out = 1;
                    }
                }
            }

            return out;
        }

        public static void setLastSessionItem(final long id) {
            getSharedPreferences().edit().putLong("key.last.session.item", id).commit();
        }

        public static long getLastSessionItem() {
            return getSharedPreferences().getLong("key.last.session.item", -1);
        }

        /**
         * Stores the running version code as the baseline that getUpgradeStatus compares against.
         */
        public static void saveVersionBeforeUpgrade() {
            final Application app = instance.application;
            final int versionCode = AppUtils.getVersionCode(app);
            getSharedPreferences().edit().putInt("key.last.version.before.upgrade", versionCode).commit();
        }

        public static void setFirstTimeDone() {
            getSharedPreferences().edit().putBoolean("key.special.firsttime", false).commit();
        }

        /**
         * Reads true until setFirstTimeDone writes false.
         */
        public static boolean isFirstTime() {
            return getSharedPreferences().getBoolean("key.special.firsttime", true);
        }

        /**
         * Created on first use with cacheName and AppConstants.CACHE_SECRET, then reused by later
         * ad unit reads and writes.
         */
        private EncryptedPreferences getCache() {
            if (this.cache == null) {
                final Application app = instance.application;
                this.cache = new EncryptedPreferences(app, cacheName, AppConstants.CACHE_SECRET);
            }
            return this.cache;
        }

        private static SharedPreferences getSharedPreferences() {
            return PreferenceManager.getDefaultSharedPreferences(instance.application);
        }

        /**
         * A null or empty list stores null, which SharedPreferences treats as removing the key, so
         * getStarredIds then returns an empty list.
         */
        public final void setStarredIds(final ArrayList<Long> list) {
            final String txt;
            if (list != null && list.size() > 0) {
                final Type type = new StarredIdsWriteToken(this).getType();
                txt = getGson().toJson(list, type);
            }
			else{
				txt = null;
			}
            getSharedPreferences().edit().putString("key.starred.ids", txt).commit();
        }

		/**
		 * Uses the same JSON encoding as setStarredIds but writes to the EncryptedPreferences
		 * store from getCache; null or empty input is passed to it as null.
		 */
		public final void setCachedAdUnits(final ArrayList<AdUnit> adUnits)
		{
			final String txt;
			if (adUnits != null && adUnits.size() > 0) {
				final Type type = new CachedAdUnitsWriteToken(this).getType();
				txt = getGson().toJson(adUnits, type);
			}
			else{
				txt = null;
			}
			getCache().put("key.cached.adunits", txt);
		}

        /**
         * A missing or empty value yields a new empty list rather than null; otherwise the JSON is
         * parsed back into an ArrayList<Long> through the type token.
         */
        public final ArrayList<Long> getStarredIds() {
            final String txt = getSharedPreferences().getString("key.starred.ids", null);
            final ArrayList<Long> out;
            if (TextUtils.isEmpty(txt)) {
                out = new ArrayList<>();
            } else {
                final Type type = new StarredIdsReadToken(this).getType();
                out = (ArrayList<Long>) getGson().fromJson(txt, type);
            }
            return out;
        }

		/**
		 * Mirrors getStarredIds against the EncryptedPreferences store, returning an empty list
		 * when nothing is stored.
		 */
		public final ArrayList<AdUnit> getCachedAdUnits()
		{
			final String txt = getCache().get("key.cached.adunits");
			final ArrayList<AdUnit> out;
			if (TextUtils.isEmpty(txt)) {
				out = new ArrayList<>();
			} else {
				final Type type = new CachedAdUnitsReadToken(this).getType();
				out = (ArrayList<AdUnit>) getGson().fromJson(txt, type);
			}
			return out;
		}
    }
}
