/*
 * Rejects switching a table to NDB when its existing partitioning is anything other than KEY
 * partitioning. The source item of the engine difference is read as the new engine. The target
 * table's partitioning is examined only when that engine is NDB, and tables without partitioning
 * pass.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaReverseNDBKeyPartitioningRule extends MariaTableRule {

	private static volatile MariaReverseNDBKeyPartitioningRule instance;
	private static String message = "Target table contains partitioning not compatible with NDB storage engine. Only KEY partitioning is supported.";

	private MariaReverseNDBKeyPartitioningRule(){}
	public static MariaReverseNDBKeyPartitioningRule getInstance() {
		if(instance == null){
			synchronized (MariaReverseNDBKeyPartitioningRule.class) {
				if(instance == null){
					instance = new MariaReverseNDBKeyPartitioningRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		
		// A null source item returns OK before the MariaEngine cast.
		if(getSrcItemModel(diffItem, leftToRight) != null && ((MariaEngine)getSrcItemModel(diffItem, leftToRight)).getEnum() == MariaEngine.MariaEngineEnum.NDB){
			IMySqlTable table = (IMySqlTable) getTrgModel(diffItem, leftToRight);
			// a table without partitioning has no partitions object
			MySqlPartitionOptions partitioning = table.getPartitions() != null ? table.getPartitions().getPartitionOptions() : null;
			// A null partitioning passes. Partition options that are not a MySqlKeyPartition, on a
			// table being switched to NDB, give ERROR; KEY partitioning gives OK.
			if(partitioning!=null && !(partitioning instanceof MySqlKeyPartition)){
				return new Status(IStatus.ERROR, "id", message);
			}
		}
		return Status.OK_STATUS;
	}
	
	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_ENGINE;
	}

}
