/*
 * Supplies the values the check reads through the StringSource getters, each fetched at the time
 * of the call from AppContext or ActionFactory. It also holds one verified key for the whole
 * process in a static field. setVerifiedKey is its only writer, and checkKeyPresent throws until
 * that has been called with a non-null key.
 */
package com.fenlanix.internal;

/**
 * What the application hands to AppContext.initialize: the source the licence check reads, and the
 * maker of the ActionFactory that runs that check. A key counts only once Base64Decoder has
 * verified it.
 */
public class RequestFactory implements StringSource {
    private static byte[] verifiedKey;

    public RequestFactory() {
    }

    static void setVerifiedKey(byte[] key) {
        // Static, so every instance shares the key and it lasts for the life of the process.
        verifiedKey = key;
    }

    /**
     * Throws unless a key has been verified in this process.
     */
    static void checkKeyPresent() {
        if (verifiedKey == null)
            throw new IllegalStateException(ActionFactory.ERROR_MESSAGE);
    }

    public ActionFactory createRequest() {
        // An empty anonymous subclass, given this object as its source.
        return new ActionFactory(this) {
        };
    }

    @Override
    public String getName() {
        return AppContext.getPackageName();
    }

    /**
     * The key the application gave, or the one in its manifest meta-data.
     */
    @Override
    public String getTag() {
        return AppContext.getDeviceId();
    }

    @Override
    public String getPath() {
        return AppContext.getApplication().getPackageCodePath();
    }

    @Override
    public String getType() {
        return AppContext.getMode();
    }

    /**
     * The preference under which Guard stores its last successful run.
     */
    @Override
    public String getValue() {
        return ActionFactory.PREFERENCE_KEY;
    }
}
