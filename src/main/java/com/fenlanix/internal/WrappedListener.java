package com.fenlanix.internal;

/**
 * Raw-typed bridge that casts each delivered object to Task; a non-Task object throws
 * ClassCastException here.
 */
final class WrappedListener implements TaskQueue.TaskQueueListener {
    final InjectingTaskQueue owner;
    final TaskQueue.TaskQueueListener listener;

    WrappedListener(final InjectingTaskQueue owner, final TaskQueue.TaskQueueListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onEmpty() {
        listener.onEmpty();
    }

    @Override
    public final void onTask(final Object o) {
        listener.onTask((Task)o);
    }
}
