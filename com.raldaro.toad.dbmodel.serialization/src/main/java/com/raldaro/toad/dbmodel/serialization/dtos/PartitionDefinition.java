/*
 * Extends the subpartition definition with an array of nested subpartition definitions, stored and
 * returned by reference.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

public class PartitionDefinition extends SubPartitionDefinition {
    private SubPartitionDefinition[] subPartitionDefinitions;

    public SubPartitionDefinition[] getSubPartitionDefinitions() {
        return subPartitionDefinitions;
    }

    public void setSubPartitionDefinitions(
            SubPartitionDefinition[] subPartitonDefinitions) {
        this.subPartitionDefinitions = subPartitonDefinitions;
    }

}
