/*
 * Base for fragments that show one tips item. onCreate reads the item and its starred flag from
 * the arguments, prepares the animation duration and a highlighter, and initialises the associates
 * API. The public animator field is shared with ImageZoomClickListener and the clearing listeners,
 * which cancel it or set it to null.
 */
package com.fenlanix.internal;

import android.animation.Animator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amazon.device.associates.AssociatesAPI;
import com.fenlanix.lifetips.core.data.model.AbsTipsItem;

public class BaseTipsFragment<T extends AbsTipsItem> extends Fragment {

  public T item;
  public Animator animator;
  public int animDuration;

  protected Highlighter highlight;
  protected boolean starred;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Resources resources = getResources();
    animDuration = resources.getInteger(android.R.integer.config_shortAnimTime);
    highlight = AppUtils.createHighlighter(resources.getColor(R.color.spanner_highlight));
    // Unchecked cast: the arguments must hold the item's parcelable under this key.
    item = (T) getArguments().getParcelable("key.tips.item");
    // A saved state takes precedence over the argument, so a starred change survives recreation.
    // Both sources default to false.
    if (savedInstanceState == null) {
      starred = getArguments().getBoolean("key.item.starred", false);
    } else {
      starred = savedInstanceState.getBoolean("key.item.starred", false);
    }
    AssociatesAPI.initialize(new AssociatesAPI.Config(AppServices.getConfig().getAssociatesAppKey(), getActivity()));
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("key.item.starred", starred);
  }
}
