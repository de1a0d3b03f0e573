/*
 * On click, posts a DialogButtonEvent with the dialog id and the button label id. It does not
 * dismiss the dialog itself, so the dialog stays open unless something else closes it.
 */
package com.fenlanix.internal;

import android.view.View;

final class DialogYesClickListener implements View.OnClickListener {

  final BaseDialogFragment dialog;
  final int dialogId;
  final int buttonId;

  DialogYesClickListener(BaseDialogFragment dialog, int dialogId, int buttonId) {
    this.dialog = dialog;
    this.dialogId = dialogId;
    this.buttonId = buttonId;
  }

  @Override
  public final void onClick(View view) {
    BaseDialogFragment.DialogButtonEvent event = new BaseDialogFragment.DialogButtonEvent(dialogId, buttonId);
    AppServices.getEventBus().post(event);
  }
}
