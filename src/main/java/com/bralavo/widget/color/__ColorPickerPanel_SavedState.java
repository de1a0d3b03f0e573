/*
 * Holds a color picker's saved view state (selected color, selected tab, and hue, saturation and
 * brightness) after the superclass state so it survives in a Parcel. The private Parcel
 * constructor reads the five fields in exactly the order writeToParcel writes them. Changing one
 * side without the other shifts every later value.
 */
package com.bralavo.widget.color;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.fenlanix.internal.ColorPickerPanelSavedStateCreator;

public class __ColorPickerPanel_SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<__ColorPickerPanel_SavedState> CREATOR = new ColorPickerPanelSavedStateCreator();
    public float brightness;
    public int selectedColor;
    public int selectedTab;
    public float hue;
    public float saturation;

    /**
     * Public Parcel entry point. The byte argument is never read; it only gives a signature
     * distinct from the private constructor.
     */
    public __ColorPickerPanel_SavedState(Parcel parcel, byte unused) {
        this(parcel);
    }

    public __ColorPickerPanel_SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    private __ColorPickerPanel_SavedState(Parcel parcel) {
        super(parcel);
        this.selectedColor = parcel.readInt();
        this.selectedTab = parcel.readInt();
        this.hue = parcel.readFloat();
        this.saturation = parcel.readFloat();
        this.brightness = parcel.readFloat();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.selectedColor);
        parcel.writeInt(this.selectedTab);
        parcel.writeFloat(this.hue);
        parcel.writeFloat(this.saturation);
        parcel.writeFloat(this.brightness);
    }
}
