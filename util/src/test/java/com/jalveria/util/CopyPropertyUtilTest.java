/*
 * Checks CopyPropertyUtil, which copies a property from a source bean to a target bean. The
 * property may be a dotted nested path and may land under another name. A copy can depend on a
 * BeanCondition, and a compare step can skip it when nothing differs. Other tests cover copying
 * the index of an item in a list property and copying several properties at once.
 * compareAndCopyProperty takes the source first, while the copyProperty forms and copyItemIndex
 * take the target first.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.jalveria.util.condition.AlwaysCondition;
import com.jalveria.util.condition.BeanCondition;

public class CopyPropertyUtilTest {

    /**
     * Has string, int, nested Bean and list properties so tests can use simple names, dotted paths
     * through child, and a list for copyItemIndex.
     */
    public static class Bean {
        private String name;
        private String other;
        private int index;
        private Bean child;
        private List<String> items;

        public Bean() {
        }

        public Bean(final String name, final Bean child) {
            this.name = name;
            this.child = child;
        }

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public String getOther() {
            return other;
        }

        public void setOther(final String other) {
            this.other = other;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(final int index) {
            this.index = index;
        }

        public Bean getChild() {
            return child;
        }

        public void setChild(final Bean child) {
            this.child = child;
        }

        public List<String> getItems() {
            return items;
        }

        public void setItems(final List<String> items) {
            this.items = items;
        }
    }

    /**
     * Rejects every bean, so a copy under it must leave the target unchanged.
     */
    private static final BeanCondition NEVER = new BeanCondition() {
        public boolean isValid(final Object bean) {
            return false;
        }
    };

    @Test
    public void comparesAndCopiesOnlyOnDifference() {
        Bean source = new Bean("a", null);
        Bean target = new Bean("b", null);
        // Returns true only when the values differed and a copy was made; the second call finds
        // equal values and returns false.
        assertTrue(CopyPropertyUtil.compareAndCopyProperty(source, target, "name"));
        assertEquals("a", target.getName());
        assertFalse(CopyPropertyUtil.compareAndCopyProperty(source, target, "name"));

        Bean nestedTarget = new Bean(null, new Bean("x", null));
        // The source's child is null, so child.name reads as null, which differs from "x" and
        // overwrites it.
        assertTrue(CopyPropertyUtil.compareAndCopyProperty(new Bean(), nestedTarget, "child.name"));
        assertNull(nestedTarget.getChild().getName());
    }

    @Test(expected = RuntimeException.class)
    public void compareAndCopyFailsOnNullInTheTargetPath() {
        // Here the target's child is null, so there is nowhere to write child.name; a null on the
        // source side instead just yields null.
        CopyPropertyUtil.compareAndCopyProperty(new Bean(null, new Bean("x", null)), new Bean(), "child.name");
    }

    @Test
    public void copiesWhenTheConditionHolds() {
        Bean target = new Bean();
        // The condition is checked against the source, per BeanCondition; AlwaysCondition lets "a"
        // through, NEVER keeps it from being replaced by "b".
        CopyPropertyUtil.copyProperty(target, new Bean("a", null), "name", AlwaysCondition.ALWAYS);
        assertEquals("a", target.getName());
        CopyPropertyUtil.copyProperty(target, new Bean("b", null), "name", NEVER);
        assertEquals("a", target.getName());

        // The form with a target property name copies the source's name into the target's other.
        CopyPropertyUtil.copyProperty(target, "other", new Bean("c", null), "name");
        assertEquals("c", target.getOther());
        CopyPropertyUtil.copyProperty(target, "other", new Bean("d", null), "name", NEVER);
        assertEquals("c", target.getOther());
    }

    @Test
    public void aNullInTheSourcePathCopiesNull() {
        Bean target = new Bean("a", new Bean("b", null));
        // The source's child is null, so child.name reads as null and clears the target's nested
        // name without an exception.
        CopyPropertyUtil.copyProperty(target, new Bean(), "child.name");
        assertNull(target.getChild().getName());
        target.setName("a");
        CopyPropertyUtil.copyProperty(target, "name", new Bean(), "child.name");
        assertNull(target.getName());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownPropertyFails() {
        // A property neither bean has fails with IllegalArgumentException.
        CopyPropertyUtil.copyProperty(new Bean(), new Bean(), "unknown");
    }

    @Test
    public void copiesItemIndexAndSeveralProperties() {
        Bean source = new Bean("a", null);
        source.setItems(Arrays.asList("x", "y"));
        source.setOther("o");
        Bean target = new Bean();
        // Stores the position of the value in the source list: "y" is at index 1, and a value not
        // in the list gives -1.
        CopyPropertyUtil.copyItemIndex(target, "index", source, "items", "y");
        assertEquals(1, target.getIndex());
        CopyPropertyUtil.copyItemIndex(target, "index", source, "items", "z");
        assertEquals(-1, target.getIndex());

        CopyPropertyUtil.copyProperties(target, source, "name", "other");
        assertEquals("a", target.getName());
        assertEquals("o", target.getOther());
    }

    @Test(expected = IllegalArgumentException.class)
    public void copyItemIndexFailsOnNullInThePath() {
        // Unlike copyProperty, a null in the source path (child is null here) makes copyItemIndex
        // fail with IllegalArgumentException.
        CopyPropertyUtil.copyItemIndex(new Bean(), "index", new Bean(), "child.items", "y");
    }
}
