package com.fenlanix.internal;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

final class LruMemoryCache extends LinkedHashMap<String, Bitmap> {

    final ImageCache.LruBitmapCache cache;

    LruMemoryCache(ImageCache.LruBitmapCache cache) {
        // With access order true, get and put move a key to the most recent end, so the eldest
        // entry is always the least recently used.
        super(25, 0.75f, true);
        this.cache = cache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
        // Runs after each put. Example: with maxMemoryEntries 50, the 51st entry evicts the
        // eldest, which first goes to the soft cache and to disk.
        boolean shouldRemove = size() > cache.maxMemoryEntries;
        if (shouldRemove) {
            // Move to soft reference cache.
            String key = eldest.getKey();
            Bitmap bitmap = eldest.getValue();
            ImageCache.LruBitmapCache.softReferenceCache.put(key, new SoftReference<Bitmap>(bitmap));
            // Also write to disk, if it happens to be cleared from soft reference cache.
            cache.writeToDisk(key, bitmap);
        }
        return shouldRemove;
    }
}
