/*
 * Holds an EDB table's partitioning in serialized form: type names as strings, column name arrays
 * and nested partition definitions. The accessors store and return the given arrays directly.
 */
package com.raldaro.toad.dbmodel.serialization.edb.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class EdbPartitioningDto extends AbstractDto {
    
    /**
     * Required when converting to a model; this is the string form of the partitioning type enum.
     */
    private String partitioningType;
    
    /**
     * Null means no subpartition type is set.
     */
    private String subpartitioningType;
    
    /**
     * Must be non-null and non-empty for conversion to a model to succeed.
     */
    private String[] partitionColumns;
    
    /**
     * Optional; null leaves the model's subpartition columns unset.
     */
    private String[] subpartitionColumns;
    
    /**
     * The array position of each entry sets that partition's order in the rebuilt model.
     */
    private EdbPartitionDefinitionClauseDto partitions[];
    
    public String getPartitioningType() {
        return partitioningType;
    }
    
    public void setPartitioningType(String partitioningType) {
        this.partitioningType = partitioningType;
    }
    
    public String getSubpartitioningType() {
        return subpartitioningType;
    }
    
    public void setSubpartitioningType(String subpartitioningType) {
        this.subpartitioningType = subpartitioningType;
    }
    
    public String[] getPartitionColumns() {
        return partitionColumns;
    }
    
    public void setPartitionColumns(String[] partitionColumns) {
        this.partitionColumns = partitionColumns;
    }
    
    public String[] getSubpartitionColumns() {
        return subpartitionColumns;
    }
    
    public void setSubpartitionColumns(String[] subpartitionColumns) {
        this.subpartitionColumns = subpartitionColumns;
    }
    

	public void setPartitions(EdbPartitionDefinitionClauseDto[] partitions) {
		this.partitions = partitions;
	}
	

	public EdbPartitionDefinitionClauseDto[] getPartitions() {
		return partitions;
	}


}
