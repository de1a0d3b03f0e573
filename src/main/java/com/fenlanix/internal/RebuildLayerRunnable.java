/*
 * Posted from HardwareLayerFrame.dispatchDraw. If the frame is still attached and not already
 * using a hardware layer, it switches one on, builds it at once and switches back, leaving the
 * frame with no layer type.
 */
package com.fenlanix.internal;

import android.view.View;

final class RebuildLayerRunnable implements Runnable {

    final HardwareLayerFrame frame;

    RebuildLayerRunnable(HardwareLayerFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (frame.attached) {
            if (frame.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                frame.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                frame.buildLayer();
                frame.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

}
