package com.fenlanix.internal;

/**
 * Passes every call straight to the delegate; only setListener adds behaviour, by wrapping the
 * listener.
 */
public class InjectingTaskQueue<T extends Task> implements TaskQueue<T> {
    private final TaskQueue<T> delegate;
    private final TaskInjector<T> taskInjector;

    public InjectingTaskQueue(final TaskQueue<T> delegate) {
        this(delegate, null);
    }

    public InjectingTaskQueue(final TaskQueue<T> delegate, final TaskInjector<T> taskInjector) {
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
            taskInjector.getClass();
        }
        return task;
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setListener(final TaskQueueListener<T> l) {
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
