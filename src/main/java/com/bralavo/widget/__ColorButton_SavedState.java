/*
 * Saved view state that carries one int colour alongside the base state. writeToParcel writes the
 * base state and then the colour, and the Parcel constructor reads them back in that same order.
 * New instances come from the ColorButtonSavedStateCreator held in CREATOR.
 */
package com.bralavo.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.ColorButtonSavedStateCreator;

/**
 * Holds the chosen color, so a color button can save/restore its own state
 */
public class __ColorButton_SavedState extends View.BaseSavedState {

	public int color;

	private __ColorButton_SavedState(Parcel source) {
		super(source);
		// The colour is read after super so that it follows the same order as writeToParcel: base
		// state first, colour second.
		color = source.readInt();
	}

	/**
	 * Creates a new one from a given Parcel; the byte argument is not used
	 */
	public __ColorButton_SavedState(Parcel source, byte unused) {
		// The extra parameter gives this public constructor a different signature from the private
		// one, which takes the same Parcel.
		this(source);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(color);
	}

	public static final Parcelable.Creator<__ColorButton_SavedState> CREATOR = new ColorButtonSavedStateCreator();
}
