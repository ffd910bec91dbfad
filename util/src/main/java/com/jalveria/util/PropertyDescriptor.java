/*
 * Pairs a root object with a dotted property path, then navigates, splits and rewrites that path
 * against the live object graph. Values are read one step at a time through getPropertyValue. It
 * uses commons-beanutils for beans and its own "[n]" handling for lists, and turns lookup failures
 * into null. simplify walks a path as far as the values allow and splits it into a walked prefix
 * and a remaining descriptor; removeCycles and getDescriptorForFirstNull build on that walk. The
 * parent, child and sibling methods edit only the path string, and getDescriptorForParentObject
 * and join climb parents until a value is the wanted object.
 */
package com.jalveria.util;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.beanutils.NestedNullException;
import org.apache.commons.beanutils.PropertyUtils;

public class PropertyDescriptor {

    /**
     * Both arguments must be non-null. An empty property name is allowed and denotes the object
     * itself (see getPropertyValue()).
     */
    public PropertyDescriptor(final Object object, final String propertyName) {
        super();
        if (object == null) {
            throw new IllegalArgumentException("object should not be null");
        }
        if (propertyName == null) {
            throw new IllegalArgumentException("propertyName should not be null");
        }
        this.object = object;
        this.propertyName = propertyName;
    }

    public Object getObject() {
        return this.object;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    /**
     * Walks as far as the values allow, since a level count of zero or less removes the limit.
     */
    public PropertyDescriptor[] simplify() {
        return simplify(-1);
    }

    /**
     * Any non-null value counts as walkable here, because Object.class accepts everything except
     * null.
     */
    public PropertyDescriptor[] simplify(final int levels) {
        return simplify(levels, Object.class);
    }

    /**
     * Walks the dotted path from the root, at most levels segments (unlimited when levels <= 0)
     * and never the last segment. It stops at the first value that is not an instance of type, and
     * null always stops it. Returns {root with walked prefix, reached object with the rest}.
     * Example: for o with name "a.b.c" and non-null values, simplify() returns {(o,"a.b"),
     * (B,"c")}; if o.a.b is null it returns {(o,"a"), (A,"b.c")}.
     */
    public PropertyDescriptor[] simplify(final int levels, final Class<?> type, final Class<?> ... excludeTypes) {
        // split the property name into its parts
        String[] properties = this.propertyName.split("\\.");

        Object target = this.object;
        // The lastOk values remember the deepest step whose value was not an excluded type.
        // Excluded values still advance target and the buffer, so a later accepted step includes
        // them in its prefix.
        Object lastOkTarget;
        StringBuffer simplifiedPropertyNameBuffer = new StringBuffer();
        int lastOkIndex = 0;
        int lastOkSimplifiedPropertyNameBufferLength = 0;
        lastOkTarget = this.object;
        for (int i = 0; (levels <= 0 || i < levels) && i < (properties.length - 1); i++) {
            String subProperty = properties[i];
            Object propertyValue = getPropertyValue(target, subProperty);
            if (!type.isInstance(propertyValue)) {
                break;
            }
            target = propertyValue;
            if (simplifiedPropertyNameBuffer.length() > 0) {
                simplifiedPropertyNameBuffer.append(".");
            }
            simplifiedPropertyNameBuffer.append(subProperty);
            boolean isExclude = false;
            for (Class<?> excludeType : excludeTypes) {
                if (excludeType.isInstance(propertyValue)) {
                    isExclude = true;
                    break;
                }
            }
            if (!isExclude) {
                lastOkIndex = i + 1;
                lastOkSimplifiedPropertyNameBufferLength = simplifiedPropertyNameBuffer.length();
                lastOkTarget = target;
            }
        }
        // With a positive limit, the segment at that depth must have been reached and accepted, so
        // simplify(1) returns null when the first value is null, excluded, or the name has only
        // one segment.
        if (levels > 0 && lastOkIndex < levels) {
            return null;
        }
        // Drops names appended for trailing excluded steps so the prefix matches lastOkTarget.
        simplifiedPropertyNameBuffer.setLength(lastOkSimplifiedPropertyNameBufferLength);
        PropertyDescriptor[] retVal = new PropertyDescriptor[2];
        retVal[0] = new PropertyDescriptor(this.object, simplifiedPropertyNameBuffer.toString());
        // Nothing was accepted, so the remainder is this descriptor unchanged, paired with an
        // empty-prefix descriptor on the same root.
        if (lastOkIndex == 0) {
            retVal[1] = this;
        } else {
            retVal[1] = new PropertyDescriptor(lastOkTarget, getProperties(properties, lastOkIndex));
        }
        return retVal;
    }

    /**
     * Joins the property parts beginning at index into a dotted property name.
     */
    private static String getProperties(final String[] properties, final int index) {
        StringBuffer result = new StringBuffer();
        for (int i = index; i < properties.length; i ++) {
            if (result.length() > 0) {
                result.append('.');
            }
            result.append(properties[i]);
        }
        return result.toString();
    }

    /**
     * An empty name yields the root object itself, so beanutils is never asked to resolve an empty
     * path.
     */
    public Object getPropertyValue() {
        if (this.propertyName.length() == 0) {
            return this.object;
        }
        return getPropertyValue(this.object, this.propertyName);
    }

    @SuppressWarnings("unchecked")
    private static Object getPropertyValue(Object object, final String propertyName) {
        if (object instanceof ListWrapper) {
            object = ((ListWrapper) object).getWrappedList();
        }
        if (!(object instanceof List)) {
            try {
                return PropertyUtils.getNestedProperty(object, propertyName);
            } catch (IllegalAccessException e) {
                return null;
            } catch (InvocationTargetException e) {
                return null;
            } catch (NoSuchMethodException e) {
                return null;
            } catch (NestedNullException e) {
                return null;
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        // For a list, the part before the first dot picks the item, and the rest, if any, is
        // resolved recursively on that item: "[2].name" reads item 2, then its name.
        if (propertyName.startsWith("[")) {
            // navigate into a list
            // find the index of the child
            String itemIdent;
            String subPropertyName;
            int index = propertyName.indexOf(".");
            if (index < 0) {
                itemIdent = propertyName;
                subPropertyName = null;
            } else {
                itemIdent = propertyName.substring(0, index);
                subPropertyName = propertyName.substring(index + 1);
            }
            try {
                // Every character other than digits and '-' is stripped, so "[2]" parses as 2 and
                // "[-1]" as -1, which the range check then rejects; "[]" leaves an empty string
                // and ends in the NumberFormatException branch.
                int itemNumber =  Integer.parseInt(itemIdent.replaceAll("[^-\\d]", ""));
                // its an integer !
                if ((itemNumber < 0) ||(itemNumber >= ((List<Object>) object).size())) {
                    return null;
                }
                Object item = ((List<Object>) object).get(itemNumber);
                if (subPropertyName == null) {
                    return item;
                } else {
                    return getPropertyValue(item, subPropertyName);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // a list without an index cannot be navigated
        return null;
    }

    /**
     * Misspelled alias of {@link #removeCycles()}.
     *
     * @return the property without cycles
     */
    public PropertyDescriptor removeCylces() {
        return removeCycles();
    }

    /**
     * Rebuilds the path without detours that return to an object already on it, comparing objects
     * by identity. parents and properties run in parallel, one entry per step after a leading
     * dummy, and meeting a known object truncates both back to it. Example: with o.a == A and A.b
     * == o, (o,"a.b.c") steps to A, then back to o, which empties the path, and ends as (o,"c").
     */
    public PropertyDescriptor removeCycles() {
        // walk the property
        List<Object> parents = new LinkedList<Object>();
        List<String> properties = new LinkedList<String>();
        parents.add(this.object);
        properties.add(null);

        // simplify(1) advances exactly one segment and returns null once only the last segment is
        // left or the next value is null, which ends the loop.
        PropertyDescriptor[] simpleDescriptor = simplify(1);
        PropertyDescriptor lastChildDescriptor = this;
        while (simpleDescriptor != null) {
            lastChildDescriptor = simpleDescriptor[1];
            Object nestedObject = simpleDescriptor[1].getObject();
            // was the object cycled ?
            int parentIndex = 0;
            int cycleFoundAt = -1;
            // check for the occurence of the current parent in the parents list.
            for (Object parent : parents) {
                if (parent == nestedObject) {
                    cycleFoundAt = parentIndex;
                }
                parentIndex++;
            }
            if (cycleFoundAt >= 0) {
                // we have found a cycle - truncate the lists.
                for (int idx = parents.size() - 1; idx > cycleFoundAt; idx--) {
                    parents.remove(idx);
                    properties.remove(idx);
                }
            } else {
                // extend the lists
                parents.add(nestedObject);
                // simpleDescriptor[0] holds the single segment just walked, relative to the
                // previous object.
                properties.add(simpleDescriptor[0].getPropertyName());
            }
            simpleDescriptor = simpleDescriptor[1].simplify(1);
        }
        // process the child.
        {
            // The remaining path may still hold several segments if the walk stopped at a null.
            // Only its name is recorded, not its value, because no later step compares against it.
            Object nestedObject = lastChildDescriptor.getPropertyValue();
            // was the object cycled ?
            int parentIndex = 0;
            int cycleFoundAt = -1;
            // check for the occurence of the current parent in the parents list.
            for (Object parent : parents) {
                if (parent == nestedObject) {
                    cycleFoundAt = parentIndex;
                }
                parentIndex++;
            }
            if (cycleFoundAt >= 0) {
                // we have found a cycle - truncate the lists.
                for (int idx = parents.size() - 1; idx > cycleFoundAt; idx--) {
                    parents.remove(idx);
                    properties.remove(idx);
                }
            } else {
                // extend the lists
                properties.add(lastChildDescriptor.getPropertyName());
            }
        }
        // remove the initial dummy entry
        properties.remove(0);

        StringBuffer resultProperty = new StringBuffer();
        for (String property : properties) {
            if (resultProperty.length() > 0) {
                resultProperty.append('.');
            }
            resultProperty.append(property);
        }
        return new PropertyDescriptor(this.object, resultProperty.toString());
    }

    /**
     * Cuts at whichever of '.' or '[' occurs first, so "a.b[0]" gives "a".
     */
    public String getFirstPropertyName() {
        int dotIndex = this.propertyName.indexOf('.');
        int arrayIndex = this.propertyName.indexOf('[');
        // Without a dot the '[' position is used, and that is -1 when neither character occurs, so
        // the whole name is returned.
        int index = dotIndex < 0 || (arrayIndex >= 0 && arrayIndex < dotIndex) ? arrayIndex : dotIndex;

        if (index >= 0) {
            return this.propertyName.substring(0, index);
        }
        return this.propertyName;
    }

    /**
     * Cuts only at the last dot, so "a.b[0]" gives "b[0]" and a name without a dot is returned
     * whole.
     */
    public String getLastPropertyName() {
        int index = this.propertyName.lastIndexOf('.');
        return this.propertyName.substring(index + 1);
    }

    /**
     * Cuts at whichever of the last '.' or '[' comes later: "a.b[0]" gives "a.b", "a[0].c" gives
     * "a[0]", and a single segment gives the root's empty name. Throws IllegalStateException for
     * an empty name.
     */
    public String getParentPropertyName() {
        if (this.propertyName.length() == 0) {
            throw new IllegalStateException("Cannot find sibling if property name is empty");
        }
        int dotIndex = this.propertyName.lastIndexOf('.');
        int arrayIndex = this.propertyName.lastIndexOf('[');
        int index = Math.max(dotIndex, arrayIndex);

        if (index >= 0) {
            return this.propertyName.substring(0, index);
        }
        return "";
    }

    /**
     * Returns null for the root path, so repeated calls climb "a.b" to "a" to "" and then stop.
     */
    public PropertyDescriptor getDescriptorForParent() {
        if (this.propertyName.length() == 0) {
            return null;
        }
        return new PropertyDescriptor(this.object, getParentPropertyName());
    }

    /**
     * Index parts starting with '[' are appended without a dot, and the root's empty name takes no
     * separator: ("a","[0]") gives "a[0]", ("","x") gives "x".
     */
    public PropertyDescriptor getDescriptorForChild(final String propertyName) {
        if (propertyName.startsWith("[")) {
            return new PropertyDescriptor(this.object, this.propertyName + propertyName);
        }
        return new PropertyDescriptor(this.object, this.propertyName.length() == 0 ? propertyName : this.propertyName + "." + propertyName);
    }

    /**
     * Applies the getDescriptorForChild joining rules to the parent path, so it throws for an
     * empty name.
     */
    public PropertyDescriptor getDescriptorForSibling(final String propertyName) {
        String parentPropertyName = getParentPropertyName();
        if (propertyName.startsWith("[")) {
            return new PropertyDescriptor(this.object, parentPropertyName + propertyName);
        }
        return new PropertyDescriptor(this.object, parentPropertyName.length() == 0 ? propertyName : parentPropertyName + "." + propertyName);
    }

    /**
     * Checks the root first, then this path, then each shorter prefix in turn, all by identity. It
     * returns the first whose value is parentObject, or null once the root path has been passed.
     */
    public PropertyDescriptor getDescriptorForParentObject(final Object parentObject) {
        if (this.object == parentObject) {
            return new PropertyDescriptor(this.object, "");
        }
        if (parentObject == null) {
            return null;
        }
        if (getPropertyValue() == parentObject) {
            return this;
        }
        PropertyDescriptor parentDescriptor = getDescriptorForParent();
        if (parentDescriptor == null) {
            return null;
        }
        return parentDescriptor.getDescriptorForParentObject(parentObject);
    }

    /**
     * Re-bases family onto this root by finding the prefix of this path whose value is family's
     * object and appending family's path. Example: this (o,"a.b") and family (A,"x") with o.a == A
     * give (o,"a.x"). Returns null if family's object is not on this path.
     */
    public PropertyDescriptor join(final PropertyDescriptor family) {
        PropertyDescriptor commonParent = getDescriptorForParentObject(family.object);
        if (commonParent == null) {
            return null;
        }
        return commonParent.getDescriptorForChild(family.getPropertyName());
    }

    @Override
    public String toString() {
        return "Property " + this.propertyName + " on object of class " + (object == null ? "unknown" : this.object.getClass().getName()) + " (" + this.object + ")";
    }

    /**
     * Returns the path from the root to the first segment whose lookup yields null, or null when
     * every segment but the last resolved. Example: for "a.b.c" with o.a.b null, simplify gives
     * {(o,"a"),(A,"b.c")} and the result is (o,"a.b").
     */
    public PropertyDescriptor getDescriptorForFirstNull() {
        PropertyDescriptor[] simplified = simplify();
        if (simplified[1].getPropertyName().indexOf('.') < 0) {
            return null;
        }
        return simplified[0].getDescriptorForChild(simplified[1].getFirstPropertyName());
    }

    /**
     * Returns 0 when the root is already a clazz, otherwise the 1-based depth of the first value
     * on the path, last segment included, that is a clazz. Returns -1 when a null value comes
     * first or nothing matches. Example: for "a.b" with o.a a clazz, the result is 1.
     */
    public int getLevelOfClass(final Class<?> clazz) {
        String[] properties = this.propertyName.split("\\.");
        Object target = this.object;
        int index = 0;
        if (clazz.isInstance(target)) {
            return index;
        }
        for (int i = 0; i < properties.length; i++) {
            String subProperty = properties[i];
            Object propertyValue = getPropertyValue(target, subProperty);
            if (propertyValue == null) {
                return -1;
            }
            if (clazz.isInstance(propertyValue)) {
                return i + 1;
            }
            target = propertyValue;
        }
        return -1;
    }

    /**
     * Counts dot-separated segments; an empty name still counts as 1 because String.split returns
     * the single empty string.
     */
    public int getLevels() {
        String[] properties = this.propertyName.split("\\.");
        return properties.length;
    }

    /**
     * Assigned only by the constructor, which rejects null, so neither field is null on a
     * constructed instance.
     */
    private Object object = null;
    private String propertyName = null;

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.object == null ? 0 : this.object.hashCode());
        result = prime * result + (this.propertyName == null ? 0 : this.propertyName.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PropertyDescriptor other = (PropertyDescriptor) obj;
        if (this.object == null) {
            if (other.object != null) {
                return false;
            }
        } else if (!this.object.equals(other.object)) {
            return false;
        }
        if (this.propertyName == null) {
            if (other.propertyName != null) {
                return false;
            }
        } else if (!this.propertyName.equals(other.propertyName)) {
            return false;
        }
        return true;
    }

}
