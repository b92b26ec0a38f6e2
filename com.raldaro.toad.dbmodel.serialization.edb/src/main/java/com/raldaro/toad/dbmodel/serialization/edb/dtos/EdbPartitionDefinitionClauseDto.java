/*
 * Holds one partition definition in serialized form: the partition itself plus its subpartitions,
 * whose array order becomes their order when converted back to the model.
 */
package com.raldaro.toad.dbmodel.serialization.edb.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

public class EdbPartitionDefinitionClauseDto extends AbstractDto {
	
	private EdbPartitionDefinitionDto partition;
	/**
	 * May be null; the reverse conversion treats null as no subpartitions.
	 */
	private EdbPartitionDefinitionDto subpartitions[];

	public EdbPartitionDefinitionDto getPartition() {
		return partition;
	}
	

	public void setPartition(EdbPartitionDefinitionDto partition) {
		this.partition = partition;
	}
	

	public EdbPartitionDefinitionDto[] getSubpartitions() {
		return subpartitions;
	}
	

	public void setSubpartitions(EdbPartitionDefinitionDto[] subpartitions) {
		this.subpartitions = subpartitions;
	}

}
