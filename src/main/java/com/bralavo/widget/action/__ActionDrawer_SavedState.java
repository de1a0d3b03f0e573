/*
 * Saved view state that adds an open-or-closed flag to the base state. The flag travels through
 * the Parcel as an int, 1 for open and 0 for closed. It is written after the base state and read
 * back in the same order, and CREATOR rebuilds instances through ActionDrawerSavedStateCreator.
 */
package com.bralavo.widget.action;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.ActionDrawerSavedStateCreator;

/**
 * Holds whether the drawer is open, so a SlidingDrawer can save/restore its own state
 */
public class __ActionDrawer_SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<__ActionDrawer_SavedState> CREATOR = new ActionDrawerSavedStateCreator();

    public boolean drawerOpen;

    /**
     * This constructor is used when saving: it wraps the superclass state and leaves drawerOpen
     * false until the caller sets it.
     */
    public __ActionDrawer_SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * The single int read here must stay in step with the single writeInt below.
     */
    public __ActionDrawer_SavedState(Parcel source) {
        super(source);
        // Any nonzero int counts as open, so only 0 restores a closed drawer.
        drawerOpen = source.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(drawerOpen ? 1 : 0);
    }
}
