/*
 * Changes touch dispatch only for ACTION_DOWN when the parent is a SlidingDrawer. If the drawer is
 * open and the press, mapped into the drawer's coordinates, lands inside the drawer's clip rect at
 * its current offset, the press is declined here.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The drawer's content container. A press on the part of the drawer that shows over the content
 * is not taken here, so the drawer gets it even when the content comes first in touch order.
 */
final class TouchBlockerView extends HardwareLayerFrame {

    TouchBlockerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() instanceof SlidingDrawer) {
            final SlidingDrawer drawer = (SlidingDrawer) getParent();
            // The event is in this view's coordinates; the clip rect is in the drawer's.
            final int x = (int) (ev.getX() + getLeft() + getTranslationX());
            final int y = (int) (ev.getY() + getTop() + getTranslationY());
            if (drawer.open && drawer.getDrawerClipRect(drawer.offsetPixels).contains(x, y)) {
                // Because this view declines the down event, it receives none of the rest of that
                // gesture.
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
