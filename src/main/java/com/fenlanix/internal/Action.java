/*
 * Single-method callback type; ErrorAction implements it by throwing from execute.
 */
package com.fenlanix.internal;

public interface Action {
    void execute();
}
