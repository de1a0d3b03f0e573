/*
 * Forwards title reads and writes to the activity it was made with; its package-private
 * constructor lets only classes in this package create one.
 */
package com.fenlanix.internal;

import android.app.Activity;

/**
 * The title bar of a screen; its title is the activity's, which the action bar shows.
 */
public final class TitleBar {

    private final Activity activity;

    TitleBar(final Activity activity) {
        this.activity = activity;
    }

    public void setTitle(final CharSequence title) {
        this.activity.setTitle(title);
    }

    public void setTitle(final int resId) {
        this.activity.setTitle(resId);
    }

    public CharSequence getTitle() {
        return this.activity.getTitle();
    }
}
