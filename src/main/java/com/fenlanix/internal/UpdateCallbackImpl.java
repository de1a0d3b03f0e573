package com.fenlanix.internal;

/**
 * Completes a Guard run. Success records the time, and failure hands off to the handler thread.
 */
final class UpdateCallbackImpl implements Guard.UpdateCallback {
  final Guard guard;

  UpdateCallbackImpl(Guard guard) {
    this.guard = guard;
  }

  @Override
  public final void onSuccess() {
    // Storing now suppresses further runs for this target for 14 days, apart from the random
    // one-in-seven runs.
    if (guard.target != null)
      AppContext.getPreferences().edit()
          .putLong(guard.target.getValue(), System.currentTimeMillis()).commit();
  }

  @Override
  public final void onFailure() {
    // Posting moves the error from the worker thread onto the handler's thread.
    guard.handler.post(new FailureRunnable(this));
  }
}
