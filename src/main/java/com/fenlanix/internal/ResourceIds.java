/*
 * Looks up resource ids by kind and name, caching each result in a static map keyed by package,
 * kind and the package-prefixed name. Most kinds go through Resources.getIdentifier; STYLEABLE
 * reads a static field from a resource class loaded by reflection. A miss is cached as 0, so a
 * name absent at its first lookup keeps returning 0.
 */
package com.fenlanix.internal;

import android.content.res.Resources;

import java.util.HashMap;

public final class ResourceIds implements Marker {
    /**
     * Shared scratch builder; buildKey and lookupIdViaClass each reset it and take toString before
     * it is reused.
     */
    private static final StringBuilder builder = new StringBuilder();
    private static final HashMap<String, Integer> idCache = new HashMap<String, Integer>();
    private static final String resourceClassPrefix = StringPacker.decode(new long[]{-3741293218146088434L,
            7743622746154433007L});

    ResourceIds() {

    }

    public static int getIntegerId(String resourceId) {
        return lookupId(ResourceType.Kind.INTEGER, resourceId);
    }

    public static int getDrawableId(String resourceId) {
        return lookupId(ResourceType.Kind.DRAWABLE, resourceId);
    }

    public static int getStringId(String resourceId) {
        return lookupId(ResourceType.Kind.STRING, resourceId);
    }

    public static int getMenuId(String resourceId) {
        return lookupId(ResourceType.Kind.MENU, resourceId);
    }

    public static int getColorId(String resourceId) {
        return lookupId(ResourceType.Kind.COLOR, resourceId);
    }

    static int lookupId(String resourceType, String resourceName) {
        int id;
        String packageName = AppContext.getPackageName();
        Resources resources = AppContext.getApplication().getResources();
        // The result of DisplayUtils.prefixWithPackageName is used for both the getIdentifier
        // lookup and the cache key.
        String resourceId = DisplayUtils.prefixWithPackageName(resourceName);
        String key = buildKey(resourceType, resourceId);
        Integer result = idCache.get(key);
        if (result == null) {
            // STYLEABLE is read by reflection. Other types go through getIdentifier, which
            // returns 0 when there is no match.
            if (ResourceType.Kind.STYLEABLE.equals(resourceType)) {
                id = lookupIdViaClass(resourceType, resourceName);
            }
            else {
                id = resources.getIdentifier(resourceId, resourceType, packageName);
            }
            // Stores 0 for a miss too, so later calls for the same name return 0 without asking
            // Resources again.
            idCache.put(key, id);
        }
        else {
            id = result.intValue();
        }
        return id;
    }

    /**
     * Builds a class name from the package name, resourceClassPrefix and the type, loads that
     * class, and reads the static int field named after the prefixed resource name. Any failure,
     * such as a missing class or field, leaves the result 0.
     */
    private static int lookupIdViaClass(String resourceType, String resourceName) {
        int id = 0;

        String packageName = AppContext.getPackageName();
        StringBuilder sb = resetBuilder();
        // The class name is read from the builder before buildKey resets it below.
        sb.append(packageName).append(resourceClassPrefix).append(resourceType);

        try {
            Class<?> clazz = Class.forName(sb.toString());
            String resourceId = DisplayUtils.prefixWithPackageName(resourceName);
            // getInt(null) reads a static field; a non-static or non-int field throws and falls
            // through to 0.
            id = clazz.getField(resourceId).getInt(null);
            String key = buildKey(resourceType, resourceId);
            idCache.put(key, id);
        }
        catch (Exception e) {
            // Ignore
        }

        return id;
    }

    /**
     * Builds keys of the form package:type/name; e.g. package p, type t and name n give "p:t/n".
     */
    private static String buildKey(String resourceType, String resourceName) {
        String packageName = AppContext.getPackageName();
        StringBuilder sb = resetBuilder();
        sb.append(packageName).append(":").append(resourceType).append("/").append(resourceName);

        return sb.toString();
    }

    private static StringBuilder resetBuilder() {
        StringBuilder sb = builder;
        sb.setLength(0);
        return sb;
    }
}
