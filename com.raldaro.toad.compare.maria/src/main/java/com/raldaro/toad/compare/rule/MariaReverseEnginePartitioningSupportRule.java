/*
 * Rejects changing a partitioned table to MERGE, FEDERATED or CSV. apply applies the engine
 * difference, reads the new engine from the source item and checks whether the target table has a
 * partitions object. It complements MariaEnginePartitioningSupportRule, which covers partitioning
 * added to a table that already uses one of those engines.
 */
package com.raldaro.toad.compare.rule;

import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.maria.impl.maria.table.MariaEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class MariaReverseEnginePartitioningSupportRule extends MariaTableRule {

	private static volatile MariaReverseEnginePartitioningSupportRule instance;
	private static String message = "Target table contains partitioning. This is not supported for MERGE, FEDERATED and CSV storage engines.";
	private final List<MariaEngine.MariaEngineEnum> unsupportedEngines = Arrays.asList(MariaEngine.MariaEngineEnum.MERGE, MariaEngine.MariaEngineEnum.FEDERATED, MariaEngine.MariaEngineEnum.CSV);
	private MariaReverseEnginePartitioningSupportRule(){}
	public static MariaReverseEnginePartitioningSupportRule getInstance() {
		if(instance == null){
			synchronized (MariaReverseEnginePartitioningSupportRule.class) {
				if(instance == null){
					instance = new MariaReverseEnginePartitioningSupportRule();
				}
			}
		}
		return instance;
	}
	
	@Override
	public IStatus apply(IModelDifferenceItem diffItem, boolean leftToRight) {
		applyChangesToModel(diffItem, leftToRight);
		// Cast to the concrete MySqlTable; a target of another IMySqlTable type would throw
		// ClassCastException.
		MySqlTable targetTable = (MySqlTable) getTrgModel(diffItem, leftToRight);
		// A null source item short-circuits before the cast. For example, a FEDERATED source
		// engine with a non-null partitions object on the target gives ERROR, while the same
		// engine on an unpartitioned target gives OK.
		if(getSrcItemModel(diffItem, leftToRight)!=null && unsupportedEngines.contains(((MariaEngine)getSrcItemModel(diffItem, leftToRight)).getEnum()) && targetTable.getPartitions() != null){
			return new Status(IStatus.ERROR, "id", message);
		}
		return Status.OK_STATUS;
	}

	
	@Override
	public DifferenceType getType() {
		return DifferenceType.TABLE_ENGINE;
	}

}
