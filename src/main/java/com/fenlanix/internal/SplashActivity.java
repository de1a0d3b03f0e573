/*
 * Splash screen base that runs data initialization in a background InitTask and reports progress
 * over the event bus. onResume registers an InitProgressListener and starts the task unless the
 * static dataState is already 0. The task asks AppPreferences for the upgrade status, deletes the
 * database on an upgrade, opens it, and posts InitProgress events whose state the listener stores
 * and shows. A final state 0 makes the listener call openMainScreen, which starts the subclass's
 * main activity and finishes the splash.
 */
package com.fenlanix.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

public abstract class SplashActivity extends Activity {

	// ===========================================================
	// Events
	// ===========================================================

	static final class InitProgress {

		/** 1, 2, or 0 */
		final int state;

		InitProgress(final int state)
		{
			this.state = state;
		}
	}

	// ===========================================================
	// Fields
	// ===========================================================

	/** Note this is static. */
	static int dataState = 1;
	private final Object	progressListener;
	/**
	 * Static, so a task started by one instance is cancelled by the next onPause or onResume of
	 * any instance.
	 */
	private static InitTask initTask;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SplashActivity()
	{
		super();
		this.progressListener = new InitProgressListener(this);
	}

	// ===========================================================
	// Abstract methods
	// ===========================================================

	protected abstract Class<?> getMainActivityClass();

	// ===========================================================
	// Methods
	// ===========================================================

	final void openMainScreen()
	{
		// finish after startActivity removes the splash from the back stack, so going back does
		// not return to it.
		final Intent intent = new Intent(this, this.getMainActivityClass());
		intent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		this.finish();
	}

	// ===========================================================
	// Methods for/from SUPERCLASS/INTERFACES
	// ===========================================================

	@Override
	protected void onPause()
	{
		super.onPause();
		AppServices.getEventBus().unregister(this.progressListener);

		// Cancelling with interruption stops the work when the splash leaves the foreground;
		// onResume starts a fresh task.
		if (initTask != null) {
			initTask.cancel(true);
			initTask = null;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppServices.getEventBus().register(this.progressListener);

		// dataState 0 means an earlier run finished, so the main screen opens without running the
		// task again.
		if (dataState == 0) {
			openMainScreen();
		} else {
			if (initTask != null) {
				initTask.cancel(true);
			}
			initTask = new InitTask();
			initTask.execute(new Void[0]);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	final class InitTask extends AsyncTask {

		private TipsDatabaseHelper database;

		/** Performs the init. */
		private Void runInit()
		{
			final SplashActivity activity = SplashActivity.this;

			// Status 0 skips the progress event, the deletion, the database open and the delay, so
			// onPostExecute posts 0 right away.
			final int upgradeState = AppServices.getAppPreferences().getUpgradeStatus();

			if (upgradeState != 0)
			{
				// Passing an Integer[] directly makes it the varargs array itself, which is why
				// onProgressUpdate can cast values back to Integer[].
				this.publishProgress(new Integer[]{upgradeState});
				if (upgradeState == 2) {
					// The new version is saved only when deletion succeeds, so a failed delete
					// yields status 2 again on the next run.
					if (TipsDatabaseHelper.deleteDatabase(activity, AppServices.getConfig().getDatabaseName())) {
						AppServices.getAppPreferences().saveVersionBeforeUpgrade();
					}
				}

				final long t0 = System.currentTimeMillis();
				this.database = new TipsDatabaseHelper(activity);
				try {
					// Just try to open the database
					this.database.getDatabase();
				} catch (final Exception ignored) {
				} finally {
					this.database.close();
				}

				final long t1 = System.currentTimeMillis();
				final long delta = (t1 - t0);
				// Pads the step to at least 4000 ms: if opening took 1500 ms, the thread sleeps
				// another 2500 ms.
				if (delta < 4000) {
					try {
						Thread.sleep(4000 - delta);
					} catch (InterruptedException ignored) {
					}
				}
			}

			return null;
		}

		// ===========================================================
		// Methods for/from SUPERCLASS/INTERFACES
		// ===========================================================

		@Override
		protected final Object doInBackground(final Object... params)
		{
			return this.runInit();
		}

		@Override
		protected final void onPostExecute(final Object result)
		{
			// A cancelled task posts nothing, so only a task that ran to completion can send the
			// final state 0.
			if (!this.isCancelled()) {
				InitProgress event = new InitProgress(0);
				AppServices.getEventBus().post(event);
			}
		}

		@Override
		protected final void onProgressUpdate(final Object... values)
		{
			final Integer[] ints = (Integer[])values;
			final int state = ints[0];
			InitProgress event = new InitProgress(state);
			AppServices.getEventBus().post(event);
		}
	}
}
