/*
 * Supplies the app's fixed configuration through AppConfig. It holds string constants decoded once
 * at class load, two content-provider authorities, an ordered set of drawer features and the
 * current ad provider. Most getters return a static field. getServerUrl and toAbsoluteUrl let a
 * system property override the decoded default. getFeatures builds its map lazily on the instance,
 * and getAdProvider looks the provider up again on each call.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.core.ads.provider.AdProviderFactory;
import com.fenlanix.lifetips.core.ads.provider.IAdProvider;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.app.HomeActivity;
import com.fenlanix.lifetips.tcta.app.SettingActivity;
import com.fenlanix.lifetips.tcta.app.SpecialActivity;
import com.fenlanix.lifetips.tcta.app.StarActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-specific configuration: encoded strings, provider authorities, drawer features and ad provider.
 */
public final class TctaAppConfig implements AppConfig {

    /**
     * All ten values are final and set once in the static block when the class loads.
     */
    public static final String defaultServerUrl, databaseName;
    /**
     * These private constants are reachable only through the getters below; defaultServerUrl and
     * databaseName are also public for direct static reads.
     */
    private static final String databaseKey, defaultImageUrlTemplate, publicationId, publicationKey, amazonAppKey,
            specialScreenName, associatesAppKey, admobUnitId;
    /**
     * Built on the first getFeatures call and reused afterwards.
     */
    private Map<String, CompositeKey> features;

    static {
        // Each value is decoded from its own long array, so changing any number changes that
        // string. If decode throws here, the class fails to initialise.
        defaultServerUrl = StringDecoder.decode(new long[]{
                285141626028797195L,
                3328899417130964801L,
                -738886765483713767L,
                -173038914700650181L,
                2634778627460163052L,
                9166072295660241353L,
                -4318481232783773586L,
                3792972809750482300L
        });

        // The static block runs once per class loader, so each constant is decoded one time and
        // shared by every instance.
        databaseName = StringDecoder.decode(new long[]{
                -7558778209592522241L,
                5031678981103788479L,
                1484345213681547297L
        });

        databaseKey = StringDecoder.decode(new long[]{
                -9151526740345011736L,
                -7521262851123259376L,
                -4326472508262232345L
        });

        // This value must be a valid String.format pattern: a stray percent sign would make fill
        // throw on every toAbsoluteUrl call.
        defaultImageUrlTemplate = StringDecoder.decode(new long[]{
                -1686212641720657404L,
                -5418715549304592815L,
                -7895656889519947222L,
                7969847710417162953L,
                -5655594892140994965L
        });

        publicationId = StringDecoder.decode(new long[]{
                8889667590851422574L,
                1220754274767234434L,
                7643470910830102641L,
                -6251225695414311732L,
                3590564740598368629L
        });

        publicationKey = StringDecoder.decode(new long[]{
                -1980966676037477426L,
                -1512782831000849543L,
                -3891082329736749390L,
                7341727600487151933L,
                1024534265057839968L
        });

        amazonAppKey = StringDecoder.decode(new long[]{
                -6764320152435933073L,
                -8387764068251214996L,
                7080144471970925649L,
                -1670594474620292700L,
                2437597260195478750L
        });

        specialScreenName = StringDecoder.decode(new long[]{
                -62955597345716836L,
                -2173199637127156507L,
                4283507275272720278L,
                3763470397488563514L,
                7236883282641681129L
        });

        associatesAppKey = StringDecoder.decode(new long[]{
                6767900146691802709L,
                6701860493890311573L,
                -5736358029163428430L,
                6652378123390986562L,
                6610807369294348252L
        });

        admobUnitId = StringDecoder.decode(new long[]{
                953652499664324224L,
                -151412109278042300L,
                -7268704398833299776L,
                8645878820146451902L,
                -8224241179485902391L,
                -1584864962290924553L
        });
    }

    /**
     * Static, unlike the other getters, so this value can be read without an instance.
     */
    public static String getSpecialScreenName() {
        return specialScreenName;
    }

    @Override
    public final String getServerUrl() {
        // System.getProperty returns the decoded default when adserve.server is unset. Setting
        // that property at run time therefore redirects every later call without touching the
        // constant.
        return System.getProperty("adserve.server", defaultServerUrl);
    }

    @Override
    public final String getDatabaseName() {
        return databaseName;
    }

    /**
     * Follows the same override pattern as getServerUrl, using the tips.images property. An
     * overriding template is formatted the same way, so it too must be a valid pattern.
     */
    @Override
    public final String toAbsoluteUrl(String parameter) {
        // defaultImageUrlTemplate is the template that StringTemplates.fill fills with parameter.
        return StringTemplates.fill(System.getProperty("tips.images", defaultImageUrlTemplate), parameter);
    }

    @Override
    public final String getDatabaseKey() {
        return databaseKey;
    }

    @Override
    public final String getAuthority() {
        // Must match the authority declared for this provider in the manifest, or content
        // resolution for it fails.
        return "com.fenlanix.lifetips.tcta.data.TctaContentProvider";
    }

    @Override
    public final String getSuggestionAuthority() {
        return "com.fenlanix.lifetips.tcta.data.SimpleSuggestionProvider";
    }

    /**
     * The map is cached per instance, so each TctaAppConfig builds its own once. Callers get the
     * cached map itself, so a change made through it shows in later calls.
     */
    @Override
    public final Map<String, CompositeKey> getFeatures() {
        // LinkedHashMap keeps insertion order, so features are listed as put here: home, starred,
        // special, settings.
        if (features == null) {
            Map<String, CompositeKey> map = new LinkedHashMap<String, CompositeKey>();
            // Each CompositeKey takes a title string resource, a drawer icon resource and the
            // activity class to open.
            map.put("feature.home", new CompositeKey(R.string.title_feature_home, R.drawable.ic_drawer_home, HomeActivity.class));
            // The keys are distinct, so the map ends with four entries. Reusing a key would
            // replace the earlier value but keep its first position.
            map.put("feature.starred", new CompositeKey(R.string.title_feature_favorite, R.drawable.ic_drawer_favorite, StarActivity.class));
            map.put("feature.special", new CompositeKey(R.string.title_feature_special, R.drawable.ic_drawer_special, SpecialActivity.class));
            map.put("feature.settings", new CompositeKey(R.string.title_feature_settings, R.drawable.ic_drawer_setting, SettingActivity.class));
            // The field is assigned only after all four puts, so the null check above stays true
            // until the map is complete.
            features = map;
        }

        return features;
    }

    @Override
    public final IAdProvider getAdProvider() {
        // AdConstants.primaryAdProvider is read on every call, so a change to that field applies
        // from the next call.
        return AdProviderFactory.getAdProvider(AdConstants.primaryAdProvider);
    }

    /**
     * The getters from here on return decoded constants unchanged; unlike the server URL and image
     * template, no system property overrides them.
     */
    @Override
    public final String getPublicationId() {
        return publicationId;
    }

    @Override
    public final String getPublicationKey() {
        return publicationKey;
    }

    @Override
    public final String getAmazonAppKey() {
        return amazonAppKey;
    }

    @Override
    public final String getAssociatesAppKey() {
        return associatesAppKey;
    }

    @Override
    public final String getAdmobUnitId() {
        return admobUnitId;
    }

    /**
     * Unlike getAdProvider, this ignores AdConstants.primaryAdProvider and always returns the same
     * constant.
     */
    @Override
    public final int getStoreType() {
        // AdConstants.noAdProvider, which is 0.
        return AdConstants.noAdProvider;
    }
}
