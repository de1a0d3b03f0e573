/*
 * Parcelable creator that rebuilds a __Workspace_SavedState from a Parcel through its two-argument
 * constructor and makes typed arrays of them for the platform.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.dashboard.__Workspace_SavedState;

public final class WorkspaceSavedStateCreator implements Parcelable.Creator<__Workspace_SavedState> {

    @Override
    public __Workspace_SavedState createFromParcel(Parcel source) {
        return new __Workspace_SavedState(source, (byte) 0);
    }

    @Override
    public __Workspace_SavedState[] newArray(int size) {
        return new __Workspace_SavedState[size];
    }
}
