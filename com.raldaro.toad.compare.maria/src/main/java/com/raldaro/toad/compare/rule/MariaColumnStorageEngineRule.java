/*
 * Rejects a column storage-clause difference when the table it lands in does not use the NDB
 * engine. apply first pushes the change into the model through the inherited applyChangesToModel,
 * then reads the engine; getType ties the rule to COLUMN_STORAGE differences.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that column storage clause is compatible with tables storage engine
 */
public class MariaColumnStorageEngineRule extends MariaTableRule {

	/**
	 * Shared singleton, volatile so that a thread seeing it non-null also sees the fully built
	 * object.
	 */
	private static volatile MariaColumnStorageEngineRule instance;

	private static String message = "Storage clause is supported for NDB tables only.";

	private MariaColumnStorageEngineRule(){}

	public static MariaColumnStorageEngineRule getInstance() {
		if(instance == null){
			synchronized (MariaColumnStorageEngineRule.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each building an instance.
				if(instance == null){
					instance = new MariaColumnStorageEngineRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		// Direction picks which table is inspected: right-to-left reads the source model,
		// left-to-right the target model. Any engine other than NDB returns ERROR; a left-to-right
		// change into an InnoDB target, for example, fails.
		if((!leftToRight && ((MariaEngine)((IMySqlTable)diffItem.getModelDifference().getSourceModel()).getTableOptions().getEngine()).getEnum() != MariaEngine.MariaEngineEnum.NDB)
				|| (leftToRight && ((MariaEngine)((IMySqlTable)diffItem.getModelDifference().getTargetModel()).getTableOptions().getEngine()).getEnum() != MariaEngine.MariaEngineEnum.NDB)){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.COLUMN_STORAGE;
	}

}
