/*
 * Stand-in for the Amazon Mobile Associates SDK's exception, because no registry serves the SDK:
 * thrown when the SDK is used before AssociatesAPI.initialize.
 */
package com.amazon.device.associates;

public class NotInitializedException extends Exception {

    public NotInitializedException() {
        super("AssociatesAPI.initialize has not been called");
    }
}
