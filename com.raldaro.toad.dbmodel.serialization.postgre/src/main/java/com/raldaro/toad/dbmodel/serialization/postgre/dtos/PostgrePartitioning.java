/*
 * Groups a partitioning key, the partition definitions and a type string into one AbstractDto; the
 * arrays are stored and returned as given.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class PostgrePartitioning extends AbstractDto {

    private PostgrePartitioningKeyElement[] partitioningKey;

    private PostgrePartitionDefinition[] partitionDefinitions;

    private String type;

    /**
     * The accessor pair is named in the singular while the field is partitionDefinitions; a null
     * array means no definitions were set.
     */
    public PostgrePartitionDefinition[] getPartitionDefinition() {
        return partitionDefinitions;
    }

    public void setPartitionDefinition(PostgrePartitionDefinition[] partitionDefinition) {
        this.partitionDefinitions = partitionDefinition;
    }

    public PostgrePartitioningKeyElement[] getPartitioningKey() {
        return partitioningKey;
    }

    public void setPartitioningKey(PostgrePartitioningKeyElement[] partitioningKey) {
        this.partitioningKey = partitioningKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
