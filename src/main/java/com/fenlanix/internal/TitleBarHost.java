/*
 * Lets shared code reach a screen's TitleBar without knowing the activity type.
 */
package com.fenlanix.internal;

/**
 * A screen with a title bar.
 */
public interface TitleBarHost {

    TitleBar getTitleBar();
}
