package com.galrelor.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Reflective failures come out as unchecked exceptions; an exception thrown by
 * an invoked method comes out as itself when unchecked.
 */
public class ClazzUtil {

    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    /**
     * Calls a method of any visibility declared on the target's class or a superclass.
     * parameterTypes may be null for a method without parameters.
     */
    public static Object invoke(Object target, String methodName, Class<?>[] parameterTypes, Object... args) {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Method method;
            try {
                method = clazz.getDeclaredMethod(methodName, types);
            } catch (NoSuchMethodException e) {
                continue;
            }
            method.setAccessible(true);
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No method " + methodName + " in " + target.getClass().getName());
    }

    /**
     * Reads a static field of any visibility.
     */
    public static Object getStaticFieldObject(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
