/*
 * Adds a deferred jump to an adapter position on top of DuxListView. scheduleScrollToPosition
 * stores the target and requests layout; the next layoutChildren pass runs the normal layout,
 * consumes the target, and scrolls only if that item is not already fully shown. The item is then
 * placed about a third of the way down the view, either by an immediate selection or by an
 * optional coarse jump followed by a smooth scroll.
 */
package com.bralavo.widget.list;

import android.content.Context;
import android.util.AttributeSet;

public class DuxAutoScrollListView extends DuxListView {

    public interface OnScrollChangedListener {
    }
    
    private boolean smoothScrollEnabled;
    private DuxAutoScrollListView.OnScrollChangedListener scrollChangedListener;
    /**
     * INVALID_POSITION means no scroll is pending.
     */
    private int scrollTargetPosition = INVALID_POSITION; /* post scroll */

    public DuxAutoScrollListView(Context context) {
        super(context);
    }

    public DuxAutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuxAutoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void scheduleScrollToPosition(int position) {
        this.scrollTargetPosition = position;
        // Clearing the smooth flag makes layoutChildren jump directly with setSelectionFromTop.
        this.smoothScrollEnabled = false;
        requestLayout();
    }

    // Scroll to and try to get the full item in the view
    @Override
    protected void layoutChildren() {
        // The normal layout runs first so the visible positions read below describe the current
        // children.
        super.layoutChildren();
        if (this.scrollTargetPosition != INVALID_POSITION) {
            /* reset */
            final int position = this.scrollTargetPosition;
            // Cleared before scrolling so the nested layoutChildren calls below do not act on the
            // same target again.
            this.scrollTargetPosition = INVALID_POSITION;
            // Adding one treats the top row as possibly cut off; with rows 10–20 of 100 visible,
            // only targets 11–19 are left in place.
            final int first = getFirstVisiblePosition() + 1;
            final int last = getLastVisiblePosition();
            final boolean keepPosition;
            if (last < getCount()) {
                keepPosition = position < last;
            } else {
                keepPosition = position <= last;
            }
            if (!keepPosition || position < first) {
                // About a third of the height; a 900px tall list puts the target 297px from the
                // top.
                final int viewOffset = (int) (getHeight() * 0.33f);
                if (!this.smoothScrollEnabled) {
                    setSelectionFromTop(position, viewOffset);
                    // A second layout pass applies the new selection at once.
                    super.layoutChildren();
                } else {
                    // Smooth path: jumps to within twice the visible span of the target, then
                    // smooth-scrolls the rest; with first 11, last 20 and target 100, it jumps to
                    // 82 and scrolls from there.
                    int fastScrollBack = (last - first) * 2;
                    if (position < first) {
                        fastScrollBack += position;
                        if (fastScrollBack >= getCount()) {
                            fastScrollBack = getCount() - 1;
                        }
                        if (fastScrollBack < first) {
                            setSelection(fastScrollBack);
                            super.layoutChildren();
                        }
                    } else {
                        fastScrollBack = position - fastScrollBack;
                        if (fastScrollBack < 0) {
                            fastScrollBack = 0;
                        }
                        if (fastScrollBack > last) {
                            setSelection(fastScrollBack);
                            super.layoutChildren();
                        }
                    }
                    smoothScrollToPositionFromTop(position, viewOffset);
                }
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        final DuxAutoScrollListView.OnScrollChangedListener listener = this.scrollChangedListener;
        if (listener != null) {
            /* no -op */
        }
    }

    public void setOnScrollChangedListener(DuxAutoScrollListView.OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }
}
