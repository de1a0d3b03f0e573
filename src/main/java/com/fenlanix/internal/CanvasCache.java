package com.fenlanix.internal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Shares one reusable off-screen bitmap and canvas among owners, kept under the fixed key
 * "key.canvas" behind a soft reference. acquire() resets or creates the BitmapCanvas for the
 * requested bounds and marks the owner's hashCode in a static use set. release() removes that mark
 * and, once no owners remain, recycles the bitmap and drops the entry. Marks are not counted: an
 * owner is recorded once however often it acquires, and one release clears it.
 */
public final class CanvasCache implements Marker {
    /**
     * Maps an owner's hashCode to 1 while it holds the canvas; static, so it is shared by every
     * CanvasCache, while the canvases map belongs to each instance.
     */
    private static final SparseIntArray useCounts = new SparseIntArray();
    private final HashMap<String, SoftReference<BitmapCanvas>> canvases =
            new HashMap<String, SoftReference<BitmapCanvas>>();

    CanvasCache() {

    }

    /**
     * Returns null when construction throws an Exception; an OutOfMemoryError from the final
     * RGB_565 attempt is an Error and still propagates.
     */
    private static BitmapCanvas createCanvas(Rect bounds) {
        BitmapCanvas canvas = null;
        try {
            canvas = new BitmapCanvas(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canvas;
    }

    public BitmapCanvas acquire(CacheOwner parent, Rect bounds) {
        String cacheKey = "key.canvas";
        SoftReference<BitmapCanvas> ref = canvases.get(cacheKey);
        BitmapCanvas bitmap = ref != null ? ref.get() : null;
        if (bitmap != null) {
            bitmap.reset(bounds);
        }
        else {
            // A new canvas is being built, so marks left by owners of the lost one are discarded
            // first.
            useCounts.clear();
            bitmap = createCanvas(bounds);
            // A failed build is not cached and reaches the caller as null, though the owner is
            // still marked below.
            if (bitmap != null) {
                canvases.put(cacheKey, new SoftReference<BitmapCanvas>(bitmap));
            }
        }

        // SparseIntArray.get returns 0 for an absent key, so this marks the owner only on its
        // first acquire.
        if (useCounts.get(parent.hashCode()) == 0) {
            useCounts.put(parent.hashCode(), 1);
        }

        return bitmap;
    }

    public void release(CacheOwner parent) {
        String cacheKey = "key.canvas";
        SoftReference<BitmapCanvas> ref = canvases.get(cacheKey);
        BitmapCanvas bitmap = ref != null ? ref.get() : null;
        // If the canvas was already collected, the owner's mark stays; the next acquire that
        // rebuilds the canvas clears all marks.
        if (bitmap != null) {
            useCounts.delete(parent.hashCode());
            // The last release frees the bitmap at once rather than waiting for the soft reference
            // to clear; the key is then mapped to null, which acquire treats like a cleared
            // reference.
            if (useCounts.size() <= 0) {
                if (bitmap.bitmap != null) {
                    bitmap.bitmap.recycle();
                }
                canvases.put(cacheKey, null);
            }
        }
    }

    /**
     * A bitmap and the Canvas drawing into it; reset reallocates only when the bounds exceed the
     * current bitmap, so one instance serves bounds of many sizes.
     */
    public static final class BitmapCanvas {
        /**
         * Static scratch rect, shared by every instance.
         */
        private static final Rect tmpRect = new Rect();
        public Canvas canvas;
        public Bitmap bitmap;

        @SuppressWarnings("ConstantConditions")
        private BitmapCanvas(Rect rect) {
            reset(rect);
        }

        /**
         * Makes a bitmap at least as large as both the request and the old bitmap, recycling the
         * old one first; e.g. old 800x600 and request 1000x500 give 1000x600. Each
         * OutOfMemoryError clamps the size to the display's pixel size and tries again, up to
         * three ARGB_8888 attempts, and after that one RGB_565 bitmap, at half the bytes per
         * pixel, is made.
         */
        private void allocateBitmap(int width, int height) {
            DisplayMetrics dm = DisplayUtils.getDisplayMetrics();
            int w = width;
            int h = height;
            if (bitmap != null) {
                w = Math.max(bitmap.getWidth(), width);
                h = Math.max(bitmap.getHeight(), height);
                bitmap.recycle();
                bitmap = null;
            }
            // Bitmap.createBitmap rejects a zero or negative size, so empty bounds still get a 1x1
            // bitmap.
            w = Math.max(1, w);
            h = Math.max(1, h);
            boolean allocated = false;
            for (int i = 0; i < 3; i++) {
                try {
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    allocated = true;
                    break;
                } catch (OutOfMemoryError oom) {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    // Clamping only lowers sizes larger than the display; a size already within it
                    // is retried unchanged.
                    w = Math.min(dm.widthPixels, w);
                    h = Math.min(dm.heightPixels, h);
                }
            }
            if (bitmap == null || !allocated) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            }

            // Tags the bitmap with the display density, which drawing code uses when it scales the
            // bitmap for another density.
            bitmap.setDensity(dm.densityDpi);
        }

        /**
         * Prepares the shared canvas for a new drawing: grows the bitmap if needed, clears it to
         * transparent, drops earlier saves and the transform, and clips to the requested width and
         * height. Only the size of bounds is used; its left and top are ignored.
         */
        public void reset(Rect bounds) {
            int width = bounds.width();
            int height = bounds.height();

            // Reached from the constructor, when no canvas exists yet.
            if (canvas == null) {
                allocateBitmap(width, height);
                canvas = new Canvas(bitmap);
            }

            int canvasSaveCount = canvas.getSaveCount();
            if (canvasSaveCount > 1) {
                // collapse the save stack back to its base level
                canvas.restoreToCount(1);
            }

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Grows when either side is too small; e.g. a 500x500 bitmap and 400x700 bounds give a
            // new 500x700 bitmap, and setBitmap rebinds the existing canvas to it.
            if (bitmapWidth < width || bitmapHeight < height) {
                allocateBitmap(bounds.width(), bounds.height());
                canvas.setBitmap(bitmap);
            }

            // Clears the previous owner's pixels across the whole bitmap, not only the requested
            // area.
            bitmap.eraseColor(Color.TRANSPARENT);
            // Resets to identity, so an earlier owner's translate or scale does not carry over.
            canvas.setMatrix(null);
            tmpRect.set(0, 0, width, height);
            // The clip sits on a save of its own, which the next reset's restoreToCount drops, and
            // limits drawing to the requested size at the origin.
            canvas.save();
            canvas.clipRect(0, 0, tmpRect.width(), tmpRect.height());
        }
    }

    /**
     * Owner type for acquire and release; only its hashCode is used.
     */
    public interface CacheOwner {

    }
}
