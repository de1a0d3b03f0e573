package com.fenlanix.internal;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

final class MessageHandler extends Handler {

  final FragmentActivity owner;

  MessageHandler(FragmentActivity owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message) {
    // Code 1 (really stopped) is left to FragmentActivity's own handler, the only one that
    // reaches its stop state; 2 runs the pending fragment transactions; other codes go to Handler.
    switch (message.what) {
      case 1: {
        break;
      }
      case 2: {
        owner.getSupportFragmentManager().executePendingTransactions();
        break;
      }
      default:
        super.handleMessage(message);
    }
  }
}
