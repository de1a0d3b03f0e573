package com.fenlanix.internal;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Static access point for two helpers: a CanvasCache held softly under key 0 and rebuilt after
 * collection, and one ResourceIds instance kept for the life of the class.
 */
public final class CacheHolder {
    private static final CacheHolder INSTANCE = new CacheHolder();
    private static final HashMap<Integer, SoftReference<Marker>> cache = new HashMap<Integer,
            SoftReference<Marker>>();
    private static final ResourceIds resourceIds = new ResourceIds();

    private CacheHolder() {

    }

    public static CanvasCache getCanvasCache() {
        SoftReference<Marker> reference = cache.get(0);
        // A missing entry and a cleared referent are handled the same way: a fresh CanvasCache is
        // built, so calls made across a collection can return different instances.
        Marker result = reference != null ? reference.get() : null;
        if (result == null) {
            result = new CanvasCache();
            cache.put(0, new SoftReference<Marker>(result));
        }
        // Only CanvasCache is ever stored under key 0, so this cast holds.
        return (CanvasCache) result;
    }

    public static ResourceIds getResourceIds() {
        return resourceIds;
    }
}
