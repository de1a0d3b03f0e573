/*
 * Parcelable creator for TctaTipsItem. It rebuilds an item from a Parcel through the constructor
 * that takes the Parcel and a byte, and it allocates arrays of the requested size.
 */
package com.fenlanix.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlanix.lifetips.tcta.data.model.TctaTipsItem;

public final class TctaTipsItemCreator implements Parcelable.Creator<TctaTipsItem> {

    @Override
    public final TctaTipsItem createFromParcel(Parcel in) {
        return new TctaTipsItem(in, (byte) 0);
    }

    @Override
    public final TctaTipsItem[] newArray(int size) {
        return new TctaTipsItem[size];
    }
}
