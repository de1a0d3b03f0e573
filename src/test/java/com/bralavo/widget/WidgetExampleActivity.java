/*
 * Inflates widget_example and fills it with data. One array of sixteen labels backs both the
 * gallery and the list through ArrayAdapters. The first five labels become TextView tabs, added
 * directly to the tab widget's parent view, and tab 0 is made current.
 */
package com.bralavo.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavo.widget.tabs.ScrollableTabHost;
import com.fenlanix.lifetips.tcta.R;

/**
 * The widget library's example: shows layout widget_example, with every control of the library,
 * and fills its gallery, list and tab strip.
 */
public class WidgetExampleActivity extends Activity {
    /**
     * Package-visible so the test can base its scroll checks on its length; the tab loop reads
     * only the first five entries.
     */
    static final String[] ITEMS = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_example);

        ((Gallery) findViewById(R.id.widget_example_gallery)).setAdapter(
                new ArrayAdapter<String>(this, R.layout.widget_example_item, ITEMS));
        ((ListView) findViewById(R.id.widget_example_list)).setAdapter(
                new ArrayAdapter<String>(this, R.layout.widget_example_item, ITEMS));

        ScrollableTabHost tabHost = (ScrollableTabHost) findViewById(R.id.widget_example_tabs);
        tabHost.setup(null);
        for (int i = 0; i < 5; i++) {
            TextView tab = new TextView(this);
            tab.setText(ITEMS[i]);
            tabHost.getTabWidget().getTabParent().addView(tab);
        }
        // Tab 0 is made current only after all five tabs exist, which is the starting state the
        // tab test expects.
        tabHost.getTabWidget().setCurrentTab(0);
    }
}
