package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public class DrawableAttributes extends AttributeMapping {
  public final int getColor(TypedArray a) {
    int i = indexOf(1001);
    // The default color has alpha 0xB2, about 70 percent opaque, over a dark gray.
    return a.getColor(i, 0xB2191919);
  }

  public final boolean getEnabled(TypedArray a) {
    int i = indexOf(1000);
    return a.getBoolean(i, true);
  }

  public final Drawable getDrawable(TypedArray a) {
    int i = indexOf(1002);
    // TypedArray.getDrawable takes no default, so this returns null when the attribute has no
    // value.
    return a.getDrawable(i);
  }

  @Override
  final void initStringAttributes(SparseArray<String> h) {
    super.initStringAttributes(h);
    h.put(1000, ResourceType.Attr.DRAWABLE_ENABLED);
    h.put(1001, ResourceType.Attr.DRAWABLE_COLOR);
    h.put(1002, ResourceType.Attr.DRAWABLE);
  }
}
