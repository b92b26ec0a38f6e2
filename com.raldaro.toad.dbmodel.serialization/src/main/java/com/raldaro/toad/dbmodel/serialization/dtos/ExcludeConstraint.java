/*
 * Holds one exclude constraint for serialization: optional properties, an index method string, an
 * optional where predicate and an array of elements. Each part is read and written through plain
 * accessors.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class ExcludeConstraint  extends AbstractDto{

    private ExcludeConstraintProperties properties;

    private String indexMethod;
    private String wherePredicate;

    /**
     * Stored and returned by reference with no copy, so changing the array after setElements or
     * getElements changes this constraint; null is allowed.
     */
    private ExcludeElement[] elements;

    public ExcludeConstraintProperties getProperties() {
        return properties;
    }

    public void setProperties(ExcludeConstraintProperties properties) {
        this.properties = properties;
    }

    public String getIndexMethod() {
        return indexMethod;
    }

    public void setIndexMethod(String indexMethod) {
        this.indexMethod = indexMethod;
    }

    public String getWherePredicate() {
        return wherePredicate;
    }

    public void setWherePredicate(String wherePredicate) {
        this.wherePredicate = wherePredicate;
    }

    public ExcludeElement[] getElements() {
        return elements;
    }

    public void setElements(ExcludeElement[] elements) {
        this.elements = elements;
    }
}
