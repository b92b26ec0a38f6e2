/*
 * Describes a partitioning scheme: a type string, the key as an expression or columns, optional
 * subpartitioning, the partition definitions and extra properties. Each value is set and read on
 * its own, and nothing checks that they agree.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class Partitioning extends AbstractDto {
	/**
	 * A free-form string; no values are checked here.
	 */
	private String type;
	private PartitioningProperty partitioningProperty;
	private SubPartitioning subPartitioning;
	/**
	 * Each PartitionDefinition can hold its own nested subpartition definitions, and the array is
	 * kept by reference.
	 */
	private PartitionDefinition[] partitionDefinitions;
	private PartitioningProperties properties;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public PartitioningProperty getPartitioningProperty() {
        return this.partitioningProperty;
    }

    public void setPartitioningProperty(PartitioningProperty partitoningProperty) {
        this.partitioningProperty = partitoningProperty;
    }

    public SubPartitioning getSubPartitioning() {
        return subPartitioning;
    }

    public void setSubPartitioning(SubPartitioning subPartitioning) {
        this.subPartitioning = subPartitioning;
    }

    public PartitionDefinition[] getPartitionDefinitions() {
        return partitionDefinitions;
    }

    public void setPartitionDefinitions(
            PartitionDefinition[] partitionDefinitions) {
        this.partitionDefinitions = partitionDefinitions;
    }

    public PartitioningProperties getProperties() {
        return properties;
    }

    public void setProperties(PartitioningProperties properties) {
        this.properties = properties;
    }
}
