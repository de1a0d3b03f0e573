/*
 * A click listener that passes each click to the tips item fragment's toggleFavorite, with the
 * clicked view cast to CheckBox. Attaching it to any other view type makes that cast fail.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.CheckBox;

import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

public final class CheckBoxClickListener implements View.OnClickListener {

    final TctaTipsItemFragment fragment;

    public CheckBoxClickListener(TctaTipsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleFavorite((CheckBox) v);
    }
}
