package com.jalveria.util.metadata;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata of a class: the details of each of its properties, by property name. Created and filled
 * by ClassMetadataProvider.
 */
public class ClassMetadata {
    /**
     * Handed out directly by getPropertyDetails(), so ClassMetadataProvider fills it in place.
     */
    private final Map<String, PropertyDetails> propertyDetails = new HashMap<String, PropertyDetails>();

    /**
     * Constructor
     * 
     * @param beanClass the class described
     */
    public ClassMetadata(final Class<?> beanClass) {
    }

    /**
     * Gets the details of all properties, by property name
     * 
     * @return the map of property name to details
     */
    public Map<String, PropertyDetails> getPropertyDetails() {
        return propertyDetails;
    }

    /**
     * Gets the details of one property
     * 
     * @param name the name of the property
     * @return the details, or null for an unknown property
     */
    public PropertyDetails getPropertyDetails(final String name) {
        return propertyDetails.get(name);
    }
}
