/*
 * Otto subscriber for a SplashActivity that turns InitProgress events into screen changes: state 0
 * opens the main screen, while states 1 and 2 show the loading view with a matching message.
 */
package com.fenlanix.internal;

import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

final class InitProgressListener {

	final SplashActivity activity;

	// ===========================================================
	// Constructors
	// ===========================================================

	InitProgressListener(final SplashActivity activity) {
		this.activity = activity;
	}

	// ===========================================================
	// Implementation for listener classes
	// ===========================================================

	@Subscribe
	public final void onDataInitialiationChanged(final SplashActivity.InitProgress progress) {
		// Saved in the static SplashActivity.dataState, which onResume checks so that a later
		// resume with state 0 skips initialization.
		final int newState = progress.state;
		SplashActivity.dataState = newState;

		int textId = 0;
		switch(newState) {
			case 0:
				// Returns early so no loading view is inflated into an activity that
				// openMainScreen has just finished.
				this.activity.openMainScreen();
				return;
			case 1:
				textId = R.string.text_initializing_data;
				break;
			case 2:
				textId = R.string.text_upgrading_data;
				break;
		}

		final View v = this.activity.getLayoutInflater().inflate(R.layout.loading_view, null);
		final TextView textView = (TextView) v.findViewById(R.id.loadingText);
		// For any state other than 1 or 2, textId stays 0 and the layout's own text is kept.
		if(textView != null && textId != 0) {
			textView.setText(textId);
		}
		this.activity.setContentView(v);
	}
}
