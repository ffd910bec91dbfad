package com.jalveria.util.metadata;

/**
 * Properties that are lists need more information. This class stores extra information for list properties.
 */
public class ListDetails extends TypeDetails {
    /**
     * Null until createListDetails resolves the element type.
     */
    private TypeDetails elementType;

    /**
     * Constructor
     */
    protected ListDetails() {
    }

    /**
     * Gets the elementType
     * 
     * @return the elementType
     */
    public TypeDetails getElementType() {
        return elementType;
    }

    /**
     * Sets the elementType
     * 
     * @param elementType the new elementType value.
     */
    protected void setElementType(TypeDetails elementType) {
        this.elementType = elementType;
    }

}
