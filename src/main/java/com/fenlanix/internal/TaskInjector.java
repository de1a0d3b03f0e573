package com.fenlanix.internal;

/**
 * Declares no methods; InjectingTaskQueue only checks whether one was supplied.
 */
public interface TaskInjector<T extends Task> {

}
