/*
 * Abstract base for the properties of an exclude constraint; it can hold a further properties
 * object of its own type, so properties can form a chain.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public abstract class ExcludeConstraintProperties extends AbstractDto {
    private ExcludeConstraintProperties properties;

    public ExcludeConstraintProperties getProperties() {
        return properties;
    }

    public void setProperties(ExcludeConstraintProperties properties) {
        this.properties = properties;
    }
}
