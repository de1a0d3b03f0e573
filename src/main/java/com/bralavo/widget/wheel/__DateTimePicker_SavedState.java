package com.bralavo.widget.wheel;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.DateTimePickerSavedStateCreator;

/**
 * Holds the selected time, so a DateTimePicker can save/restore its
 * own state
 */
public class __DateTimePicker_SavedState extends View.BaseSavedState {

	public long time = 0;

	/**
	 * Constructor used internally to create a new one from a given Parcel
	 * 
	 * @param source
	 *            - The Parcel <code>in</code> which the state was saved
	 */
	private __DateTimePicker_SavedState(Parcel source) {
		super(source);
		// The read order must match writeToParcel: superclass state first, then this single long.
		time = source.readLong();
	}

	/**
	 * Creates a new one from a given Parcel; the byte argument is not used
	 * 
	 * @param source
	 *            - The Parcel <code>in</code> which the state was saved
	 */
	public __DateTimePicker_SavedState(Parcel source, byte unused) {
		// This public overload lets code in other packages reach the private Parcel constructor.
		this(source);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeLong(time);
	}

	public static final Parcelable.Creator<__DateTimePicker_SavedState> CREATOR = new DateTimePickerSavedStateCreator();
}
