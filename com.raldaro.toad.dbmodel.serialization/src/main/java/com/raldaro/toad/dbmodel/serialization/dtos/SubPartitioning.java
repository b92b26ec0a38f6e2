/*
 * Describes a subpartitioning: a type string, the key as a PartitioningProperty, and properties of
 * the same base type that Partitioning uses.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class SubPartitioning extends AbstractDto {
    private String type;
    /**
     * Its accessor pair is getSubPartitioningProperty and setSubPartitioningProperty, unlike the
     * getPartitioningProperty pair in Partitioning.
     */
    private PartitioningProperty subPartitioningProperty;
    private PartitioningProperties properties;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PartitioningProperties getProperties() {
        return properties;
    }

    public void setProperties(PartitioningProperties properties) {
        this.properties = properties;
    }

    public PartitioningProperty getSubPartitioningProperty() {
        return subPartitioningProperty;
    }

    public void setSubPartitioningProperty(PartitioningProperty subPartitioningProperty) {
        this.subPartitioningProperty = subPartitioningProperty;
    }
}
