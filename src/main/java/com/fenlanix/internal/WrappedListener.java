package com.fenlanix.internal;

import com.squareup.tape.ObjectQueue;

/**
 * Raw-typed bridge that casts each delivered object to Task; a non-Task object throws
 * ClassCastException here.
 */
final class WrappedListener implements ObjectQueue.Listener {
    final InjectingTaskQueue owner;
    final ObjectQueue.Listener listener;

    WrappedListener(final InjectingTaskQueue owner, final ObjectQueue.Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onRemove(final ObjectQueue queue) {
        listener.onRemove(owner);
    }

    @Override
    public final void onAdd(final ObjectQueue queue, final Object o) {
        listener.onAdd(owner, (Task)o);
    }
}
