package com.fenlanix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache of bitmaps identified by a cache key.
 */
public interface ImageCache {

    /**
     * Retrieves the bitmap stored in this ImageCache with the {@link #put(String, Bitmap)} method.
     *
     * @param cacheKey The cache key that uniquely identifies the image.
     * @return The bitmap that was previously {@link #put(String, Bitmap)}'d in this cache or null
     * if none exists.
     */
    Bitmap get(String cacheKey);

    /**
     * Stores the bitmap in this ImageCache that can later be retrieved with {@link #get(String)}.
     *
     * @param cacheKey The cache key that uniquely identifies the image.
     * @param bitmap The new bitmap that
     * should be stored in the cache for the url.
     */
    void put(String cacheKey, Bitmap bitmap);

    /**
     * Retrieves the bitmap stored in this ImageCache with the {@link #get(String)} method or
     * attempts to load it from
     * external cache by url.
     *
     * @param cacheKey The cache key that uniquely identifies the image.
     * @return The bitmap that was previously {@link #put(String, Bitmap)}'d in this cache or
     * external cache or null
     * if none exists.
     */
    Bitmap load(String cacheKey);

    /**
     * Implementation of ImageCache that uses an LRU memory cache backed by soft references and an
     * expiring cache on disk. The memory cache is cleared after a delay without access.
     */
    final class LruBitmapCache implements ImageCache {

        /**
         * Static, so every LruBitmapCache instance shares it. It holds entries evicted from the
         * LRU map until the garbage collector clears them.
         */
        static final ConcurrentHashMap<String, SoftReference<Bitmap>> softReferenceCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(25);
        /**
         * Access-ordered LinkedHashMap; reads and writes in getFromMemory and putInMemory
         * synchronize on it.
         */
        private final HashMap<String, Bitmap> lruMemoryCache = new LruMemoryCache(this);
        /**
         * The no-argument Handler binds to the constructing thread's Looper, so the clear task
         * runs on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable clearRunnable = new ClearCacheTask(this);

        private boolean memoryCacheEnabled = true;
        private boolean diskCacheEnabled = true;
        /**
         * Number of entries to store in memory before moving the eldest to the soft reference and disk caches.
         */
        int maxMemoryEntries = 50;
        /**
         * Delay in milliseconds before clearing the memory cache. Set to 0 or less to disable.
         */
        private int clearDelayMillis = 3 * 60 * 1000; // 3 minutes
        /**
         * Age in seconds after which an image file on disk is deleted.
         */
        private int diskExpirySeconds = 24 * 60 * 60; // 1 day
        /**
         * When null, both disk reads and disk writes are skipped.
         */
        private File cacheDirectory;

        /**
         * Takes its context from AppContext, so the disk cache lives in the application's cache
         * directory.
         */
        @Deprecated
        public LruBitmapCache() {
            this(AppContext.getApplication());
        }

        private LruBitmapCache(Context context) {
            super();
            this.cacheDirectory = context.getCacheDir();
        }

        /**
         * Checks the LRU map first, then the shared soft references. A soft hit is returned
         * without being moved back into the LRU map. Always returns null when the memory cache is
         * disabled.
         */
        private Bitmap getFromMemory(String cacheKey) {
            Bitmap result = null;
            if (memoryCacheEnabled) {
                synchronized (lruMemoryCache) {
                    // remove and put, for LinkedHashMap, moves the key to the most recently used position.
                    result = lruMemoryCache.get(cacheKey);
                    if (result != null) {
                        lruMemoryCache.remove(cacheKey);
                        lruMemoryCache.put(cacheKey, result);
                        return result;
                    }
                }

                SoftReference<Bitmap> bitmapReference = softReferenceCache.get(cacheKey);
                if (bitmapReference != null) {
                    result = bitmapReference.get();
                    if (result == null) {
                        // Soft reference has been Garbage Collected
                        softReferenceCache.remove(cacheKey);
                    } else {

                        return result;
                    }
                }
            }

            // Couldn't find the bitmap in any memory cache
            return result;
        }

        /**
         * Restart the timer to clear cache.
         */
        private void scheduleClear() {
            // Every get or load pushes the clear back, so memory is emptied only after
            // clearDelayMillis with no access. With 3 minutes, a lookup every minute keeps it
            // filled.
            handler.removeCallbacks(clearRunnable);

            if (clearDelayMillis > 0) {
                handler.postDelayed(clearRunnable, clearDelayMillis);
            }
        }

