package com.jalveria.util.metadata;

/**
 * Properties that are maps need more information. This class stores extra information for map type properties.
 */
public class MapDetails extends TypeDetails {
    /**
     * Set from the Map's first type argument; null until resolved.
     */
    private TypeDetails keyType;
    /**
     * Set from the Map's second type argument; this is what "(key)" parts of a property path lead
     * to.
     */
    private TypeDetails valueType;

    /**
     * Constructor
     */
    protected MapDetails() {
    }

    /**
     * Gets the keyType
     * 
     * @return the keyType
     */
    public TypeDetails getKeyType() {
        return keyType;
    }

    /**
     * Gets the valueType
     * 
     * @return the valueType
     */
    public TypeDetails getValueType() {
        return valueType;
    }

    /**
     * Sets the keyType
     * 
     * @param keyType the new keyType value.
     */
    protected void setKeyType(TypeDetails keyType) {
        this.keyType = keyType;
    }

    /**
     * Sets the valueType
     * 
     * @param valueType the new valueType value.
     */
    protected void setValueType(TypeDetails valueType) {
        this.valueType = valueType;
    }
}
