/*
 * Action whose execute always throws IllegalAccessError carrying ActionFactory.ERROR_MESSAGE.
 */
package com.fenlanix.internal;

final class ErrorAction implements Action {
    @Override
    public void execute() {
        throw new IllegalAccessError(ActionFactory.ERROR_MESSAGE);
    }
}
