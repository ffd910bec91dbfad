/*
 * Tests CloneUtil's shallow and deep cloning and its copying of property values between beans.
 * Deep operations take a package name and copy only objects whose classes belong to that package.
 * Other objects, such as lists, strings and arrays, stay shared with the source. Deep cloning also
 * keeps references inside the copied graph, so a back reference to the root points at the clone.
 */
package com.jalveria.util.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CloneUtilTest {

    /**
     * Its owner property allows a cycle back to a Person.
     */
    public static class Address {
        private String street;
        private Person owner;

        public String getStreet() {
            return street;
        }

        public void setStreet(final String street) {
            this.street = street;
        }

        public Person getOwner() {
            return owner;
        }

        public void setOwner(final Person owner) {
            this.owner = owner;
        }
    }

    public static class Person {
        private String name;
        private Address address;
        private List<String> tags;
        private String[] nicknames;

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(final Address address) {
            this.address = address;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(final List<String> tags) {
            this.tags = tags;
        }

        public String[] getNicknames() {
            return nicknames;
        }

        public void setNicknames(final String[] nicknames) {
            this.nicknames = nicknames;
        }
    }

    /**
     * Package of these test beans, so Person and Address are deep-copied under it.
     */
    private static final String PACKAGE = "com.jalveria.util.metadata";

    /**
     * Builds a fresh person with an address and a mutable tag list; nicknames stay null.
     */
    private static Person person() {
        Person person = new Person();
        person.setName("Ann");
        person.setAddress(new Address());
        person.getAddress().setStreet("Main");
        person.setTags(new ArrayList<String>(Arrays.asList("a")));
        return person;
    }

    @Test
    public void shallowCloneSharesEmbeddedObjects() {
        Person person = person();
        // A shallow clone is a new object whose fields reference the same objects; a null source
        // gives null.
        Person clone = CloneUtil.clone(person, false, null);
        assertNotSame(person, clone);
        assertEquals("Ann", clone.getName());
        assertSame(person.getAddress(), clone.getAddress());
        assertNull(CloneUtil.clone(null, false, null));
    }

    @Test
    public void deepCloneCopiesObjectsOfThePackageOnly() {
        Person person = person();
        // Address belongs to the package, so it is copied; the tag list is outside it and stays
        // shared.
        Person clone = CloneUtil.clone(person, PACKAGE);
        assertNotSame(person.getAddress(), clone.getAddress());
        assertEquals("Main", clone.getAddress().getStreet());
        assertSame(person.getTags(), clone.getTags());

        // With another package name the address is not deep-copied.
        assertSame(person.getAddress(), CloneUtil.clone(person, "org.other").getAddress());
    }

    @Test
    public void deepCloneKeepsReferencesBetweenClonesAndSharesArrays() {
        Person person = person();
        // The address owner points back to the person, forming a cycle.
        person.getAddress().setOwner(person);
        person.setNicknames(new String[] {"Annie"});
        Person clone = CloneUtil.clone(person, PACKAGE);
        // The cloned address points at the clone, not at the original.
        assertSame(clone, clone.getAddress().getOwner());
        // The array is shared rather than copied.
        assertSame(person.getNicknames(), clone.getNicknames());
    }

    @Test
    public void copiesValuesWithAndWithoutExclusions() {
        Person person = person();
        Person copy = new Person();
        // Copying into an existing object with the package deep-copies the address.
        CloneUtil.copyValues(person, copy, PACKAGE);
        assertEquals("Ann", copy.getName());
        assertNotSame(person.getAddress(), copy.getAddress());

        Person partial = new Person();
        // The excluded name is skipped, and the other values are copied shallowly, so the address
        // is shared.
        CloneUtil.copyValuesExclude(person, partial, Arrays.asList("name"));
        assertNull(partial.getName());
        assertSame(person.getAddress(), partial.getAddress());
    }

    @Test(expected = IllegalArgumentException.class)
    public void deepCloneNeedsAPackage() {
        // Deep cloning without a package is refused.
        CloneUtil.clone(person(), true, null);
    }

    @Test(expected = IllegalArgumentException.class)
    public void deepCopyNeedsAPackage() {
        // Deep copying without a package is refused in the same way.
        CloneUtil.copyValues(person(), new Person(), true, null);
    }
}
