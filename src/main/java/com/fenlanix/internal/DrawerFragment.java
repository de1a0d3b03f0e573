/*
 * Builds the navigation drawer as a vertical list with one row per configured feature. Each row is
 * tagged with its CompositeKey and handles clicks through DrawerItemClickListener. updateSelection
 * marks the row whose key matches the given one and clears the rest. onResume uses it to highlight
 * the feature named in the arguments.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DrawerFragment extends Fragment {

  /**
   * Keyed by feature group; filled in onCreateView and emptied in onDestroyView, so updateSelection needs
   * the rows to exist.
   */
  private final Map<String, View> itemViews = new HashMap<String, View>();

  void updateSelection(CompositeKey key) {
    // A null key leaves every row as it is. For example, an unknown feature name in onResume gets
    // null from the map and changes nothing.
    if (key != null) {
      Set entries = AppServices.getConfig().getFeatures().entrySet();
      Iterator i = entries.iterator();
      while (i.hasNext()) {
        Map.Entry<String, CompositeKey> entry = (Map.Entry) i.next();
        String group = entry.getKey();
        CompositeKey value = entry.getValue();
        View view = itemViews.get(group);
        // This compares by identity, so the key must be the same object stored in the features
        // map, as the row tags are.
        boolean selected = key == value;
        view.setSelected(selected);
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    root.setOrientation(LinearLayout.VERTICAL);
    Set entries = AppServices.getConfig().getFeatures().entrySet();
    Iterator i = entries.iterator();
    while (i.hasNext()) {
      Map.Entry<String, CompositeKey> entry = (Map.Entry) i.next();
      String group = entry.getKey();
      CompositeKey value = entry.getValue();
      // Inflated against root to get layout params, but attached separately by addView below.
      ViewGroup item = (ViewGroup)inflater.inflate(R.layout.drawer_item, root, false);
      TextView text = ((TextView)item.findViewById(R.id.text1));
      // iconId is the top icon, 0 meaning none; titleId is the label string, shown upper-cased.
      text.setCompoundDrawablesWithIntrinsicBounds(0, value.iconId, 0, 0);
      text.setText(getString(value.titleId).toUpperCase());
      // Stored under its group so updateSelection can find the row again.
      itemViews.put(group, item);
      // The tag holds the key that the click listener reads back.
      item.setTag(value);
      item.setOnClickListener(new DrawerItemClickListener(this));
      root.addView(item);
    }
    return root;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // Drops the rows of the destroyed view; the next onCreateView builds them again.
    itemViews.clear();
  }

  @Override
  public final void onResume() {
    super.onResume();
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Only a non-empty feature name leads to a selection.
      String feature = arguments.getString("key.feature");
      if (!TextUtils.isEmpty(feature)) {
        Map<String, CompositeKey> configItems = AppServices.getConfig().getFeatures();
        updateSelection(configItems.get(feature));
      }
    }
  }
}
