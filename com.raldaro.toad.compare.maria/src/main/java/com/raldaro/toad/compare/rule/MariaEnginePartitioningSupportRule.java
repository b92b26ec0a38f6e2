/*
 * Rejects a partitioning difference when the table receiving it uses MERGE, FEDERATED or CSV.
 * apply applies the change to the model and then looks at nothing but the target table's engine.
 * The partition itself is never inspected, so any partitioning difference reaching apply on such a
 * table fails. The reverse rule covers an engine change on a table that is already partitioned.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The rule ensures that table with partitioning & unsupported engine is not created
 */
public class MariaEnginePartitioningSupportRule extends MariaTableRule {

	private static volatile MariaEnginePartitioningSupportRule instance;
	private static String message = "Partitioning is not supported for MERGE, FEDERATED and CSV storage engines.";
	/**
	 * Engines without partitioning support; a target with the CSV engine, for example, matches and
	 * the rule returns ERROR.
	 */
	private final List<MariaEngine.MariaEngineEnum> unsupportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MERGE, MariaEngine.MariaEngineEnum.FEDERATED, MariaEngine.MariaEngineEnum.CSV);
	private MariaEnginePartitioningSupportRule(){}
	public static MariaEnginePartitioningSupportRule getInstance() {
		if(instance == null){
			synchronized (MariaEnginePartitioningSupportRule.class) {
				if(instance == null){
					instance = new MariaEnginePartitioningSupportRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		if(unsupportedEngines.contains(((MariaEngine)((IMySqlTable)getTrgModel(diffItem, leftToRight)).getTableOptions().getEngine()).getEnum())){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_PARTITIONING;
	}

}
