package com.fenlanix.internal;

/**
 * Container of the interface for views whose scrolling can be enabled or disabled
 */
public final class ScrollControls {

    public interface ScrollControl {
        /**
         * False turns scrolling off for the implementing view; true turns it back on.
         */
        void setScrollingEnabled(boolean enabled);
    }
}
