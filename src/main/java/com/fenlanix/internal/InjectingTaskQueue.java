package com.fenlanix.internal;

import com.squareup.tape.ObjectQueue;

/**
 * Passes every call straight to the delegate; peek hands each task to the injector, if any, and
 * setListener wraps the listener.
 */
public class InjectingTaskQueue<T extends Task> implements ObjectQueue<T> {
    private final ObjectQueue<T> delegate;
    private final TaskInjector<T> taskInjector;

    public InjectingTaskQueue(final ObjectQueue<T> delegate) {
        this(delegate, null);
    }

    public InjectingTaskQueue(final ObjectQueue<T> delegate, final TaskInjector<T> taskInjector) {
        this.delegate = delegate;
        this.taskInjector = taskInjector;
    }

    @Override
    public void add(final T task) {
        delegate.add(task);
    }

    @Override public T peek() {
        final T task = delegate.peek();
        if (task != null && taskInjector != null) {
            taskInjector.injectMembers(task);
        }
        return task;
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setListener(final ObjectQueue.Listener<T> l) {
        if (null != l) {
            // Callbacks arrive through a wrapper tied to this queue; a null listener clears the
            // delegate's listener instead of wrapping null.
            delegate.setListener(new WrappedListener(this, l));
        } else {
            delegate.setListener(null);
        }
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
