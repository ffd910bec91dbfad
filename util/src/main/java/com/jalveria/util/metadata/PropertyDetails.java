package com.jalveria.util.metadata;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Information on a property regarding it's type, be propertyType.
 */
public class PropertyDetails {
    private final String name;
    /**
     * Starts null and is filled once the field or getter is analysed; repeated declarations refine
     * it in place.
     */
    private TypeDetails typeDetails;
    /**
     * False unless commons-beanutils reports a descriptor of the same name; copy operations skip
     * properties where it stays false.
     */
    private boolean isBeanProperty;

    /**
     * Constructor
     * 
     * @param name the name of the property
     */
    protected PropertyDetails(final String name) {
        super();
        this.name = name;
    }

    /**
     * Gets the type of the property
     * 
     * @return the type of the property
     */
    public TypeDetails getTypeDetails() {
        return typeDetails;
    }

    /**
     * Sets the propertyType
     * 
     * @param propertyType the new propertyType value.
     */
    protected void setTypeDetails(TypeDetails propertyType) {
        this.typeDetails = propertyType;
    }

    /**
     * Check if the property is a standard bean property, i.e. a property descriptor exists for it.
     * 
     * @return true is standard Bean property
     */
    public boolean isBeanProperty() {
        return isBeanProperty;
    }

    /**
     * Sets the isBeanProperty
     * 
     * @param isBeanProperty the new isBeanProperty value.
     */
    protected void setBeanProperty(boolean isBeanProperty) {
        this.isBeanProperty = isBeanProperty;
    }

    /**
     * Gets the name of the property
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Reflection based, so the output includes the nested TypeDetails.
        return ToStringBuilder.reflectionToString(this);
    }
}
