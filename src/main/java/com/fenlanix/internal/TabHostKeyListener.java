/*
 * Leaves the D-pad keys and Enter unhandled by returning false, so the event continues to the
 * view's own handling. Every other key is sent to the tab content view after that view is asked to
 * take focus.
 */
package com.fenlanix.internal;

import android.view.KeyEvent;
import android.view.View;

import com.bralavo.widget.tabs.ScrollableTabHost;

public final class TabHostKeyListener implements View.OnKeyListener {
    final ScrollableTabHost host;

    public TabHostKeyListener(ScrollableTabHost host) {
        this.host = host;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                handled = false;
                break;
            } default: {
                // retransmit others to the child (tab content)
                ScrollableTabHost.getTabContentView(host).requestFocus(View.FOCUS_FORWARD);
                // The result reports whether the content view consumed the key.
                handled = ScrollableTabHost.getTabContentView(host).dispatchKeyEvent(keyEvent);
                break;
            }
        }
        return handled;
    }
}
