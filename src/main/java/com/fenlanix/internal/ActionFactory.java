/*
 * Holds the constants of a failure path: a tag, a preference key, a message built from the app's
 * package name, and one shared ErrorAction. Subclasses supply a StringSource to the constructor.
 * action() passes that source to Guard.check and then returns the shared action.
 */
package com.fenlanix.internal;

public abstract class ActionFactory {
    public static final String ERROR_TAG = StringPacker.decode(new long[]{3449074752148882589L,
            -3805131400749900952L});
    public static final Action ERROR_ACTION = new ErrorAction();
    public static final String PREFERENCE_KEY = StringPacker.decode(new long[]{-6100150595641305827L,
            3242535260737784104L, 2595183909341688020L, -4426148306968624614L});
    /**
     * Formatted once, during class initialization, so the message keeps the package name that
     * AppContext reported at that moment.
     */
    public static final String ERROR_MESSAGE = String.format(StringPacker.decode(new long[]{8659855605547542166L,
                    1005543682429104316L, 5270437526474884122L, 7453396829644821867L, -1228992982575285452L,
                    4263794736639936546L, -57607343934514244L, -6083555672531784642L, 5312240169272138073L,
                    -3926716674414731999L, -2140798838351122407L, -7300926121947264578L, -4745635754600651052L}),
            AppContext.getPackageName());
    private final StringSource source;

    public ActionFactory(StringSource source) {
        this.source = source;
    }

    /**
     * Ignores args. It runs Guard.check on the source and always returns the shared
     * ERROR_ACTION.
     */
    public Action action(Object... args) {
        Object[] errorArgs = new Object[] {null, ERROR_TAG, null};
        // Runs before the return, so anything Guard.check throws reaches the caller in place of an
        // action.
        Guard.check(source);
        return ERROR_ACTION;
    }
}
