package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.util.SparseArray;
import android.util.SparseIntArray;

public class StyleAttributes extends AttributeMapping {
  public final boolean getVisible(TypedArray a) {
    int i = indexOf(1000);
    return a.getBoolean(i, true);
  }

  public final boolean getClickable(TypedArray a) {
    int i = indexOf(1001);
    return a.getBoolean(i, true);
  }

  public final int getTextColor(TypedArray a) {
    int i = indexOf(1002);
    // The text color defaults to opaque gray 0xFF7E7E7E, and the background to opaque dark
    // 0xFF1C1C1C.
    return a.getColor(i, 0xFF7E7E7E);
  }

  public final int getTextSize(TypedArray a) {
    int i = indexOf(1003);
    // The text size falls back to 1 pixel when unset.
    return a.getDimensionPixelSize(i, 1);
  }

  public final int getGravity(TypedArray a) {
    int i = indexOf(1004);
    return a.getInt(i, 0);
  }

  public final int getBackgroundColor(TypedArray a) {
    int i = indexOf(1005);
    return a.getColor(i, 0xFF1C1C1C);
  }

  @Override
  final void initStringAttributes(SparseArray<String> h) {
    h.put(1000, ResourceType.Attr.VISIBLE);
    h.put(1001, ResourceType.Attr.CLICKABLE);
    // Keys 1002 and 1003 use the COLOR_VALUE and DIMENSION_VALUE names, which ColorAttributes also
    // uses.
    h.put(1002, ResourceType.Attr.COLOR_VALUE);
    h.put(1003, ResourceType.Attr.DIMENSION_VALUE);
    h.put(1004, ResourceType.Attr.GRAVITY);
    h.put(1005, ResourceType.Attr.BACKGROUND_COLOR);
  }

  @Override
  final void initIntAttributes(SparseIntArray h) {
    h.put(1100, android.R.attr.defaultValue);
  }
}
