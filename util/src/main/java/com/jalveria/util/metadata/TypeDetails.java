package com.jalveria.util.metadata;

/**
 * Class to hold property metadata information. Class is associated with a certain type of property data, i.e. the actual
 * class, but also with the details of which the type is composed.
 */
public class TypeDetails {
    /**
     * May be null until set; the analysis narrows it to the most specific class seen.
     */
    private Class<?> clazz;

    /**
     * Used through reflection by castOrCreate, which needs a no-argument constructor.
     */
    public TypeDetails() {
        super();
    }

    public TypeDetails(final Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * Gets the type of the TypeDetails
     * 
     * @return the type
     */
    public Class<?> getType() {
        return clazz;
    }

    /**
     * Sets the type of the TypeDetails
     * 
     * @param clazz the new clazz value.
     */
    protected void setType(Class<?> clazz) {
        this.clazz = clazz;
    }

}