        /**
         * Sets a cache in memory that stores a reference to the bitmap.
         *
         * @param cacheKey The cache key that uniquely identifies the image.
         * @param bitmap The new bitmap that should be stored in the cache for the url.
         */
        private void putInMemory(String cacheKey, Bitmap bitmap) {
            if (memoryCacheEnabled) {
                synchronized (lruMemoryCache) {
                    lruMemoryCache.put(cacheKey, bitmap);
                }
            }
        }

        /**
         * Attempts to load the image from the disk cache.
         *
         * @param cacheKey The cache key that uniquely identifies the image.
         *
         * @return The cached bitmap if found in the cache.
         */
        private Bitmap readFromDisk(String cacheKey) {
            Bitmap result = null;
            // Expired files are deleted only when read. Example: with 86400 seconds, a file last
            // modified 86401 seconds ago is deleted and null is returned.
            if (diskCacheEnabled && cacheDirectory != null) {
                if (cacheDirectory.exists()) {
                    String filename = hashKey(cacheKey);
                    File file = new File(cacheDirectory, filename);

                    if (file.exists() && file.canRead()) {
                        // Multiplying by 1000L makes the sum long, so large expiry values cannot
                        // overflow int.
                        long expirationMoment = file.lastModified() + (diskExpirySeconds * 1000L);

                        if (expirationMoment < new Date().getTime()) {
                            // File is expired. Clean up.
                            file.delete();
                        } else {
                            InputStream input = null;
                            try {
                                input = new FileInputStream(file);
                                // decodeStream returns null for data it cannot decode, and callers
                                // treat that as a miss.
                                result = BitmapFactory.decodeStream(input);
                            } catch (Exception ignored) {
                            } finally {
                                try {
                                    input.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Turns a key into a file name: the MD5 digest of the key's default-charset bytes in hex.
         * If MD5 is unavailable, every non-alphanumeric character is replaced with '#'.
         */
        private static String hashKey(String url) {
            String cacheKey;
            try {
                MessageDigest alg = MessageDigest.getInstance("MD5");
                alg.update(url.getBytes());
                byte [] digest = alg.digest();
                StringBuffer sb = new StringBuffer();

                for (int i = 0; i < digest.length; i++) {
                    sb.append(Integer.toHexString(0x100 | (0xFF & digest[i])).substring(1));
                }

                cacheKey = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                cacheKey = url.replaceAll("[^A-Za-z0-9]", "#");
            }

            return cacheKey;
        }

        @Override
        public final Bitmap get(String cacheKey) {
            // Restarts the clear timer even on a miss. Only memory is checked; load also tries
            // disk.
            scheduleClear();
            return getFromMemory(cacheKey);
        }

        /**
         * Also empties the static soft cache, which affects every instance.
         */
        public final void clear() {
            synchronized (lruMemoryCache) {
                lruMemoryCache.clear();
            }
            softReferenceCache.clear();
        }

        @Override
        public final void put(String cacheKey, Bitmap data) {
            // Every put writes to memory and to disk, so each call costs a PNG encode and a file
            // write.
            putInMemory(cacheKey, data);
            writeToDisk(cacheKey, data);
        }

        @Override
        public final Bitmap load(String cacheKey) {
            scheduleClear();
            Bitmap data = getFromMemory(cacheKey);

            if (data == null) {
                // A disk hit is put into the LRU map, so the next lookup is served from memory.
                data = readFromDisk(cacheKey);

                if (data != null) {
                    putInMemory(cacheKey, data);
                }
            }

            return data;
        }

        /**
         * Writes the bitmap in disk cache identified by a hash of the cacheKey.
         *
         * @param cacheKey The cache key that uniquely identifies the image.
         * @param bitmap The new bitmap that should be stored in the cache for the url.
         */
        final void writeToDisk(String cacheKey, Bitmap bitmap) {
            if (diskCacheEnabled && cacheDirectory != null) {
                // Recreates the cache directory if it no longer exists.
                if (!cacheDirectory.exists()) {
                    cacheDirectory.mkdirs();
                }

                OutputStream output = null;
                String filename = hashKey(cacheKey);

                try {
                    File file = new File(cacheDirectory, filename);
                    if(file.exists()){
                        file.delete();
                    }

                    output = new FileOutputStream(file.getAbsolutePath());
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                    output.close();
                } catch (Exception ignored) {
                } finally {
                    try {
                        output.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

}
