/*
 * An interface for objects that expose a single View through getWrappedView.
 */
package com.fenlanix.internal;

import android.view.View;

public interface WrappedView {

    View getWrappedView();
}
