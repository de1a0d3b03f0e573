/*
 * Parcelable creator that rebuilds a __ColorButton_SavedState from a Parcel through its
 * two-argument constructor and makes typed arrays of them for the platform.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.__ColorButton_SavedState;

public final class ColorButtonSavedStateCreator implements Parcelable.Creator<__ColorButton_SavedState> {
    public ColorButtonSavedStateCreator() {
    }

    @Override
    public __ColorButton_SavedState createFromParcel(Parcel source) {
        return new __ColorButton_SavedState(source, (byte) 0);
    }

    @Override
    public __ColorButton_SavedState[] newArray(int size) {
        return new __ColorButton_SavedState[size];
    }
}
