package com.jalveria.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class GenericsUtil {

    private GenericsUtil() {
    }

    /**
     * Return the concrete class defining the generic type at the zero based index.
     *
     * @param sourceClass Class to search for generic types
     * @param index zero based index requested
     * @param <T> type of class understood to be at this index
     *
     * @return null if no generic type
     */
    public static <T> Class<T> getTypeArgument(Class<?> sourceClass, int index) {
        // Walk up until have first generic case, or null.
        Class<?> argumentHoldingClass = sourceClass;
        // Stops at the nearest ancestor whose direct superclass is parameterised, ignoring generic
        // interfaces.
        while (argumentHoldingClass != null && !(argumentHoldingClass.getGenericSuperclass() instanceof ParameterizedType)) {
            argumentHoldingClass = argumentHoldingClass.getSuperclass();
        }
        // Reaching Object or an interface without a parameterised superclass leaves the holder
        // null here.
        if (argumentHoldingClass != null && argumentHoldingClass.getGenericSuperclass() instanceof ParameterizedType) {
            // We got here as we have found a parameterised class.
            Type type = argumentHoldingClass.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                Type[] types = parameterizedType.getActualTypeArguments();
                // Out of range indexes, including negatives, fall through to the null result
                // instead of throwing.
                if (index >= 0 && index < types.length) {
                    // All checks passed, that is we are asking for a parameterised type which has enough arguments.
                    // At this point still dont know if we actually have the correct responsible class.
                    // A parameterised argument such as List<String> gives its raw class.
                    Type argument = types[index] instanceof ParameterizedType
                            ? ((ParameterizedType) types[index]).getRawType() : types[index];
                    return argument instanceof Class ? (Class<T>) argument : null;
                }
            }
        }

        // Also returned when no class in the chain extends a parameterised superclass.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj) {
        // No runtime check happens here; a wrong type fails later at the caller's assignment with
        // ClassCastException.
        return (T) obj;
    }

    @SuppressWarnings("unchecked")
    public static <T> Class<T> castClassToGenericsClass(Class<?> sourceClass) {
        return (Class<T>) sourceClass;
    }
}
