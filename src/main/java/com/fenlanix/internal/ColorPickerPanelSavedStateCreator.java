/*
 * Parcelable creator that rebuilds a __ColorPickerPanel_SavedState from a Parcel through its
 * two-argument constructor and makes typed arrays of them for the platform.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.color.__ColorPickerPanel_SavedState;

public final class ColorPickerPanelSavedStateCreator implements Parcelable.Creator<__ColorPickerPanel_SavedState> {

    @Override
    public __ColorPickerPanel_SavedState createFromParcel(Parcel source) {
        return new __ColorPickerPanel_SavedState(source, (byte) 0);
    }

    @Override
    public __ColorPickerPanel_SavedState[] newArray(int size) {
        return new __ColorPickerPanel_SavedState[size];
    }
}
