/*
 * Stores one int, the current workspace, after the superclass view state in a Parcel; the private
 * constructor reads it back from the same position writeToParcel writes it to.
 */
package com.bralavo.widget.dashboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.WorkspaceSavedStateCreator;

public class __Workspace_SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<__Workspace_SavedState> CREATOR = new WorkspaceSavedStateCreator();
    public int currentWorkspace;

    /**
     * The byte argument is never read; it only separates this public signature from the private
     * one.
     */
    public __Workspace_SavedState(Parcel parcel, byte unused) {
        this(parcel);
    }

    private __Workspace_SavedState(Parcel parcel) {
        super(parcel);
        this.currentWorkspace = -1;
        this.currentWorkspace = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.currentWorkspace);
    }
}
