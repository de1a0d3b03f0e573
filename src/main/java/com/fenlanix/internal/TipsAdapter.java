package com.fenlanix.internal;

/**
 * An adapter a screen gives its navigation drawer through BaseFragmentActivity.createAdapter.
 */
public interface TipsAdapter {
}
