package com.fenlanix.internal;

import android.util.SparseArray;

/**
 * Adds no keys, so every lookup resolves exactly as it does in BaseAttributes.
 */
public class ReflectionGalleryAttributes extends BaseAttributes {
  @Override
  final void initStringAttributes(SparseArray<String> h) {
    super.initStringAttributes(h);
  }
}
