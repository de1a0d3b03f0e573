/*
 * Rebuilds __DateTimePicker_SavedState objects from a Parcel and allocates arrays of that type.
 * These are the two calls Android's Parcelable.Creator contract needs to restore saved view state.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.wheel.__DateTimePicker_SavedState;

public final class DateTimePickerSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new __DateTimePicker_SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new __DateTimePicker_SavedState[size];
    }
}
