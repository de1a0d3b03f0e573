package com.fenlanix.lifetips.core.ads.provider;

/**
 * Helper class to create vendor specific specific provider instances.
 * <p>
 * 
 * 
 */
public class AdProviderFactory {

    /**
     * Create a provider instance of given type.
     * <p>
     * 
     * @param providerType
     *            the desired provider as int constant from {@link IAdProvider}
     * @return a ready to use ad provider, or null for an unknown type
     */
    public static IAdProvider getAdProvider(int providerType) {
        // Stays null for PROVIDER_NONE and for any unmatched value, so callers must null-check the
        // result.
        IAdProvider provider = null;
        // Each call builds a new instance; nothing is cached or shared between callers.
        switch (providerType) {
            case IAdProvider.PROVIDER_NONE:
                break;

            case IAdProvider.PROVIDER_ADMOB:
                provider = new AdmobAdProvider();
                break;

            case IAdProvider.PROVIDER_AMAZON:
                provider = new AmazonAdProvider();
                break;
        }
        return provider;
    }

}
