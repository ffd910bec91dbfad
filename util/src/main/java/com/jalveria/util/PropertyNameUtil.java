/*
 * Static helpers that build and split property path strings. Segments are joined by '.', and list
 * indexes in '[...]' or map keys in '(...)' attach to a segment without a separator. They work on
 * strings only and never look at objects.
 */
package com.jalveria.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class PropertyNameUtil {
    public static final String PROPERTY_SEPARATOR = ".";

    public static final String PROPERTY_SEPERATOR_REGULAR_EXPRESSION = "\\.";

    public static final char PROPERTY_MAP_INDEX_OPEN = '(';

    public static final char PROPERTY_MAP_INDEX_CLOSE = ')';

    public static final char PROPERTY_LIST_INDEX_OPEN = '[';

    public static final char PROPERTY_LIST_INDEX_CLOSE = ']';


    private PropertyNameUtil() {
    }

    public static String join(final String ... properties) {
        return StringUtils.join(properties, PROPERTY_SEPARATOR);
    }

    /**
     * Skips the separator for the first part and before an index part: appending "b" to "a" gives
     * "a.b", appending "[0]" gives "a[0]".
     */
    public static void add(final StringBuffer destination, final String propertyName) {
        if ((destination.length() > 0) && !isIndex(propertyName)) {
            destination.append(PROPERTY_SEPARATOR);
        }
        destination.append(propertyName);
    }

    public static String prefix(final String prefix, final String value) {
        return StringUtils.join(new String[] {prefix, value}, PROPERTY_SEPARATOR);
    }

    public static String getFirstProperty(final String childProperty) {
        int firstIndex = childProperty.indexOf(PropertyNameUtil.PROPERTY_SEPARATOR);
        if (firstIndex < 0) {
            return childProperty;
        }
        return childProperty.substring(0, firstIndex);
    }

    /**
     * Returns null when there is no dot or the last dot is at position 0, e.g. "a" gives null and
     * "a.b.c" gives "a.b".
     */
    public static String getParentProperty(final String childProperty) {
        int lastIndex = childProperty.lastIndexOf(PropertyNameUtil.PROPERTY_SEPARATOR);
        if (lastIndex <= 0) {
            return null;
        }
        return childProperty.substring(0, lastIndex);
    }

    /**
     * A name with no dot, or whose last dot is at position 0, is returned unchanged; "a.b.c" gives
     * "c".
     */
    public static String getLastProperty(final String childProperty) {
        int lastIndex = childProperty.lastIndexOf(PropertyNameUtil.PROPERTY_SEPARATOR);
        if (lastIndex <= 0) {
            return childProperty;
        }
        return childProperty.substring(lastIndex + 1);
    }

    /**
     * Null or empty input gives an empty immutable list; otherwise the result is a fixed-size list
     * backed by the split array.
     */
    public static List<String> split(final String nestedProperty) {
        if (StringUtils.isEmpty(nestedProperty)) {
            return Collections.emptyList();
        }
        return Arrays.asList(nestedProperty.split(PROPERTY_SEPERATOR_REGULAR_EXPRESSION));
    }

    /**
     * Also breaks each dotted part once, before its first '(' or, failing that, its first '['. A
     * part that begins with the character is not split there. Example: "a.b[0].c" gives [a, b,
     * [0], c], and "m(k)[1]" gives [m, (k)[1]].
     */
    public static List<String> splitIncludeIndexes(final String nestedProperty) {
        if (StringUtils.isEmpty(nestedProperty)) {
            return Collections.emptyList();
        }
        String[] simpleSplit = nestedProperty.split(PROPERTY_SEPERATOR_REGULAR_EXPRESSION);
        List<String> improvedSplit = new ArrayList<String>();
        for (String property : simpleSplit) {
            if (!splitAt(property, PROPERTY_MAP_INDEX_OPEN, improvedSplit) && !splitAt(property, PROPERTY_LIST_INDEX_OPEN, improvedSplit)) {
                improvedSplit.add(property);
            }

        }
        return improvedSplit;
    }

    /**
     * Needs a non-empty name, as charAt(0) throws on an empty string.
     */
    public static boolean isIndex(final String propertyName) {
        char firstChar = propertyName.charAt(0);
        return (firstChar == PROPERTY_LIST_INDEX_OPEN || firstChar == PROPERTY_MAP_INDEX_OPEN);
    }

    /**
     * Splits only when splitChar appears after position 0, so a part that already starts with an
     * index stays whole.
     */
    private static boolean splitAt(final String property, final char splitChar, final List<String> strings) {
        int startArrayIndex = property.indexOf(splitChar);
        if (startArrayIndex > 0) {
            strings.add(property.substring(0, startArrayIndex));
            strings.add(property.substring(startArrayIndex));
            return true;
        }
        return false;
    }
}
