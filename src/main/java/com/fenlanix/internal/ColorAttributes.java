package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.util.SparseArray;

public class ColorAttributes extends AttributeMapping {
  public final int getPrimaryColor(TypedArray a) {
    int i = indexOf(1000);
    return a.getColor(i, 0xFF000000);
  }

  public final int getSecondaryColor(TypedArray a) {
    int i = indexOf(1001);
    return a.getColor(i, 0xFFFFFFFF);
  }

  public final int getStrokeWidth(TypedArray a) {
    int i = indexOf(1002);
    return a.getDimensionPixelSize(i, 1);
  }

  @Override
  final void initStringAttributes(SparseArray<String> h) {
    h.put(1000, ResourceType.Attr.PRIMARY_COLOR);
    // Key 1001 maps to the COLOR_VALUE name and key 1002 to DIMENSION_VALUE, so the getter names
    // differ from the attribute names.
    h.put(1001, ResourceType.Attr.COLOR_VALUE);
    h.put(1002, ResourceType.Attr.DIMENSION_VALUE);
  }
}
