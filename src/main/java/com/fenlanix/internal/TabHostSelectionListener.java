/*
 * Switches the host to whichever tab the scrollable tab widget reports as selected. Only when the
 * selection came from a click does it also move focus forward into the tab content view.
 */
package com.fenlanix.internal;

import android.view.View;

import com.bralavo.widget.tabs.ScrollableTabHost;
import com.bralavo.widget.tabs.ScrollableTabWidget;

public final class TabHostSelectionListener implements ScrollableTabWidget.OnTabSelectionListener {
    final ScrollableTabHost host;

    public TabHostSelectionListener(ScrollableTabHost host) {
        this.host = host;
    }

    @Override
    public final void onTabSelected(final int tabIndex, final boolean fromClick) {
        host.setCurrentTab(tabIndex);
        if (fromClick) {
            ScrollableTabHost.getTabContentView(host).requestFocus(View.FOCUS_FORWARD);
        }
    }
}
