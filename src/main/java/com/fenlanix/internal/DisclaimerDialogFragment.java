/*
 * Builds a disclaimer dialog with dialog id 2, a disclaimer title and an OK label in the no slot,
 * so the base class gives it a single dismissing button. Its content is a layout whose text view
 * is filled from a raw resource read through AppUtils.
 */
package com.fenlanix.internal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.internal.MessageDialog.Builder;

public final class DisclaimerDialogFragment extends BaseDialogFragment {

  public static DisclaimerDialogFragment newInstance() {
    DisclaimerDialogFragment instance = new DisclaimerDialogFragment();
    Bundle arguments = new Bundle();
    arguments.putInt("key.dialog_id", 2);
    arguments.putInt("key.title", R.string.dialog_title_disclaimer);
    arguments.putInt("key.button_no", android.R.string.ok);
    instance.setArguments(arguments);
    return instance;
  }

  @Override
  protected final void inflateContent(Builder builder) {
    View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_disclaimer, null);
    TextView textDisclaimer = ((TextView)content.findViewById(R.id.textDisclaimer));
    // The text is read from the raw resource again each time the dialog is built.
    CharSequence disclaimer = AppUtils.readRawResource(getActivity(), R.raw.disclaimer);
    textDisclaimer.setText(disclaimer);
    builder.setView(content);
  }
}
