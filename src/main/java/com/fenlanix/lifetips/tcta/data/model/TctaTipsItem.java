/*
 * A parcelable tip item: all of its state and parceling comes from AbsTipsItem, and CREATOR is a
 * TctaTipsItemCreator instance. The public byte-tagged constructor exposes the private Parcel
 * constructor outside this class.
 */
package com.fenlanix.lifetips.tcta.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlanix.internal.TctaTipsItemCreator;
import com.fenlanix.lifetips.core.data.model.AbsTipsItem;

public class TctaTipsItem extends AbsTipsItem {

    public TctaTipsItem() {
    }

    private TctaTipsItem(Parcel in) {
        super(in);
    }

    /**
     * Used by the parcel creator.
     */
    public TctaTipsItem(Parcel in, byte unused) {
        this(in);
    }
    public static final Parcelable.Creator<TctaTipsItem> CREATOR = new TctaTipsItemCreator();
}
