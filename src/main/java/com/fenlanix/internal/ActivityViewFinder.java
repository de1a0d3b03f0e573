/*
 * Wraps a FragmentActivity so callers can look up views by id; each lookup goes straight to the
 * activity's findViewById.
 */
package com.fenlanix.internal;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Finds views through a {@link FragmentActivity}
 */
final class ActivityViewFinder {
    
    final FragmentActivity host;

    ActivityViewFinder(FragmentActivity host) {
        this.host = host;
    }

    public final View findViewById(int id) {
        return host.findViewById(id);
    }
}
