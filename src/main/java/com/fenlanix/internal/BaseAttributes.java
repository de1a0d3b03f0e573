package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.util.SparseArray;

public class BaseAttributes extends AttributeMapping {
  public final int getBorderWidth(TypedArray a) {
    int i = indexOf(1001);
    // The border width falls back to 2 pixels when the attribute is unset.
    return a.getDimensionPixelSize(i, 2);
  }

  public final boolean getEnabled(TypedArray a) {
    int i = indexOf(1000);
    return a.getBoolean(i, true);
  }

  public final float getCornerRadius(TypedArray a) {
    int i = indexOf(1002);
    // The corner radius is read as a plain float, not as a dimension, and defaults to 0.5.
    return a.getFloat(i, 0.5f);
  }

  public final float getShadowAlpha(TypedArray a) {
    int i = indexOf(1005);
    return a.getFloat(i, 0.25f);
  }

  public final int getPosition(TypedArray a) {
    int i = indexOf(1003);
    return a.getInt(i, 0);
  }

  public final float getOffset(TypedArray a) {
    int i = indexOf(1004);
    return a.getFloat(i, 0.25f);
  }

  @Override
  void initStringAttributes(SparseArray<String> h) {
    h.put(1000, ResourceType.Attr.ENABLED);
    h.put(1001, ResourceType.Attr.BORDER_WIDTH);
    h.put(1002, ResourceType.Attr.CORNER_RADIUS);
    h.put(1005, ResourceType.Attr.SHADOW_ALPHA);
    h.put(1003, ResourceType.Attr.POSITION);
    h.put(1004, ResourceType.Attr.OFFSET);
  }
}
