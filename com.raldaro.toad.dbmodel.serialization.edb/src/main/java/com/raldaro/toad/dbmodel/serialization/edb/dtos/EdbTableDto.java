/*
 * A PostgreSQL table DTO with an extra EDB partitioning section, built by copying the base DTO's
 * fields.
 */
package com.raldaro.toad.dbmodel.serialization.edb.dtos;

import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableDto;

public class EdbTableDto extends PostgreTableDto {
    
    /**
     * Null when the table has no EDB partitioning extension; the convertor then attaches nothing.
     */
    private EdbPartitioningDto edbPartitioning;
    
    public EdbTableDto() {
    }
    
    /**
     * Copies each listed base field from a DTO built by the PostgreSQL convertor. A base field not
     * listed here is not carried over, and EDB partitioning stays null until it is set separately.
     */
    public EdbTableDto(PostgreTableDto pgTable) {
        setComment(pgTable.getComment());
        setConstraints(pgTable.getConstraints());
        setDynamicProperties(pgTable.getDynamicProperties());
        setId(pgTable.getId());
        setIndexes(pgTable.getIndexes());
        setName(pgTable.getName());
        setPartitioning(pgTable.getPartitioning());
        setPostgrePartitioning(pgTable.getPostgrePartitioning());
        setProperties(pgTable.getProperties());
        setTemporary(pgTable.isTemporary());
        setType(pgTable.getType());
    }
    
    
    public EdbPartitioningDto getEdbPartitioning() {
        return edbPartitioning;
    }
    
    public void setEdbPartitioning(EdbPartitioningDto edbPartitioning) {
        this.edbPartitioning = edbPartitioning;
    }
    
}
