/*
 * Exercises ClassMetadataProvider, which builds per-class metadata from fields and getters,
 * resolves generic type arguments, and describes lists and maps with specialised type details.
 * Metadata comes from a shared instance and is cached per class, so repeated lookups return the
 * same object. Nested paths are resolved step by step from a root class, going through list
 * element types and map value types.
 */
package com.jalveria.util.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ClassMetadataProviderTest {

    /**
     * Its field type is a type variable, so for Holder it must resolve to String through the type
     * argument.
     */
    public static class Base<T> {
        protected T value;

        public T getValue() {
            return value;
        }
    }

    public static class Item {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Holds fields that have getters, a field without a getter, and an is-getter without a
     * matching field, so each kind of property is covered.
     */
    public static class Holder extends Base<String> {
        private List<Item> items;
        private Map<String, Integer> counts;
        private Item item;
        private int hidden;

        public List<Item> getItems() {
            return items;
        }

        public Map<String, Integer> getCounts() {
            return counts;
        }

        public Item getItem() {
            return item;
        }

        public boolean isActive() {
            return hidden > 0;
        }
    }

    /**
     * Looks up one property of Holder through the shared provider.
     */
    private static PropertyDetails details(final String name) {
        return ClassMetadataProvider.getInstance().getMetadata(Holder.class).getPropertyDetails(name);
    }

    @Test
    public void describesFieldsGettersAndGenericTypes() {
        ClassMetadata metadata = ClassMetadataProvider.getInstance().getMetadata(Holder.class);
        assertSame(metadata, ClassMetadataProvider.getInstance().getMetadata(Holder.class));
        assertEquals(String.class, details("value").getTypeDetails().getType());
        // "active" exists only as an is-getter; it is reported as a bean property of primitive
        // type boolean.
        assertEquals(boolean.class, details("active").getTypeDetails().getType());
        assertTrue(details("active").isBeanProperty());
        assertTrue(details("item").isBeanProperty());
        // The field without a getter is known but is not a bean property.
        assertFalse(details("hidden").isBeanProperty());
        // An unknown name gives null rather than an exception.
        assertNull(details("unknown"));
    }

    @Test
    public void describesListsAndMaps() {
        ListDetails items = (ListDetails) details("items").getTypeDetails();
        assertEquals(List.class, items.getType());
        assertEquals(Item.class, items.getElementType().getType());
        MapDetails counts = (MapDetails) details("counts").getTypeDetails();
        assertEquals(String.class, counts.getKeyType().getType());
        assertEquals(Integer.class, counts.getValueType().getType());
    }

    @Test
    public void resolvesNestedPropertyNames() {
        assertEquals(String.class, ClassMetadataProvider.getTypeDetails("item.name", Holder.class).getType());
        // The index step resolves to the list element type Item, and then to its name.
        assertEquals(String.class, ClassMetadataProvider.getTypeDetails("items[0].name", Holder.class).getType());
        // The parenthesised key resolves to the map's value type.
        assertEquals(Integer.class, ClassMetadataProvider.getTypeDetails("counts(a)", Holder.class).getType());
        // An unknown step after a known one gives null.
        assertNull(ClassMetadataProvider.getTypeDetails("item.unknown", Holder.class));
    }

    @Test
    public void findsAllPropertiesOfAType() {
        // Only the list property and only the map property match their respective detail classes.
        assertEquals(Arrays.asList("items"), ClassMetadataProvider.getAllPropertiesOfType(Holder.class, ListDetails.class));
        assertEquals(Arrays.asList("counts"), ClassMetadataProvider.getAllPropertiesOfType(Holder.class, MapDetails.class));
    }
}
