package com.fenlanix.internal;

/**
 * Holds a decoded label, a DEBUG flag and a private default Config, which is an instance of the
 * empty DefaultConfig subclass.
 */
public final class BuildConstants {
    public static final String label = StringPacker.decode(new long[]{9056879410312644982L, 5665656734797048339L});
    /**
     * As a constant expression it is inlined into the classes that read it.
     */
    public static final boolean DEBUG = false;
    private static final BuildConstants.Config DEFAULT_CONFIG = new BuildConstants.DefaultConfig();

    static final class DefaultConfig extends BuildConstants.Config {
        DefaultConfig() {
        }
    }

    abstract static class Config {
        Config() {
        }
    }
}
