/*
 * Switches a ScrollableTabHost to the neighbouring tab on a fast horizontal fling. onDown returns
 * true, claiming each gesture from its start. onFling ignores flings that end on the tab widget's
 * strip. For any other fling it needs a horizontal speed above flingThreshold and more than twice
 * the vertical speed, clamps the target to the tab range, scrolls the widget to it, selects it and
 * starts the in and out animations for the fling's direction.
 */
package com.fenlanix.internal;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bralavo.widget.tabs.ScrollableTabHost;
import com.bralavo.widget.tabs.ScrollableTabWidget;

public final class TabFlingListener extends GestureDetector.SimpleOnGestureListener {
    final ScrollableTabHost host;

    /**
     * Minimum absolute horizontal velocity, in the pixels per second GestureDetector reports, that
     * counts as a tab fling.
     */
    final int flingThreshold;

    public TabFlingListener(ScrollableTabHost host, int threshold) {
        super();
        this.host = host;
        this.flingThreshold = threshold;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        boolean processed;
        ScrollableTabWidget tabWidget = host.getTabWidget();
        Rect hitRect = ScrollableTabHost.getBounds(host);
        // Reuses the host's Rect from getBounds, overwriting it with the tab widget's hit
        // rectangle.
        tabWidget.getHitRect(hitRect);
        if ((processed = !hitRect.contains((int) e2.getX(), (int) e2.getY()))) {

            int tabCount = host.getTabWidget().getTabCount();
            int currentTab = host.getCurrentTab();

            int newTab;
            float absX, absY;
            // Example: velocityX -900, velocityY 300 and a threshold of 500 pass, since 900 > 500
            // and 900 > 600; a velocityY of 500 would fail the second test.
            if ((absX = Math.abs(velocityX)) > flingThreshold &&
                    absX > (absY = Math.abs(velocityY)) * 2) {

                int direction;
                if (velocityX < 0) {
                    direction = 1;
                    // fling left (next/last tab)
                    newTab = currentTab + 1;
                } else {
                    direction = 0;
                    // fling right (prev/first tab)
                    newTab = currentTab - 1;
                }

                int lastTab;
                // With 5 tabs and tab 4 current, a leftward fling gives 5, which is clamped to 4;
                // that equals the current tab, so nothing changes.
                if (newTab > (lastTab = tabCount - 1)) {
                    newTab = lastTab;
                } else if (newTab < 0) {
                    newTab = 0;
                }

                if (newTab != currentTab) {
                    // Captured before setCurrentTab so the outgoing view can still be animated.
                    View oldTabView = host.getCurrentView();

                    ScrollableTabHost.getTabWidget(host).ensureTabVisible(newTab);
                    host.setCurrentTab(newTab);

                    View newTabView = host.getCurrentView();
                    if (newTabView != null) {
                        newTabView.startAnimation((direction != 0) ? ScrollableTabHost.getTabInAnimation(host) :
                                                                     ScrollableTabHost.getTabPrevInAnimation(host));
                    } if (oldTabView != null) {
                        oldTabView.startAnimation((direction != 0) ? ScrollableTabHost.getTabOutAnimation(host) :
                                                                     ScrollableTabHost.getTabPrevOutAnimation(host));
                    }
                }
            }

            // Reached only when the fling ended outside the strip; the base
            // SimpleOnGestureListener returns false here.
            processed = super.onFling(e1, e2, velocityX, velocityY);
        }
        return processed;
    }
}
