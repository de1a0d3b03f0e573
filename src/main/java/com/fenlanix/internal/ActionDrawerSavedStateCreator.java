/*
 * Parcelable creator used when saved view state is restored: it rebuilds an
 * __ActionDrawer_SavedState from a Parcel and makes typed arrays of them.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavo.widget.action.__ActionDrawer_SavedState;

public final class ActionDrawerSavedStateCreator implements Parcelable.Creator<__ActionDrawer_SavedState> {

    @Override
    public __ActionDrawer_SavedState createFromParcel(Parcel source) {
        // Unlike the other saved-state creators here, this one uses the single-argument
        // constructor.
        return new __ActionDrawer_SavedState(source);
    }

    @Override
    public __ActionDrawer_SavedState[] newArray(int size) {
        return new __ActionDrawer_SavedState[size];
    }
}
