package com.bralavo.widget.wheel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.WheelSpinnerSavedStateCreator;

/**
 * Holds some state information, so a WheelSpinner can save/restore its own
 * state
 */
public class __WheelSpinner_SavedState extends View.BaseSavedState {

	public int position = -1;
	public int scrollOffset = 0;
	public int itemCount = 0;

	/**
	 * Constructor used internally to create a new one from a given Parcel
	 * 
	 * @param source
	 *            - The Parcel <code>in</code> which the state was saved
	 */
	private __WheelSpinner_SavedState(Parcel source) {
		super(source);
		// Reads follow the write order (position, itemCount, scrollOffset), not the field order.
		// Since all three are ints, swapping any two would silently mix the values.
		position = source.readInt();
		itemCount = source.readInt();
		scrollOffset = source.readInt();
	}

	/**
	 * Creates a new one from a given Parcel; the byte argument is not used
	 * 
	 * @param source
	 *            - The Parcel <code>in</code> which the state was saved
	 */
	public __WheelSpinner_SavedState(Parcel source, byte unused) {
		// This public overload lets code in other packages reach the private Parcel constructor.
		this(source);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(position);
		out.writeInt(itemCount);
		out.writeInt(scrollOffset);
	}

	public static final Parcelable.Creator<__WheelSpinner_SavedState> CREATOR = new WheelSpinnerSavedStateCreator();
}
