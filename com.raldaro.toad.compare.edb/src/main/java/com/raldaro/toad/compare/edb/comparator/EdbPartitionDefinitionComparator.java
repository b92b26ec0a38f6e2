/*
 * Compares the name and the boundary of two EDB partition definitions as strings, recording each
 * mismatch on the model difference under its own difference type.
 */
package com.raldaro.toad.compare.edb.comparator;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;

import java.util.Map;

public class EdbPartitionDefinitionComparator extends ModelClauseComparator<EdbPartitionDefinition> {
	private static EdbPartitionDefinitionComparator instance;
	
	public synchronized static EdbPartitionDefinitionComparator getInstance() {
		if (instance == null) {
			instance = new EdbPartitionDefinitionComparator();
		}
		return instance;
	}
	
	/**
	 * There is no checkModels step and no map copy here; EdbPartitionDefinitionClauseComparator,
	 * which calls this, has already put the enclosing clause into the maps it passes in.
	 */
	public void searchForModelDifferences (EdbPartitionDefinition source, EdbPartitionDefinition target,
			IModelDifference modelDifference, Map<DatabaseObjectType, IModelClause> sourceStructure, 
			Map<DatabaseObjectType, IModelClause> targetStructure) {

		DifferenceHelper dHelper = DifferenceHelper.getInstance();
		dHelper.getStringDifference(source.getName(), target.getName(), 
									modelDifference, DifferenceType.EDB_PARTITION_NAME,
									sourceStructure, targetStructure);
		// The boundary is compared even when the names differ, so one pair can report both
		// differences.
		dHelper.getStringDifference(source.getBoundary(), target.getBoundary(), 
									modelDifference, DifferenceType.EDB_PARTITION_BOUNDARY,
									sourceStructure, targetStructure);
	}
}
