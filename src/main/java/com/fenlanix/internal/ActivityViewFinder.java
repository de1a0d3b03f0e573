package com.fenlanix.internal;

import android.view.View;

/**
 * {@link ViewFinder} implementation using {@link FragmentHost} to find views
 */
final class ActivityViewFinder implements ViewFinder {
    
    final FragmentHost host;

    ActivityViewFinder(FragmentHost host) {
        this.host = host;
    }

    /**
     * Every lookup goes straight to the host; nothing is cached here.
     */
    @Override
    public final View findViewById(int id) {
        return host.findViewById(id);
    }
}
