/*
 * Scrolls the widget it was built with whenever that widget reports a focused tab, so the reported
 * index comes into view.
 */
package com.fenlanix.internal;

import com.bralavo.widget.tabs.ScrollableTabWidget;

/**
 * Keeps a focused tab in view by calling ensureTabVisible whenever focus moves.
 */
public final class TabFocusScrollListener implements ScrollableTabWidget.OnTabFocusChangedListener {
    final ScrollableTabWidget widget;

    public TabFocusScrollListener(ScrollableTabWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onTabFocused(final int tabIndex) {
        widget.ensureTabVisible(tabIndex);
    }
}
