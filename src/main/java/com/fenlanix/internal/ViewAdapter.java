/*
 * Adapter contract adding selectability, an empty-state view and an emptiness check.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.Adapter;

public interface ViewAdapter extends Adapter, TipsMarker {
    boolean isSelectable();

    View getEmptyView();

    boolean isContentEmpty();
}
