/*
 * Base for dialogs driven by their arguments. onBuildDialog reads the title and button label ids
 * from the arguments and lets the subclass add content through inflateContent. It then wires a yes
 * button that posts a DialogButtonEvent and a no button that dismisses the dialog.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.view.View;

import com.fenlanix.internal.MessageDialog.Builder;

abstract class BaseDialogFragment extends AppDialogFragment {

  protected abstract void inflateContent(Builder builder);

  @Override
  protected final Builder onBuildDialog(Builder builder) {
    Bundle args = getArguments();
    // Arguments are required; the about and disclaimer dialogs set theirs in newInstance before
    // the dialog is built.
    if (args == null) {
      throw new IllegalArgumentException("Must provide valid arguments, e.g. title, message, etc.");
    }
    int title = args.getInt("key.title");
    // A missing or zero title falls back to the default yes/no title.
    if (title == 0) {
      title = R.string.dialog_title_yesno_default;
    }
    builder.title = builder.context.getText(title);
    inflateContent(builder);
    args = getArguments();
    int id = args.getInt("key.dialog_id");
    int labelYes = args.getInt("key.button_yes");
    // A label of 0 means no button. The about and disclaimer dialogs set only a no label, so each
    // shows one dismissing button.
    if (labelYes != 0) {
      // The posted event carries the dialog id, with the yes label id serving as the button id.
      View.OnClickListener listener = new DialogYesClickListener(this, id, labelYes);
      builder.positiveText = builder.context.getText(labelYes);
      builder.positiveListener = listener;
    }
    int labelNo = args.getInt("key.button_no");
    if (labelNo != 0) {
      View.OnClickListener listener = new DialogNoClickListener(this);
      builder.negativeText = builder.context.getText(labelNo);
      builder.negativeListener = listener;
    }
    return builder;
  }

  /**
   * Posted on the event bus so receivers can tell which dialog and which button label was pressed.
   */
  public static final class DialogButtonEvent {

    public final int dialogId;
    public final int buttonId;

    public DialogButtonEvent(int dialogId, int buttonId) {
      this.dialogId = dialogId;
      this.buttonId = buttonId;
    }
  }
}
