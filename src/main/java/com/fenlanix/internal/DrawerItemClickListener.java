/*
 * Handles a drawer row click, ignoring a row that is already selected. Otherwise the row's key
 * becomes the selection. If the key has no activity class, a toast names the feature; otherwise
 * that activity is started, unless it is already the current one.
 */
package com.fenlanix.internal;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class DrawerItemClickListener implements View.OnClickListener {

  final DrawerFragment drawerFragment;

  DrawerItemClickListener(DrawerFragment drawerFragment) {
    this.drawerFragment = drawerFragment;
  }

  @Override
  public final void onClick(View v) {
    if (!v.isSelected()) {
      CompositeKey c = (CompositeKey)v.getTag();
      drawerFragment.updateSelection(c);
      if (c.activityClass == null) {
        String name = drawerFragment.getString(c.titleId);
        String text = name + " SELECTED";
        Toast.makeText(drawerFragment.getActivity(), text, Toast.LENGTH_SHORT).show();
      } else if (!drawerFragment.getActivity().getClass().equals(c.activityClass)) {
        Intent intent = new Intent(drawerFragment.getActivity(), c.activityClass);
        // CLEAR_TOP brings back an existing instance of that activity in the task and finishes the
        // activities above it, instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        drawerFragment.getActivity().startActivity(intent);
      }
    }
  }
}
