/*
 * Stops a new foreign key from being added to a partitioned InnoDB table. apply keeps the table
 * returned by applyChangesToModel and tests four conditions together. It handles CONSTRAINT
 * differences and pairs with MariaReverseInnoDBForeignKeyPartitioningRule, which covers adding
 * partitioning to an InnoDB table that already has a foreign key.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that table with foreign key & partitioning & InnoDB engine is not created
 */
public class MariaInnoDBForeignKeyPartitioningRule extends MariaTableRule {

	private static volatile MariaInnoDBForeignKeyPartitioningRule instance;
	private static String message = "Foreign keys are not supported in conjunction with partitioning and InnoDB engine.";

	private MariaInnoDBForeignKeyPartitioningRule(){}
	public static MariaInnoDBForeignKeyPartitioningRule getInstance() {
		if(instance == null){
			synchronized (MariaInnoDBForeignKeyPartitioningRule.class) {
				if(instance == null){
					instance = new MariaInnoDBForeignKeyPartitioningRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		IMySqlTable modifiedTable = applyChangesToModel(diffItem, leftToRight);
		// The source item must be a foreign key with no target item, the modified table's engine
		// must be InnoDB, and the table must have a partitions object. A table whose partitions
		// object is null passes, as does a key that already exists on the target side.
		if(getSrcItemModel(diffItem, leftToRight) instanceof IMySqlForeignKeyConstraint && getTrgItemModel(diffItem, leftToRight)==null && ((MariaEngine)modifiedTable.getTableOptions().getEngine()).getEnum() == MariaEngine.MariaEngineEnum.InnoDB && modifiedTable.getPartitions() != null){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.CONSTRAINT;
	}

}
