package com.fenlanix.internal;

import java.io.Serializable;

/**
 * Tape's task type for queued work, run by execute(); it is Serializable so a queue can persist its tasks.
 */
public interface Task<T> extends com.squareup.tape.Task<T>, Serializable {

}
