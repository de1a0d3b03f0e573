/*
 * Binds cursor columns into tip list rows. The image view gets the column's URL loaded by Picasso,
 * resized to the list image dimensions, with placeholder and error drawables. The title view gets
 * the text after it passes through the fragment's highlighter. Returning false for any other view
 * lets SimpleCursorAdapter bind that view its default way.
 */
package com.fenlanix.internal;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.lifetips.core.data.model.AbsTipsItem;
import com.fenlanix.lifetips.core.fragment.AbsTipsListFragment;
import com.squareup.picasso.Picasso;

public final class TipsViewBinder implements SimpleCursorAdapter.ViewBinder {

  final AbsTipsListFragment fragment;

  public TipsViewBinder(AbsTipsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean setViewValue(View view, Cursor c, int columnIndex) {
    boolean handled = true;
    if (view.getId() == R.id.imageView) {
      String url = c.getString(columnIndex);
      Picasso.with(fragment.getActivity())
          .load(AbsTipsItem.resolveUrl(url))
          .resizeDimen(R.dimen.list_image_width, R.dimen.list_image_height)
          .placeholder(R.drawable.img_ph)
          .error(R.drawable.img_err)
          .into((ImageView)view);
    } else if (view.getId() == R.id.textTitle) {
      CharSequence title = fragment.highlighter.highlight(c.getString(columnIndex));
      ((TextView)view).setText(title);
    } else {
      handled = false;
    }
    return handled;
  }
}
