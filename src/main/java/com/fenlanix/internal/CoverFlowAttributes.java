package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.util.SparseArray;

public class CoverFlowAttributes extends AttributeMapping {
  public final int getMaxLines(TypedArray a) {
    int i = indexOf(1000);
    return a.getInt(i, 0);
  }

  @Override
  final void initStringAttributes(SparseArray<String> h) {
    // The order of the puts does not matter, because the SparseArray is keyed by number.
    h.put(1002, ResourceType.Attr.ANIMATION);
    h.put(1001, ResourceType.Attr.ALPHA);
    h.put(1000, ResourceType.Attr.MAX_LINES);
    h.put(1003, ResourceType.Attr.GRAVITY_VALUE);
  }

  public final int getGravity(TypedArray a) {
    int i = indexOf(1003);
    return a.getInt(i, 0);
  }

  public final float getAlpha(TypedArray a) {
    int i = indexOf(1001);
    // Alpha defaults to fully opaque, 1.0, when the attribute is unset.
    return a.getFloat(i, 1.0f);
  }

  public final int getAnimation(TypedArray a) {
    int i = indexOf(1002);
    return a.getInt(i, 0);
  }
}
