/*
 * Holds two nested interfaces; both are empty and declare no methods.
 */
package com.fenlanix.internal;

public final class CallbackContainer {

    public static final class Callbacks {

        public interface Callback2 {}

        public interface Listener {}
    }
}
