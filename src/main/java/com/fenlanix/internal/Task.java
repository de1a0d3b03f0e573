package com.fenlanix.internal;

import java.io.Serializable;

/**
 * Marker type for queued work; it is Serializable so a queue can persist its tasks.
 */
public interface Task<T> extends Serializable {

}
