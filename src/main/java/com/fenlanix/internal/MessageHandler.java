package com.fenlanix.internal;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

  final FragmentHost owner;

  MessageHandler(FragmentHost owner) {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message message) {
    // Code 1 clears the pending flag only when set; 2 refreshes and then reloads; other codes go
    // to Handler.
    switch (message.what) {
      case 1: {
        if (owner.pending) {
          owner.setPending(false);
        }
        break;
      }
      case 2: {
        owner.refresh();
        owner.loader.reload();
        break;
      }
      default:
        super.handleMessage(message);
    }
  }
}
