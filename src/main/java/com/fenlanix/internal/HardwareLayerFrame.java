/*
 * On API 11 and later with layers enabled, refreshes the hardware layer in two posted steps.
 * onSizeChanged posts an InvalidateRunnable, which sets needsLayer and redraws. The next
 * dispatchDraw then posts a RebuildLayerRunnable and clears the flag. The attached flag lets that
 * runnable skip its work once the view has left the window.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.FrameLayout;

/**
 * FrameLayout that, when hardware layers are enabled and the API level is at least 11,
 * builds its hardware layer once after each size change.
 */
public class HardwareLayerFrame extends FrameLayout {

    private boolean hardwareLayersEnabled = true;

    /**
     * Set by InvalidateRunnable and cleared in dispatchDraw, so each invalidation posts at most
     * one rebuild.
     */
    boolean needsLayer;
    boolean attached;

    public HardwareLayerFrame(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first; the rebuild runs later from the message queue, not inside this
        // draw pass.
        super.dispatchDraw(canvas);
        if (needsLayer && SdkVersion.isAtLeastApi(Build.VERSION_CODES.HONEYCOMB)) {
            post(new RebuildLayerRunnable(this));
            needsLayer = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SdkVersion.isAtLeastApi(Build.VERSION_CODES.HONEYCOMB) && hardwareLayersEnabled) {
            post(new InvalidateRunnable(this));
        }
    }

    void setHardwareLayersEnabled(boolean enable) {
        hardwareLayersEnabled = enable;
    }

}
