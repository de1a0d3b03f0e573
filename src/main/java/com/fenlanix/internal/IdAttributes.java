package com.fenlanix.internal;

import android.content.res.TypedArray;
import android.util.SparseArray;

/**
 * 1001 must match the key registered below, because indexOf resolves these private keys to
 * TypedArray indices.
 */
public class IdAttributes extends AttributeMapping {
  public final int getResourceId(TypedArray a) {
    int i = indexOf(1001);
    // Returns -1 when the attribute is unset.
    return a.getResourceId(i, -1);
  }

  @Override
  final void initStringAttributes(SparseArray<String> h) {
    h.put(1001, ResourceType.Attr.ID_RESOURCE);
  }
}
