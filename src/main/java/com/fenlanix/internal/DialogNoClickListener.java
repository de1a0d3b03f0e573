/*
 * Dismisses its dialog on click. Unlike the yes listener, it posts no event.
 */
package com.fenlanix.internal;

import android.view.View;

final class DialogNoClickListener implements View.OnClickListener {

  final BaseDialogFragment dialog;

  DialogNoClickListener(BaseDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
