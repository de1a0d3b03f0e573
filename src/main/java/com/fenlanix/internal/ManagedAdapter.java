package com.fenlanix.internal;

import android.widget.Adapter;

/**
 * Adapter with load start and end hooks, plus clear and refresh operations.
 */
public interface ManagedAdapter extends Adapter {
    void onLoadStart();

    void clearItems();

    void onLoadEnd();

    void refresh();

    /**
     * Called right after getView, while the view and its position are bound for image requests.
     */
    void notifyViewObtained();
}
