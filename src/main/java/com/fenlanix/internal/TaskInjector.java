package com.fenlanix.internal;

/**
 * Tape's injector: InjectingTaskQueue hands it each task it peeks, when one was supplied.
 */
public interface TaskInjector<T extends Task> extends com.squareup.tape.TaskInjector<T> {

}
