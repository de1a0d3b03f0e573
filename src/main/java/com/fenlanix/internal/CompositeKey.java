package com.fenlanix.internal;

/**
 * Equality and hash use only firstId and secondId; keys differing only in valueType are equal.
 */
public final class CompositeKey {

    // ------------------------------------------------------------- //
    // Fields
    // ------------------------------------------------------------- //

    public final int firstId;

    public final int secondId;

    public final Class<?> valueType;

    // ------------------------------------------------------------- //
    // Constructors
    // ------------------------------------------------------------- //

    public CompositeKey(int firstId, int secondId, Class<?> clazz) {
        this.firstId = firstId;
        this.secondId = secondId;
        this.valueType = clazz;
    }

    // ------------------------------------------------------------- //
    // Operations
    // ------------------------------------------------------------- //

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        // The same instance is equal to itself without comparing fields.
        if (this != o) {
            if (!(o instanceof CompositeKey)) {
                result = false;
            } else {
                CompositeKey compositeKey = (CompositeKey) o;
                if (this.secondId != compositeKey.secondId) {
                    result = false;
                } else if (this.firstId != compositeKey.firstId) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // For ids 2 and 5 this gives 2*31+5 = 67; different pairs can collide.
        return (this.firstId * 31) + this.secondId;
    }

}
