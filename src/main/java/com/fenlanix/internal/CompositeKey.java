/*
 * Immutable key holding two int ids and a class reference, for use in hash-based maps and sets.
 * equals and hashCode read the same two int fields, so any two keys that compare equal also hash
 * alike.
 */
package com.fenlanix.internal;

/**
 * Equality and hash use only titleId and iconId; keys differing only in activityClass are equal.
 */
public final class CompositeKey {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    public final int titleId;

    public final int iconId;

    public final Class<?> activityClass;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public CompositeKey(int titleId, int iconId, Class<?> activityClass) {
        this.titleId = titleId;
        this.iconId = iconId;
        this.activityClass = activityClass;
    }

    // ------------------------------------------------------------- //
    // Operations
    // ------------------------------------------------------------- //

    @Override
    public final boolean equals(Object o) {
        // Starts true so the identity case falls straight through; each mismatch below can only
        // set it false.
        boolean result = true;
        if (this != o) {
            // instanceof is false for null, so equals(null) returns false; the class is final, so
            // no subclass can break symmetry.
            if (!(o instanceof CompositeKey)) {
                result = false;
            } else {
                CompositeKey compositeKey = (CompositeKey) o;
                if (this.iconId != compositeKey.iconId) {
                    result = false;
                } else if (this.titleId != compositeKey.titleId) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Example: titleId 2 and iconId 5 give 2*31+5 = 67; int overflow wraps silently, which
        // hashing tolerates.
        return (this.titleId * 31) + this.iconId;
    }

}
