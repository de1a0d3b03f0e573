package com.bralavo.widget.tabs;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.SegmentedButtonSavedStateCreator;

/**
 * Holds the checked state, so a SegmentedButton can save/restore its own state
 */
public class __SegmentedButton_SavedState extends View.BaseSavedState {

	boolean checked;

	/**
	 * Constructor used internally to make the widget
	 * 
	 * @param parcelable - The state of the parent class
	 */
	/* package */
	__SegmentedButton_SavedState(Parcelable parcelable) {
		super(parcelable);
	}

	/**
	 * Constructor used internally to create a new one from a given Parcel
	 * 
	 * @param source - The Parcel <code>in</code> which the state was saved
	 */
	private __SegmentedButton_SavedState(Parcel source) {
		super(source);
		// Must mirror writeToParcel. The superclass state comes first, then the boxed Boolean
		// written by writeValue; reading in any other order breaks the restore.
		checked = (Boolean) source.readValue(null);
	}

	/**
	 * Creates a new one from a given Parcel; the byte argument is not used
	 * 
	 * @param source - The Parcel <code>in</code> which the state was saved
	 */
	public __SegmentedButton_SavedState(Parcel source, byte unused) {
		// This public overload lets code in other packages reach the private Parcel constructor.
		this(source);
	}

	@Override
	public String toString() {
		return "SegmentedButton.SavedState{"
				+ Integer.toHexString(System.identityHashCode(this))
				+ " checked=" + checked + "}";
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// writeValue stores checked as a boxed Boolean, which the constructor casts back.
		out.writeValue(checked);
	}

	public static final Parcelable.Creator<__SegmentedButton_SavedState> CREATOR = new SegmentedButtonSavedStateCreator();
}
