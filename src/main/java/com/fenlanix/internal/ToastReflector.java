/*
 * Finds a class by name and scans its public methods for a static one with the given name whose
 * parameters fit the arguments; accepts does that fit test. It then invokes the match. helperName
 * is a class name callers can pass as className.
 */
package com.fenlanix.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls static methods by name through reflection, for helpers that need not be present at run
 * time.
 */
final class ToastReflector {
    static final String helperName = "android.widget.Toast";

    private ToastReflector() {
    }

    /**
     * Invokes the first public static method of that name whose parameters take the arguments, and
     * returns its result. A missing class or method gives null; an exception thrown by the method
     * itself is passed on.
     */
    static Object invokeStaticMethod(String className, String methodName, Object... args) {
        final Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }

        // getMethods returns methods in no fixed order, so when two overloads both fit, which one
        // runs is not fixed.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(methodName) || !Modifier.isStatic(method.getModifiers())
                    || !accepts(method.getParameterTypes(), args))
                continue;
            try {
                return method.invoke(null, args);
            } catch (IllegalAccessException e) {
                return null;
            } catch (IllegalArgumentException e) {
                return null;
            } catch (InvocationTargetException e) {
                // The method's own throwable is unwrapped, so callers see the original unchecked
                // exception or error; a checked one is wrapped in IllegalStateException.
                final Throwable cause = e.getCause();
                if (cause instanceof RuntimeException)
                    throw (RuntimeException) cause;
                if (cause instanceof Error)
                    throw (Error) cause;
                throw new IllegalStateException(cause);
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length)
            return false;
        for (int i = 0; i < args.length; i++) {
            // A primitive parameter only rejects null, so a Long given for an int parameter passes
            // this check. invoke then throws IllegalArgumentException, and the method returns null
            // without trying the next overload.
            if (parameterTypes[i].isPrimitive() ? args[i] == null
                    : args[i] != null && !parameterTypes[i].isInstance(args[i]))
                return false;
        }
        return true;
    }
}
