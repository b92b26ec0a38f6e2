/*
 * Rejects adding partitioning to an InnoDB table that already holds a foreign key. apply applies
 * the partitioning difference. For a new partition item it then inspects the target table's engine
 * and constraints. It is the counterpart of MariaInnoDBForeignKeyPartitioningRule, which stops a
 * foreign key from being added to a table that is already partitioned.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaReverseInnoDBForeignKeyPartitioningRule extends MariaTableRule {

	private static volatile MariaReverseInnoDBForeignKeyPartitioningRule instance;
	private static String message = "User-defined partitioning is not supported in conjunction with foreign keys and InnoDB engine.";

	private MariaReverseInnoDBForeignKeyPartitioningRule(){}
	public static MariaReverseInnoDBForeignKeyPartitioningRule getInstance() {
		if(instance == null){
			synchronized (MariaReverseInnoDBForeignKeyPartitioningRule.class) {
				if(instance == null){
					instance = new MariaReverseInnoDBForeignKeyPartitioningRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		
		// The check runs when the source item is a partition with no target item; any other item
		// goes straight to OK.
		if(getSrcItemModel(diffItem, leftToRight) instanceof IMySqlPartition && getTrgItemModel(diffItem, leftToRight)==null){
			IMySqlTable table = (IMySqlTable) getTrgModel(diffItem, leftToRight);
			// The engine is tested first, so hasForeignKey scans constraints for InnoDB tables
			// alone.
			if(((MariaEngine)table.getTableOptions().getEngine()).getEnum() == MariaEngine.MariaEngineEnum.InnoDB && hasForeignKey(table)){
				return new Status(IStatus.ERROR, "id", message);
			}
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * Returns at the first foreign key; a table with no constraints gives false.
	 */
	private boolean hasForeignKey(IMySqlTable table){
		for(IMySqlConstraint constraint: table.getConstraints()){
			if(constraint instanceof IMySqlForeignKeyConstraint){
				return true;
			}
		}
		return false;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_PARTITIONING;
	}

}
