/*
 * Posted from onSizeChanged; it marks the frame as needing a layer and invalidates it, so the next
 * dispatchDraw schedules the rebuild.
 */
package com.fenlanix.internal;

final class InvalidateRunnable implements Runnable {

    final HardwareLayerFrame frame;

    InvalidateRunnable(HardwareLayerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        frame.needsLayer = true;
        frame.invalidate();
    }

}
