package com.sellerex.titan;

import java.lang.reflect.Method;

/** Reaches classes that may or may not be part of a build, by name. */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws ReflectiveOperationException {
        return Class.forName(className).getField(fieldName).get(null);
    }

    /** Returns the method's result, or null when the class or method is not there. */
    public static Object callStaticMethod(String className, String methodName, Class<?> parameterType, Object argument) {
        try {
            Method method = Class.forName(className).getMethod(methodName, parameterType);
            return method.invoke(null, argument);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
