package com.fenlanix.lifetips.core.ads.provider;

import android.view.ViewGroup;

/**
 * Generic interface for all ad vendor implementations.
 * <p>
 * 
 * 
 */
public interface IAdProvider {

    /**
     * Type ids accepted by AdProviderFactory; PROVIDER_NONE produces no provider. The values must
     * stay distinct because they are used as switch labels.
     */
    public static final int PROVIDER_NONE = 0;
    public static final int PROVIDER_ADMOB = 1;
    public static final int PROVIDER_AMAZON = 2;

    /**
     * Get the current provider type.
     * <p>
     * 
     * @return int provider identifier
     */
    int getProviderType();

    /**
     * Initialize this provider and attach it's view to the parent.
     * <p>
     * 
     * @param parent
     *            the ViewGroup that should contain this provider view
     */
    void initialize(ViewGroup parent);

    /**
     * Release any strong reference.
     * <p>
     */
    void destroy();

    /**
     * Pause the current provider.
     * <p>
     */
    void pause();

    /**
     * Resume a paused provider.
     * <p>
     */
    void resume();

}
