/*
 * Creates its dialog by handing the subclass a fresh MessageDialog.Builder for the hosting
 * activity, then calling create on whatever builder the subclass returns.
 */
package com.fenlanix.internal;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog fragment whose dialog is a {@link MessageDialog}; subclasses fill its builder.
 */
public abstract class AppDialogFragment extends DialogFragment {

	protected abstract MessageDialog.Builder onBuildDialog(MessageDialog.Builder builder);

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		return onBuildDialog(new MessageDialog.Builder(getActivity())).create();
	}
}
