/*
 * Describes one partition as an AbstractDto: the partition's own table definition, its boundary as
 * text and a reference to the parent table. All three fields are nullable and set independently,
 * and nothing checks that the boundary fits the parent's partitioning.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;

public class PostgrePartitionDefinition extends AbstractDto {

    private Table partitionDefinitionTable;

    private String partitionBoundary;

    /**
     * A TableRef rather than a full Table, so the parent is referred to here, not embedded.
     */
    private TableRef parentTable;

    public Table getPartitionDefinitionTable() {
        return partitionDefinitionTable;
    }

    public void setPartitionDefinitionTable(Table partitionDefinitionTable) {
        this.partitionDefinitionTable = partitionDefinitionTable;
    }

    public String getPartitionBoundary() {
        return partitionBoundary;
    }

    public void setPartitionBoundary(String partitionBoundary) {
        this.partitionBoundary = partitionBoundary;
    }

    public TableRef getParentTable() {
        return parentTable;
    }

    public void setParentTable(TableRef parentTable) {
        this.parentTable = parentTable;
    }
}
