package com.fenlanix.internal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.internal.MessageDialog.Builder;

public final class AboutDialogFragment extends BaseDialogFragment {

  public static AboutDialogFragment newInstance(
      int titleId,
      int appIcon,
      String appName,
      String appVersion,
      String copyright
  ) {
    AboutDialogFragment instance = new AboutDialogFragment();
    Bundle arguments = new Bundle();
    // The base class copies the dialog id into button events. Only a yes label makes such an
    // event, and this dialog sets none.
    arguments.putInt("key.dialog_id", 1);
    arguments.putInt("key.title", titleId);
    arguments.putInt("key.button_no", android.R.string.ok);
    arguments.putInt("key.app_icon", appIcon);
    arguments.putString("key.app_name", appName);
    arguments.putString("key.app_version", appVersion);
    arguments.putString("key.copyright", copyright);
    instance.setArguments(arguments);
    return instance;
  }

  @Override
  protected final void inflateContent(Builder builder) {
    // A null parent is passed because the content goes to the builder through setView rather than
    // into a view group.
    View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_about, null);
    Bundle args = getArguments();
    ((ImageView)content.findViewById(R.id.iconApp))
        .setImageResource(args.getInt("key.app_icon"));
    ((TextView)content.findViewById(R.id.textAppName))
        .setText(args.getString("key.app_name"));
    ((TextView)content.findViewById(R.id.textVersion))
        .setText(args.getString("key.app_version"));
    ((TextView)content.findViewById(R.id.textCopyright))
        .setText(args.getString("key.copyright"));
    builder.setView(content);
  }
}
