/*
 * Rebuilds __SegmentedButton_SavedState objects from a Parcel and allocates arrays of that type.
 * These are the two calls Android's Parcelable.Creator contract needs to restore saved view state.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.tabs.__SegmentedButton_SavedState;

public final class SegmentedButtonSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new __SegmentedButton_SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new __SegmentedButton_SavedState[size];
    }
}
