/*
 * Runnable that clears the given LruBitmapCache's in-memory entries; the cache posts it with a
 * delay after each access.
 */
package com.fenlanix.internal;

final class ClearCacheTask implements Runnable {

    final ImageCache.LruBitmapCache cache;

    ClearCacheTask(ImageCache.LruBitmapCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        cache.clear();
    }
}
