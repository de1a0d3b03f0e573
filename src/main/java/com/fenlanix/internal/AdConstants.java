package com.fenlanix.internal;

/**
 * TctaAppConfig uses primaryAdProvider to choose the ad provider and returns noAdProvider as its
 * default flag.
 */
public final class AdConstants {

    public static int primaryAdProvider = 1;
    public static int noAdProvider = 0;
}
