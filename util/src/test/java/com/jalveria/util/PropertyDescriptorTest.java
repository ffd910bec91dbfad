/*
 * Checks PropertyDescriptor, which pairs a root object with a dotted, indexed property path and
 * resolves, splits, rewrites and joins that path. Each test instance builds a small graph of Node
 * beans: a links to b and b links to c through child, b points back to a through parent, and a
 * holds two item nodes. Value reads walk the path from the root. Simplifying, removing cycles and
 * locating parent objects all compare the objects reached along the way, so their expected results
 * follow from this graph.
 */
package com.jalveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PropertyDescriptorTest {

    /**
     * Bean with getters only; the enclosing test sets its private fields directly, which Java
     * allows for a nested class.
     */
    public static class Node {
        private final String name;
        private Node child;
        private Node parent;
        private List<Node> items = new ArrayList<Node>();

        public Node(final String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Node getChild() {
            return child;
        }

        public Node getParent() {
            return parent;
        }

        public List<Node> getItems() {
            return items;
        }
    }

    /**
     * Exposes a list through ListWrapper, so an index path applied to the wrapper reaches the
     * wrapped list's elements.
     */
    public static class Wrapper implements ListWrapper<Node> {
        private final List<Node> list;

        public Wrapper(final List<Node> list) {
            this.list = list;
        }

        public List<Node> getWrappedList() {
            return list;
        }
    }

    /**
     * Shorthand that keeps the assertions on one line.
     */
    private static PropertyDescriptor pd(final Object object, final String name) {
        return new PropertyDescriptor(object, name);
    }

    /** a -> b -> c through child, b.parent is a, a.items holds x and y. */
    private final Node a = new Node("a");
    private final Node b = new Node("b");
    private final Node c = new Node("c");
    {
        // JUnit creates a new instance for each test method, so this wiring is rebuilt before
        // every test and cannot leak between them.
        a.child = b;
        b.child = c;
        b.parent = a;
        a.items = Arrays.asList(new Node("x"), new Node("y"));
    }

    @Test
    public void readsValuesOfNestedBeansAndLists() {
        // The steps resolve as a.child is b, b.child is c, and c.name is "c".
        assertEquals("c", pd(a, "child.child.name").getPropertyValue());
        assertEquals("y", pd(a, "items[1].name").getPropertyValue());
        // A list root may begin the path directly with an index.
        assertEquals("x", pd(a.items, "[0].name").getPropertyValue());
        assertEquals("y", pd(new Wrapper(a.items), "[1].name").getPropertyValue());
        // An index past the two items and a bean name applied to a list both read as null rather
        // than throwing.
        assertNull(pd(a.items, "[5]").getPropertyValue());
        assertNull(pd(a.items, "name").getPropertyValue());
        // c has no child, so the walk stops at null.
        assertNull(pd(c, "child.name").getPropertyValue());
        // The empty path resolves to the root itself.
        assertSame(a, pd(a, "").getPropertyValue());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNullObject() {
        pd(null, "a");
    }

    @Test
    public void simplifiesUpToTheFirstNull() {
        // a.child.child reaches c, so the split gives the path up to c plus the remaining step
        // taken from c.
        PropertyDescriptor[] simplified = pd(a, "child.child.name").simplify();
        assertEquals(pd(a, "child.child"), simplified[0]);
        assertEquals(pd(c, "name"), simplified[1]);

        // c.child is null, so the split still ends at c and the remainder keeps the null step.
        simplified = pd(a, "child.child.child.name").simplify();
        assertEquals(pd(a, "child.child"), simplified[0]);
        assertEquals(pd(c, "child.name"), simplified[1]);

        // A level of 1 splits after the first step: b is reached and "child.name" remains.
        assertEquals(pd(b, "child.name"), pd(a, "child.child.name").simplify(1)[1]);
        // Splitting a two-step path at level 2 leaves nothing after it and gives null.
        assertNull(pd(a, "child.name").simplify(2));
        PropertyDescriptor descriptor = pd(a, "child.child.name");
        // With level -1 and these classes, the first part is the empty path on a and the second
        // part is the very same descriptor instance.
        simplified = descriptor.simplify(-1, Object.class, Node.class);
        assertEquals(pd(a, ""), simplified[0]);
        assertSame(descriptor, simplified[1]);
    }

    @Test
    public void removesCycles() {
        // a.child.parent leads back to a, so that detour is dropped.
        assertEquals(pd(a, "name"), pd(a, "child.parent.name").removeCycles());
        // The cycle "child.parent" in the middle is removed and the steps after it are kept.
        assertEquals(pd(a, "child.child"), pd(a, "child.parent.child.child").removeCycles());
        // A path without a cycle comes back equal.
        assertEquals(pd(a, "child.name"), pd(a, "child.name").removeCylces());
    }

    @Test
    public void derivesParentChildAndSiblingDescriptors() {
        PropertyDescriptor descriptor = pd(a, "child.name");
        assertEquals(pd(a, "child"), descriptor.getDescriptorForParent());
        // An index child attaches without a dot, and on the empty path a child name stands alone.
        assertEquals(pd(a, "child.name[0]"), descriptor.getDescriptorForChild("[0]"));
        assertEquals(pd(a, "x"), pd(a, "").getDescriptorForChild("x"));
        // A sibling replaces the last step; for an indexed step only the index is replaced.
        assertEquals(pd(a, "child.other"), descriptor.getDescriptorForSibling("other"));
        assertEquals(pd(a, "y"), pd(a, "x").getDescriptorForSibling("y"));
        assertEquals(pd(a, "items[1]"), pd(a, "items[0]").getDescriptorForSibling("[1]"));
        assertEquals("items", pd(a, "items[0]").getParentPropertyName());
        assertEquals("name", descriptor.getLastPropertyName());
        assertNull(pd(a, "").getDescriptorForParent());
        // Levels count the dotted steps: child, child and name give 3.
        assertEquals(3, pd(a, "child.child.name").getLevels());
    }

    @Test(expected = IllegalStateException.class)
    public void emptyNameHasNoParentName() {
        // The empty path has no parent name and is refused, although getDescriptorForParent
        // returns null for it.
        pd(a, "").getParentPropertyName();
    }

    @Test
    public void findsParentObjectsAndJoins() {
        // b is reached after the first step, so the descriptor up to b is a.child.
        assertEquals(pd(a, "child"), pd(a, "child.child.name").getDescriptorForParentObject(b));
        assertEquals(pd(a, ""), pd(a, "child.name").getDescriptorForParentObject(a));
        assertNull(pd(a, "child.name").getDescriptorForParentObject(new Node("z")));
        // b is reached by a.child, so the joined path is "child" followed by "child.name"; an
        // object that does not occur on the path gives null.
        assertEquals(pd(a, "child.child.name"), pd(a, "child.child").join(pd(b, "child.name")));
        assertNull(pd(a, "child").join(pd(new Node("z"), "name")));
    }

    @Test
    public void namesTheFirstNull() {
        Node root = new Node("root");
        // root.child is null, so the first null lies at "child" even though further steps follow.
        assertEquals("child", pd(root, "child.items[0]").getDescriptorForFirstNull().getPropertyName());
        assertEquals(pd(a, "child.child.child"), pd(a, "child.child.child.name").getDescriptorForFirstNull());
        // Every object on a.child.name exists, so there is no first null.
        assertNull(pd(a, "child.name").getDescriptorForFirstNull());
        // An index past the end of b's empty item list is not reported as a first null.
        assertNull(pd(a, "child.items[0]").getDescriptorForFirstNull());
        // The first name is stripped of its index and of any later steps.
        assertEquals("a", pd(root, "a.b[0]").getFirstPropertyName());
        assertEquals("a", pd(root, "a[0].b").getFirstPropertyName());
        assertEquals("a", pd(root, "a").getFirstPropertyName());
    }

    @Test
    public void findsTheLevelOfAClass() {
        // Level 0 is the root a, a Node, and level 2 is b.items, a List. Integer never occurs, so
        // the result is -1.
        assertEquals(0, pd(a, "child.items").getLevelOfClass(Node.class));
        assertEquals(2, pd(a, "child.items").getLevelOfClass(List.class));
        assertEquals(-1, pd(a, "child.items").getLevelOfClass(Integer.class));
        // c.child is null, so the list level is never reached and the result is -1.
        assertEquals(-1, pd(c, "child.items").getLevelOfClass(List.class));
    }
}
