/*
 * Builds a dialog without a title bar from the dialog_message layout, filling title, body and two
 * buttons from a Builder whose public fields the caller sets directly. A custom view, when given,
 * hides the text message and fills the content frame at full width with its own wrapped height.
 */
package com.fenlanix.internal;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message or a view of its own, and up to two buttons. A button click
 * calls the button's listener, then closes the dialog.
 */
public final class MessageDialog extends Dialog {

	MessageDialog(final Builder builder) {
		super(builder.context);
		// Must come before setContentView, because the platform rejects window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message);

		((TextView) findViewById(R.id.dialogTitle)).setText(builder.title);
		final TextView message = (TextView) findViewById(R.id.dialogMessage);
		if (builder.view != null) {
			// GONE rather than INVISIBLE, so the hidden message takes up no space.
			message.setVisibility(View.GONE);
			((FrameLayout) findViewById(R.id.dialogContent)).addView(builder.view,
					new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			message.setText(builder.content);
		}
		setButton((Button) findViewById(R.id.dialogButtonYes), builder.positiveText,
				builder.positiveListener);
		setButton((Button) findViewById(R.id.dialogButtonNo), builder.negativeText,
				builder.negativeListener);
	}

	private void setButton(final Button button, final CharSequence text,
			final View.OnClickListener listener) {
		// A null text is how a button is left out; any listener set for it is then ignored.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismiss runs after the listener, and also when there is no listener, so every
				// shown button closes the dialog.
				dismiss();
			}
		});
	}

	/**
	 * The parts of a {@link MessageDialog}; unset parts are left out.
	 */
	public static final class Builder {

		public final Context context;
		/**
		 * Plain public fields set by the caller; any of them may stay null, and a null button text
		 * hides that button.
		 */
		public CharSequence title;
		public CharSequence content;
		public View view;
		public CharSequence positiveText;
		public View.OnClickListener positiveListener;
		public CharSequence negativeText;
		public View.OnClickListener negativeListener;

		public Builder(final Context context) {
			this.context = context;
		}

		/**
		 * Shows the view in place of the message.
		 */
		public Builder setView(final View view) {
			this.view = view;
			return this;
		}

		public MessageDialog create() {
			return new MessageDialog(this);
		}
	}
}
