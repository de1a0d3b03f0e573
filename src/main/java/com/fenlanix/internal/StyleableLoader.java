/*
 * Caches one AttributeMapping per class name behind a SoftReference. The mapping is created
 * through the no-argument constructor on the first request, or again after the garbage collector
 * has cleared the reference.
 */
package com.fenlanix.internal;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class StyleableLoader {

    private final static HashMap<String, SoftReference<AttributeMapping>> instances = new HashMap<String, SoftReference<AttributeMapping>>();

    @SuppressWarnings({"unchecked"})
    public static <T extends AttributeMapping> T getInstance(Class<T> cls) {
        final String className = cls.getName();
        AttributeMapping mapping = null;
        SoftReference<AttributeMapping> reference = instances.get(className);
        if (reference != null) {
            mapping = reference.get();
        }
        if (mapping == null) {
            try {
                // If construction throws, the stack trace is printed, nothing is cached and null
                // is returned, so the next call tries again.
                mapping = cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mapping != null) {
                instances.put(className, new SoftReference<AttributeMapping>(mapping));
            }
        }
        return (T) mapping;
    }

}
