package com.fenlanix.internal;

/**
 * Throws from inside the Looper's dispatch, so nothing in the message loop catches it.
 */
final class FailureRunnable implements Runnable {
  final UpdateCallbackImpl callback;

  FailureRunnable(UpdateCallbackImpl callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    throw new IllegalAccessError(ActionFactory.ERROR_MESSAGE);
  }
}
